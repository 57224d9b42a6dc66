/*
 * Shows an animated weather map with a time scroller, overlay toggles for precipitation and
 * lightning, drawers for satellite and station parameters, a legend, and a panel that appears
 * while the animation crosses from one data range to the next. onCreateView reads the arguments
 * and saved preferences into selectedTypes, satParam and stationParam and wires the views. onStart
 * then requests the overview model, rebuilds the map overlays through setupMap and pushes the
 * current selection to the overlay handler. A loaded model sets the scroller's data and starts
 * section loading on a background thread. The handler reports back through AnimationCallbacks,
 * which update the time marker, title, status views and toggle styling, and getSelectedTypes
 * merges the three selection states every time the handler is told which types are active.
 */
package de.weldaro.warnapp;

import app.map.render.AssetUtils;
import app.util.AirportLabelOverlay;
import app.util.BundleBuilder;
import app.util.DateFormatter;
import app.util.FontStyleHelper;
import app.util.GpsPositionOverlay;
import app.util.LegendDrawables;
import app.util.LegendInflater;
import app.util.ScreenHelper;
import app.util.ViewUtils;

import app.floating.MapErrorView;
import app.floating.MapLoadingView;
import app.floating.MapSimpleTextErrorView;
import app.floating.OverlayInfoView;

import app.drawable.ClockDrawable;
import app.map.render.WwCodeRenderer;
import storage.BoundsConstants;
import app.weather.loader.HeaderGsonLoader;
import app.weather.loader.RequestScheduler;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.TimeInterpolator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.widget.ImageViewCompat;
import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import ch.ubique.libs.net.CachedFileLoader;
import ch.ubique.libs.net.Loader;

import warn.map.render.BitmapTexture;
import warn.map.render.MapViewHost;

import de.weldaro.warnapp.animationen.AnimationScroller;
import de.weldaro.warnapp.model.AnimationOverviewModel;
import de.weldaro.warnapp.shared.general.FwMetadataDatabase;
import de.weldaro.warnapp.shared.map.AnimationMeasurementTimes;
import de.weldaro.warnapp.shared.map.AnimationOverlayHandler;
import de.weldaro.warnapp.shared.map.AnimationType;
import de.weldaro.warnapp.shared.map.AnimationsCallback;
import de.weldaro.warnapp.shared.map.AnimationsOverlayCallbacks;
import de.weldaro.warnapp.shared.map.BoundsType;
import de.weldaro.warnapp.shared.map.GlobalRangeTransition;
import de.weldaro.warnapp.shared.map.LightningCallback;
import de.weldaro.warnapp.shared.map.MapOverlayFactory;
import de.weldaro.warnapp.shared.map.OrteOverlayCallbacks;
import de.weldaro.warnapp.shared.map.PreloadingType;
import de.weldaro.warnapp.shared.map.TextureHolder;
import de.weldaro.warnapp.shared.map.TextureSize;
import de.weldaro.warnapp.shared.map.WarnregionTriangulation;
import de.weldaro.warnapp.shared.map.WeatherstationClickCallback;
import de.weldaro.warnapp.shared.map.WwCodeMetadata;
import de.weldaro.warnapp.util.MapPositionUtil;
import de.weldaro.warnapp.views.SliderLayout;
import de.weldaro.warnapp.views.SquareByHeightImageView;
import de.cyvarel.flugwetter.R;
import de.cyvarel.flugwetter.db.FwMetadataManager;
import de.cyvarel.flugwetter.MapForecastFragment;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

import app.weather.WeatherUrls;

import de.weldaro.warnapp.animationen.AnimationTypeHelper;

public class TheNewAnimationFragment extends Fragment {
    /**
     * Faded in and out over 200 ms by setDimmerVisible, and set GONE only once a fade-out has
     * finished.
     */
    private View dimmerView;

    public enum Area{
        DE,
        EU
    }
    /**
     * Builds a new list each call: a copy of selectedTypes, then satParam if the satellite overlay
     * is on, then stationParam if the station overlay is on. For example, selectedTypes {RADAR}
     * with satSelected true, satParam SAT_IR and stationSelected false gives [RADAR, SAT_IR].
     * Callers get their own list and may change it.
     */
    protected ArrayList<AnimationType> getSelectedTypes(){
        ArrayList<AnimationType> types;

        // selectedTypes stays null until onCreateView creates it, so this check lets the method
        // return only the satellite and station entries before then.
        if(selectedTypes!=null) {
            types = new ArrayList<>(selectedTypes);
        }else{
            types = new ArrayList<>();
        }

        if(satSelected && satParam!=null) types.add(satParam);
        if(stationSelected && stationParam!=null) types.add(stationParam);

        return types;
    }





    protected AnimationScroller animationScroller;

    /**
     * Holds the last transition reported by the scroller or by onGlobalRangeTransition, and is
     * null while no transition is running. It is passed back to the handler whenever the time is
     * re-sent.
     */
    private GlobalRangeTransition rangeTransition;



    /**
     * Shows the marker and sets its time text, unless a range transition is running, because
     * updateRangeTransition then owns the text. stepping_mode is only the fallback for the
     * past/future decision. Once a model exists, a timestamp counts as past when it lies before
     * the first precipitation forecast, or before the model's now when that forecast is 0.
     * Example: forecast start 12:00 and timestamp 11:55 gives past.
     */
    private void updateTimeMarker(long timestamp_UTC, boolean stepping_mode, long time_UTC_unsmapled){
        markerView.setVisibility(View.VISIBLE);

        if(!rangeTransitionActive) markerText.setText(DateFormatter.formatHourMinute( time_UTC_unsmapled));
        boolean is_past = stepping_mode;
        if(overviewModel!=null) is_past = timestamp_UTC < (
                overviewModel.getFirstPrecipitationForecast() == 0L ? overviewModel.getNow() : overviewModel.getFirstPrecipitationForecast());

        // The scroller's tag caches the last past/future state, so backgrounds and text colour are
        // reset only when that state flips. onStationTabClicked sets the tag to null to force the
        // next call to apply them again.
        if(animationScroller.getTag()==null
                || !animationScroller.getTag().equals(is_past)){
            animationScroller.setTag(is_past);
            markerBubble.setBackgroundResource(is_past?R.drawable.animationen_popup_past:R.drawable.animationen_popup_future);
            markerLine.setBackgroundResource(is_past?R.color.seekbar_line_past:R.color.seekbar_line_future);
            markerText.setTextColor(androidx.core.content.res.ResourcesCompat.getColor(getResources(), is_past ? R.color.dwd_primary : R.color.white, null));
        }
        animationScroller.invalidate();
    }

    /**
     * Stays true until the first result that did not come from the cache arrives, so only cached
     * results and that first network result reset the scroller to now.
     */
    private boolean firstLoad = true;

    /**
     * Inner height of toggleContainer, its height minus top and bottom padding. layoutToggles
     * compares it with the minimum height needed for a single column.
     */
    private int mapHeight = 0;

    private View markerView;
    private View markerBubble;
    private View markerLine;

    /**
     * True while updateRangeTransition shows the transition panel. updateTimeMarker reads it to
     * leave the marker text alone during that time.
     */
    private boolean rangeTransitionActive = false;
    private TextView markerText;

    /**
     * Inflates the layout into legendContent without attaching it, then adds it by hand at the
     * end. The title is shown only for a non-zero heading resource. The colour and label drawables
     * are applied only if the layout contains those views, and the colors variable is reused for
     * both lookups.
     */
    private void addLegendSection(int heading, int id, Drawable section, Drawable labels){
        View colors;
        View lay = requireActivity().getLayoutInflater().inflate(id, legendContent, false);
        TextView text = lay.findViewById(R.id.legend_drawer_title);
        if(heading!=0){
            text.setText(heading);
            text.setVisibility(View.VISIBLE);
        }
        if( (colors = lay.findViewById(R.id.legend_drawer_colors)) != null ) {
            colors.setVisibility(View.VISIBLE);
            ViewUtils.setBackgroundCompat(colors, section);
        }
        if( (colors = lay.findViewById(R.id.legend_drawer_labels)) != null ) {
            colors.setVisibility(View.VISIBLE);
            ViewUtils.setBackgroundCompat(colors, labels);
        }
        legendContent.addView(lay);
    }

    /**
     * Keeps at least one overlay active. If no plain type, satellite or station overlay is
     * selected, it marks the precipitation toggle and adds RADAR. It needs the fragment's view to
     * exist.
     */
    private void ensureRadarSelected(){

        if(selectedTypes.isEmpty() && !satSelected && !stationSelected){
            getView().findViewById(R.id.map_overlay_toggle_precipitation).setSelected(true);
            selectedTypes.add(AnimationType.RADAR);
        }
    }
    /**
     * Used only while building the view. Unlike selectSatParam it does not clear other tabs, store
     * the choice or refresh overlays. It marks the "none" switch and dot only when the satellite
     * overlay is already on, and it copies the tab's label onto the dot.
     */
    private void selectSatTab(TextView tab){
        tab.setSelected(true);
        if(satSelected){
            satNoneView.setSelected(true);
            satParamDot.setSelected(true);
        }
        satParamDot.setText(tab.getText());
    }
    private void selectStationTab(ImageView tab){
        tab.setSelected(true);
        if(stationSelected){
            stationNoneView.setSelected(true);
            stationParamDot.setSelected(true);
        }
        // The dot gets its own mutated copy made from the tab drawable's constant state instead of
        // the same Drawable instance.
        stationParamDot.setImageDrawable(tab.getDrawable().getConstantState().newDrawable().mutate());
    }

