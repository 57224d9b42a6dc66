/*
 * Binds item_map_legend_text_only, a ConstraintLayout holding an icon, a title and a text, either
 * after inflating it or from an existing root passed to bind.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import de.cyvarel.flugwetter.R;

public final class MapLegendTextOnlyBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView legendDrawerText;

  @NonNull
  public final TextView legendDrawerTitle;

  private MapLegendTextOnlyBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView icon,
      @NonNull TextView legendDrawerText, @NonNull TextView legendDrawerTitle) {
    this.rootView = rootView;
    this.icon = icon;
    this.legendDrawerText = legendDrawerText;
    this.legendDrawerTitle = legendDrawerTitle;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MapLegendTextOnlyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached so the returned view is the layout's own root; parent only supplies layout
    // parameters, and the root is added to it only when attachToParent is true, in which case
    // parent must not be null.
    View root = inflater.inflate(R.layout.item_map_legend_text_only, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MapLegendTextOnlyBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    // The three lookups run icon, text, title, and the first missing one ends the block, so a
    // layout lacking both icon and title reports icon.
    missingId: {
      id = R.id.icon;
      // The typed assignment casts the found view, so an icon id on a view that is not an
      // ImageView throws ClassCastException.
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.legend_drawer_text;
      TextView legendDrawerText = ViewBindings.findChildViewById(rootView, id);
      if (legendDrawerText == null) {
        break missingId;
      }

      id = R.id.legend_drawer_title;
      TextView legendDrawerTitle = ViewBindings.findChildViewById(rootView, id);
      if (legendDrawerTitle == null) {
        break missingId;
      }

      // A root that is not a ConstraintLayout passes the lookups but throws ClassCastException at
      // this cast.
      return new MapLegendTextOnlyBinding((ConstraintLayout) rootView, icon, legendDrawerText,
          legendDrawerTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
