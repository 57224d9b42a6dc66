/*
 * Shows and hides one loading overlay in a frame through the FloatingView helpers, and reuses an
 * existing overlay instead of stacking copies.
 */
package app.floating;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import de.cyvarel.flugwetter.R;

/**
 * Loading indicator shown in a frame.
 */
public class MapLoadingView extends FloatingView {

    private MapLoadingView(Context context) {
        super(context, R.layout.section_map_loading);
    }

    public static void hide(View view) {
        Log.d("hide", "view");
        hideView(view, MapLoadingView.class);
    }

    public static boolean isShowing(View view) {
        return findShowing(view, MapLoadingView.class) != null;
    }

    public static void show(View view) {
        Log.d("show", "view");
        // Any MapLoadingView child is reused, even one that is fading out. animateIn clears its
        // flag and fades it back from its current alpha, so calling hide and then show leaves a
        // single indicator.
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View child = group.getChildAt(i);
                if (child instanceof MapLoadingView) {
                    ((MapLoadingView) child).animateIn();
                    return;
                }
            }
        }
        showView(view, new MapLoadingView(view.getContext()));
    }
}