    /**
     * Rebuilds the legend from scratch each call. RADAR adds a section whose layout depends on
     * boundsType: section_precipitation_legend for GERMANY and the stripe layout otherwise. An
     * active SAT_IR satellite overlay adds the temperature section. No other type adds a section,
     * and the drawer is hidden when nothing was added.
     */
    private void updateLegend(){

        legendContent.removeAllViews();

        if(selectedTypes.contains(AnimationType.RADAR)) {
            addLegendSection(R.string.title_wetterkarte_rain, boundsType==BoundsConstants.GERMANY?R.layout.section_precipitation_legend:R.layout.item_map_legend_stripe,
                    LegendDrawables.getSpeedColorBar(),
                    LegendDrawables.windStrengthBar(getResources()));
        }

        if(satSelected && satParam== AnimationType.SAT_IR){
            addLegendSection(R.string.title_wetterkarte_temp, R.layout.item_map_legend_stripe,
                    LegendDrawables.getTemperatureGradient(),
                    LegendDrawables.getTemperatureScale(getResources()));
        }

        if (legendContent.getChildCount() > 0) {
            legendDrawer.setVisibility(View.VISIBLE);
        } else {
            legendDrawer.setVisibility(View.GONE);
        }
    }





    /**
     * Brings the overlay handler in line with the current selection. It sends the merged types and
     * interpolation flag, moves the scroller's now to the first precipitation forecast when that
     * is positive and to the model's now otherwise, and re-sends the current time and transition.
     * It then reloads shader textures, legend, title and metadata. Every selection change and
     * onStart end here.
     */
    private void refreshOverlays(){

        overlayHandler.setActiveTypes(getSelectedTypes());
        overlayHandler.setUseGeoInterpolationForRadar(useGeoInterpolation);

        if(overviewModel!=null) {
            if (overviewModel.getFirstPrecipitationForecast() > 0L)
                animationScroller.setNow(overviewModel.getFirstPrecipitationForecast());
            else animationScroller.setNow(overviewModel.getNow());
        }
        overlayHandler.setTime(animationScroller.getTime(), rangeTransition);

        loadShaderTextures();
        updateLegend();
        updateSubtitle();
        loadMetadata();
    }

    /**
     * Direct children of the left and right toggle columns, in the order collected in
     * onCreateView. layoutToggles moves them between the columns by their index in this list.
     */
    private ArrayList<View> toggleViews;
    private SliderLayout satParamsDrawer;
    private SliderLayout stationParamsDrawer;
    private List<TextView> satParamTexts;
    private List<ImageView> stationParamImages;
    private  ViewGroup toggleContainer;
    private  ViewGroup leftToggleContainer;
    private ViewGroup rightToggleContainer;
    private ViewGroup legendDrawer;
    private ViewGroup legendContent;
    private View rangeTransitionFrame;
    private View prevRangeView;
    private View nextRangeView;
    private SharedPreferences prefs;
    ColorStateList selectedTextColors;
    ColorStateList unselectedTextColors;


    /**
     * Posting the update lets it run after the pending layout pass, when toggleContainer has a
     * measured height.
     */
    private void scheduleLayoutUpdate(){
        toggleContainer.post(() -> onLayoutUpdate());
    }

    /**
     * Sets the parent's subtitle to the formatted time. When RADAR is selected, a model is loaded
     * and the time is after the radar forecast run, it appends the delta from that run in square
     * brackets.
     */
    private void updateTitleTime(long now){
        String time = DateFormatter.formatWeekdayDateTimeUtc(now);

        if(selectedTypes.contains(AnimationType.RADAR)
                && overviewModel!=null && now>overviewModel.getRadarForecastRun()){
            time += " [";
            time += DateFormatter.formatTimeWithDelta(overviewModel.getRadarForecastRun(), now);
            time += "]";
        }
        ((MapForecastFragment) getParentFragment()).setSubtitle(time);
    }


    /**
     * Sets the parent fragment's title, not its subtitle, to the names of the selected plain
     * types, then the satellite parameter, then the station parameter, joined by ", ". Example:
     * RADAR with SAT_IR gives "<radar name>, <IR name>".
     */
    private void updateSubtitle(){
        Context context = getContext();
        // Returns without changes when getContext() yields null.
        if (context ==null) return;

        // The 6 is only the starting capacity, not a limit.
        List<String> types = new ArrayList<>(6);
        for(AnimationType type : selectedTypes){
            types.add(AnimationTypeHelper.getTypeName(type, context));
        }

        if(satSelected){
            types.add(AnimationTypeHelper.getTypeName(satParam, context));
        }
        if(stationSelected){
            types.add(AnimationTypeHelper.getTypeName(stationParam, context));
        }

        StringBuilder builder = new StringBuilder();
        // The separator is empty before the first name and ", " after it, so the result has no
        // leading or trailing comma.
        String separator = "";
        for(String type : types){
            builder.append(separator);
            builder.append(type);
            separator = ", ";
        }
        ((MapForecastFragment)getParentFragment()).setTitle(
                        builder.toString()
            );
    }



    /**
     * Recomputes mapHeight, moves the toggles between columns and then clears each slider's cached
     * size tags. This forces updateSliderWidth to recompute widths for the new layout. The
     * container's layout listener is registered only once per listener field.
     */
    private void onLayoutUpdate(){


        // Returns without any layout work when isAdded() is false.
        if(!isAdded()) return;
        mapHeight = toggleContainer.getHeight() - toggleContainer.getPaddingBottom() - toggleContainer.getPaddingTop();
        layoutToggles();

        for(int i = 0; i< toggleViews.size(); i++){
            View typeIndicator = toggleViews.get(i);
            if(typeIndicator instanceof SliderLayout){
                // Assumes each SliderLayout's first child is the outer view and that view's first
                // child is the button-sized inner view, the same structure updateSliderWidth
                // reads.
                View outer = ((ViewGroup)typeIndicator).getChildAt(0);
                View inner = ((ViewGroup)outer).getChildAt(0);
                outer.setTag(null);
                inner.setTag(null);
                updateSliderWidth(outer);
            }
        }

        // The null check keeps onResume from adding a second listener each time. onDestroyView
        // clears the field, so a recreated view registers its own listener.
        if(layoutChangeListener==null) {
            layoutChangeListener = (view, left, top, right, bottom, oblLeft, oldTop, oldRight, oldBottom)
                    -> onLayoutChanged(view, left, top, right, bottom, oblLeft, oldTop, oldRight, oldBottom);
            toggleContainer.addOnLayoutChangeListener(layoutChangeListener);
        }
    }

    private View.OnLayoutChangeListener layoutChangeListener;

    /**
     * Re-lays the toggles only when the container's inner height really changed. Slider widths are
     * left to the per-slider listener added in onCreateView.
     */
    private void onLayoutChanged(View view, int left, int top, int right, int bottom, int oblLeft, int oldTop, int oldRight, int oldBottom) {
        int newMapheight = toggleContainer.getHeight() - toggleContainer.getPaddingBottom() - toggleContainer.getPaddingTop();
        if(newMapheight!=mapHeight){
            mapHeight = newMapheight;
            layoutToggles();
        }
    }


    private void onModelLoaded(AnimationOverviewModel animationOverviewModel, Loader loader) {

        // Assumes the loader handed back by RequestScheduler is a CachedFileLoader, whose flag
        // tells showModel whether the data came from the cache.
        boolean fromCache = ((CachedFileLoader)loader).loadedFromCache();
        showModel(animationOverviewModel, fromCache);
    }


    /**
     * Replaced on every loadOverviewModel call. It is unscheduled in onStop and before a new
     * request is made.
     */
    private HeaderGsonLoader<AnimationOverviewModel> overviewLoader;

    /**
     * Runs on the SectionLoaderThread started by startSectionLoaderThread. The handler gets the
     * model's global ranges and the current selection before loading starts. Loading itself gets a
     * copy of the model data, the scroller's time, the measurement times, every AnimationType
     * value rather than only the selected ones, and the default mobile preloading mode.
     */
    private void startSectionLoading(AnimationOverviewModel data) {
        overlayHandler.setGlobalRanges(data.getRanges());
        overlayHandler.setActiveTypes(getSelectedTypes());
        overlayHandler.startLoadingSections(
                new ArrayList<>(
                        data.getData()
                ), animationScroller.getTime(), data.getAnimationMeasurementTimes(), new ArrayList<>(Arrays.asList(AnimationType.values())), PreloadingType.DEFAULT_MOBILE);

        Log.d("Destructor", "Sectionloaderthread");
    }

    /**
     * Null until the first showModel call. Callbacks that read it check for null, except
     * getTypesOutsideRange, which expects it to be set.
     */
    private AnimationOverviewModel overviewModel;

    private  MapViewHost mapView;

    private ImageView stationParamDot;
    private View stationNoneDisabledView;
    private View satNoneView;
    private View satNoneDisabledView;
    private TextView satParamDot;
    private View stationNoneView;
    /**
     * Filled in onCreateView. The forward map links the precipitation toggle to RADAR and the
     * lightning toggle to BLITZ. The reverse map holds only BLITZ, mapped to the view
     * updateToggleStates shows when lightning data is missing.
     */
    private Map<Integer, AnimationType> overlayIdToType = new HashMap<>();
    private Map<AnimationType, Integer> overlayTypeToId = new HashMap<>();
    private AnimationType satParam=null;
    private boolean satSelected = false;
    private AnimationType stationParam=null;
    private boolean stationSelected = false;
    /**
     * Changed by click handlers on the UI thread and read through getSelectedTypes on the section
     * loader thread. CopyOnWriteArraySet iterates over a snapshot and keeps insertion order.
     */
    private Set<AnimationType> selectedTypes;
    private AnimationOverlayHandler overlayHandler;

