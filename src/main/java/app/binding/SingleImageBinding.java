/*
 * Binds a layout whose root is itself an ImageView, exposed both as the root and as icon.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;

public final class SingleImageBinding {
  @NonNull
  private final ImageView rootView;

  @NonNull
  public final ImageView icon;

  private SingleImageBinding(@NonNull ImageView rootView, @NonNull ImageView icon) {
    this.rootView = rootView;
    this.icon = icon;
  }

  @NonNull
  public ImageView getRoot() {
    return rootView;
  }

  @NonNull
  public static SingleImageBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // No lookup is made: icon is the root, so a root of any other type throws ClassCastException
    // here.
    ImageView icon = (ImageView) rootView;

    return new SingleImageBinding((ImageView) rootView, icon);
  }
}
