/*
 * Wraps fragment_flight_plan_airport_search, a FrameLayout root holding one FragmentContainerView.
 * inflate builds the tree and passes its root to bind, which returns an instance only if that
 * container is found.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBindings;

import de.cyvarel.flugwetter.R;

public final class FlightPlanAirportSearchBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FragmentContainerView airportSearchFragment;

  private FlightPlanAirportSearchBinding(@NonNull FrameLayout rootView,
      @NonNull FragmentContainerView airportSearchFragment) {
    this.rootView = rootView;
    this.airportSearchFragment = airportSearchFragment;
  }

  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FlightPlanAirportSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false makes the call return the layout root; when attachToParent is true,
    // parent must be non-null for the addView below.
    View root = inflater.inflate(R.layout.fragment_flight_plan_airport_search, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FlightPlanAirportSearchBinding bind(@NonNull View rootView) {
    // With a single required view, no labeled block is needed: the id is looked up once and, if
    // absent, reported by its resource name.
    FragmentContainerView airportSearchFragment = ViewBindings.findChildViewById(rootView,
        R.id.airport_search_fragment);
    if (airportSearchFragment == null) {
      String missingId = rootView.getResources().getResourceName(R.id.airport_search_fragment);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // The cast requires the layout root to be a FrameLayout.
    return new FlightPlanAirportSearchBinding((FrameLayout) rootView, airportSearchFragment);
  }
}
