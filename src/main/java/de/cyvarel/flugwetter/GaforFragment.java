package de.cyvarel.flugwetter;

import app.util.AirportLabelOverlay;
import app.util.GpsPositionOverlay;
import app.util.LegendInflater;
import app.util.ScreenHelper;
import app.floating.MapErrorView;
import app.floating.MapLoadingView;
import app.map.render.AssetUtils;
import app.map.render.GaforLoader;
import app.weather.loader.HeaderGsonLoader;
import app.weather.loader.RequestScheduler;
import warn.map.render.BitmapTexture;
import app.weather.WeatherUrls;

import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ToggleButton;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import org.apache.http.client.methods.HttpGet;
import ch.ubique.libs.net.CachedFileLoader;
import ch.ubique.libs.net.Loader;

import de.weldaro.warnapp.shared.map.GaforColor;
import de.weldaro.warnapp.shared.map.GaforDataPoint;
import de.weldaro.warnapp.shared.map.GaforMetadata;
import de.weldaro.warnapp.shared.map.GaforOverlayCallbacks;
import de.weldaro.warnapp.shared.map.GaforOverlayHandler;
import de.weldaro.warnapp.shared.map.GaforRegion;
import de.weldaro.warnapp.shared.map.GaforSymbolInfo;
import de.weldaro.warnapp.shared.map.MapOverlayFactory;
import de.weldaro.warnapp.shared.map.TextureHolder;
import de.weldaro.warnapp.shared.map.TextureSize;
import de.weldaro.warnapp.shared.map.WarnregionTriangulation;
import de.weldaro.warnapp.views.map.MapView;
import de.cyvarel.flugwetter.model.GaforRequestModel;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.TimeZone;

/**
 * Fragment for the Flugwetter GAFOR map.
 */
public class GaforFragment extends Fragment {

    /**
     * The three data modes for which GAFOR data is available for.
     */
    private enum DataMode {
        /**
         * The order matters: ordinal i selects buttons[i], the interval list from getGafor(i) and
         * an hour offset of 2*i in the subtitle, so firstTwoHours is 0-2h and thirdTwoHours is
         * 4-6h.
         */
        firstTwoHours,
        secondTwoHours,
        thirdTwoHours
    }


    // ivars.
// ********************************************************************************
    /** The MapView in which the GAFOR-Overlay is displayed. */
    private MapView mapView;

    /** Manages the GAFOR-overlay. */
    private GaforOverlayHandler overlayHandler;

    /** Controls the information popup that shows details about a clicked/touched region. */
    private GaforPopup infoPanel;

    /**
     * The container view for the legend.
     */
    private ViewGroup legendDrawer;

    /** A handler for dealing with android event loops. */
    private final Handler handler = new Handler();

    /** The data mode that should be displayed. */
    private DataMode dataMode = DataMode.firstTwoHours;

    /** Data from the most recent request for gafor data. */
    private GaforRequestModel requestModel = null;

    /** Loader for request that load gafor data. */
    private HeaderGsonLoader<GaforRequestModel> requestHolder;

    /** Padding ratio for label textures; currently unused. */
    private final float paddingRatio = 0.55f;

    /** Spacing ratio for label textures; currently unused. */
    private final float spacingRatio = 0.75f;

    /** Paint for the label text. */
    private Paint textPaint;
    /** The outline of the paint for the text */
    private Paint strokePaint;
    /** Paint for the symbols, using the symbol font. */
    private Paint symbolPaint;
    /** The outline of the paint for the symbols */
    private Paint symbolStrokePaint;
    /** The size of the font */
    private float textSize;
    /** the size of the outline */
    private float strokeWidth;

    /** The toolbar. */
    private Toolbar toolbar;

    /** The buttons to switch between the 3 intervals (0-2h, 2-4h, 4-6h). */
    ToggleButton[] buttons;
    /** ID's for the respective buttons. */
    int[] buttonIds;

    /** Root frame layout for the access to the loading spinner and the error messages. */
    View frameLayout;


// flow control.
// ********************************************************************************
    /**
     * Utility method for loading the current GAFOR data.
     */
    private void loadData() {
        HttpGet client = new HttpGet(WeatherUrls.gaforUrl());
        requestHolder = new HeaderGsonLoader<>(client, GaforRequestModel.class, true);

        // Each call builds a new loader and overwrites requestHolder, which is the one later
        // unscheduled.
        RequestScheduler.scheduleWithAuth(requestHolder, this::onModelLoaded, this::onLoadError, true);
    }

