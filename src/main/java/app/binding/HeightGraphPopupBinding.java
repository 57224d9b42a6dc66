/*
 * Binds height_graph_popup_view, whose views are inflated into a caller's parent, and requires one
 * RoundLinearLayout with id content beneath the root.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBindings;

import de.cyvarel.flugwetter.R;
import de.cyvarel.flugwetter.views.roundcorners.RoundLinearLayout;

public final class HeightGraphPopupBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final RoundLinearLayout content;

  private HeightGraphPopupBinding(@NonNull View rootView, @NonNull RoundLinearLayout content) {
    this.rootView = rootView;
    this.content = content;
  }

  @NonNull
  public static HeightGraphPopupBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    missingId: {
      id = R.id.content;
      RoundLinearLayout content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      // rootView is stored as passed in; coming from inflate, that is the parent, not a view
      // created by the layout.
      return new HeightGraphPopupBinding(rootView, content);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static HeightGraphPopupBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // Inflating attaches the layout to parent, so bind searches parent; if parent already held a
    // view with id content, the lookup may find that one first.
    inflater.inflate(R.layout.height_graph_popup_view, parent);
    return HeightGraphPopupBinding.bind(parent);
  }
}
