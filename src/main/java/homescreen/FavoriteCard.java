package homescreen;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import ch.ubique.libs.net.CachedFileLoader;

import de.cyvarel.flugwetter.R;
import de.cyvarel.flugwetter.model.FavoriteModel;

import de.weldaro.warnapp.shared.general.FwFavorite;

import ui.homecards.HomeCard;

/**
 * One favourite airport or route with its name and, for airports, the METAR and TAF the home
 * screen loads for all favourites at once. The home favourite is marked.
 */
public class FavoriteCard extends HomeCard {

    private final FwFavorite favorite;
    private final String name;
    private boolean hasData = false;
    private TextView metarView;
    private TextView tafView;
    private TextView errorView;
    private View loadingView;

    public FavoriteCard(FwFavorite favorite, String name) {
        this.favorite = favorite;
        this.name = name;
    }

    public FwFavorite getFavorite() {
        return favorite;
    }

    public String getFavoriteId() {
        return favorite.getFavoriteId();
    }

    public boolean isHome() {
        return favorite.getIsHome();
    }

    /**
     * Shows the texts as given; an empty text hides its line.
     */
    public void setValues(String metar, String taf) {
        errorView.setVisibility(View.GONE);
        show(metarView, metar);
        show(tafView, taf);
    }

    public void setLoading(boolean loading) {
        loadingView.setVisibility(loading ? View.VISIBLE : View.GONE);
        if (loading) {
            errorView.setVisibility(View.GONE);
        }
    }

    public void setData(FavoriteModel model) {
        hasData = true;
        setValues(model.getMetar(), model.getTaf());
    }

    /**
     * Route cards load nothing here, so an error leaves them as they are. Without a cached
     * pre-result nothing has failed yet: an airport card waits for the network answer (loading
     * again unless data is shown). Any other error shows the error line in place of the texts.
     */
    public void onError(Exception exception) {
        if (favorite.getIsRoute()) {
            return;
        }
        if (exception instanceof CachedFileLoader.NoPreResultAvailableException) {
            if (!hasData) {
                setLoading(true);
            }
            return;
        }
        metarView.setVisibility(View.GONE);
        tafView.setVisibility(View.GONE);
        errorView.setVisibility(View.VISIBLE);
    }

    private static void show(TextView view, String text) {
        view.setText(text);
        view.setVisibility(text == null || text.isEmpty() ? View.GONE : View.VISIBLE);
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Fragment fragment) {
        View view = inflater.inflate(R.layout.section_homescreen_favorite, container, false);
        ((TextView) view.findViewById(R.id.favorite_name)).setText(name);
        view.findViewById(R.id.favorite_home_icon).setVisibility(favorite.getIsHome() ? View.VISIBLE : View.GONE);
        metarView = view.findViewById(R.id.favorite_metar);
        tafView = view.findViewById(R.id.favorite_taf);
        errorView = view.findViewById(R.id.favorite_error);
        loadingView = view.findViewById(R.id.homescreen_card_loading);
        setValues("", "");
        setLoading(false);
        return view;
    }

    @Override
    public void start() {
    }

    @Override
    public void stop() {
    }
}