    /**
     * Utility method that draws the data onto the map.
     */
    private void reloadOverlay() {
        // This runs on every rebuild, so existing overlays are removed first to keep them from
        // piling up on the renderer.
        MapOverlayFactory.removeAllOverlays(mapView.getMapRenderer());
        mapView.setBoundsPaddingBottom(250);

        // load data that are used in the gafor overlay
        GaforMetadata gaforMetadata = GaforLoader.loadGaforMetadata(requireContext());
        ArrayList<WarnregionTriangulation> triangulations = GaforLoader.loadGaforTriangulations(requireContext());
        // Without metadata the method stops before airport labels, the GAFOR overlay and the GPS
        // overlay are attached, and overlayHandler keeps its previous value.
        if (gaforMetadata == null) {
            // can not display overlay
            return;
        }

        AirportLabelOverlay.attach(mapView);
        // build the overlay and add it to the map
        GaforOverlayCallbacks callbacks = new GaforOverlayCallbacks() {
            /** Convenience method for showing the popup. */
            private void showRegion(GaforRegion region, GaforDataPoint point) {
                infoPanel.showRegionData(region, point);
            }
            /** Convenience method for hiding the selection */
            private void hideSelection() {
                infoPanel.hidePopup();
            }

            @Override
            public void clickedOn(int pickingId, GaforRegion region, GaforDataPoint point) {
                if (infoPanel != null) {
                    handler.post(() -> showRegion(region, point));
                }
            }


            /**
             * Draws a text label and a list of symbols on a 2d bitmap.
             *
             * @param width The width of the texture.
             * @param height The height of the texture.
             * @param text The text to render.
             * @param symbolText The letters of the symbol font to draw.
             * @param color The colors of each symbol in order.
             * @return A TextureHolder containing a bitmap texture holding the glyphs in the given colors.
             */
            @Override
            public TextureHolder drawLabel(int width, int height, String text, ArrayList<String> symbolText, ArrayList<GaforColor> color) {
                Bitmap bm = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);

                Canvas canvas = new Canvas(bm);
                // Moves the origin down to the text baseline at 13/16 of the height, e.g. 52 px in
                // a 64 px label, leaving room below for descenders.
                canvas.translate(0, height*13/16);

                // draw the text first
                canvas.drawText(text, width/12, 0, textPaint);
                // The outline is drawn after the fill so it stays on top; in the other order the
                // fill would cover the inner half of the stroke.
                canvas.drawText(text, width/12, 0, strokePaint);

                // Symbols are right-aligned at 11/12 of the width and drawn last to first, each
                // step moving the origin left by 1.25 glyph widths (a 40 px glyph shifts the next
                // by 50 px), so the last symbol ends up rightmost. color needs at least as many
                // entries as symbolText, index for index; an empty list draws only the text.
                for( int i = symbolText.size() - 1; i >= 0; i--) {
                    String t = symbolText.get(i);

                    GaforColor gaforColor = color.get(i);
                    symbolPaint.setColor(Color.argb(0xff, gaforColor.getR(), gaforColor.getG(), gaforColor.getB()));

                    Rect symbolBB = new Rect();
                    symbolPaint.getTextBounds(t, 0, t.length(), symbolBB);
                    canvas.drawText(t, width*11/12, 0, symbolPaint);
                    canvas.drawText(t, width*11/12, 0, symbolStrokePaint);
                    canvas.translate(-(symbolBB.width() * 1.25f), 0);
                }

                return new BitmapTexture(bm);
            }

            // Must be large enough for drawLabel: width is 1.4 times text plus symbol width,
            // height 1.6 times the taller of the two. Text 100 px and symbols 60 px wide, 30 and
            // 40 px tall, give 224 x 64.
            @Override
            public TextureSize measureLabel(String text, ArrayList<String> symbolText) {
                Rect textBB = new Rect();
                textPaint.getTextBounds(text, 0, text.length(), textBB);

                Rect symbolBB = new Rect();
                StringBuilder builder = new StringBuilder();
                for (String t : symbolText) {
                    builder.append(t);
                }
                String fullSymbolText = builder.toString();
                // Measured as one joined string, which leaves out the quarter-width gaps drawLabel
                // puts between symbols; the 1.4 factor is what leaves room for them.
                symbolPaint.getTextBounds(fullSymbolText, 0, fullSymbolText.length(), symbolBB);

                return new TextureSize(
                        (int)((textBB.width() + symbolBB.width()) * 1.4f),
                        (int)(Math.max(textBB.height(), symbolBB.height()) * 1.6f));
            }

            @Override
            public void resetSelection() {
                if (infoPanel != null) {
                    handler.post(this::hideSelection);
                }
            }
        };

        // add to mapview
        overlayHandler = MapOverlayFactory.addGaforOverlay(mapView.getMapRenderer(), callbacks, gaforMetadata);
        overlayHandler.setGaforRegions(triangulations);

        GpsPositionOverlay.attach(mapView);

