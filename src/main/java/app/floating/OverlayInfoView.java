package app.floating;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import de.cyvarel.flugwetter.R;
import de.weldaro.warnapp.animationen.AnimationTypeHelper;
import de.weldaro.warnapp.shared.map.AnimationType;

/**
 * Tells which of the shown layers have no data at the time shown.
 */
public class OverlayInfoView extends FloatingView {

    private OverlayInfoView(Context context) {
        super(context, R.layout.section_map_overlay_info);
    }

    private void setTypes(String names) {
        TextView text = findViewById(R.id.floating_text);
        text.setText(getContext().getString(R.string.overlay_info_no_data, names));
    }

    public static void hide(View view) {
        hideView(view, OverlayInfoView.class);
    }

    public static boolean isShowing(View view) {
        return findShowing(view, OverlayInfoView.class) != null;
    }

    /**
     * Shows (or updates the one showing) the note for the given layers. Returns false and shows
     * nothing when none of them is a layer with a name.
     */
    public static boolean showForTypes(View view, List<AnimationType> types) {
        List<String> names = new ArrayList<>();
        for (AnimationType type : types) {
            String name = AnimationTypeHelper.getTypeName(type, view.getContext());
            if (!TextUtils.isEmpty(name) && !names.contains(name)) names.add(name);
        }
        if (names.isEmpty()) {
            hide(view);
            return false;
        }
        OverlayInfoView showing = (OverlayInfoView) findShowing(view, OverlayInfoView.class);
        if (showing == null) {
            showing = new OverlayInfoView(view.getContext());
            showView(view, showing);
        }
        showing.setTypes(TextUtils.join(", ", names));
        return true;
    }
}
