/*
 * Home screen card that downloads the radar image, renders it onto a map snapshot sized to its
 * image view, and shows the result. start schedules a loader whose load and loadPreResult both
 * feed the downloaded bitmap through renderRadar, and the card itself receives results and errors.
 * stop unschedules the loader, and a configuration change restarts it only while it is active.
 */
package ui.homecards;

import app.util.ViewUtils;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import org.apache.http.client.methods.HttpGet;
import ch.ubique.libs.net.AsyncLoader;
import ch.ubique.libs.net.CachedFileLoader;
import ch.ubique.libs.net.Loader;
import ch.ubique.libs.net.exception.CancelledException;

import warn.map.render.BitmapTexture;
import warn.map.render.MapSnapshots;

import de.weldaro.warnapp.shared.map.BoundsType;
import de.weldaro.warnapp.shared.map.ImageInterpolateOverlayHandler;
import de.weldaro.warnapp.shared.map.MapOverlayFactory;
import de.weldaro.warnapp.shared.map.MapViewRenderer;
import de.cyvarel.flugwetter.R;

import app.weather.WeatherUrls;

import java.io.IOException;
import java.io.InputStream;

import app.weather.loader.CacheSpecImageLoader;
import app.weather.loader.RequestScheduler;

public class RadarCard extends HomeCard implements AsyncLoader.ResultCallback<Bitmap, Loader<Bitmap>>, AsyncLoader.ErrorCallback {
    /**
     * Set on the first delivered bitmap, so a later missing cached result does not bring the
     * loading view back.
     */
    private boolean hasResult = false;
    private CacheSpecImageLoader loadTask;
    private View loadingView;
    private ImageView imageView;

    private void startLoading() {
        // Each call replaces loadTask with a new loader for the radar URL; onConfigurationChanged
        // unschedules the previous loader before calling this.
        loadTask = new CacheSpecImageLoader(new HttpGet(WeatherUrls.getRadarUrl())) {
            // Runs on the loader's thread and blocks until imageView is laid out. On an interrupt
            // the interrupt flag is restored and nothing is rendered.
            private Bitmap renderRadar(Bitmap radarImage) {
                try {
                    ViewUtils.awaitLayout(imageView);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                    return null;
                }

                // rendering is serialized across all snapshots
                synchronized (MapSnapshots.class) {
                    // Width and height are read after layout has completed, so the snapshot
                    // matches the view's current size.
                    final int width = imageView.getWidth();
                    final int height = imageView.getHeight();
                    final Context context = imageView.getContext();
                    MapViewRenderer renderer = MapSnapshots.createNonInteractiveRenderer(context);
                    ImageInterpolateOverlayHandler radarOverlay = MapOverlayFactory.addRadarHomescreenOverlay(renderer);
                    // Any exception while opening the color scale asset or setting the color map
                    // is printed, and rendering continues without it.
                    try (InputStream stream = context.getAssets().open("shader_scales/precip_scale_17.png")) {
                        Bitmap colormap = BitmapFactory.decodeStream(stream);
                        radarOverlay.setColorMap(new BitmapTexture(colormap, false));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    BitmapTexture radar = new BitmapTexture(radarImage, false);
                    radarOverlay.setImages(radar, radar);
                    renderer.setBounds(BoundsType.GERMANY_MENU);
                    return MapSnapshots.renderToBitmap(renderer, width, height);
                }
            }

            @Override
            public Bitmap load() throws CancelledException, IOException {
                // Both load and loadPreResult pass their bitmap through renderRadar, so either one
                // delivers a rendered map snapshot to onResult.
                return renderRadar(super.load());
            }

            @Override
            public Bitmap loadPreResult() throws IOException {
                return renderRadar(super.loadPreResult());
            }
        };
        // This card is registered as both the result callback and the error callback.
        RequestScheduler.scheduleWithAuth(loadTask, this, this, true);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // reload after a configuration change
        if (loadTask != null) {
            // Only reached while started, since stop nulls loadTask. The old loader is unscheduled
            // before startLoading replaces it, because the snapshot size is read from the view,
            // which a configuration change can alter.
            RequestScheduler.unschedule(loadTask);
            startLoading();
        }
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Fragment fragment) {
        View view = inflater.inflate(R.layout.section_homescreen_radar, container, false);
        loadingView = view.findViewById(R.id.homescreen_card_loading);
        imageView = (ImageView) view.findViewById(R.id.homescreen_radar_imageview);
        return view;
    }

    @Override
    public void start() {
        startLoading();
    }

    @Override
    public void stop() {
        RequestScheduler.unschedule(loadTask);
        // Clearing loadTask keeps onConfigurationChanged from restarting a stopped card.
        loadTask = null;
    }

    @Override
    public void onResult(Bitmap radar, Loader<Bitmap> loader) {
        imageView.setImageBitmap(radar);
        loadingView.setVisibility(View.GONE);

        hasResult = true;
        Log.d("RadarCard", "onResult");
    }

    @Override
    public void onError(Exception exception) {
        // For NoPreResultAvailableException, the loading view is shown only if no bitmap has
        // arrived yet, and the method returns without printing a trace.
        if (exception instanceof CachedFileLoader.NoPreResultAvailableException) {
            if (!hasResult) {
                loadingView.setVisibility(View.VISIBLE);
            }
            return;
        } else {
            // Any other error hides the loading view and offers the owner a Refreshable that
            // restarts loading with a new loader.
            loadingView.setVisibility(View.GONE);
            notifyUpdate(() -> RadarCard.this.startLoading());
        }
        exception.printStackTrace();
    }

}
