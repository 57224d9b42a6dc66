/*
 * Binds view_station_graph_drag_tutorial, inflated into a parent, and requires one ImageView with
 * id image below the root passed to bind.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBindings;

import de.cyvarel.flugwetter.R;

public final class StationGraphDragTutorialBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final ImageView image;

  private StationGraphDragTutorialBinding(@NonNull View rootView, @NonNull ImageView image) {
    this.rootView = rootView;
    this.image = image;
  }

  @NonNull
  public static StationGraphDragTutorialBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // This overload attaches the inflated views to parent, so bind searches parent, and the
    // binding's root is parent.
    inflater.inflate(R.layout.view_station_graph_drag_tutorial, parent);
    return StationGraphDragTutorialBinding.bind(parent);
  }

  @NonNull
  public static StationGraphDragTutorialBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    missingId: {
      id = R.id.image;
      // findChildViewById returns null when no view below rootView has id image, which leads to
      // the error path; a match of another type throws ClassCastException at this assignment.
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      return new StationGraphDragTutorialBinding(rootView, image);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
