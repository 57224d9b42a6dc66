package homescreen;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import de.cyvarel.flugwetter.R;

import ui.homecards.HomeCard;

/**
 * A card that announces one of the screens with its title and a short description; the caller
 * opens the screen on a tap.
 */
public abstract class PreviewCard extends HomeCard {

    private final int titleRes;
    private final int descriptionRes;

    protected PreviewCard(int titleRes, int descriptionRes) {
        this.titleRes = titleRes;
        this.descriptionRes = descriptionRes;
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Fragment fragment) {
        View view = inflater.inflate(R.layout.section_homescreen_preview, container, false);
        ((TextView) view.findViewById(R.id.homescreen_card_title)).setText(titleRes);
        ((TextView) view.findViewById(R.id.homescreen_card_description)).setText(descriptionRes);
        return view;
    }

    @Override
    public void start() {
    }

    @Override
    public void stop() {
    }
}
