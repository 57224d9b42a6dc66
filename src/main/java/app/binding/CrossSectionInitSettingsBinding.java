/*
 * Holds typed references to the views of the fragment_cross_section_init_settings layout: a
 * ScrollView root, a RadioGroup with three RadioButtons, and a Button. inflate builds the view
 * tree and passes its root to bind. bind finds each child by id and either returns an instance
 * with every field set or throws. Because the constructor is private, bind is the only way to get
 * an instance.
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

public final class CrossSectionInitSettingsBinding {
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
  public final Button showResults;

  /**
   * Only bind calls this, and only after each argument has been checked non-null, so the fields
   * are stored without further checks.
   */
  private CrossSectionInitSettingsBinding(@NonNull ScrollView rootView,
      @NonNull RadioGroup flightTypeGroup, @NonNull RadioButton flightTypeInstrument,
      @NonNull RadioButton flightTypeSight, @NonNull RadioButton flightTypeThermal,
      @NonNull Button showResults) {
    this.rootView = rootView;
    this.flightTypeGroup = flightTypeGroup;
    this.flightTypeInstrument = flightTypeInstrument;
    this.flightTypeSight = flightTypeSight;
    this.flightTypeThermal = flightTypeThermal;
    this.showResults = showResults;
  }

  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static CrossSectionInitSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, the inflater still uses parent for layout parameters but returns
    // the layout's own root, which is what bind needs; attaching is done separately below.
    View root = inflater.inflate(R.layout.fragment_cross_section_init_settings, parent, false);
    // parent is dereferenced in this branch, so it must be non-null whenever attachToParent is
    // true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CrossSectionInitSettingsBinding bind(@NonNull View rootView) {
    // Resolves every required child view; reports the first one that is missing.
    int id;
    // id is set before each lookup, so after a break out of this labeled block it still holds the
    // first id that was not found, and the remaining lookups are skipped.
    missingId: {
      // The field flightTypeGroup maps to the id flightType; a rename on either side must keep
      // this pair in step.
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
      Button showResults = ViewBindings.findChildViewById(rootView, id);
      if (showResults == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a ScrollView; any other root type fails here
      // with a ClassCastException instead of the missing-view error.
      return new CrossSectionInitSettingsBinding((ScrollView) rootView, flightTypeGroup,
          flightTypeInstrument, flightTypeSight, flightTypeThermal, showResults);
    }
    // getResourceName yields the full package:type/entry name, so the thrown message names the
    // exact layout id that is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
