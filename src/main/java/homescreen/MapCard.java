package homescreen;

import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import org.apache.http.client.methods.HttpGet;

import app.weather.loader.CacheSpecImageLoader;
import app.weather.loader.RequestScheduler;

import ch.ubique.libs.net.CachedFileLoader;
import ch.ubique.libs.net.Loader;

import de.cyvarel.flugwetter.R;

import ui.homecards.HomeCard;

/**
 * A card that shows a map image from the data host (signed in), reloaded while the card is
 * started as the response headers ask. As in RadarCard, a missing cached pre-result keeps the
 * spinner until the first image arrives; any other error hides it and asks the listener for a
 * retry that reloads the image.
 */
public class MapCard extends HomeCard {

    private final String url;
    private boolean hasResult = false;
    private CacheSpecImageLoader loadTask;
    private View loadingView;
    private ImageView imageView;

    public MapCard(String url) {
        this.url = url;
    }

    private void startLoading() {
        // a retry replaces the failed load, which stays listed in the scheduler otherwise
        RequestScheduler.unschedule(loadTask);
        loadTask = new CacheSpecImageLoader(new HttpGet(url));
        RequestScheduler.scheduleWithAuth(loadTask, this::onImage, this::onLoadError, true);
    }

    private void onImage(Bitmap image, Loader<Bitmap> loader) {
        imageView.setImageBitmap(image);
        loadingView.setVisibility(View.GONE);
        hasResult = true;
    }

    private void onLoadError(Exception exception) {
        if (exception instanceof CachedFileLoader.NoPreResultAvailableException) {
            if (!hasResult) {
                loadingView.setVisibility(View.VISIBLE);
            }
            return;
        }
        loadingView.setVisibility(View.GONE);
        notifyUpdate(this::startLoading);
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Fragment fragment) {
        View view = inflater.inflate(R.layout.section_homescreen_map, container, false);
        loadingView = view.findViewById(R.id.homescreen_card_loading);
        imageView = view.findViewById(R.id.homescreen_map_imageview);
        return view;
    }

    @Override
    public void start() {
        startLoading();
    }

    @Override
    public void stop() {
        RequestScheduler.unschedule(loadTask);
        loadTask = null;
    }
}
