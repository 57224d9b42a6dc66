/*
 * Collects the typed child views of the fragment_flight_plan_airport_calbevex layout under one
 * object rooted at a ConstraintLayout. These are graph views for height, pressure, sun and moon,
 * temperature and precipitation, and wind and gust, along with their popup views, weather icon
 * views, scroll and holder containers, a ComposeView, a view pager, an inline error view and a
 * drag tutorial. inflate turns the layout into a view tree and passes its root to bind. bind
 * checks each id in a fixed sequence and builds the instance through the private constructor.
 * Callers then reach every view through public final fields that are assigned once.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBindings;

import de.cyvarel.flugwetter.R;
import de.cyvarel.flugwetter.views.HeightGraphPopupView;
import de.cyvarel.flugwetter.views.InlineErrorView;
import de.cyvarel.flugwetter.views.StationGraphDragTutorial;
import de.cyvarel.flugwetter.views.StationGraphPopupView;
import de.cyvarel.flugwetter.views.StationWeatherIconPopupView;
import de.cyvarel.flugwetter.views.graphs.DataTypeHeaderView;
import de.cyvarel.flugwetter.views.graphs.HeightGraphView;
import de.cyvarel.flugwetter.views.graphs.PressureGraphView;
import de.cyvarel.flugwetter.views.graphs.PrognoseGraphViewPager;
import de.cyvarel.flugwetter.views.graphs.SunMoonGraphView;
import de.cyvarel.flugwetter.views.graphs.TemperatureAndPrecipitationGraphView;
import de.cyvarel.flugwetter.views.graphs.WeatherIconView;
import de.cyvarel.flugwetter.views.graphs.WindAndGustGraphView;

/**
 * Binds 22 required children of fragment_flight_plan_airport_calbevex. If any one of them is
 * absent from an inflated layout, bind throws and the whole binding fails.
 */
public final class FlightPlanAirportCalbevexBinding {
  /**
   * The root is private and reachable only through getRoot, typed as ConstraintLayout because bind
   * casts to that type.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final DataTypeHeaderView dataTypeHeader;

  /**
   * Four fields share the type StationGraphPopupView: this one and the pressure,
   * temperature-and-precipitation and wind-and-gust popups. The compiler cannot catch a swapped id
   * among them; bind pairs each field with its same-named id.
   */
  @NonNull
  public final StationGraphPopupView dewPointAndTempAndHumidityGraphPopup;

  /**
   * dividerLeft and dividerRight are typed as plain View, so a view of any class under these ids
   * satisfies bind.
   */
  @NonNull
  public final View dividerLeft;

  @NonNull
  public final View dividerRight;

  @NonNull
  public final StationGraphDragTutorial dragTutorialView;

  /**
   * graphHolder and weatherIconsWrapper are both FrameLayout, so swapping their ids would also
   * compile unnoticed.
   */
  @NonNull
  public final FrameLayout graphHolder;

  @NonNull
  public final NestedScrollView graphScrollView;

  @NonNull
  public final HeightGraphView heightGraph;

  @NonNull
  public final HeightGraphPopupView heightGraphPopup;

  @NonNull
  public final InlineErrorView loadingErrorInline;

  /**
   * bind only checks that this ComposeView exists; it does not set or inspect any content on it.
   */
  @NonNull
  public final ComposeView overviewWeek;

  @NonNull
  public final PressureGraphView pressureGraph;

  @NonNull
  public final StationGraphPopupView pressureGraphPopup;

  @NonNull
  public final SunMoonGraphView sunMoonGraph;

  @NonNull
  public final TemperatureAndPrecipitationGraphView temperatureAndPrecipitationGraph;

  @NonNull
  public final StationGraphPopupView temperatureAndPrecipitationGraphPopup;

  /**
   * This viewPager is a PrognoseGraphViewPager, a different type from the ViewPager2 fields of the
   * same name in the host bindings.
   */
  @NonNull
  public final PrognoseGraphViewPager viewPager;

  @NonNull
  public final WeatherIconView weatherIcons;

  @NonNull
  public final StationWeatherIconPopupView weatherIconsPopup;

  @NonNull
  public final FrameLayout weatherIconsWrapper;

  @NonNull
  public final WindAndGustGraphView windAndGustGraph;

  @NonNull
  public final StationGraphPopupView windAndGustGraphPopup;

