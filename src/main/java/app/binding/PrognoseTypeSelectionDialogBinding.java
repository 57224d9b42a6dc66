/*
 * Binds prognose_type_selection_dialog_view, whose views are inflated directly into a parent
 * supplied by the caller. inflate attaches the layout to parent and binds to parent, so rootView
 * is that parent. bind then needs five views beneath it (a cancel image, a LinearLayout for check
 * list entries, a header text, a divider view and a run text) and throws naming the first id it
 * cannot find.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBindings;

import de.cyvarel.flugwetter.R;

public final class PrognoseTypeSelectionDialogBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final ImageView cancelButton;

  @NonNull
  public final LinearLayout checkListEntries;

  @NonNull
  public final TextView header;

  @NonNull
  public final View headerDivider;

  @NonNull
  public final TextView runText;

  private PrognoseTypeSelectionDialogBinding(@NonNull View rootView,
      @NonNull ImageView cancelButton, @NonNull LinearLayout checkListEntries,
      @NonNull TextView header, @NonNull View headerDivider, @NonNull TextView runText) {
    this.rootView = rootView;
    this.cancelButton = cancelButton;
    this.checkListEntries = checkListEntries;
    this.header = header;
    this.headerDivider = headerDivider;
    this.runText = runText;
  }

  @NonNull
  public static PrognoseTypeSelectionDialogBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The annotation is not enforced at run time, so a null parent is rejected here with a
    // NullPointerException naming the argument, before inflation starts.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // With a parent given, this inflate overload attaches the layout's views to it, and its return
    // value, parent, is ignored.
    inflater.inflate(R.layout.prognose_type_selection_dialog_view, parent);
    return bind(parent);
  }

  @NonNull
  public static PrognoseTypeSelectionDialogBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    // The order of checks decides which id the error names; e.g. with header and runText both
    // absent, header is reported.
    missingId: {
      id = R.id.cancelButton;
      ImageView cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.checkListEntries;
      LinearLayout checkListEntries = ViewBindings.findChildViewById(rootView, id);
      if (checkListEntries == null) {
        break missingId;
      }

      id = R.id.header;
      TextView header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.headerDivider;
      View headerDivider = ViewBindings.findChildViewById(rootView, id);
      if (headerDivider == null) {
        break missingId;
      }

      id = R.id.runText;
      TextView runText = ViewBindings.findChildViewById(rootView, id);
      if (runText == null) {
        break missingId;
      }

      return new PrognoseTypeSelectionDialogBinding(rootView, cancelButton, checkListEntries,
          header, headerDivider, runText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