        // display initial data
        selectDataMode(buttonIds[DataMode.firstTwoHours.ordinal()]);
    }

    /**
     * Loads and displays a specific GAFOR-overlay data mode.
     *
     * @param model the loaded request object.
     * @param loader the loader. currently unused.
     */
    private void onModelLoaded(GaforRequestModel model, Loader loader) {
        requestModel = model;
        MapLoadingView.hide(frameLayout);
        // Re-applies the last selected mode to the new data (firstTwoHours until one is picked).
        applyDataMode(dataMode);
    }

    /**
     * Utility method for showing error messages in case the request was not able to be served.
     *
     * @param exception the exception that caused the request to fail.
     */
    private void onLoadError(Exception exception) {
        exception.printStackTrace();
        // A missing cached result keeps the spinner showing instead of an error; any other failure
        // shows the error view with loadData as retry and hides the spinner.
        if (exception instanceof CachedFileLoader.NoPreResultAvailableException) {
            MapLoadingView.show(frameLayout);
        } else {
            MapErrorView.showError(frameLayout, exception, this::loadData);
            MapLoadingView.hide(frameLayout);
        }
    }

    /**
     * Sets the data mode for the available data from the button that was clicked
     *
     * @param v the button view that has been clicked.
     */
    private void onDataModeClicked(View v) {
        selectDataMode(v.getId());
    }

    /** Clears the information panel. */
    private void clearPanel() {
        infoPanel.hidePopup();
    }

    /** Clears the information panel and removes the selection from the overlay. */
    private void onPanelCloseClicked(View view) {
        handler.post(this::clearPanel);
        overlayHandler.resetSelection();
    }

    /** Checks if this fragment is attached to some context, if so it will inflate the view into the frame. */
    private void showLegendWhenAttached() {
        if( !isAdded() ) { return; }
        showLegend();
    }


    // utility.
// ********************************************************************************

    /** Hides the information panel. */
    private void hidePanel() {
        infoPanel.hidePopup();
    }

    /** Inflates the legend view into the frame of the legend. */
    private void showLegend() {
        LegendInflater.inflateLegend(legendDrawer, R.layout.section_gafor_legend);
    }

    /** New instance for the initial fragment transaction. */
    public static GaforFragment newInstance() {
        return new GaforFragment();
    }

    /** Convenience method for selecting a specific data mode (time interval). */
    private void selectDataMode(int id) {

        // a new set of data has been selected -> reset selection if any selected
        if (overlayHandler != null && infoPanel != null) {
            // A new interval drops the current selection, which belongs to the previous data set;
            // done only once both overlay and popup exist.
            handler.post(this::hidePanel);
            overlayHandler.resetSelection();
        }

        // buttonIds[i] and buttons[i] pair with DataMode ordinal i. An id matching no button
        // unchecks all of them and applies no mode.
        for (int i = 0; i < buttonIds.length; i++) {
            if (buttonIds[i] == id) {
                buttons[i].setChecked(true);
                applyDataMode(DataMode.values()[i]);

                if (isResumed()) {
                    loadData();
                }
            } else {
                buttons[i].setChecked(false);
            }
        }
    }



    // fragment life cycle.
// ********************************************************************************
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // init drawing utils
        Typeface font = Typeface.createFromAsset(getContext().getAssets(), "fonts/gafor.ttf");

        // 40 dp text, e.g. 80 px at density 2.0, where the 1.5 dp outline becomes 3 px.
        textSize = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 40,
                getContext().getResources().getDisplayMetrics());

        strokeWidth = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 1.5f,
                getContext().getResources().getDisplayMetrics());

        // standard label text
        textPaint = new Paint();
        textPaint.setStyle(Paint.Style.FILL_AND_STROKE);

        textPaint.setAntiAlias(true);
        textPaint.setFilterBitmap(true);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.LEFT);
        textPaint.setTextSize(textSize);
        textPaint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));

        // The outline paints are copies of the fill paints, so size, typeface and alignment match
        // and the stroke traces the same glyphs.
        strokePaint = new Paint(textPaint);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(strokeWidth);
        strokePaint.setColor(Color.BLACK);

        // symbol font style
        symbolPaint = new Paint(textPaint);

        // right aligned, symbols are drawn from the right edge
        symbolPaint.setTextAlign(Paint.Align.RIGHT);
        symbolPaint.setTypeface(font);

        // Copied only after symbolPaint got right alignment and the symbol font; copying earlier
        // would outline left-aligned glyphs in the default font.
        symbolStrokePaint = new Paint(symbolPaint);
        symbolStrokePaint.setStyle(Paint.Style.STROKE);
        symbolStrokePaint.setStrokeWidth(strokeWidth);
        symbolStrokePaint.setColor(Color.BLACK);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_gafor, container, false);
        toolbar = (Toolbar) rootView.findViewById(R.id.toolbar);
        toolbar.setNavigationOnClickListener(ScreenHelper.createClickListener(this, false));

        mapView = (MapView) rootView.findViewById(R.id.map);
        // get references for the button views and attach listeners
        buttonIds = new int[]{R.id.gafor_button_1, R.id.gafor_button_2, R.id.gafor_button_3};
        buttons = new ToggleButton[buttonIds.length];
        for (int i = 0 ; i < buttonIds.length; i++ ){
            buttons[i] = rootView.findViewById(buttonIds[i]);
            buttons[i].setOnClickListener(this::onDataModeClicked);
        }

        // attach the info panel controller
        infoPanel = new GaforPopup(rootView, this::onPanelCloseClicked);

        // inflate the legend into the frame
        legendDrawer = (ViewGroup) rootView.findViewById(R.id.legend_drawer);
        // Deferred through the map view's message queue instead of inflating during view creation.
        mapView.post(this::showLegendWhenAttached);
        return rootView;
    }



