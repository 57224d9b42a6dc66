/*
 * Holds typed references to the views of fragment_flight_plan_route_search under a ScrollView
 * root: four LinearLayout rows, four TextViews and a Button. inflate builds the tree and hands its
 * root to bind. bind resolves each of the nine ids in turn and returns an instance only when all
 * are present; otherwise it throws with the first missing id. The field names differ from the
 * layout ids, so the pairing is recorded only in bind.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;

import de.cyvarel.flugwetter.R;

public final class FlightPlanRouteSearchBinding {
  @NonNull
  private final ScrollView rootView;

  /**
   * The four select fields share the type LinearLayout and the four selected fields share
   * TextView, so a swapped id within either group still compiles; bind is where each field meets
   * its id.
   */
  @NonNull
  public final LinearLayout selectCurrentLocation;

  @NonNull
  public final LinearLayout selectWaypoint1;

  @NonNull
  public final LinearLayout selectWaypoint2;

  @NonNull
  public final LinearLayout selectDestination;

  @NonNull
  public final TextView selectedCurrentLocation;

  @NonNull
  public final TextView selectedWaypoint1;

  @NonNull
  public final TextView selectedWaypoint2;

  @NonNull
  public final TextView selectedDestination;

  @NonNull
  public final Button showResults;

  /**
   * Parameters follow bind's lookup order: the four LinearLayouts, then the four TextViews, then
   * the Button.
   */
  private FlightPlanRouteSearchBinding(@NonNull ScrollView rootView,
      @NonNull LinearLayout selectCurrentLocation, @NonNull LinearLayout selectWaypoint1,
      @NonNull LinearLayout selectWaypoint2, @NonNull LinearLayout selectDestination,
      @NonNull TextView selectedCurrentLocation, @NonNull TextView selectedWaypoint1,
      @NonNull TextView selectedWaypoint2, @NonNull TextView selectedDestination,
      @NonNull Button showResults) {
    this.rootView = rootView;
    this.selectCurrentLocation = selectCurrentLocation;
    this.selectWaypoint1 = selectWaypoint1;
    this.selectWaypoint2 = selectWaypoint2;
    this.selectDestination = selectDestination;
    this.selectedCurrentLocation = selectedCurrentLocation;
    this.selectedWaypoint1 = selectedWaypoint1;
    this.selectedWaypoint2 = selectedWaypoint2;
    this.selectedDestination = selectedDestination;
    this.showResults = showResults;
  }

  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FlightPlanRouteSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Returns the layout root because attachToRoot is false; parent only supplies layout
    // parameters.
    View root = inflater.inflate(R.layout.fragment_flight_plan_route_search, parent, false);
    // parent must be non-null if attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FlightPlanRouteSearchBinding bind(@NonNull View rootView) {
    // Resolves every required child view; reports the first one that is missing.
    int id;
    // Each step stores the id before looking it up, so a break leaves id at the first view not
    // found and skips the rest.
    missingId: {
      // selectCurrentLocation is bound to the id selectAktuellerOrt. Fields and ids in this method
      // are named differently, so a rename on either side must update the matching line here.
      id = R.id.selectAktuellerOrt;
      LinearLayout selectCurrentLocation = ViewBindings.findChildViewById(rootView, id);
      if (selectCurrentLocation == null) {
        break missingId;
      }

      id = R.id.selectWegpunkt1;
      LinearLayout selectWaypoint1 = ViewBindings.findChildViewById(rootView, id);
      if (selectWaypoint1 == null) {
        break missingId;
      }

      id = R.id.selectWegpunkt2;
      LinearLayout selectWaypoint2 = ViewBindings.findChildViewById(rootView, id);
      if (selectWaypoint2 == null) {
        break missingId;
      }

      id = R.id.selectZiel;
      LinearLayout selectDestination = ViewBindings.findChildViewById(rootView, id);
      if (selectDestination == null) {
        break missingId;
      }

      // The TextView lookups start here, after all four LinearLayout rows have been found.
      id = R.id.selectedAktuellerOrt;
      TextView selectedCurrentLocation = ViewBindings.findChildViewById(rootView, id);
      if (selectedCurrentLocation == null) {
        break missingId;
      }

      id = R.id.selectedWegpunkt1;
      TextView selectedWaypoint1 = ViewBindings.findChildViewById(rootView, id);
      if (selectedWaypoint1 == null) {
        break missingId;
      }

      id = R.id.selectedWegpunkt2;
      TextView selectedWaypoint2 = ViewBindings.findChildViewById(rootView, id);
      if (selectedWaypoint2 == null) {
        break missingId;
      }

      id = R.id.selectedZiel;
      TextView selectedDestination = ViewBindings.findChildViewById(rootView, id);
      if (selectedDestination == null) {
        break missingId;
      }

      // show_results is also looked up by CrossSectionInitSettingsBinding; each bind searches only
      // under its own rootView, so the two never resolve to each other's button.
      id = R.id.show_results;
      Button showResults = ViewBindings.findChildViewById(rootView, id);
      if (showResults == null) {
        break missingId;
      }

      // Requires a ScrollView root. The argument order must match the constructor because four
      // arguments share a type in each group.
      return new FlightPlanRouteSearchBinding((ScrollView) rootView, selectCurrentLocation,
          selectWaypoint1, selectWaypoint2, selectDestination, selectedCurrentLocation,
          selectedWaypoint1, selectedWaypoint2, selectedDestination, showResults);
    }
    // For example, a layout without selectedZiel passes seven lookups and has that id named here.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
