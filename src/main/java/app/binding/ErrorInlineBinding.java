/*
 * Inflates view_error_inline straight into a given parent and binds to that parent, exposing no
 * child views.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import de.cyvarel.flugwetter.R;

public final class ErrorInlineBinding {
  @NonNull
  private final View rootView;

  private ErrorInlineBinding(@NonNull View rootView) {
    this.rootView = rootView;
  }

  @NonNull
  public static ErrorInlineBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches the layout's views to parent, so the binding's root is
    // parent itself and each call adds another copy.
    inflater.inflate(R.layout.view_error_inline, parent);
    return ErrorInlineBinding.bind(parent);
  }

  @NonNull
  public static ErrorInlineBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new ErrorInlineBinding(rootView);
  }
}