// lifecycle callbacks
// ********************************************************************************
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mapView.shutdownRenderer();
    }

    @Override
    public void onPause() {
        super.onPause();
        mapView.pauseRenderer();
    }

    @Override
    public void onResume() {
        super.onResume();
        mapView.resumeRenderer();
    }

    @Override
    public void onStart() {
        super.onStart();
        loadData();
        reloadOverlay();
    }

    @Override
    public void onStop() {
        super.onStop();
        MapErrorView.hide(frameLayout);
        MapLoadingView.hide(frameLayout);
        RequestScheduler.unschedule(requestHolder);
    }

    @Override public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // get the framelayout of the fragment for the loading spinner and error label
        frameLayout = getView().findViewById(R.id.gafor_frame_layout);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // re-inflate the legend after the next layout pass
        mapView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                showLegend();
                // remove the listener after the first call
                mapView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
    }

    /**
     * Applies the given data mode: updates the toolbar subtitle and the overlay data.
     *
     * @param mode the mode (time interval) that should be displayed.
     */
    public void applyDataMode(DataMode mode) {
        if( !isAdded() ) { return; }

        // Kept even without a model, so a mode picked before the data arrives is applied to it.
        dataMode = mode;
        // requestModel needs to be loaded for this method to work properly
        if (requestModel == null){
            return;
        }

        // set a subtitle in the toolbar to display the time for which the GAFOR data is valid.
        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        calendar.setTimeInMillis(requestModel.getTime());

        // set the hours according to which interval the user has selected
        calendar.add(Calendar.HOUR_OF_DAY, dataMode.ordinal()*2);
        int start = calendar.get(Calendar.HOUR_OF_DAY);
        // Start hour is the UTC hour of the model time plus 2 per interval: a model time of 06:xx
        // UTC in secondTwoHours gives 8 to 10.
        int end = (start+2) % 24;

        DateFormat dateFormat = new SimpleDateFormat("dd.MM.yyyy");
        dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));

        SimpleDateFormat hourFormat = new SimpleDateFormat("HH:00");
        hourFormat.setTimeZone(TimeZone.getTimeZone("UTC"));

        toolbar.setSubtitle(AssetUtils.replacePlaceholders(getString(R.string.gafor_subtitle_string), new String[]{
                "DD.MM.YYYY", dateFormat.format(calendar.getTime()),
                "HH_FROM", Integer.toString(start),
                "HH_TO", Integer.toString(end)}));

        // The subtitle is set even when no overlay was built, e.g. after missing metadata;
        // requestModel is already known to be non-null here.
        if (overlayHandler == null || requestModel == null) {
            return;
        }


        // add gafor data
        ArrayList<GaforDataPoint> points = requestModel.getGafor(dataMode.ordinal());
        // A missing interval leaves the overlay showing its previous data.
        if (points == null)
            return;

        // Null text fields become "" and null symbol lists become empty lists before the overlay
        // gets the points; they are changed in place inside requestModel, so later calls find them
        // already filled.
        for (int i = 0; i < points.size(); i++) {

            // replace null fields with empty values
            if (points.get(i).getValue() == null) {
                points.get(i).setValue("");
            }

            if (points.get(i).getSymbols() == null) {
                points.get(i).setSymbols(new ArrayList<>());
            } else {
                for (GaforSymbolInfo symbolInfo : points.get(i).getSymbols()) {
                    if (symbolInfo.getSpatialCoverage() == null) {
                        symbolInfo.setSpatialCoverage("");
                    }
                    if (symbolInfo.getSymbol() == null) {
                        symbolInfo.setSymbol("");
                    }
                }
            }
        }

        overlayHandler.setData(points);
    }
}
