/*
 * Chooses click behavior by screen type. Because isTablet returns false for every context,
 * createClickListener always returns the back-stack listener from FragmentTransitions rather than
 * the empty one. The orientation helpers read the current configuration.
 */
package app.util;

import android.content.Context;
import android.content.res.Configuration;
import android.view.View;

import androidx.fragment.app.Fragment;

public class ScreenHelper {

    public static View.OnClickListener createClickListener(Fragment fragment, boolean rootFragment) {
        if (isTablet(fragment.getActivity())) {
            return new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            };
        } else {
            return FragmentTransitions.createBackClickListener(fragment.getFragmentManager(), rootFragment);
        }
    }

    public static int getOrientation(Context context) {
        return context.getResources().getConfiguration().orientation;
    }

    public static boolean isPortrait(Context context) {
        return getOrientation(context) == Configuration.ORIENTATION_PORTRAIT;
    }

    /**
     * Always false in this app
     */
    public static boolean isTablet(Context context) {
        return false;
    }
}
