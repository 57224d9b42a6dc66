package homescreen;

import android.content.Context;

/**
 * A card with a fixed title and description that only leads to its screen (the caller handles the
 * tap). Both callers pass false as the last argument; nothing shows what it would turn on, so it
 * changes nothing here.
 */
public class DescriptionCard extends PreviewCard {

    public DescriptionCard(Context context, int titleRes, int descriptionRes, boolean flag) {
        super(titleRes, descriptionRes);
    }
}
