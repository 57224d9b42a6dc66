/*
 * Binds station_weather_icon_popup_view by inflating it into a parent and looking up a time range
 * text and a weather icon beneath that parent.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBindings;

import de.cyvarel.flugwetter.R;

public final class StationWeatherIconPopupViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final TextView timeRangeSelection;

  @NonNull
  public final ImageView weatherIcon;

  private StationWeatherIconPopupViewBinding(@NonNull View rootView,
      @NonNull TextView timeRangeSelection, @NonNull ImageView weatherIcon) {
    this.rootView = rootView;
    this.timeRangeSelection = timeRangeSelection;
    this.weatherIcon = weatherIcon;
  }

  @NonNull
  public static StationWeatherIconPopupViewBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // Attaches the layout's views to parent; the binding then wraps parent, not a root of the
    // layout.
    inflater.inflate(R.layout.station_weather_icon_popup_view, parent);
    return StationWeatherIconPopupViewBinding.bind(parent);
  }

  @NonNull
  public static StationWeatherIconPopupViewBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    // timeRangeSelection is checked first, so if both views are absent the error names it.
    missingId: {
      id = R.id.timeRangeSelection;
      // A view with this id that is not a TextView throws ClassCastException at this typed
      // assignment instead of reaching the error path.
      TextView timeRangeSelection = ViewBindings.findChildViewById(rootView, id);
      if (timeRangeSelection == null) {
        break missingId;
      }

      id = R.id.weatherIcon;
      ImageView weatherIcon = ViewBindings.findChildViewById(rootView, id);
      if (weatherIcon == null) {
        break missingId;
      }

      // Both lookups succeeded here; rootView is stored uncast, so bind accepts any View as the
      // root.
      return new StationWeatherIconPopupViewBinding(rootView, timeRangeSelection, weatherIcon);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
