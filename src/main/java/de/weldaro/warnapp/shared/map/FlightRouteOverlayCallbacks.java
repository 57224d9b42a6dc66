/*
 * Abstract callbacks to measure a route label and to draw one, together with its RouteStopType,
 * into a TextureHolder.
 */
package de.weldaro.warnapp.shared.map;

public abstract class FlightRouteOverlayCallbacks {
    public abstract TextureHolder drawLabel(int i, int i2, String str, RouteStopType routeStopType, int i3);

    public abstract TextureSize measureLabel(String str);
}
