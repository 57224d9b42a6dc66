/*
 * Holds typed references to the views of the main map screen: the map, the bottom sheet with its
 * graphs, the overlay toggles, the height slider, the animation seekbar and the thermal day
 * buttons. Callers read them as fields instead of searching the tree again. The static bind method
 * walks a fixed list of IDs under a supplied root and casts each hit to its expected type. It
 * wraps two included sub-layouts in their own binding objects, and only then calls the private
 * constructor. The first ID not found stops the walk and surfaces as an exception naming that ID,
 * so the constructor is reached only after every lookup here has found its view.
 */
package app.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.slider.Slider;

import de.weldaro.warnapp.animationen.AnimationScroller;
import de.weldaro.warnapp.views.SimpleSlidingDrawer;
import de.weldaro.warnapp.views.SquareByHeightImageView;
import de.weldaro.warnapp.views.map.MapView;
import de.cyvarel.flugwetter.R;
import de.cyvarel.flugwetter.views.HeightGraphPopupView;
import de.cyvarel.flugwetter.views.PrognoseTypeSelectionDialogView;
import de.cyvarel.flugwetter.views.StationGraphDragTutorial;
import de.cyvarel.flugwetter.views.graphs.CrossSectionGraphView;
import de.cyvarel.flugwetter.views.graphs.PrognoseGraphScrollView;
import de.cyvarel.flugwetter.views.graphs.SignificantWeatherGraphView;
import androidx.viewbinding.ViewBindings;

public final class MainMapBinding {
  /**
   * The root passed to bind, cast to FrameLayout; kept private, unlike the public view fields.
   */
  private final FrameLayout rootView;

  /**
   * Not a raw view: bind finds the included sub-layout's root and hands it to that layout's own
   * binding class, so the children of the include are reached through this nested object.
   */
  public final SingleImageBinding playbuttonLayout;

  public final FrameLayout playbuttonFrame;

  public final FrameLayout seekbarMarkerBubble;

  public final View seekbarMarkerLine;

  public final TextView seekbarMarkerText;

  public final View backgroundDimmer;

  public final TextView bottomHeight;

  public final ConstraintLayout bottomSheet;

  public final FrameLayout bottomSheetDragHeader;

  public final ImageView bottomSheetDragIndicator;

  /**
   * Typed as CoordinatorLayout so callers can use its coordination features without casting;
   * nothing in this class attaches behaviours to it or to bottomSheet.
   */
  public final CoordinatorLayout bottomSheetParent;

  public final CrossSectionGraphView crossSection;

  public final View dragHeaderDivider;

  public final StationGraphDragTutorial dragTutorialView;

  public final FrameLayout floatingViews;

  public final PrognoseGraphScrollView graphScrollView;

  public final HeightGraphPopupView heightGraphPopup;

  public final Slider heightSlider;

  public final View heightSliderBackground;

  public final FrameLayout heightSliderFrame;

  /**
   * A ConstraintLayout Group draws nothing and contains no children; it references other views by
   * ID so that a visibility or elevation set on it applies to all of them at once.
   */
  public final Group heightSliderGroup;

  public final TextView heightSliderHint;

  public final SimpleSlidingDrawer legendDrawer;

  public final SquareByHeightImageView mapOverlayShowCbToggle;

  public final SquareByHeightImageView mapOverlayShowGust;

  public final SquareByHeightImageView mapOverlayShowHeightSliderToggle;

  public final SquareByHeightImageView mapOverlayToggleDryConvection;

  public final FloatingActionButton mapOverlayToggleList;

  public final FrameLayout mapOverlayToggleListWrapper;

  public final SquareByHeightImageView mapOverlayToggleMediumClimb;

  public final FloatingActionButton mapOverlayToggleNext;

  public final SquareByHeightImageView mapOverlayTogglePfdDaily;

  public final SquareByHeightImageView mapOverlayTogglePfdHourly;

  public final FloatingActionButton mapOverlayTogglePrevious;

  public final ConstraintLayout mapOverlayToggles;

  public final TextView mapPrognoseTypeSelection;

  public final MapView mapView;

  public final FrameLayout newanimationMainFramelayout;

  public final PrognoseTypeSelectionDialogView prognoseTypeSelectionDialog;

  public final View prognoseTypeSelectionDialogBackgroundDimmer;

