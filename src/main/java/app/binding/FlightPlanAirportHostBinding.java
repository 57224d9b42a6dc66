/*
 * Holds typed references to the views of fragment_flight_plan_airport_host: a LinearLayout root
 * with a TabLayout, a ViewPager2, a FrameLayout and a Toolbar. inflate creates the tree and passes
 * its root to bind, which looks each child up by id and returns an instance only when all four
 * exist. Its ids and field types match FlightPlanHostBinding exactly, so the two differ only in
 * which layout inflate reads.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;

import de.cyvarel.flugwetter.R;

public final class FlightPlanAirportHostBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * tabLayout maps to the id flight_plan_tab_layout and viewPager to flight_plan_view_pager;
   * because field names and ids differ, both sides must be renamed together.
   */
  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final ViewPager2 viewPager;

  @NonNull
  public final FrameLayout metarTafContentLayout;

  @NonNull
  public final Toolbar toolbar;

  private FlightPlanAirportHostBinding(@NonNull LinearLayout rootView,
      @NonNull TabLayout tabLayout, @NonNull ViewPager2 viewPager,
      @NonNull FrameLayout metarTafContentLayout, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.tabLayout = tabLayout;
    this.viewPager = viewPager;
    this.metarTafContentLayout = metarTafContentLayout;
    this.toolbar = toolbar;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FlightPlanAirportHostBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Returns the layout root, not parent, because attachToRoot is false; parent, if given, only
    // supplies layout parameters.
    View root = inflater.inflate(R.layout.fragment_flight_plan_airport_host, parent, false);
    // parent must be non-null when this branch runs.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FlightPlanAirportHostBinding bind(@NonNull View rootView) {
    // Resolves every required child view; reports the first one that is missing.
    int id;
    // id tracks the current lookup so the error path below can name the first missing view.
    missingId: {
      id = R.id.flight_plan_tab_layout;
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.flight_plan_view_pager;
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      id = R.id.metar_taf_content_layout;
      FrameLayout metarTafContentLayout = ViewBindings.findChildViewById(rootView, id);
      if (metarTafContentLayout == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The root must be a LinearLayout for this cast to succeed.
      return new FlightPlanAirportHostBinding((LinearLayout) rootView, tabLayout, viewPager,
          metarTafContentLayout, toolbar);
    }
    // Reports by resource name; for example, the toolbar entry is named when the three earlier
    // lookups succeed and that one does not.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