    /**
     * Either GERMANY or EUROPE after a zoom click. It selects the overview URL, the precipitation
     * legend layout and the group under which the map position is saved.
     */
    private BoundsType boundsType = BoundsConstants.DEFAULT;
    private boolean useGeoInterpolation = true;

    /**
     * When the satellite overlay is off, a tab can still be marked selected from onCreateView.
     * Clearing that mark first keeps selectSatParam from returning early, so tapping the current
     * tab turns the overlay back on through setSatParam.
     */
    private void onSatTabClicked(View view) {

        if(!satSelected && view.isSelected()){
            view.setSelected(false);
        }
        selectSatParam((TextView) view);
        satParamsDrawer.flingToEdge();

        hideLoadingIndicator();
    }

    /**
     * Toggles the satellite overlay on or off. The assignment inside setSelected updates
     * satSelected and the dot in one step. The drawer bounces while the overlay is on and stops
     * bouncing when it is turned off.
     */
    private void onSatNoneClicked(View view) {
        view.setSelected(!view.isSelected());
        satParamDot.setSelected(satSelected = view.isSelected());
        ensureRadarSelected(); //Wenn keine Karte gewählt ist, nimm automatisch Regen!

        refreshOverlays();
        satParamsDrawer.flingToEdge();

        if(view.isSelected()){
            satParamsDrawer.bounce();
        }else{
            satParamsDrawer.cancelBounce();
        }

        hideLoadingIndicator();
    }

    /**
     * Works like onSatTabClicked. It also clears the scroller's tag so the next updateTimeMarker
     * call repaints the marker colours.
     */
    private void onStationTabClicked(View view) {

        if(!stationSelected && view.isSelected()){
            view.setSelected(false);
        }
        selectStationParam((ImageView) view);
        stationParamsDrawer.flingToEdge();

        animationScroller.setTag(null);

        hideLoadingIndicator();
    }

    /**
     * Station counterpart of onSatNoneClicked: it toggles stationSelected, keeps at least RADAR
     * active, refreshes, and starts or stops the drawer's bounce.
     */
    private void onStationNoneClicked(View view) {
        view.setSelected(!view.isSelected());
        stationParamDot.setSelected(stationSelected = view.isSelected());
        ensureRadarSelected(); //Wenn keine Karte gewählt ist, nimm automatisch Regen!

        refreshOverlays();
        stationParamsDrawer.flingToEdge();

        if(view.isSelected()){
            stationParamsDrawer.bounce();
        }else{
            stationParamsDrawer.cancelBounce();
        }

        hideLoadingIndicator();
    }

    private void onGerZoomClicked(View ger_zoom, View europe_zoom, View view) {
        setBoundsType(ger_zoom, europe_zoom, BoundsConstants.GERMANY);
    }

    private void onEuropeZoomClicked(View ger_zoom, View europe_zoom, View view) {
        setBoundsType(ger_zoom, europe_zoom, BoundsConstants.EUROPE);
    }

    /**
     * Receives scroller changes. The transition is stored and forwarded with the time. A null
     * transition goes through updateRangeTransition, which hides the panel if one was showing.
     */
    private void onScrollerTimeChanged(long tPoint_ms, GlobalRangeTransition rangeTransition, boolean paused) {

        this.rangeTransition = rangeTransition;
        overlayHandler.setTime(tPoint_ms, rangeTransition);
        if(this.rangeTransition==null) updateRangeTransition(null);
    }

    private void onPlayClicked(View view) {

        if(animationScroller.isAnimationRunning()) animationScroller.stopAnimation();
        else  animationScroller.startAnimation();
    }

    /**
     * Stops playback and jumps the scroller to the current wall-clock time.
     */
    private void onMarkerClicked(View view) {
        animationScroller.stopAnimation();
        animationScroller.setTime(System.currentTimeMillis(), null);
    }

    /**
     * Runs on the ImageLoaderThread started by startImageLoader.
     */
    private void loadImages() {

        overlayHandler.startImageLoaderThread(0, false);

        Log.d("Destructor", "Sectionloaderthread");
    }


    /**
     * Requests the overview model for the current bounds: the German URL for GERMANY and the
     * European one otherwise. The loaded data goes to onModelLoaded and failures go to onError. It
     * is called from onStart, after a bounds change and from the error view's retry action.
     */
    private void loadOverviewModel() {
        if(overlayHandler!=null) RequestScheduler.unschedule(overviewLoader);
        String url = boundsType== BoundsConstants.GERMANY?WeatherUrls.overviewUrlGer():WeatherUrls.overviewUrlEurope();

        overviewLoader =
                new HeaderGsonLoader<>(
                        new org.apache.http.client.methods.HttpGet(url),
                        AnimationOverviewModel.class,
                        true
                );
        overviewLoader.setAnnotationCheckEnabled(false);
        RequestScheduler.scheduleWithAuth(overviewLoader, (data, loader) -> onModelLoaded(data, loader), e -> onError(e), true);
    }

    /**
     * Starts a new thread on every call, including repeat calls from callbacks and retries.
     */
    private void startSectionLoaderThread(AnimationOverviewModel data){
        new Thread(() -> startSectionLoading(data), "SectionLoaderThread").start();
    }

    /**
     * Stores the types under the key "types", which onCreateView reads back. A null or empty list
     * makes the fragment start with RADAR only.
     */
    public static TheNewAnimationFragment newInstance(ArrayList<AnimationType> types) {
        TheNewAnimationFragment fragment = new TheNewAnimationFragment();

        Bundle bundle = new BundleBuilder()
                .put("types", types)
                .getBundle();

        fragment.setArguments(bundle);
        return fragment;
    }


    private void doNothing(){
    }



    /**
     * Ignores results that arrive after the view is gone. Otherwise it hides error and loading
     * views, stores the model and passes its now and data to the scroller. The time is reset to
     * now only for cached results and for the first network result. Example: cached result moves
     * to now, the network result then moves to now again and clears firstLoad, and a later network
     * result keeps the user's position. Section loading then starts in the background.
     */
    private void showModel(AnimationOverviewModel data, boolean fromCache) {
        View root = getView();
        if(root==null) return;
        MapErrorView.hide(root.findViewById(R.id.newanimation_main_framelayout));
        MapLoadingView.hide(root.findViewById(R.id.newanimation_main_framelayout));

        this.overviewModel = data;
        long now = data.getNow();

        animationScroller.setNow(now);
        animationScroller.setData(data);

        if(fromCache || firstLoad) {
            if(!fromCache) firstLoad = false;
            animationScroller.setTime(now);
            animationScroller.postInvalidate();

        }
        startSectionLoaderThread(data);
    }

    // Moves toggles into the left column when the map is too low to show them all in one column
    private void layoutToggles() {
        // Minimum inner height for showing all toggles in the right column alone.
        final int min = getResources().getDimensionPixelSize(R.dimen.map_param_toggle_full_layout_min_height);
        getResources().getDimensionPixelSize(R.dimen.map_locateme_inset_large);

        // Example: min 400 px, mapHeight 300 px, toggle 48 px plus 2 px divider gives missingSpace
        // 100 and ceil(100 / 50) = 2. The first two toggles move to the left column, but only when
        // more than three toggles are visible.
        if(mapHeight<min){
            int numRows = 0;
            for(int i = 0; i< toggleViews.size(); i++){
                if(toggleViews.get(i).getVisibility() == View.VISIBLE) numRows++;

            }

            int missingSpace =min - mapHeight;
            int rowsToSwap=0;

            // With three or fewer visible toggles, rowsToSwap stays 0 and all stay on the right,
            // but they still get weight 1 below.
            if(numRows>3) {
                rowsToSwap = (int) Math.ceil(
                        (float)missingSpace
                                /
                                (getResources().getDimension(R.dimen.map_param_toggle_size)
                                        + getResources().getDimension(R.dimen.map_param_toggle_divider_size)));
            }

            for(int i = 0; i< toggleViews.size(); i++){
                View button = toggleViews.get(i);
                ViewGroup oldParent = (ViewGroup) button.getParent();
                // Toggles keep their list order: index i goes to slot i on the left, and later
                // ones go to slot i minus rowsToSwap on the right. A toggle already in the right
                // parent is not moved.
                if(  i<rowsToSwap) {
                    if (oldParent != leftToggleContainer) {
                        oldParent.removeView(button);
                        leftToggleContainer.addView(button, i);
                    }
                }else{
                    if (oldParent != rightToggleContainer) {
                        oldParent.removeView(button);
                        rightToggleContainer.addView(button, i - rowsToSwap);
                    }
                }
            }

            // In the compact layout every toggle gets weight 1, so the toggles in a column share
            // its height.
            for(int i = 0; i< toggleViews.size(); i++){
                View button = toggleViews.get(i);
                LinearLayout.LayoutParams lp = ((LinearLayout.LayoutParams) button.getLayoutParams());
                lp.weight= 1;
                button.setLayoutParams(lp);
            }
        }else{

            // With enough height all toggles go back to the right column at their list index and
            // weight 0, so each keeps its own size.
            for(int i = 0; i< toggleViews.size(); i++){
                View button = toggleViews.get(i);
                ViewGroup oldParent = (ViewGroup) button.getParent();

                if (oldParent != rightToggleContainer) {
                    oldParent.removeView(button);
                    rightToggleContainer.addView(button, i);
                }
            }
            for(int i = 0; i< toggleViews.size(); i++){
                View button = toggleViews.get(i);
                LinearLayout.LayoutParams lp = ((LinearLayout.LayoutParams) button.getLayoutParams());
                lp.weight= 0;
                button.setLayoutParams(lp);
            }
        }
    }

