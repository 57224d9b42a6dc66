/*
 * Binds fragment_calbevex_init_settings, which holds a flight type radio group with three buttons
 * and a show_results button. inflate creates the view tree without attaching it, adds it to parent
 * when asked, and hands the layout's own root to bind. bind looks the children up in a fixed order
 * and either returns a binding or throws naming the first missing id.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;

import de.cyvarel.flugwetter.R;

/**
 * Holds the views of fragment_calbevex_init_settings, whose root must be a ScrollView. Every
 * field is non-null once bind returns.
 */
public final class CalbevexInitSettingsBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final RadioGroup flightTypeGroup;

  @NonNull
  public final RadioButton flightTypeInstrument;

  @NonNull
  public final RadioButton flightTypeSight;

  @NonNull
  public final RadioButton flightTypeThermal;

  @NonNull
  public final Button showResultsButton;

  private CalbevexInitSettingsBinding(@NonNull ScrollView rootView,
      @NonNull RadioGroup flightTypeGroup, @NonNull RadioButton flightTypeInstrument,
      @NonNull RadioButton flightTypeSight, @NonNull RadioButton flightTypeThermal,
      @NonNull Button showResultsButton) {
    this.rootView = rootView;
    this.flightTypeGroup = flightTypeGroup;
    this.flightTypeInstrument = flightTypeInstrument;
    this.flightTypeSight = flightTypeSight;
    this.flightTypeThermal = flightTypeThermal;
    this.showResultsButton = showResultsButton;
  }

  /**
   * Returns the root that bind received, already cast to ScrollView.
   */
  @NonNull
  public ScrollView getRootView() {
    return rootView;
  }

  @NonNull
  public static CalbevexInitSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach false lets the inflater give the root layout parameters that suit
    // parent, while the layout's own root is still the returned view, so bind never receives
    // parent by mistake.
    View root = inflater.inflate(R.layout.fragment_calbevex_init_settings, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true, otherwise this call throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CalbevexInitSettingsBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    // Lookups run in the order below, and with several views absent the error names only the
    // first, e.g. flightTypeSight when both it and show_results are missing.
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

      id = R.id.show_results;
      Button showResultsButton = ViewBindings.findChildViewById(rootView, id);
      if (showResultsButton == null) {
        break missingId;
      }

      // The ScrollView cast comes after all lookups, so a wrong root type surfaces as
      // ClassCastException only once every child was found.
      return new CalbevexInitSettingsBinding((ScrollView) rootView, flightTypeGroup,
          flightTypeInstrument, flightTypeSight, flightTypeThermal, showResultsButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
