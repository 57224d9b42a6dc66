package app.util;

import android.location.Location;

/**
 * Implement this to get location updates.
 */
public interface LocationCallbacks {
    void showPosition();

    void hidePosition();

    /**
     * May also receive the favorite placeholder location, not only real fixes.
     */
    void onPositionChanged(Location location);
}
