/*
 * Holds typed references to the views of fragment_cross_section_settings: a LinearLayout root, a
 * RadioGroup with three RadioButtons, and a Toolbar. inflate builds the tree and hands its root to
 * bind. bind resolves each child by id and returns an instance only when all five are present,
 * otherwise it throws. It looks up the same four radio ids as CrossSectionInitSettingsBinding, so
 * both layouts must define them.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBindings;

import de.cyvarel.flugwetter.R;

public final class CrossSectionSettingsBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RadioGroup flightTypeGroup;

  @NonNull
  public final RadioButton flightTypeInstrument;

  @NonNull
  public final RadioButton flightTypeSight;

  @NonNull
  public final RadioButton flightTypeThermal;

  @NonNull
  public final Toolbar toolbar;

  private CrossSectionSettingsBinding(@NonNull LinearLayout rootView,
      @NonNull RadioGroup flightTypeGroup, @NonNull RadioButton flightTypeInstrument,
      @NonNull RadioButton flightTypeSight, @NonNull RadioButton flightTypeThermal,
      @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.flightTypeGroup = flightTypeGroup;
    this.flightTypeInstrument = flightTypeInstrument;
    this.flightTypeSight = flightTypeSight;
    this.flightTypeThermal = flightTypeThermal;
    this.toolbar = toolbar;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CrossSectionSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the call returns the layout root rather than parent; parent only
    // supplies layout parameters.
    View root = inflater.inflate(R.layout.fragment_cross_section_settings, parent, false);
    // With attachToParent true, parent must be non-null because it is used directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CrossSectionSettingsBinding bind(@NonNull View rootView) {
    // Resolves every required child view; reports the first one that is missing.
    int id;
    // A break jumps past the return to the error path below with id left at the view that failed,
    // so only the first missing view is reported.
    missingId: {
      id = R.id.flightType;
      RadioGroup flightTypeGroup = ViewBindings.findChildViewById(rootView, id);
      if (flightTypeGroup == null) {
        break missingId;
      }

      id = R.id.flightTypeInstrument;
      RadioButton flightTypeInstrument = ViewBindings.findChildViewById(rootView, id);
      if (flightTypeInstrument == null) {
        break missingId;
      }

      id = R.id.flightTypeSight;
      RadioButton flightTypeSight = ViewBindings.findChildViewById(rootView, id);
      if (flightTypeSight == null) {
        break missingId;
      }

      id = R.id.flightTypeThermal;
      RadioButton flightTypeThermal = ViewBindings.findChildViewById(rootView, id);
      if (flightTypeThermal == null) {
        break missingId;
      }

      // findChildViewById is generic, so a view under this id that is not an AppCompat Toolbar
      // fails with a ClassCastException at this assignment rather than returning null.
      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The cast requires the layout root to be a LinearLayout.
      return new CrossSectionSettingsBinding((LinearLayout) rootView, flightTypeGroup,
          flightTypeInstrument, flightTypeSight, flightTypeThermal, toolbar);
    }
    // The missing id becomes its resource name for the message; for example, if the four radio
    // lookups succeed and the toolbar is absent, the toolbar entry is named.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