    // Makes the slider twice as wide as its content minus one button and shifts it out to the right
    private void updateSliderWidth(final View outer) {
        final View slider = (View) outer.getParent();
        View inner = ((ViewGroup) outer).getChildAt(0);

        // Boxed so they can be compared with the Integer tags stored on the last pass.
        final Integer buttonHeight = inner.getHeight();
        Integer tag1 = (Integer) inner.getTag();
        final Integer sliderWidth = outer.getWidth();
        Integer tag0 = (Integer) outer.getTag();
        // The width is recomputed when either tag differs from the current size, so a repeat
        // layout pass with the same measurements does not post the resize again. onLayoutUpdate
        // clears both tags to force a recompute.
        if((tag1==null || !tag1.equals(buttonHeight)) || (tag0==null || !tag0.equals(sliderWidth))){
            inner.setTag(buttonHeight);
            outer.setTag(sliderWidth);

            // Deferred to a later message because this method runs from layout callbacks. Example:
            // outer width 200 and button 48 give a slider width of 352 and a right margin of -152.
            // The fling is posted again so it runs after the new layout params are applied.
            outer.post(new Runnable() {
                @Override
                public void run() {
                    LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) slider.getLayoutParams();

                    lp.width = 2*sliderWidth - buttonHeight;
                    lp.rightMargin = -sliderWidth + buttonHeight;
                    slider.setLayoutParams(lp);
                    outer.post(new Runnable() {
                        @Override
                        public void run() {
                            ((SliderLayout) slider).flingToEdge();
                        }
                    });

                }
            });
        }
    }


    /**
     * Does nothing if the tab is already selected. Otherwise it makes the tab the only selected
     * satellite tab, lets setSatParam store it and refresh, and copies the label onto the dot.
     */
    private void selectSatParam(TextView tab) {
        if(tab.isSelected())return;
        for(View view: satParamTexts) view.setSelected(false);
        tab.setSelected(true);

        setSatParam(tab.getId());
        satParamDot.setText(tab.getText());
    }

    /**
     * Station counterpart of selectSatParam. The dot gets a mutated copy of the tab's drawable, as
     * in selectStationTab.
     */
    @SuppressLint("NewApi")
    private void selectStationParam(ImageView tab) {
        if(tab.isSelected())return;
        for(View view: stationParamImages) view.setSelected(false);
        tab.setSelected(true);

        setStationParam(tab.getId());
        stationParamDot.setImageDrawable(tab.getDrawable().getConstantState().newDrawable().mutate());
    }



    /**
     * When showing and the view is already visible, only the listener is cleared, so a fade-out
     * already running cannot set the view GONE when it ends.
     */
    private void setDimmerVisible(boolean visible) {

        if(visible) {
            if (dimmerView.getVisibility() != View.VISIBLE) {
                dimmerView.setVisibility(View.VISIBLE);
                dimmerView.animate().alpha(1).setDuration(200).setListener(null);
            } else {
                dimmerView.animate().setListener(null);
            }
        }else{
            if(dimmerView.getVisibility() != View.GONE) dimmerView.animate().alpha(0).setDuration(200)
                    .setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            dimmerView.setVisibility(View.GONE);
                        }
                    });
        }
    }

    /**
     * Ignores errors after the view is gone. NoPreResultAvailableException shows the loading view
     * instead of an error. Any other exception shows the error view with a retry that calls
     * loadOverviewModel, hides the other status views and prints the stack trace.
     */
    private void onError(Exception ex) {
        View root = getView();
        if(root==null){
            return;
        }
        View main = root.findViewById(R.id.newanimation_main_framelayout);
        if(ex instanceof CachedFileLoader.NoPreResultAvailableException){
            MapErrorView.hide(main);
            MapLoadingView.show(main);
        }else{
            MapErrorView.showError(main, ex, () -> loadOverviewModel());
            MapSimpleTextErrorView.hide(main);
            OverlayInfoView.hide(main);
            MapLoadingView.hide(main);
            ex.printStackTrace();
        }
    }

    /**
     * Receives the overlay handler's callbacks. Methods that touch views post their work to
     * animationScroller, so it runs on that view's thread whichever thread the handler calls from.
     */
    private class AnimationCallbacks extends AnimationsCallback{
        @Override
        public void startImageAndSectionLoader() {
            // Images load first through startImageLoader, which does nothing while the fragment is
            // not visible. Section loading is restarted only once a model exists.
            startImageLoader();
            if(overviewModel!=null) startSectionLoaderThread(overviewModel);
        }

        @Override
        public void loadShaderResources() {

            loadShaderTextures();
        }



        @Override
        public void jumpToTime(long time) {
            // Posted so the scroller is changed on its own thread.
            animationScroller.post(() -> seekTo(time));
        }

        private void seekTo(long time) {
            animationScroller.setTime(time);
        }

        @Override
        public void onSectionLoadingStateChanged() {
            animationScroller.post(() -> onSectionStateChanged());
        }

        @Override
        public void onSectionLoadingError() {
            animationScroller.post(() -> onSectionError());
        }

        @SuppressLint("NewApi")
        @Override
        public void onTimeChanged(long time, long time_unsampled, boolean is_animated, boolean is_stepping, String zoom) {

            animationScroller.post(() -> onTimeUpdate(time, is_animated, time_unsampled));
        }

        /**
         * Asks the handler which of the selected types have no data at the sample time, using the
         * model's measurement times. The result is appended to the caller's list.
         */
        private void getTypesOutsideRange(Long sample_time_UTC, ArrayList<AnimationType> outsideTypes) {

            AnimationMeasurementTimes animationMeasurementTimes = overviewModel.getAnimationMeasurementTimes();
            ArrayList<AnimationType> temp =
                    overlayHandler.typesOutsideRange(animationMeasurementTimes, getSelectedTypes() , sample_time_UTC, false);
            outsideTypes.addAll(temp);
        }

        /**
         * Returns true when at least one selected type is not out of range. Example: selected
         * [RADAR, BLITZ] with [BLITZ] out of range leaves {RADAR}, so the result is true. With
         * both out of range the set is empty and the result is false.
         */
        private boolean hasTypesOutsideRange(long sample_time_UTC) {
            ArrayList<AnimationType> outsideTypes = new ArrayList<>();
            getTypesOutsideRange(sample_time_UTC, outsideTypes);
            Set<AnimationType> allOutsideRangeTypes = new HashSet<>(getSelectedTypes());
            allOutsideRangeTypes.removeAll(outsideTypes);
            return !allOutsideRangeTypes.isEmpty();
        }

        /**
         * Handles a valid frame. Toggles are styled by which types lack data. The info view lists
         * the missing types, and the other status views are hidden only if showForTypes reports
         * that it showed. With nothing missing, every status view is hidden. The marker and
         * subtitle follow the time.
         */
        private void onTimeUpdate(long time, boolean is_animated, long time_unsampled) {
            // Returns without updating anything when isAdded() is false.
            if(!isAdded()) return;
            View main = getView().findViewById(R.id.newanimation_main_framelayout);

            ArrayList<AnimationType> missingAnimations = new ArrayList<>();
            getTypesOutsideRange(time, missingAnimations);
            updateToggleStates(missingAnimations);
            if(!missingAnimations.isEmpty()){
                if(OverlayInfoView.showForTypes(main, missingAnimations)) {
                    MapSimpleTextErrorView.hide(main);
                    MapLoadingView.hide(main);
                    MapErrorView.hide(main);
                }
            }else{
                MapLoadingView.hide(main);
                MapErrorView.hide(main);
                MapSimpleTextErrorView.hide(main);
                OverlayInfoView.hide(main);
            }

            // The dimmer shows only when every selected type is out of range at this time.
            setDimmerVisible(!hasTypesOutsideRange(time));

            updateTimeMarker(time, is_animated, time_unsampled);
            updateTitleTime(time_unsampled);
        }

        @Override
        public void onInvalidFrame(boolean frame_loading, boolean hasError, long time, long time_unsampled, boolean is_stepping) {
            // is_stepping is passed into onFrameUpdate's is_animated slot, and hasError and
            // frame_loading fill its show_error and show_loading slots.
            animationScroller.post(() -> onFrameUpdate(time, is_stepping, time_unsampled, hasError, frame_loading));
        }

        /**
         * Reuses the loaded model to restart section loading without requesting the overview
         * again.
         */
        private void reloadModel() {
            if(overviewModel!=null) startSectionLoaderThread(overviewModel);
        }

        private void onSectionError(){
            if(!isAdded()) return;
            animationScroller.invalidate();
            doNothing();
        }

        private void onSectionStateChanged(){
            animationScroller.invalidate();
        }

        /**
         * Handles a frame that could not be shown. The dimmer is always turned on. An error wins
         * over loading, and loading wins over the out-of-range check. If nothing is out of range,
         * the generic missing-animation error is shown once. The loading and error views are then
         * hidden in that last case.
         */
        private void onFrameUpdate(long time_point, boolean is_animated, long time_unsampled, boolean show_error, boolean show_loading) {
            View root = getView().findViewById(R.id.newanimation_main_framelayout);
            if(root==null) return;

            updateTimeMarker(time_point, is_animated, time_unsampled );
            animationScroller.invalidate();

            updateTitleTime(time_unsampled);

            setDimmerVisible(true);

            if (show_error) {
                if(!MapErrorView.isShowing(root)) {
                    // The retry restarts section loading from the current model through
                    // reloadModel.
                    MapErrorView.showError(root, null, () -> reloadModel());
                }
                MapLoadingView.hide(root);
                MapSimpleTextErrorView.hide(root);
                OverlayInfoView.hide(root);
            }else if(show_loading){
                if(!MapLoadingView.isShowing(root)) {
                    MapLoadingView.show(root);
                }
                MapErrorView.hide(getView().findViewById(R.id.newanimation_main_framelayout));
                MapSimpleTextErrorView.hide(root);
                OverlayInfoView.hide(root);
            }else{
                ArrayList<AnimationType> missingAnimations = new ArrayList<>();
                getTypesOutsideRange(time_point, missingAnimations);
                updateToggleStates(missingAnimations);
                if(!missingAnimations.isEmpty()){
                    if(OverlayInfoView.showForTypes(root, missingAnimations))
                        MapSimpleTextErrorView.hide(root);
                } else if(!MapSimpleTextErrorView.isShowing(root)){
                    MapSimpleTextErrorView.showMissingAnimationError(root);
                    OverlayInfoView.hide(root);
                }
                MapLoadingView.hide(root);
                MapErrorView.hide(root);

            }
        }

        /**
         * Only the available range and the filter minimum are posted to the scroller as its time
         * bounds.
         */
        @Override
        public void onTimeRangesChanged(long prevFramePoint, long availableTimeMin, long availableTimeMax,
                                        long nextFramePoint, long staticFilterBoundsMin) {
            animationScroller.post(() -> onTimeRangesUpdate(availableTimeMin, availableTimeMax, staticFilterBoundsMin));
        }

        @Override
        public AnimationsOverlayCallbacks overlayCallbacks() {
            return null;
        }

        private void onTimeRangesUpdate(long availableTimeMin, long availableTimeMax, long rangeFilterMin) {
            animationScroller.setTimeBounds(availableTimeMin, availableTimeMax, rangeFilterMin);
        }

        /**
         * Stores the transition on the fragment and updates the panel directly, without posting.
         */
        @Override
        public void onGlobalRangeTransition(long time, GlobalRangeTransition rangeTransition) {
            TheNewAnimationFragment.this.rangeTransition = rangeTransition;
            updateRangeTransition(TheNewAnimationFragment.this.rangeTransition);
        }
    }

    /**
     * Returns at once while no transition is running and none starts. When one starts, the panel
     * is filled once with both ranges' titles and dates. A landscape phone hides the clocks and
     * uses 20 dp top padding. Other screens show clocks with the old range's end and the new
     * range's start, and use 120 dp padding. Every call while active moves and fades the two
     * halves by the progress.
     */
    private void updateRangeTransition(GlobalRangeTransition transition) {
        // True only when the active state flips, from none to a transition or back.
        boolean rangeTransitionactive_changed = rangeTransitionActive != (transition != null);
        if(!rangeTransitionActive && !rangeTransitionactive_changed ) return;
        rangeTransitionActive = transition != null;
        if(rangeTransitionActive){
            if(rangeTransitionactive_changed ) {
                // A fixed symbol replaces the time text while the transition runs.
                // updateTimeMarker leaves the text alone during that time.
                markerText.setText("\u21BB");
                rangeTransitionFrame.setVisibility(View.VISIBLE);
                boolean smallLayout = !ScreenHelper.isPortrait(getContext()) && !ScreenHelper.isTablet(getContext());

                ((TextView)prevRangeView.findViewById(R.id.animationen_rangetransition_prev_title)).setText(transition.getFromRange().getTitle());
                ((TextView)prevRangeView.findViewById(R.id.animationen_rangetransition_prev_datetime)).setText(
                        DateFormatter.formatRange(transition.getFromRange().getStart(), transition.getFromRange().getEnd())
                );
                ((TextView)nextRangeView.findViewById(R.id.animationen_rangetransition_next_title)).setText(transition.getToRange().getTitle());
                ((TextView)nextRangeView.findViewById(R.id.animationen_rangetransition_next_datetime)).setText(
                        DateFormatter.formatRange(transition.getToRange().getStart(), transition.getToRange().getEnd())
                );
                if(smallLayout){
                    prevRangeView.findViewById(R.id.animationen_rangetransition_prev_clock).setVisibility(View.GONE);
                    nextRangeView.findViewById(R.id.animationen_rangetransition_next_clock).setVisibility(View.GONE);
                    nextRangeView.setPadding(0,
                            (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, getResources().getDisplayMetrics()), 0, 0);
                }
                else{
                    prevRangeView.findViewById(R.id.animationen_rangetransition_prev_clock).setVisibility(View.VISIBLE);
                    nextRangeView.findViewById(R.id.animationen_rangetransition_next_clock).setVisibility(View.VISIBLE);
                    nextRangeView.setPadding(0,
                            (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 120, getResources().getDisplayMetrics()), 0, 0);
                    ((ClockDrawable) prevRangeView.findViewById(R.id.animationen_rangetransition_prev_clock).getBackground())
                            .setTime(transition.getFromRange().getEnd());
                    ((ClockDrawable) nextRangeView.findViewById(R.id.animationen_rangetransition_next_clock).getBackground())
                            .setTime(transition.getToRange().getStart());
                }
            }
            float progress = (float) transition.getProgress();
            // Full opacity in the middle, fading at both ends. Progress 0.5 gives 2.5, capped at
            // 1. Progress 0.1 gives 2.5 - 0.4 * 5 = 0.5, and progress 0 gives 0. The panel is
            // fully visible from 0.2 to 0.8.
            float visibility = Math.min(1, 2.5f - Math.abs(progress - 0.5f) * 5);
            rangeTransitionFrame.setAlpha(visibility);
            // AccelerateInterpolator with factor 2 maps t to t to the fourth power. Progress 0.5
            // gives 0.0625 for both halves, so each has moved 6.25% of the half-width.
            TimeInterpolator interpolator = new AccelerateInterpolator(2);
            float interpolatedProgress = interpolator.getInterpolation(progress);
            float invertedProgress =  interpolator.getInterpolation(1f - progress);
            // The previous range slides left up to half the frame width as progress reaches 1. The
            // next range starts half a width to the right and reaches 0 at progress 1. getWidth()
            // / 2 is integer division before the multiply.
            prevRangeView.setTranslationX(-rangeTransitionFrame.getWidth() / 2 * interpolatedProgress);
            nextRangeView.setTranslationX(rangeTransitionFrame.getWidth() / 2 * invertedProgress);
        }else{
            rangeTransitionFrame.setVisibility(View.GONE);
        }
        Log.d("rangeTransition", "" + transition);
    }

    /**
     * Ignores disabled toggles. Otherwise it flips the toggle and adds or removes its mapped type,
     * so only ids in overlayIdToType change the overlays. It then makes sure RADAR stays if
     * nothing is left, and refreshes.
     */
    private void onToggleClicked(View w){

        if(!w.isEnabled()) return;
        int id = w.getId();

        boolean selected = !w.isSelected();

        w.setSelected(selected);
        if(selected) selectedTypes.add(overlayIdToType.get(id));
        else{
            selectedTypes.remove(overlayIdToType.get(id));
        }
        ensureRadarSelected(); //Wenn keine Karte gewählt ist, nimm automatisch Regen!

        refreshOverlays();

        hideLoadingIndicator();
    }


    /**
     * Maps the tab id to a satellite type, and any other id throws. Choosing a parameter also
     * turns the satellite overlay on. The name is stored under the key onCreateView reads back,
     * and the overlays are refreshed.
     */
    private void setSatParam(int switch_id) {
        satParam = null;

        if(switch_id == R.id.map_sat_ir_param){
            satParam = AnimationType.SAT_IR;
        }
        else if(switch_id == R.id.map_sat_hrv_param){
            satParam = AnimationType.SAT_HRV;
        }
        else if(switch_id == R.id.map_sat_rgb_param){
            satParam = AnimationType.SAT_RGB;
        }else throw new IllegalArgumentException();

        if(!satSelected){

            satNoneView.setSelected(true);
            satParamDot.setSelected(true);
            satSelected = true;
        }

        // apply() writes the preference in the background without blocking the click handler.
        prefs.edit().putString("SELECTED_SAT_PARAM", satParam.name()).apply();
        refreshOverlays();
    }


    /**
     * Station counterpart of setSatParam: it maps five tab ids, throws on any other, turns the
     * station overlay on, stores the name and refreshes.
     */
    private void setStationParam(int switch_id) {
        stationParam = null;
        if(switch_id == R.id.map_station_param_temperature){
            stationParam = AnimationType.ORTE_TEMPERATUR;
        }
        else if(switch_id == R.id.map_station_param_wind){
            stationParam = AnimationType.ORTE_WIND;
        }
        else if(switch_id == R.id.map_station_param_pressure){
            stationParam = AnimationType.ORTE_DRUCK;
        }else if(switch_id == R.id.map_station_param_sicht){
            stationParam = AnimationType.ORTE_SICHT;
        }else if(switch_id == R.id.map_station_param_ceiling){
            stationParam = AnimationType.ORTE_CEILING;
        }else throw new IllegalArgumentException();
        if(!stationSelected){

            stationNoneView.setSelected(true);
            stationParamDot.setSelected(true);
            stationSelected = true;
        }

        prefs.edit().putString("SELECTED_STATION_PARAM", stationParam.name()).apply();
        refreshOverlays();
    }


    private void stopOverviewLoading(){
        RequestScheduler.unschedule(overviewLoader);
    }

    /**
     * Styles the toggles by which types lack data. Only toggles whose type also has an indicator
     * id, currently BLITZ, get a disabled background and a visible indicator. The satellite and
     * station groups are styled as a whole: all their views look disabled when any of their types
     * is missing.
     */
    private void updateToggleStates(ArrayList<AnimationType> missingAnimations) {
        View root = getView();
        if(root==null) return;
        Set<AnimationType> missingTypesSet = new HashSet<>(missingAnimations);
        for(Map.Entry<Integer, AnimationType> entry : overlayIdToType.entrySet()){
            Integer textViewId = overlayTypeToId.get(entry.getValue());
            if(textViewId!=null){
                boolean isMissing = missingTypesSet.contains(entry.getValue());
                ((SquareByHeightImageView) root.findViewById(entry.getKey())).setBackgroundResource(
                        isMissing ?
                        R.drawable.map_toggle_background_disabled
                        :R.drawable.map_toggle_background);
                // INVISIBLE keeps the indicator's space in the layout, so the toggle does not
                // shift.
                root.findViewById(textViewId).setVisibility(isMissing?View.VISIBLE:View.INVISIBLE);
            }
        }

        // True when no satellite type is in the missing set.
        boolean hasSatParam = !AnimationTypeHelper.hasSatTypes(missingTypesSet);
        satNoneView.setBackgroundResource(!hasSatParam ? R.drawable.map_toggle_background_disabled
                : R.drawable.map_toggle_background);
        satNoneDisabledView.setVisibility(hasSatParam?View.GONE:View.VISIBLE);
        satParamDot.setBackgroundResource(hasSatParam ?
                R.drawable.map_toggle_background_selector_mini :
                R.drawable.map_toggle_background_mini_disabled);
        satParamDot.setTextColor(hasSatParam ?selectedTextColors:unselectedTextColors);
        for(TextView textView : satParamTexts){
            textView.setBackgroundResource(hasSatParam ?
                    R.drawable.map_toggle_background_selector_mini :
                    R.drawable.map_toggle_background_mini_disabled);
            textView.setTextColor(hasSatParam ?selectedTextColors:unselectedTextColors);
        }


        boolean hasStationParam = !AnimationTypeHelper.hasStationTypes(missingTypesSet);
        stationNoneView.setBackgroundResource(!hasStationParam ? R.drawable.map_toggle_background_disabled
                : R.drawable.map_toggle_background);
        stationParamDot.setBackgroundResource(hasStationParam ?
                R.drawable.map_toggle_background_selector_mini :
                R.drawable.map_toggle_background_mini_disabled);
        ImageViewCompat.setImageTintList(stationParamDot, hasStationParam?selectedTextColors:unselectedTextColors);
        stationNoneDisabledView.setVisibility(hasStationParam?View.GONE:View.VISIBLE);
        for(ImageView iView : stationParamImages){
            iView.setBackgroundResource(hasStationParam?
                    R.drawable.map_toggle_background_selector_mini :
                    R.drawable.map_toggle_background_mini_disabled);
            ImageViewCompat.setImageTintList(iView, hasStationParam?selectedTextColors:unselectedTextColors);
        }
    }

    /**
     * Does nothing when the bounds are already active. Otherwise it stops the handler's loading,
     * updates both zoom buttons, rebuilds the legend for the new bounds, fits the map and requests
     * the matching overview model.
     */
    private void setBoundsType(View ger_zoom, View europe_zoom, BoundsType area) {
        if(boundsType == area) return;

        overlayHandler.stopLoading();
        ger_zoom.setSelected(area== BoundsConstants.GERMANY);
        europe_zoom.setSelected(area != BoundsConstants.GERMANY);
        boundsType  = area;
        updateLegend();
        mapView.fitToBounds(boundsType);
        loadOverviewModel();
    }

    @SuppressLint("NewApi")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View viewLayout;
        viewLayout = inflater.inflate(R.layout.fragment_newanimation, container, false);
        mapView = viewLayout.findViewById(R.id.map_view);
        boundsType = BoundsConstants.DEFAULT;
        // Needs the parent fragment to be a MapForecastFragment.
        updateTitleNow();

        // Creates overlayHandler, which later calls such as refreshOverlays and
        // updateRangeTransition rely on.
        setupMap();

        overlayIdToType.put(R.id.map_overlay_toggle_precipitation, AnimationType.RADAR);
        overlayIdToType.put(R.id.map_overlay_toggle_lightning, AnimationType.BLITZ);
        overlayTypeToId.put(AnimationType.BLITZ, R.id.map_overlay_toggle_lightning_disabled);

        prefs = getContext().getSharedPreferences("animations", Context.MODE_PRIVATE);

        try {
            // A missing preference yields "", which valueOf rejects with IllegalArgumentException,
            // so the catch supplies SAT_IR. A stored name that is no enum constant is handled the
            // same way.
            satParam = AnimationType.valueOf(prefs.getString("SELECTED_SAT_PARAM", ""));
        }catch (IllegalArgumentException ex){
            satParam = AnimationType.SAT_IR;
        }

        try {
            stationParam = AnimationType.valueOf(prefs.getString("SELECTED_STATION_PARAM", ""));
        }catch (IllegalArgumentException ex){
            stationParam = AnimationType.ORTE_TEMPERATUR;
        }
        selectedTypes = new CopyOnWriteArraySet<>();
        // Arguments must be set, as newInstance does. The cast is unchecked.
        List<AnimationType> types = (List<AnimationType>) getArguments().getSerializable("types");
        // Satellite and station types set their parameter and flag, and the last one in the list
        // wins. All other types go into selectedTypes. Example: [RADAR, SAT_HRV] gives {RADAR}
        // with HRV active. A list holding only a satellite type leaves selectedTypes empty, and
        // RADAR is not added here.
        if(types!=null && !types.isEmpty()) {
            for(AnimationType type : types){
                switch (type){
                    case SAT_IR:
                    case SAT_HRV:
                    case SAT_RGB:
                        satParam = type;
                        satSelected = true;
                        break;
                    case ORTE_TEMPERATUR:
                    case ORTE_DRUCK:
                    case ORTE_WIND:
                    case ORTE_SICHT:
                    case ORTE_CEILING:
                        stationParam = type;
                        stationSelected = true;
                        break;
                    default:
                        selectedTypes.add(type);
                }
            }
        }else{
            selectedTypes.add(AnimationType.RADAR);
        }

        toggleContainer = viewLayout.findViewById(R.id.map_overlay_toggles);
        leftToggleContainer = viewLayout.findViewById(R.id.map_overlay_toggles_left);
        rightToggleContainer = viewLayout.findViewById(R.id.map_overlay_toggles_right);
        toggleViews = new ArrayList<>();
        toggleViews.addAll(collectToggleViews(leftToggleContainer));
        toggleViews.addAll(collectToggleViews(rightToggleContainer));

        // One listener for all sliders: whenever a slider's outer view lays out, its width is
        // recomputed.
        View.OnLayoutChangeListener toggleLayoutChangelistener = new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                updateSliderWidth(v);
            }
        };
        for(int i = 0; i< toggleViews.size(); i++){
            View typeIndicator = toggleViews.get(i);
            if(typeIndicator instanceof SliderLayout){
                ((ViewGroup)typeIndicator).getChildAt(0).addOnLayoutChangeListener(toggleLayoutChangelistener);
            }
        }

        selectedTextColors = getResources().getColorStateList(
                R.color.tabs_param_foreground_selector,
                viewLayout.getContext().getTheme()
        );
        unselectedTextColors = getResources().getColorStateList(
                R.color.tabs_param_foreground_selector_disabled,
                viewLayout.getContext().getTheme()
        );

        satParamsDrawer = viewLayout.findViewById(R.id.map_sat_params_drawer);
        satParamTexts = new ArrayList<>();
        ViewGroup satTabs = viewLayout.findViewById(R.id.map_sat_params_list);
        // Starts at index 1, so the first child of the list is never treated as a tab.
        for(int i = 1; i<satTabs.getChildCount(); i++){
            View view = satTabs.getChildAt(i);
            if(view instanceof TextView){
                view.setOnClickListener(this::onSatTabClicked);
                satParamTexts.add((TextView) view);
            }
        }
        satParamDot = viewLayout.findViewById(R.id.map_sat_paramdot);
        satNoneView = viewLayout.findViewById(R.id.map_sat_param_none);
        satNoneDisabledView = viewLayout.findViewById(R.id.map_sat_param_none_disabled);
        satNoneView.setOnClickListener(this::onSatNoneClicked);
        // satParam must be one of the three satellite types here. Any other stored value reaches
        // the default branch and throws.
        switch (satParam){
            case SAT_IR:
                selectSatTab((TextView) satTabs.findViewById(R.id.map_sat_ir_param));
                break;
            case SAT_HRV:
                selectSatTab((TextView) satTabs.findViewById(R.id.map_sat_hrv_param));
                break;
            case SAT_RGB:
                selectSatTab((TextView) satTabs.findViewById(R.id.map_sat_rgb_param));
                break;
            default:throw new IllegalArgumentException();
        }

        stationParamsDrawer = viewLayout.findViewById(R.id.map_station_params_drawer);
        stationParamImages = new ArrayList<>();
        ViewGroup stationTabs = viewLayout.findViewById(R.id.map_station_params_list);
        // A station tab may sit inside a wrapper ViewGroup, in which case the wrapper's first
        // child is the tab.
        for(int i = 1; i<stationTabs.getChildCount(); i++){
            View view = stationTabs.getChildAt(i);
            if(view instanceof ViewGroup){
                view = ((ViewGroup) view).getChildAt(0);
            }
            if(view instanceof ImageView) {
                view.setOnClickListener(this::onStationTabClicked);
                stationParamImages.add((ImageView) view);
            }
        }
        stationParamDot = viewLayout.findViewById(R.id.map_station_paramdot);
        stationNoneView = viewLayout.findViewById(R.id.map_station_param_none);
        stationNoneDisabledView = viewLayout.findViewById(R.id.map_station_param_none_disabled);
        stationNoneView.setOnClickListener(this::onStationNoneClicked);
        // Same rule as for satParam: only the five station types are accepted.
        switch (stationParam){
            case ORTE_TEMPERATUR:
                selectStationTab((ImageView) stationTabs.findViewById(R.id.map_station_param_temperature));
                break;
            case ORTE_DRUCK:
                selectStationTab((ImageView) stationTabs.findViewById(R.id.map_station_param_pressure));
                break;
            case ORTE_WIND:
                selectStationTab((ImageView) stationTabs.findViewById(R.id.map_station_param_wind));
                break;
            case ORTE_SICHT:
                selectStationTab((ImageView) stationTabs.findViewById(R.id.map_station_param_sicht));
                break;
            case ORTE_CEILING:
                selectStationTab((ImageView) stationTabs.findViewById(R.id.map_station_param_ceiling));
                break;
            default:throw new IllegalArgumentException();
        }


        View ger_zoom = viewLayout.findViewById(R.id.map_overlay_toggle_zoom_ger);
        View europe_zoom = viewLayout.findViewById(R.id.map_overlay_toggle_zoom_europe);

        ger_zoom.setSelected(boundsType == BoundsConstants.GERMANY);
        europe_zoom.setSelected(boundsType != BoundsConstants.GERMANY);
        ger_zoom.setOnClickListener(v -> onGerZoomClicked(ger_zoom, europe_zoom, v));
        europe_zoom.setOnClickListener(v -> onEuropeZoomClicked(ger_zoom, europe_zoom, v));

        dimmerView =  viewLayout.findViewById(R.id.background_dimmer);

        animationScroller = viewLayout.findViewById(R.id.animationen_seekbar);
        animationScroller.setOnAnimationBarChangeListener(this::onScrollerTimeChanged);
        // Starts at wall-clock time until a model arrives and showModel sets the model's now.
        animationScroller.setTime(System.currentTimeMillis());

        ImageView playAnimation = viewLayout.findViewById(R.id.animationen_playbutton);
        animationScroller.setPlayButton(playAnimation);
        playAnimation.setOnClickListener(this::onPlayClicked);

        markerView = viewLayout.findViewById(R.id.animationen_seekbar_marker);
        // Hidden until the first updateTimeMarker call.
        markerView.setVisibility(View.GONE);
        markerBubble = viewLayout.findViewById(R.id.animationen_seekbar_marker_bubble);
        markerLine = viewLayout.findViewById(R.id.animationen_seekbar_marker_line);
        markerText = viewLayout.findViewById(R.id.animationen_seekbar_marker_text);
        markerText.setOnClickListener(this::onMarkerClicked);
        markerText.setText(DateFormatter.formatHourMinute(System.currentTimeMillis()));
        legendDrawer = viewLayout.findViewById(R.id.legend_drawer);
        LegendInflater.inflateLegend(legendDrawer,
                R.layout.section_animation_legend);

        legendContent = legendDrawer.findViewById(R.id.legend_drawer_content_list);

        rangeTransitionFrame = viewLayout.findViewById(R.id.animationen_rangetransition_frame);
        rangeTransitionFrame.setVisibility(View.GONE);
        prevRangeView = rangeTransitionFrame.findViewById(R.id.animationen_rangetransition_prev);
        nextRangeView = rangeTransitionFrame.findViewById(R.id.animationen_rangetransition_next);
        // Each clock view gets its own ClockDrawable. updateRangeTransition casts the background
        // back to ClockDrawable to set the time.
        ViewUtils.setBackgroundCompat(prevRangeView.findViewById(R.id.animationen_rangetransition_prev_clock),
                new ClockDrawable(getResources().getColor(R.color.animationen_rangetransition_clock), getResources().getDimension(R.dimen.map_rangetransition_clockhandle_width)));
        ViewUtils.setBackgroundCompat(nextRangeView.findViewById(R.id.animationen_rangetransition_next_clock),
                new ClockDrawable(getResources().getColor(R.color.animationen_rangetransition_clock), getResources().getDimension(R.dimen.map_rangetransition_clockhandle_width)));

        return viewLayout;
    }


    /**
     * Stops the handler's loading when the view goes away and clears the layout listener field so
     * the next view registers a new one.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        overlayHandler.stopLoading();
        layoutChangeListener = null;
    }

    /**
     * Any failure while opening the metadata database is printed and ignored, so the handler keeps
     * its previous database, if any.
     */
    protected void loadMetadata(){
        try {
            FwMetadataDatabase db = FwMetadataManager.getInstance(getActivity()).getDB();
            overlayHandler.setMetadataDatabase(db);

        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Clears the renderer's overlays and creates a new handler with this fragment's callbacks.
     * Since onCreateView and onStart both call it, overlayHandler is replaced on each start.
     */
    private void setupMap(){
        MapOverlayFactory.removeAllOverlays(mapView.getMapRenderer());
        mapView.setBoundsPadding(0, 0,
                0,
                getResources().getDimensionPixelSize(R.dimen.map_animation_boundspadding_bottom));

        overlayHandler = MapOverlayFactory.addAnimationOverlayEurope(
                mapView.getMapRenderer(),
                new AnimationCallbacks(),
                new OrteOverlayDrawer(requireContext()),
                new WeatherstationClickCallback() {
                    @Override
                    public boolean stationClicked(String id)
                    {
                        return true;
                    }
                },
                new LightningIconCallback(getContext()),
                false
        );


        // The region data is parsed from an asset. On an IOException the method returns before the
        // GPS and airport overlays are attached and before the saved position is restored.
        try (InputStream inputStream =  getContext().getAssets().open("laender_triangulated.json")) {
            ArrayList<WarnregionTriangulation> regions =
                    new Gson().fromJson(new InputStreamReader(inputStream),
                            new TypeToken<ArrayList<WarnregionTriangulation>>() {}.getType());

            overlayHandler.setCountryRegions(regions);
        }catch (IOException ex){
            ex.printStackTrace();
            return;
        }

        GpsPositionOverlay.attach(mapView);
        AirportLabelOverlay.attach(mapView);

        // The position is kept per bounds type, using the same groups onPause and onStop save to.
        MapPositionUtil.Group positionGroup = this.boundsType == BoundsConstants.GERMANY ? MapPositionUtil.Group.KARTEN_AUSSICHTEN_GER : MapPositionUtil.Group.KARTEN_AUSSICHTEN;
        MapPositionUtil.restorePositionWhenReady(mapView, positionGroup);
    }

    /**
     * Returns every direct child, sliders included, for layoutToggles. A child that is not a
     * SliderLayout is unwrapped from a FrameLayout to its first child, gets the click handler if
     * clickable, and is selected when the wrapper's id maps to a selected type.
     */
    private List<View> collectToggleViews(ViewGroup container){
        List<View> views = new ArrayList<>();

        for(int i = 0; i<container.getChildCount(); i++){
            View view = container.getChildAt(i);
            if(!(view instanceof SliderLayout)){
                if(view instanceof FrameLayout){
                    view = ((FrameLayout) view).getChildAt(0);
                }
                if(view.isClickable()){
                    view.setOnClickListener(this::onToggleClicked);
                }
                view.setSelected(selectedTypes.contains(overlayIdToType.get(container.getChildAt(i).getId())));
            }
            views.add(container.getChildAt(i));
        }
        return views;

    }

    private void updateTitleNow(){
        ((MapForecastFragment) getParentFragment()).setSubtitle(
                DateFormatter.formatWeekdayDateTimeUtc(System.currentTimeMillis()));
    }

    /**
     * Saves the map position for the current bounds group.
     */
    @Override
    public void onPause() {
        super.onPause();
        MapPositionUtil.Group positionGroup = boundsType == BoundsConstants.GERMANY ? MapPositionUtil.Group.KARTEN_AUSSICHTEN_GER : MapPositionUtil.Group.KARTEN_AUSSICHTEN;
        MapPositionUtil.savePosition(mapView, positionGroup);
        mapView.requestRedraw();
    }

    @Override
    public void onResume() {
        super.onResume();
        mapView.onResume();
        updateTitleNow();
        updateSubtitle();

        scheduleLayoutUpdate();
    }

    /**
     * The model request comes first. setupMap then builds a new handler, and refreshOverlays sends
     * it the current selection.
     */
    @Override
    public void onStart() {
        super.onStart();

        loadOverviewModel();
        setupMap();
        refreshOverlays();
    }

    /**
     * Cancels the overview request, stops playback and saves the map position.
     */
    @Override
    public void onStop() {
        super.onStop();
        stopOverviewLoading();
        animationScroller.stopAnimation();
        MapPositionUtil.Group positionGroup = boundsType == BoundsConstants.GERMANY ? MapPositionUtil.Group.KARTEN_AUSSICHTEN_GER : MapPositionUtil.Group.KARTEN_AUSSICHTEN;
        MapPositionUtil.savePosition(mapView, positionGroup);
    }

    /**
     * Decodes the three scale and pattern images from assets on every call and hands them to the
     * handler. Any failure is printed and the remaining textures are skipped.
     */
    protected void loadShaderTextures(){
        if(!isAdded()) return;
        try {
            overlayHandler.setRadarOverlayColorMaps(
                    new BitmapTexture(AssetUtils.decodeAsset(getContext(), "shader_scales/precip_scale_17.png"), false));
            overlayHandler.setColorMap(
                    new BitmapTexture(AssetUtils.decodeAsset(getContext(), "shader_scales/sat_ir_scale.png"), false),
                    AnimationType.SAT_IR);

            overlayHandler.setPatternTexture(
                    new BitmapTexture(
                    AssetUtils.decodeAsset(getContext(), "shader_scales/prognose/precipitation_pattern.png"), false), AnimationType.RADAR);
         }catch (Exception ex){
            ex.printStackTrace();
        }
    }

    /**
     * Hides the overlay info view, the one listing types without data, not the loading view.
     */
    public void hideLoadingIndicator(){
        View root = getView();
        if(root==null) return;

        OverlayInfoView.hide(root.findViewById(R.id.newanimation_main_framelayout));
    }

    /**
     * Decodes the icon resource again on each getIcon call.
     */
    private static class LightningIconCallback extends LightningCallback{
        private final Context context;

        public LightningIconCallback(Context context) {
            this.context = context;
        }

        @Override
        public TextureHolder getIcon() {
            Bitmap grayTriangle = BitmapFactory.decodeResource(context.getResources(), R.drawable.icon_blitzmap_white);

            return new BitmapTexture(grayTriangle);
        }

    }






    /**
     * Renders station labels and wind icons into bitmaps for the station overlay. fillPaint and
     * strokePaint are shared across calls, so each draw method changes their colours and then sets
     * them back.
     */
    private class OrteOverlayDrawer extends OrteOverlayCallbacks{



        private float textHeight;


        private Paint fillPaint;

        @SuppressLint("UseSparseArrays")
        HashMap<String, Bitmap> bitmapCache = new HashMap<>();

        private Paint strokePaint;
        private float labelSize;
        private Rect textBounds = new Rect();

        private float textSize;

        Typeface weatherFont;
        Typeface gaforFont;
        WwCodeRenderer iconLoader;

        /**
         * Label size is 20 dp and text size is 14 dp. textHeight is ascent height minus descent;
         * for example, ascent -13 and descent 3 give 10. strokePaint copies fillPaint and draws a
         * 1 dp white outline under the same text. weatherCodes stays null if the JSON cannot be
         * read.
         */
        public OrteOverlayDrawer(Context context){
            DisplayMetrics dm = context.getResources().getDisplayMetrics();
            labelSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, dm);
            iconLoader = WwCodeRenderer.Companion.getInstance(context);

            fillPaint = new Paint();
            fillPaint.setStyle(Paint.Style.FILL);
            fillPaint.setAntiAlias(true);
            fillPaint.setFilterBitmap(true);
            fillPaint.setColor(0xFF000000);
            fillPaint.setTextAlign(Paint.Align.CENTER);
            textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 14, dm);
            fillPaint.setTextSize(textSize);
            textHeight = -fillPaint.getFontMetrics().ascent - fillPaint.getFontMetrics().descent;

            FontStyleHelper.removeBold(fillPaint);

            strokePaint = new Paint(fillPaint);
            strokePaint.setStyle(Paint.Style.STROKE);
            strokePaint.setColor(0xFFFFFFFF);
            strokePaint.setStrokeWidth(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, dm));


            weatherFont = Typeface.createFromAsset(context.getAssets(), "fonts/WeatherAuto.ttf");
            gaforFont =  Typeface.createFromAsset(context.getAssets(), "fonts/gafor.ttf");
            try (InputStream jsonStream =  context.getAssets().open("weatherCodes.json")) {
                weatherCodes =
                        new Gson().fromJson(new InputStreamReader(jsonStream),
                                WwCodeMetadata[].class);
            }catch (IOException ex){
                ex.printStackTrace();
            }
        }

        /**
         * Caches bitmaps by the full name, extension included. Names ending in .xml are rendered
         * from a drawable at its natural size. Other names are decoded at a quarter of the width
         * and height because inSampleSize is 4.
         */
        private Bitmap loadBitmap(String name){
            if(bitmapCache.containsKey(name)) return bitmapCache.get(name);
            Bitmap fileBitmap;
            if(name.endsWith(".xml")) {
                int resId = mapView.getResources()
                        .getIdentifier(name.replace(".xml", ""), "drawable",
                                mapView.getContext().getPackageName());
                fileBitmap = drawableToBitmap(mapView.getContext(), resId);
            }else{
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inSampleSize= 4;
                int resId = mapView.getResources()
                        .getIdentifier(name.replace(".png", ""), "drawable",
                                mapView.getContext().getPackageName());
                fileBitmap = BitmapFactory.decodeResource(mapView.getResources(), resId, options);
            }
            bitmapCache.put(name, fileBitmap);
            return fileBitmap;
        }

        private Bitmap drawableToBitmap(Context context, int drawableId) {
            Drawable drawable = ContextCompat.getDrawable(context, drawableId);
            // The drawable must have a positive width and height, because createBitmap rejects
            // zero sizes.
            Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            drawable.draw(canvas);
            return bitmap;
        }

        private WwCodeMetadata[] weatherCodes;

        @Override
        public TextureHolder drawWwCode(int width, int height, String ww, int alpha) {

            return iconLoader.createTexture(width, height, ww, alpha);
        }

        private void reorderLabels(){
            overlayHandler.reoderOrteOverlayLabels();
        }

        @Override
        public void requestAsyncReorderLabels() {
            new Thread(() -> reorderLabels()).start();
        }



        /**
         * The origin is moved to the bitmap centre. The temperature is drawn one text size above
         * it, outline first and then fill, so the text sits on the outline. The station label sits
         * half an ascent below the centre. lightningAlpha is used as the label's fill colour.
         */
        @Override
        public TextureHolder drawLabel(int width, int height,
                                           String temperatureString,
                                           String stationLabel,
                                           int lightningAlpha, String ww) {
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            canvas.translate(width/2, height/2);

            if(!TextUtils.isEmpty(temperatureString)) {
                canvas.drawText(temperatureString, 0, -fillPaint.getTextSize(), strokePaint);
                canvas.drawText(temperatureString, 0, -fillPaint.getTextSize(), fillPaint);
            }

            int oldColor = fillPaint.getColor();
            int oldStrokeColor = strokePaint.getColor();
                fillPaint.setColor(lightningAlpha);
                // The outline turns black whenever the fill is not opaque black, so the label
                // keeps an outline that differs from its fill.
                if(lightningAlpha!=0xFF000000) strokePaint.setColor(0xFF000000);

            canvas.drawText(stationLabel, 0, -strokePaint.ascent()/2, strokePaint);
            canvas.drawText(stationLabel, 0, -fillPaint.ascent()/2, fillPaint);

            fillPaint.setColor(oldColor);
            strokePaint.setColor(oldStrokeColor);

            return new BitmapTexture(bitmap);
        }

        /**
         * Width is the larger of the temperature text and the fixed reference string "99 km/h".
         * Height is (labelSize + 2 * textHeight) * 1.2 + 1. Example: labelSize 60 px and
         * textHeight 30 px give (60 + 60) * 1.2 + 1 = 145.
         */
        @Override
        public TextureSize measureLabel(String temperatureString) {

            fillPaint.getTextBounds("99 km/h", 0, 7, textBounds);

            Rect temperatureTextBounds = new Rect();
            if(!TextUtils.isEmpty(temperatureString)) fillPaint.getTextBounds(temperatureString, 0, temperatureString.length(), temperatureTextBounds);
            return new TextureSize(Math.max(
                    temperatureTextBounds.right - temperatureTextBounds.left,
                    textBounds.right - textBounds.left),
                    (int)((labelSize + textHeight*2)*1.2f) + 1);
        }

        /**
         * Draws the speed text above the centre, an icon labelSize high centred on it, and the
         * station label labelSize / 2 + textHeight below. A wind_dir of 32767 draws no icon.
         * Integer.MAX_VALUE draws a fixed icon without rotation. Any other value draws drawable +
         * ".xml" rotated by wind_dir + 90 degrees, when a drawable name is given.
         */
        @Override
        public TextureHolder drawWindLabel(int width, int height, String windSpeedString, String drawable, String stationLabel, int lightningAlpha, int wind_dir) {
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            canvas.translate(width/2, height/2);

            if(!TextUtils.isEmpty(windSpeedString)) {
                canvas.drawText(windSpeedString, 0, -fillPaint.getTextSize(), strokePaint);
                canvas.drawText(windSpeedString, 0, -fillPaint.getTextSize(), fillPaint);
            }

            int oldColor = fillPaint.getColor();
            int oldStrokeColor = strokePaint.getColor();

            fillPaint.setColor(lightningAlpha);
            strokePaint.setColor(0xFF000000);


            if(wind_dir != 32767){
                if(wind_dir == Integer.MAX_VALUE){
                    Matrix matrix = new Matrix();
                    Bitmap result = loadBitmap("icon_wind_all_gross_dunkel");
                    matrix.postTranslate(-result.getWidth()/2, -result.getHeight()/2);
                    // Moving the bitmap's centre to the origin before scaling about the origin
                    // keeps the icon centred while its height becomes labelSize.
                    matrix.postScale(labelSize/result.getHeight(), labelSize/result.getHeight(), 0, 0);
                    canvas.drawBitmap(result, matrix, fillPaint);
                }else{
                    if(!drawable.isEmpty()) {
                        Matrix matrix = new Matrix();
                        Bitmap result = loadBitmap(drawable+".xml");
                        // The rotation is about the bitmap's own centre, done before the
                        // translation so the icon turns in place.
                        matrix.postRotate(wind_dir+90, result.getWidth() / 2, result.getHeight() / 2);
                        matrix.postTranslate(-result.getWidth() / 2, -result.getHeight() / 2);
                        matrix.postScale(labelSize / result.getHeight(), labelSize / result.getHeight(), 0, 0);
                        canvas.drawBitmap(result, matrix, fillPaint);
                    }
                }
            }

            canvas.drawText(stationLabel, 0, labelSize/2+textHeight, strokePaint);
            canvas.drawText(stationLabel, 0, labelSize/2+textHeight, fillPaint);

            fillPaint.setColor(oldColor);
            strokePaint.setColor(oldStrokeColor);

            return new BitmapTexture(bitmap);

        }

        @Override
        public TextureHolder drawSpiderPoint(int size) {

            return null;
        }


    }


    /**
     * Shader textures load on the calling thread, and the images then load on a separate thread.
     */
    private void startImageLoader() {
        // Returns before loading anything when isVisible() is false.
        if(!isVisible()) return;

        loadShaderTextures();
        new Thread(() -> loadImages(), "ImageLoaderThread").start();
    }

}
