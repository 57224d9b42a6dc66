/*
 * Holds typed references to the views of fragment_flight_plan_host: a LinearLayout root, a
 * TabLayout, a ViewPager2, a FrameLayout and a Toolbar. inflate builds the tree and passes its
 * root to bind. bind returns an instance only after all four ids resolve; otherwise it throws,
 * naming the first missing one. It uses the same ids and types as FlightPlanAirportHostBinding.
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

public final class FlightPlanHostBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TabLayout tabLayout;

  /**
   * Bound to flight_plan_view_pager; since the field is a ViewPager2, a layout using another pager
   * class under that id fails at the assignment in bind.
   */
  @NonNull
  public final ViewPager2 viewPager;

  @NonNull
  public final FrameLayout metarTafContentLayout;

  @NonNull
  public final Toolbar toolbar;

  private FlightPlanHostBinding(@NonNull LinearLayout rootView, @NonNull TabLayout tabLayout,
      @NonNull ViewPager2 viewPager, @NonNull FrameLayout metarTafContentLayout,
      @NonNull Toolbar toolbar) {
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
  public static FlightPlanHostBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false returns the layout root itself; parent supplies layout parameters only.
    View root = inflater.inflate(R.layout.fragment_flight_plan_host, parent, false);
    // addView needs a real parent, so attachToParent true must come with a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FlightPlanHostBinding bind(@NonNull View rootView) {
    // Resolves every required child view; reports the first one that is missing.
    int id;
    // Lookups run in the order tab layout, pager, content frame, toolbar; a break leaves id at the
    // one that failed.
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

      // Requires a LinearLayout root.
      return new FlightPlanHostBinding((LinearLayout) rootView, tabLayout, viewPager,
          metarTafContentLayout, toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