  /**
   * Parameters arrive in the same alphabetical order as the fields. Since several share a type,
   * reordering arguments here or in bind would still compile but wire the wrong views.
   */
  private FlightPlanAirportCalbevexBinding(@NonNull ConstraintLayout rootView,
      @NonNull DataTypeHeaderView dataTypeHeader,
      @NonNull StationGraphPopupView dewPointAndTempAndHumidityGraphPopup,
      @NonNull View dividerLeft, @NonNull View dividerRight,
      @NonNull StationGraphDragTutorial dragTutorialView, @NonNull FrameLayout graphHolder,
      @NonNull NestedScrollView graphScrollView, @NonNull HeightGraphView heightGraph,
      @NonNull HeightGraphPopupView heightGraphPopup,
      @NonNull InlineErrorView loadingErrorInline, @NonNull ComposeView overviewWeek,
      @NonNull PressureGraphView pressureGraph,
      @NonNull StationGraphPopupView pressureGraphPopup, @NonNull SunMoonGraphView sunMoonGraph,
      @NonNull TemperatureAndPrecipitationGraphView temperatureAndPrecipitationGraph,
      @NonNull StationGraphPopupView temperatureAndPrecipitationGraphPopup,
      @NonNull PrognoseGraphViewPager viewPager, @NonNull WeatherIconView weatherIcons,
      @NonNull StationWeatherIconPopupView weatherIconsPopup,
      @NonNull FrameLayout weatherIconsWrapper, @NonNull WindAndGustGraphView windAndGustGraph,
      @NonNull StationGraphPopupView windAndGustGraphPopup) {
    this.rootView = rootView;
    this.dataTypeHeader = dataTypeHeader;
    this.dewPointAndTempAndHumidityGraphPopup = dewPointAndTempAndHumidityGraphPopup;
    this.dividerLeft = dividerLeft;
    this.dividerRight = dividerRight;
    this.dragTutorialView = dragTutorialView;
    this.graphHolder = graphHolder;
    this.graphScrollView = graphScrollView;
    this.heightGraph = heightGraph;
    this.heightGraphPopup = heightGraphPopup;
    this.loadingErrorInline = loadingErrorInline;
    this.overviewWeek = overviewWeek;
    this.pressureGraph = pressureGraph;
    this.pressureGraphPopup = pressureGraphPopup;
    this.sunMoonGraph = sunMoonGraph;
    this.temperatureAndPrecipitationGraph = temperatureAndPrecipitationGraph;
    this.temperatureAndPrecipitationGraphPopup = temperatureAndPrecipitationGraphPopup;
    this.viewPager = viewPager;
    this.weatherIcons = weatherIcons;
    this.weatherIconsPopup = weatherIconsPopup;
    this.weatherIconsWrapper = weatherIconsWrapper;
    this.windAndGustGraph = windAndGustGraph;
    this.windAndGustGraphPopup = windAndGustGraphPopup;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FlightPlanAirportCalbevexBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false returns the layout root itself, with parent used only for its layout
    // parameters; the optional attach follows.
    View root = inflater.inflate(R.layout.fragment_flight_plan_airport_calbevex, parent, false);
    // parent must be non-null in this branch.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FlightPlanAirportCalbevexBinding bind(@NonNull View rootView) {
    // Resolves every required child view; reports the first one that is missing.
    int id;
    // Every lookup writes id first, so breaking out of this block leaves id at the failed entry,
    // and lookups after the first failure are skipped.
    missingId: {
      id = R.id.dataTypeHeader;
      // findChildViewById is generic, so a view found under this id but of another class fails
      // with a ClassCastException on this assignment, not with the missing-view message.
      DataTypeHeaderView dataTypeHeader = ViewBindings.findChildViewById(rootView, id);
      if (dataTypeHeader == null) {
        break missingId;
      }

      id = R.id.dewPointAndTempAndHumidityGraphPopup;
      StationGraphPopupView dewPointAndTempAndHumidityGraphPopup = ViewBindings.findChildViewById(rootView, id);
      if (dewPointAndTempAndHumidityGraphPopup == null) {
        break missingId;
      }

      id = R.id.dividerLeft;
      View dividerLeft = ViewBindings.findChildViewById(rootView, id);
      if (dividerLeft == null) {
        break missingId;
      }

      id = R.id.dividerRight;
      View dividerRight = ViewBindings.findChildViewById(rootView, id);
      if (dividerRight == null) {
        break missingId;
      }

      id = R.id.dragTutorialView;
      StationGraphDragTutorial dragTutorialView = ViewBindings.findChildViewById(rootView, id);
      if (dragTutorialView == null) {
        break missingId;
      }

      id = R.id.graphHolder;
      FrameLayout graphHolder = ViewBindings.findChildViewById(rootView, id);
      if (graphHolder == null) {
        break missingId;
      }

      // An ordinary ScrollView under this id would be found but fail the assignment, because the
      // field requires a NestedScrollView.
      id = R.id.graphScrollView;
      NestedScrollView graphScrollView = ViewBindings.findChildViewById(rootView, id);
      if (graphScrollView == null) {
        break missingId;
      }

      id = R.id.heightGraph;
      HeightGraphView heightGraph = ViewBindings.findChildViewById(rootView, id);
      if (heightGraph == null) {
        break missingId;
      }

      id = R.id.heightGraphPopup;
      HeightGraphPopupView heightGraphPopup = ViewBindings.findChildViewById(rootView, id);
      if (heightGraphPopup == null) {
        break missingId;
      }

      id = R.id.loadingErrorInline;
      InlineErrorView loadingErrorInline = ViewBindings.findChildViewById(rootView, id);
      if (loadingErrorInline == null) {
        break missingId;
      }

      id = R.id.overviewWeek;
      ComposeView overviewWeek = ViewBindings.findChildViewById(rootView, id);
      if (overviewWeek == null) {
        break missingId;
      }

      id = R.id.pressureGraph;
      PressureGraphView pressureGraph = ViewBindings.findChildViewById(rootView, id);
      if (pressureGraph == null) {
        break missingId;
      }

      id = R.id.pressureGraphPopup;
      StationGraphPopupView pressureGraphPopup = ViewBindings.findChildViewById(rootView, id);
      if (pressureGraphPopup == null) {
        break missingId;
      }

      id = R.id.sunMoonGraph;
      SunMoonGraphView sunMoonGraph = ViewBindings.findChildViewById(rootView, id);
      if (sunMoonGraph == null) {
        break missingId;
      }

      id = R.id.temperatureAndPrecipitationGraph;
      TemperatureAndPrecipitationGraphView temperatureAndPrecipitationGraph = ViewBindings.findChildViewById(rootView, id);
      if (temperatureAndPrecipitationGraph == null) {
        break missingId;
      }

      id = R.id.temperatureAndPrecipitationGraphPopup;
      StationGraphPopupView temperatureAndPrecipitationGraphPopup = ViewBindings.findChildViewById(rootView, id);
      if (temperatureAndPrecipitationGraphPopup == null) {
        break missingId;
      }

      id = R.id.viewPager;
      PrognoseGraphViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      id = R.id.weatherIcons;
      WeatherIconView weatherIcons = ViewBindings.findChildViewById(rootView, id);
      if (weatherIcons == null) {
        break missingId;
      }

      id = R.id.weatherIconsPopup;
      StationWeatherIconPopupView weatherIconsPopup = ViewBindings.findChildViewById(rootView, id);
      if (weatherIconsPopup == null) {
        break missingId;
      }

      id = R.id.weatherIconsWrapper;
      FrameLayout weatherIconsWrapper = ViewBindings.findChildViewById(rootView, id);
      if (weatherIconsWrapper == null) {
        break missingId;
      }

      id = R.id.windAndGustGraph;
      WindAndGustGraphView windAndGustGraph = ViewBindings.findChildViewById(rootView, id);
      if (windAndGustGraph == null) {
        break missingId;
      }

      id = R.id.windAndGustGraphPopup;
      StationGraphPopupView windAndGustGraphPopup = ViewBindings.findChildViewById(rootView, id);
      if (windAndGustGraphPopup == null) {
        break missingId;
      }

      // The ConstraintLayout cast fixes the required root type of the layout. The argument order
      // must match the constructor's, which matters most for the four StationGraphPopupView and
      // two FrameLayout arguments.
      return new FlightPlanAirportCalbevexBinding((ConstraintLayout) rootView, dataTypeHeader,
          dewPointAndTempAndHumidityGraphPopup, dividerLeft, dividerRight, dragTutorialView,
          graphHolder, graphScrollView, heightGraph, heightGraphPopup, loadingErrorInline,
          overviewWeek, pressureGraph, pressureGraphPopup, sunMoonGraph,
          temperatureAndPrecipitationGraph, temperatureAndPrecipitationGraphPopup, viewPager,
          weatherIcons, weatherIconsPopup, weatherIconsWrapper, windAndGustGraph,
          windAndGustGraphPopup);
    }
    // For example, a layout lacking weatherIconsPopup passes eighteen lookups, fails on the
    // nineteenth, and has that id named here.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
