/*
 * Text-only overlay whose message is a string resource id given to the constructor, shown and
 * hidden through the FloatingView helpers.
 */
package app.floating;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import de.cyvarel.flugwetter.R;

/**
 * Simple overlay notification with text only.
 */
public class MapSimpleTextErrorView extends FloatingView {

    private MapSimpleTextErrorView(Context context, int text) {
        super(context, R.layout.section_map_simple_text_error);
        TextView textView = findViewById(R.id.floating_text);
        textView.setText(text);
    }

    public static void hide(View view) {
        hideView(view, MapSimpleTextErrorView.class);
    }

    public static boolean isShowing(View view) {
        return findShowing(view, MapSimpleTextErrorView.class) != null;
    }

    /**
     * A new overlay is added on every call with no reuse. Repeated calls therefore stack copies,
     * and each hide call fades out only one of them.
     */
    public static void showMissingAnimationError(View view) {
        showView(view, new MapSimpleTextErrorView(view.getContext(),
                R.string.missing_animation_data));
    }
}
