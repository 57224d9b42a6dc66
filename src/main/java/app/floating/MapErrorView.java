package app.floating;

import app.util.ViewUtils;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import de.cyvarel.flugwetter.R;

/**
 * Error view for the map with a reload button.
 */
public class MapErrorView extends FloatingView {

    private MapErrorView(Context context) {
        super(context, R.layout.section_map_error);
    }


    /**
     * Hides the error view.
     *
     * @param view the overlay frame where the error view may be shown.
     */
    public static void hide(View view) {
        hideView(view, MapErrorView.class);
    }

    /**
     * Checks if the error view is visible.
     *
     * @param view the overlay frame where the error view may be shown.
     * @return true if the error view is visible.
     */
    public static boolean isShowing(View view) {
        return findShowing(view, MapErrorView.class) != null;
    }

    private static void onReloadClicked(MapErrorView errorView, Runnable runnable, View reload) {
        // Disabling the button stops further taps from hiding again and rerunning the reload
        // during the fade.
        reload.setEnabled(false);
        // The tapped view is hidden before the callback runs, so with no other error view stacked
        // isShowing already reports false while it runs.
        errorView.animateOut();
        runnable.run();
    }

    /**
     * Every call adds a new error view, even if one is already showing. isShowing can be used to
     * avoid stacking them.
     */
    public static void showError(View view, Exception exception, Runnable runnable) {
        ViewUtils.checkViewType(view, FrameLayout.class);
        Context context = view.getContext();
        MapErrorView errorView = new MapErrorView(context);
        errorView.findViewById(R.id.map_error_reload)
                .setOnClickListener(reload -> onReloadClicked(errorView, runnable, reload));
        showView(view, errorView);
    }
}
