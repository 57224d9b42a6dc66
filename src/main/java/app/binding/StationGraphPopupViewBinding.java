/*
 * Binds station_graph_popup_view, which is inflated straight into a parent that becomes the
 * binding's root. bind requires an arrow FrameLayout, horizontal and vertical arrow line views,
 * and a RoundLinearLayout content below that root. If any of them is missing, bind throws
 * NullPointerException with the resource name of the first missing id.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBindings;

import de.cyvarel.flugwetter.R;
import de.cyvarel.flugwetter.views.roundcorners.RoundLinearLayout;

public final class StationGraphPopupViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final FrameLayout arrow;

  @NonNull
  public final View arrowLineHorizontal;

  @NonNull
  public final View arrowLineVertical;

  @NonNull
  public final RoundLinearLayout content;

  private StationGraphPopupViewBinding(@NonNull View rootView, @NonNull FrameLayout arrow,
      @NonNull View arrowLineHorizontal, @NonNull View arrowLineVertical,
      @NonNull RoundLinearLayout content) {
    this.rootView = rootView;
    this.arrow = arrow;
    this.arrowLineHorizontal = arrowLineHorizontal;
    this.arrowLineVertical = arrowLineVertical;
    this.content = content;
  }

  @NonNull
  public static StationGraphPopupViewBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    // Checks go arrow, arrowLineHorizontal, arrowLineVertical, content; if both line views are
    // missing, the horizontal one is named.
    missingId: {
      id = R.id.arrow;
      FrameLayout arrow = ViewBindings.findChildViewById(rootView, id);
      if (arrow == null) {
        break missingId;
      }

      id = R.id.arrowLineHorizontal;
      View arrowLineHorizontal = ViewBindings.findChildViewById(rootView, id);
      if (arrowLineHorizontal == null) {
        break missingId;
      }

      id = R.id.arrowLineVertical;
      View arrowLineVertical = ViewBindings.findChildViewById(rootView, id);
      if (arrowLineVertical == null) {
        break missingId;
      }

      id = R.id.content;
      RoundLinearLayout content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      // rootView is kept as given, without a cast, so any View type is accepted as the root.
      return new StationGraphPopupViewBinding(rootView, arrow, arrowLineHorizontal,
          arrowLineVertical, content);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static StationGraphPopupViewBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches to parent; calling inflate twice on one parent adds two
    // copies, and the lookups may then return views from the earlier copy.
    inflater.inflate(R.layout.station_graph_popup_view, parent);
    return StationGraphPopupViewBinding.bind(parent);
  }
}
