package homescreen;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import org.apache.http.client.methods.HttpGet;

import app.weather.WeatherUrls;
import app.weather.loader.HeaderGsonLoader;
import app.weather.loader.RequestScheduler;

import ch.ubique.libs.net.CachedFileLoader;
import ch.ubique.libs.net.Loader;

import de.cyvarel.flugwetter.R;
import de.cyvarel.flugwetter.model.InfoBox;
import de.cyvarel.flugwetter.model.InfoBoxDto;

import ui.homecards.HomeCard;

/**
 * The info box at the top of the home screen: the current notice from the data host (signed in),
 * reloaded while the card is started. The listener gets the box, or null when there is none or it
 * could not be loaded (the home screen then hides the box); binding and collapsing are the
 * listener's.
 */
public class InfoBoxCard extends HomeCard {

    public interface InfoBoxListener {
        void onInfoBox(InfoBox infoBox);
    }

    private InfoBoxListener infoBoxListener;
    private HeaderGsonLoader<InfoBoxDto> loader;

    public InfoBoxCard(Context context) {
    }

    public void setInfoBoxListener(InfoBoxListener listener) {
        this.infoBoxListener = listener;
    }

    private void deliver(InfoBox infoBox) {
        if (infoBoxListener != null) {
            infoBoxListener.onInfoBox(infoBox);
        }
    }

    private void onInfoBoxLoaded(InfoBoxDto dto, Loader<InfoBoxDto> loader) {
        deliver(dto == null ? null : dto.getInfobox());
    }

    private void onLoadError(Exception exception) {
        if (!(exception instanceof CachedFileLoader.NoPreResultAvailableException)) {
            deliver(null);
        }
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Fragment fragment) {
        return inflater.inflate(R.layout.section_homescreen_infobox, container, false);
    }

    @Override
    public void start() {
        loader = new HeaderGsonLoader<>(new HttpGet(WeatherUrls.getInfoBoxUrl()), InfoBoxDto.class, false);
        RequestScheduler.scheduleWithAuth(loader, this::onInfoBoxLoaded, this::onLoadError, true);
    }

    @Override
    public void stop() {
        RequestScheduler.unschedule(loader);
        loader = null;
    }
}