  /**
   * A ConstraintLayout Barrier takes its position from the outermost edge of the views it
   * references, so other views can be constrained against that shifting line rather than against
   * any single one of them.
   */
  public final Barrier rightControlsBarrier;

  /**
   * Like playbuttonLayout, a nested binding built from the included sub-layout found under this
   * ID, not the found view itself.
   */
  public final AnimationRangeTransitionBinding sectionAnimationRangeTransitionLayout;

  public final AnimationScroller seekbar;

  public final LinearLayout seekbarMarker;

  public final SignificantWeatherGraphView significantWeather;

  public final ToggleButton thermalPfdDay1;

  public final ToggleButton thermalPfdDay2;

  public final ToggleButton thermalPfdDay3;

  public final LinearLayout thermalPfdDaySelection;

  public final LinearLayout thermalSwitch;

  public final TextView topHeight;

  /**
   * Private so that instances come only from bind. It stores each argument as given without
   * checks, relying on bind to have stopped at any null lookup first. Argument order must match
   * the call in bind exactly: many neighbouring parameters share a type, so a swap would still
   * compile but wire the wrong view into a field.
   */
  private MainMapBinding(FrameLayout rootView, SingleImageBinding playbuttonLayout,
      FrameLayout playbuttonFrame, FrameLayout seekbarMarkerBubble,
      View seekbarMarkerLine, TextView seekbarMarkerText,
      View backgroundDimmer, TextView bottomHeight,
      ConstraintLayout bottomSheet, FrameLayout bottomSheetDragHeader,
      ImageView bottomSheetDragIndicator, CoordinatorLayout bottomSheetParent,
      CrossSectionGraphView crossSection, View dragHeaderDivider,
      StationGraphDragTutorial dragTutorialView, FrameLayout floatingViews,
      PrognoseGraphScrollView graphScrollView, HeightGraphPopupView heightGraphPopup,
      Slider heightSlider, View heightSliderBackground,
      FrameLayout heightSliderFrame, Group heightSliderGroup,
      TextView heightSliderHint, SimpleSlidingDrawer legendDrawer,
      SquareByHeightImageView mapOverlayShowCbToggle,
      SquareByHeightImageView mapOverlayShowGust,
      SquareByHeightImageView mapOverlayShowHeightSliderToggle,
      SquareByHeightImageView mapOverlayToggleDryConvection,
      FloatingActionButton mapOverlayToggleList,
      FrameLayout mapOverlayToggleListWrapper,
      SquareByHeightImageView mapOverlayToggleMediumClimb,
      FloatingActionButton mapOverlayToggleNext,
      SquareByHeightImageView mapOverlayTogglePfdDaily,
      SquareByHeightImageView mapOverlayTogglePfdHourly,
      FloatingActionButton mapOverlayTogglePrevious,
      ConstraintLayout mapOverlayToggles, TextView mapPrognoseTypeSelection,
      MapView mapView, FrameLayout newanimationMainFramelayout,
      PrognoseTypeSelectionDialogView prognoseTypeSelectionDialog,
      View prognoseTypeSelectionDialogBackgroundDimmer,
      Barrier rightControlsBarrier,
      AnimationRangeTransitionBinding sectionAnimationRangeTransitionLayout,
      AnimationScroller seekbar, LinearLayout seekbarMarker,
      SignificantWeatherGraphView significantWeather,
      ToggleButton thermalPfdDay1, ToggleButton thermalPfdDay2,
      ToggleButton thermalPfdDay3, LinearLayout thermalPfdDaySelection,
      LinearLayout thermalSwitch, TextView topHeight) {
    // Every public field is final, so a binding stays tied to one view tree for its lifetime; if
    // the layout is inflated again, bind must be called again for the new tree.
    this.rootView = rootView;
    this.playbuttonLayout = playbuttonLayout;
    this.playbuttonFrame = playbuttonFrame;
    this.seekbarMarkerBubble = seekbarMarkerBubble;
    this.seekbarMarkerLine = seekbarMarkerLine;
    this.seekbarMarkerText = seekbarMarkerText;
    this.backgroundDimmer = backgroundDimmer;
    this.bottomHeight = bottomHeight;
    this.bottomSheet = bottomSheet;
    this.bottomSheetDragHeader = bottomSheetDragHeader;
    this.bottomSheetDragIndicator = bottomSheetDragIndicator;
    this.bottomSheetParent = bottomSheetParent;
    this.crossSection = crossSection;
    this.dragHeaderDivider = dragHeaderDivider;
    this.dragTutorialView = dragTutorialView;
    this.floatingViews = floatingViews;
    this.graphScrollView = graphScrollView;
    this.heightGraphPopup = heightGraphPopup;
    this.heightSlider = heightSlider;
    this.heightSliderBackground = heightSliderBackground;
    this.heightSliderFrame = heightSliderFrame;
    this.heightSliderGroup = heightSliderGroup;
    this.heightSliderHint = heightSliderHint;
    this.legendDrawer = legendDrawer;
    this.mapOverlayShowCbToggle = mapOverlayShowCbToggle;
    this.mapOverlayShowGust = mapOverlayShowGust;
    this.mapOverlayShowHeightSliderToggle = mapOverlayShowHeightSliderToggle;
    this.mapOverlayToggleDryConvection = mapOverlayToggleDryConvection;
    this.mapOverlayToggleList = mapOverlayToggleList;
    this.mapOverlayToggleListWrapper = mapOverlayToggleListWrapper;
    this.mapOverlayToggleMediumClimb = mapOverlayToggleMediumClimb;
    this.mapOverlayToggleNext = mapOverlayToggleNext;
    this.mapOverlayTogglePfdDaily = mapOverlayTogglePfdDaily;
    this.mapOverlayTogglePfdHourly = mapOverlayTogglePfdHourly;
    this.mapOverlayTogglePrevious = mapOverlayTogglePrevious;
    this.mapOverlayToggles = mapOverlayToggles;
    this.mapPrognoseTypeSelection = mapPrognoseTypeSelection;
    this.mapView = mapView;
    this.newanimationMainFramelayout = newanimationMainFramelayout;
    this.prognoseTypeSelectionDialog = prognoseTypeSelectionDialog;
    this.prognoseTypeSelectionDialogBackgroundDimmer = prognoseTypeSelectionDialogBackgroundDimmer;
    this.rightControlsBarrier = rightControlsBarrier;
    this.sectionAnimationRangeTransitionLayout = sectionAnimationRangeTransitionLayout;
    this.seekbar = seekbar;
    this.seekbarMarker = seekbarMarker;
    this.significantWeather = significantWeather;
    this.thermalPfdDay1 = thermalPfdDay1;
    this.thermalPfdDay2 = thermalPfdDay2;
    this.thermalPfdDay3 = thermalPfdDay3;
    this.thermalPfdDaySelection = thermalPfdDaySelection;
    this.thermalSwitch = thermalSwitch;
    this.topHeight = topHeight;
  }

