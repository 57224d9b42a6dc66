/*
 * Binds fragment_calbevex_settings along the same inflate-then-bind path as
 * CalbevexInitSettingsBinding, but with a Toolbar as the fifth required view in place of a button.
 * inflate builds the tree detached, adds it to parent only when asked, and passes the layout's
 * root to bind. bind returns a binding only if every lookup succeeds; otherwise it throws
 * NullPointerException with the resource name of the first id not found.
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

/**
 * Holds the flight type radio group, its three buttons and the toolbar of
 * fragment_calbevex_settings. The root must be a LinearLayout.
 */
public final class CalbevexSettingsBinding {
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

  private CalbevexSettingsBinding(@NonNull LinearLayout rootView,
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
  public static CalbevexSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach false gives the root layout parameters suited to parent while
    // keeping it as the returned view, so bind sees the LinearLayout rather than parent.
    View root = inflater.inflate(R.layout.fragment_calbevex_settings, parent, false);
    if (attachToParent) {
      // Throws NullPointerException when attachToParent is true and parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CalbevexSettingsBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    // A break from any check skips the constructor call and lands on the error path after this
    // block.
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

      id = R.id.toolbar;
      // findChildViewById is generic, so the cast to the declared type happens at this assignment,
      // and a view of another class with this id throws ClassCastException instead of yielding
      // null.
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The root cast runs last; a root other than a LinearLayout throws ClassCastException here.
      return new CalbevexSettingsBinding((LinearLayout) rootView, flightTypeGroup,
          flightTypeInstrument, flightTypeSight, flightTypeThermal, toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
