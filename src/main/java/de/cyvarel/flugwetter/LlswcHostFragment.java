package de.cyvarel.flugwetter;

import app.floating.MapErrorView;
import app.floating.MapLoadingView;
import app.util.ScreenHelper;
import app.weather.loader.CacheSpecImageLoader;
import app.weather.loader.RequestScheduler;
import warn.map.render.BitmapTexture;
import app.weather.WeatherUrls;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ToggleButton;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import org.apache.http.client.methods.HttpGet;
import ch.ubique.libs.net.CachedFileLoader;
import ch.ubique.libs.net.Loader;

import de.weldaro.warnapp.shared.map.FullscreenImageOverlayHandler;
import de.weldaro.warnapp.shared.map.MapOverlayFactory;
import de.weldaro.warnapp.views.map.MapView;

/**
 * Shows one fullscreen chart image on the map with the base map hidden, switching between a
 * Current and a Forecast image.
 */
public class LlswcHostFragment extends Fragment {

    private enum DataMode {
        Current,
        Forecast
    }

    // View elements for the chart map
    private MapView mapView;

    private FullscreenImageOverlayHandler overlayHandler;

    // currently loaded data
    private CacheSpecImageLoader currentRequest;

    // the mode passed in the arguments
    private DataMode initialMode;
    private DataMode dataMode;

    // buttons for toggling between the two modes
    private ToggleButton currentButton;
    private ToggleButton forecastButton;

    // root view of this fragment
    private View frameView;

    /**
     * This method is called when the asynchronous image load has finished.
     */
    private void onImageLoaded(Bitmap radarBitmap, Loader loader) {
        // create the overlay
        BitmapTexture bm = new BitmapTexture(radarBitmap);
        // The loaded bitmap is wrapped as a texture and replaces whatever image the overlay showed
        // before.
        overlayHandler.setImage(bm);

        MapLoadingView.hide(frameView);
    }

    /**
     * This method is called when the load process has finished with an error
     */
    private void onLoadError(Exception e) {
        // A missing cached result keeps the spinner showing; any other error hides it and offers
        // loadImage as retry.
        if( e instanceof CachedFileLoader.NoPreResultAvailableException){
            MapLoadingView.show(frameView);
        } else {
            MapLoadingView.hide(frameView);
            MapErrorView.showError(frameView, e, this::loadImage);
        }
    }


    /**
     * Called when the mode is set to the current chart.
     */
    private void onCurrentClicked(View view) {
        setDataMode(DataMode.Current);

        // switch button states
        currentButton.setChecked(true);
        forecastButton.setChecked(false);

        loadImage();
    }

    /**
     * Called when the mode is set to the forecast chart.
     */
    private void onForecastClicked(View view) {
        setDataMode(DataMode.Forecast);

        // switch button states
        currentButton.setChecked(false);
        forecastButton.setChecked(true);

        loadImage();
    }


    /** Loads and draws the image. */
    private void loadImage() {

        // this is the url we will load from
        String url = null;

        // Each mode maps to one fixed URL; if that URL is null, nothing is requested.
        switch (dataMode) {
            case Current:
                url = WeatherUrls.llswcCurrentUrl;
                break;
            case Forecast:
                url = WeatherUrls.llswcForecastUrl;
                break;
        }
        if (url == null) {
            // no url found
            return;
        }

        Log.d("request", url);

        if (currentRequest != null) {
            RequestScheduler.unschedule(currentRequest);
        }
        HttpGet client = new HttpGet(url);
        // The previous loader is unscheduled above before currentRequest is replaced.
        currentRequest = new CacheSpecImageLoader(client);

        RequestScheduler.scheduleWithAuth(currentRequest, this::onImageLoaded, this::onLoadError, true);
    }

    /** Creates a new instance with the data mode preset to current */
    public static LlswcHostFragment newCurrentInstance() {
        return newInstance(DataMode.Current);
    }

    /** Creates a new instance of the Fragment with the data mode preset */
    public static LlswcHostFragment newInstance(DataMode dataMode) {
        Bundle args = new Bundle();
        // Stored as an ordinal, so reordering DataMode changes which mode existing arguments
        // select.
        args.putInt("arg_ordinal_data_mode", dataMode.ordinal());
        LlswcHostFragment fragment = new LlswcHostFragment();
        fragment.setArguments(args);

        return fragment;
    }

    private void setDataMode(DataMode dataMode) {
        this.dataMode = dataMode;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_llswc_host, container, false);
        Toolbar toolbar = (Toolbar) rootView.findViewById(R.id.toolbar);
        toolbar.setNavigationOnClickListener(ScreenHelper.createClickListener(this, false));

        mapView = (MapView) rootView.findViewById(R.id.map);
        frameView= rootView.findViewById(R.id.llswc_host_frame);

        // add the fullscreen image overlay
        overlayHandler = MapOverlayFactory.addFullscreenImageOverlay(mapView.getMapRenderer());
        // hide the base map
        mapView.getMapRenderer().hideMap();

        // attach the mode button listeners
        currentButton = (ToggleButton) rootView.findViewById(R.id.llswc_button_current);
        currentButton.setOnClickListener(this::onCurrentClicked);
        forecastButton = (ToggleButton) rootView.findViewById(R.id.llswc_button_forecast);
        forecastButton.setOnClickListener(this::onForecastClicked);

        // fetch the datamode from the bundle and store it
        int ordinal = 0;
        Bundle args = getArguments();
        if( args != null ){
            // Missing arguments or a missing key fall back to ordinal 0, Current.
            ordinal = args.getInt("arg_ordinal_data_mode", 0);
        }
        initialMode = DataMode.values()[ordinal];

        setDataMode(initialMode);
        // Button states follow the initial mode so exactly one is checked from the start.
        currentButton.setChecked(initialMode == DataMode.Current);
        forecastButton.setChecked(initialMode == DataMode.Forecast);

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
        loadImage();
    }

    @Override
    public void onStop() {
        super.onStop();
        if (currentRequest != null) {
            RequestScheduler.unschedule(currentRequest);
        }
    }
}