  /**
   * Searches below rootView for each required ID in a fixed order and returns a binding holding
   * them all. It throws NullPointerException naming the first absent ID. It throws
   * ClassCastException if a view is found but is not of the declared type, and rootView itself
   * must be a FrameLayout for the final cast to succeed.
   */
  public static MainMapBinding bind(View rootView) {
    int id;
    // The labeled block gives one shared exit for every failure. A failed lookup breaks out to the
    // code after the block, where id still holds the failing value, while full success returns
    // from inside. The label and the later String local may share a name because labels live in a
    // separate namespace from variables.
    missingId: {
      // id is assigned before each search rather than after, which lets the error path report the
      // exact missing entry; e.g. if animationen_playbutton_frame is absent, id still equals that
      // constant when the break runs.
      id = R.id.animationPlaybuttonLayout;
      // ViewBindings.findChildViewById searches the views under rootView and yields null when none
      // carries the ID. This one is kept as a plain View because it is only handed on for
      // wrapping.
      View playbuttonLayout = ViewBindings.findChildViewById(rootView, id);
      if (playbuttonLayout == null) {
        break missingId;
      }
      // Delegates the included layout's own child lookups to its binding class, so checks on those
      // children happen in that call rather than in this block.
      SingleImageBinding playbuttonLayout_ = SingleImageBinding.bind(playbuttonLayout);

      id = R.id.animationen_playbutton_frame;
      // The cast runs before the null check. A null casts without error, but a non-null view of
      // another class throws ClassCastException here and is never reported as a missing ID.
      FrameLayout playbuttonFrame = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (playbuttonFrame == null) {
        break missingId;
      }

      id = R.id.animationen_seekbar_marker_bubble;
      FrameLayout seekbarMarkerBubble = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (seekbarMarkerBubble == null) {
        break missingId;
      }

      id = R.id.animationen_seekbar_marker_line;
      View seekbarMarkerLine = ViewBindings.findChildViewById(rootView, id);
      if (seekbarMarkerLine == null) {
        break missingId;
      }

      id = R.id.animationen_seekbar_marker_text;
      TextView seekbarMarkerText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (seekbarMarkerText == null) {
        break missingId;
      }

      id = R.id.backgroundDimmer;
      View backgroundDimmer = ViewBindings.findChildViewById(rootView, id);
      if (backgroundDimmer == null) {
        break missingId;
      }

      id = R.id.bottomHeight;
      TextView bottomHeight = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (bottomHeight == null) {
        break missingId;
      }

      id = R.id.bottomSheet;
      ConstraintLayout bottomSheet = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (bottomSheet == null) {
        break missingId;
      }

      id = R.id.bottomSheetDragHeader;
      FrameLayout bottomSheetDragHeader = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (bottomSheetDragHeader == null) {
        break missingId;
      }

      id = R.id.bottomSheetDragIndicator;
      ImageView bottomSheetDragIndicator = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (bottomSheetDragIndicator == null) {
        break missingId;
      }

      id = R.id.bottomSheetParent;
      CoordinatorLayout bottomSheetParent = (CoordinatorLayout) ViewBindings.findChildViewById(rootView, id);
      if (bottomSheetParent == null) {
        break missingId;
      }

      id = R.id.crossSection;
      CrossSectionGraphView crossSection = (CrossSectionGraphView) ViewBindings.findChildViewById(rootView, id);
      if (crossSection == null) {
        break missingId;
      }

      id = R.id.dragHeaderDivider;
      View dragHeaderDivider = ViewBindings.findChildViewById(rootView, id);
      if (dragHeaderDivider == null) {
        break missingId;
      }

      id = R.id.dragTutorialView;
      StationGraphDragTutorial dragTutorialView = (StationGraphDragTutorial) ViewBindings.findChildViewById(rootView, id);
      if (dragTutorialView == null) {
        break missingId;
      }

      id = R.id.floatingViews;
      FrameLayout floatingViews = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (floatingViews == null) {
        break missingId;
      }

      id = R.id.graphScrollView;
      PrognoseGraphScrollView graphScrollView = (PrognoseGraphScrollView) ViewBindings.findChildViewById(rootView, id);
      if (graphScrollView == null) {
        break missingId;
      }

      id = R.id.heightGraphPopup;
      HeightGraphPopupView heightGraphPopup = (HeightGraphPopupView) ViewBindings.findChildViewById(rootView, id);
      if (heightGraphPopup == null) {
        break missingId;
      }

      // The order of these checks only decides which ID is reported when several are absent; e.g.
      // with both heightSlider and topHeight missing, the message names heightSlider because it is
      // checked first and the walk stops there.
      id = R.id.heightSlider;
      Slider heightSlider = (Slider) ViewBindings.findChildViewById(rootView, id);
      if (heightSlider == null) {
        break missingId;
      }

      id = R.id.heightSliderBackground;
      View heightSliderBackground = ViewBindings.findChildViewById(rootView, id);
      if (heightSliderBackground == null) {
        break missingId;
      }

      id = R.id.heightSliderFrame;
      FrameLayout heightSliderFrame = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (heightSliderFrame == null) {
        break missingId;
      }

      id = R.id.heightSliderGroup;
      // A Group is still a view in the tree, so its lookup and cast follow the same pattern as the
      // visible widgets around it.
      Group heightSliderGroup = (Group) ViewBindings.findChildViewById(rootView, id);
      if (heightSliderGroup == null) {
        break missingId;
      }

      id = R.id.heightSliderHint;
      TextView heightSliderHint = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (heightSliderHint == null) {
        break missingId;
      }

      id = R.id.legend_drawer;
      SimpleSlidingDrawer legendDrawer = (SimpleSlidingDrawer) ViewBindings.findChildViewById(rootView, id);
      if (legendDrawer == null) {
        break missingId;
      }

      id = R.id.map_overlay_show_cb_toggle;
      SquareByHeightImageView mapOverlayShowCbToggle = (SquareByHeightImageView) ViewBindings.findChildViewById(rootView, id);
      if (mapOverlayShowCbToggle == null) {
        break missingId;
      }

      id = R.id.map_overlay_show_gust;
      SquareByHeightImageView mapOverlayShowGust = (SquareByHeightImageView) ViewBindings.findChildViewById(rootView, id);
      if (mapOverlayShowGust == null) {
        break missingId;
      }

      id = R.id.map_overlay_show_height_slider_toggle;
      SquareByHeightImageView mapOverlayShowHeightSliderToggle = (SquareByHeightImageView) ViewBindings.findChildViewById(rootView, id);
      if (mapOverlayShowHeightSliderToggle == null) {
        break missingId;
      }

      id = R.id.map_overlay_toggle_dry_convection;
      SquareByHeightImageView mapOverlayToggleDryConvection = (SquareByHeightImageView) ViewBindings.findChildViewById(rootView, id);
      if (mapOverlayToggleDryConvection == null) {
        break missingId;
      }

      id = R.id.map_overlay_toggle_list;
      FloatingActionButton mapOverlayToggleList = (FloatingActionButton) ViewBindings.findChildViewById(rootView, id);
      if (mapOverlayToggleList == null) {
        break missingId;
      }

      id = R.id.mapOverlayToggleListWrapper;
      FrameLayout mapOverlayToggleListWrapper = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (mapOverlayToggleListWrapper == null) {
        break missingId;
      }

      id = R.id.map_overlay_toggle_medium_climb;
      SquareByHeightImageView mapOverlayToggleMediumClimb = (SquareByHeightImageView) ViewBindings.findChildViewById(rootView, id);
      if (mapOverlayToggleMediumClimb == null) {
        break missingId;
      }

      id = R.id.map_overlay_toggle_next;
      FloatingActionButton mapOverlayToggleNext = (FloatingActionButton) ViewBindings.findChildViewById(rootView, id);
      if (mapOverlayToggleNext == null) {
        break missingId;
      }

      id = R.id.map_overlay_toggle_pfd_daily;
      SquareByHeightImageView mapOverlayTogglePfdDaily = (SquareByHeightImageView) ViewBindings.findChildViewById(rootView, id);
      if (mapOverlayTogglePfdDaily == null) {
        break missingId;
      }

      id = R.id.map_overlay_toggle_pfd_hourly;
      SquareByHeightImageView mapOverlayTogglePfdHourly = (SquareByHeightImageView) ViewBindings.findChildViewById(rootView, id);
      if (mapOverlayTogglePfdHourly == null) {
        break missingId;
      }

      id = R.id.map_overlay_toggle_previous;
      FloatingActionButton mapOverlayTogglePrevious = (FloatingActionButton) ViewBindings.findChildViewById(rootView, id);
      if (mapOverlayTogglePrevious == null) {
        break missingId;
      }

      id = R.id.map_overlay_toggles;
      ConstraintLayout mapOverlayToggles = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (mapOverlayToggles == null) {
        break missingId;
      }

      id = R.id.mapPrognoseTypeSelection;
      TextView mapPrognoseTypeSelection = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (mapPrognoseTypeSelection == null) {
        break missingId;
      }

      id = R.id.map_view;
      // A view under map_view of any class other than this MapView fails at the cast with
      // ClassCastException, not with the missing-view message.
      MapView mapView = (MapView) ViewBindings.findChildViewById(rootView, id);
      if (mapView == null) {
        break missingId;
      }

      id = R.id.newanimation_main_framelayout;
      FrameLayout newanimationMainFramelayout = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (newanimationMainFramelayout == null) {
        break missingId;
      }

      id = R.id.prognoseTypeSelectionDialog;
      PrognoseTypeSelectionDialogView prognoseTypeSelectionDialog = (PrognoseTypeSelectionDialogView) ViewBindings.findChildViewById(rootView, id);
      if (prognoseTypeSelectionDialog == null) {
        break missingId;
      }

      id = R.id.prognoseTypeSelectionDialogBackgroundDimmer;
      View prognoseTypeSelectionDialogBackgroundDimmer = ViewBindings.findChildViewById(rootView, id);
      if (prognoseTypeSelectionDialogBackgroundDimmer == null) {
        break missingId;
      }

      id = R.id.rightControlsBarrier;
      Barrier rightControlsBarrier = (Barrier) ViewBindings.findChildViewById(rootView, id);
      if (rightControlsBarrier == null) {
        break missingId;
      }

      // Looked up as a plain View, like the play button include, and then wrapped in a nested
      // binding at the next step; the unwrapped local is not what gets stored.
      id = R.id.sectionAnimationRangeTransitionLayout;
      View sectionAnimationRangeTransitionLayout = ViewBindings.findChildViewById(rootView, id);
      if (sectionAnimationRangeTransitionLayout == null) {
        break missingId;
      }
      // The trailing underscore keeps the wrapper apart from the raw view of the same name. The
      // constructor call below must pass this wrapper, not the View.
      AnimationRangeTransitionBinding sectionAnimationRangeTransitionLayout_ = AnimationRangeTransitionBinding.bind(sectionAnimationRangeTransitionLayout);

      id = R.id.seekbar;
      AnimationScroller seekbar = (AnimationScroller) ViewBindings.findChildViewById(rootView, id);
      if (seekbar == null) {
        break missingId;
      }

      id = R.id.seekbarMarker;
      LinearLayout seekbarMarker = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (seekbarMarker == null) {
        break missingId;
      }

      id = R.id.significantWeather;
      SignificantWeatherGraphView significantWeather = (SignificantWeatherGraphView) ViewBindings.findChildViewById(rootView, id);
      if (significantWeather == null) {
        break missingId;
      }

      id = R.id.thermal_pfd_day_1;
      // The three day toggles are each looked up on their own; nothing in this class groups them
      // or makes their checked states exclusive.
      ToggleButton thermalPfdDay1 = (ToggleButton) ViewBindings.findChildViewById(rootView, id);
      if (thermalPfdDay1 == null) {
        break missingId;
      }

      id = R.id.thermal_pfd_day_2;
      ToggleButton thermalPfdDay2 = (ToggleButton) ViewBindings.findChildViewById(rootView, id);
      if (thermalPfdDay2 == null) {
        break missingId;
      }

      id = R.id.thermal_pfd_day_3;
      ToggleButton thermalPfdDay3 = (ToggleButton) ViewBindings.findChildViewById(rootView, id);
      if (thermalPfdDay3 == null) {
        break missingId;
      }

      id = R.id.thermal_pfd_day_selection;
      LinearLayout thermalPfdDaySelection = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (thermalPfdDaySelection == null) {
        break missingId;
      }

      id = R.id.thermal_switch;
      LinearLayout thermalSwitch = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (thermalSwitch == null) {
        break missingId;
      }

      // Last required lookup; passing this check means every local passed to the constructor below
      // is non-null.
      id = R.id.topHeight;
      TextView topHeight = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (topHeight == null) {
        break missingId;
      }

      // rootView is cast to FrameLayout only here, after all children are found. A root of another
      // type therefore surfaces as ClassCastException even though every child was present.
      return new MainMapBinding((FrameLayout) rootView, playbuttonLayout_, playbuttonFrame,
          seekbarMarkerBubble, seekbarMarkerLine, seekbarMarkerText, backgroundDimmer,
          bottomHeight, bottomSheet, bottomSheetDragHeader, bottomSheetDragIndicator,
          bottomSheetParent, crossSection, dragHeaderDivider, dragTutorialView, floatingViews,
          graphScrollView, heightGraphPopup, heightSlider, heightSliderBackground, heightSliderFrame,
          heightSliderGroup, heightSliderHint, legendDrawer, mapOverlayShowCbToggle, mapOverlayShowGust,
          mapOverlayShowHeightSliderToggle, mapOverlayToggleDryConvection, mapOverlayToggleList,
          mapOverlayToggleListWrapper, mapOverlayToggleMediumClimb, mapOverlayToggleNext,
          mapOverlayTogglePfdDaily, mapOverlayTogglePfdHourly, mapOverlayTogglePrevious,
          mapOverlayToggles, mapPrognoseTypeSelection, mapView, newanimationMainFramelayout,
          prognoseTypeSelectionDialog, prognoseTypeSelectionDialogBackgroundDimmer,
          rightControlsBarrier, sectionAnimationRangeTransitionLayout_, seekbar, seekbarMarker,
          significantWeather, thermalPfdDay1, thermalPfdDay2, thermalPfdDay3, thermalPfdDaySelection,
          thermalSwitch, topHeight);
    }
    // Reached only through a break. getResources().getResourceName turns the failing id into its
    // full name of the form package:type/entry for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // The missing view is signalled with NullPointerException, so code that wants to handle a
    // layout mismatch must catch that type; the message ends with the resource name from the line
    // above.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
