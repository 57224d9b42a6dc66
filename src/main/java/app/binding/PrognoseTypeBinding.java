/*
 * Binds prognose_type_layout, a FrameLayout root with a check image, a LinearLayout with id
 * clickTarget and a title text, either freshly inflated or from an existing root.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;

import de.cyvarel.flugwetter.R;

public final class PrognoseTypeBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView checkedImage;

  @NonNull
  public final LinearLayout clickTarget;

  @NonNull
  public final TextView prognoseTypeTitle;

  private PrognoseTypeBinding(@NonNull FrameLayout rootView, @NonNull ImageView checkedImage,
      @NonNull LinearLayout clickTarget, @NonNull TextView prognoseTypeTitle) {
    this.rootView = rootView;
    this.checkedImage = checkedImage;
    this.clickTarget = clickTarget;
    this.prognoseTypeTitle = prognoseTypeTitle;
  }

  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PrognoseTypeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so bind receives the FrameLayout itself; when attachToParent is
    // true it is then added to parent by hand, which needs a non-null parent.
    View root = inflater.inflate(R.layout.prognose_type_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PrognoseTypeBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    // Checks run checkedImageView, clickTarget, prognoseTypeTitle; only the first missing one is
    // reported, and a run reaching the return has all three.
    missingId: {
      // The field is named checkedImage while its layout id is checkedImageView, and an error
      // message built from getResourceName shows the id, not the field.
      id = R.id.checkedImageView;
      ImageView checkedImage = ViewBindings.findChildViewById(rootView, id);
      if (checkedImage == null) {
        break missingId;
      }

      id = R.id.clickTarget;
      LinearLayout clickTarget = ViewBindings.findChildViewById(rootView, id);
      if (clickTarget == null) {
        break missingId;
      }

      id = R.id.prognoseTypeTitle;
      TextView prognoseTypeTitle = ViewBindings.findChildViewById(rootView, id);
      if (prognoseTypeTitle == null) {
        break missingId;
      }

      // Casting the root to FrameLayout last means that a different root type throws
      // ClassCastException only after the three children were found.
      return new PrognoseTypeBinding((FrameLayout) rootView, checkedImage, clickTarget,
          prognoseTypeTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
