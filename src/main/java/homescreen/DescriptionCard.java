package homescreen;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import de.cyvarel.flugwetter.R;

import ui.homecards.HomeCard;

/**
 * A card with a fixed title and description that only leads to its screen (the caller handles the
 * tap). When the flag is set, a "new" badge is shown beside the title.
 */
public class DescriptionCard extends HomeCard {

    private final String title;
    private final String description;
    private final boolean showNewBadge;

    public DescriptionCard(Context context, int titleRes, int descriptionRes, boolean showNewBadge) {
        this.title = context.getString(titleRes);
        this.description = context.getString(descriptionRes);
        this.showNewBadge = showNewBadge;
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Fragment fragment) {
        View view = inflater.inflate(R.layout.section_homescreen_description, container, false);
        ((TextView) view.findViewById(R.id.homescreen_card_title)).setText(title);
        ((TextView) view.findViewById(R.id.homescreen_card_description)).setText(description);
        view.findViewById(R.id.homescreen_card_new_badge).setVisibility(showNewBadge ? View.VISIBLE : View.GONE);
        return view;
    }

    @Override
    public void start() {
    }

    @Override
    public void stop() {
    }
}
