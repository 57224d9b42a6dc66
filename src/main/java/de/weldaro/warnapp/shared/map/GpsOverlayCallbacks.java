/*
 * Abstract hooks passed to addGpsOverlay that provide the position icon and start or stop location
 * updates.
 */
package de.weldaro.warnapp.shared.map;

public abstract class GpsOverlayCallbacks {
    public abstract TextureHolder drawPositionIndicator();

    public abstract void startLocationUpdates();

    public abstract void stopLocationUpdates();
}
