// Stand-in for the native core, which can't be had: MapOverlayFactory's static entry points in
// Java, reached through shadows.ShadowMapOverlayFactory. Each add*Overlay returns a Java handler
// that keeps what it is given and draws nothing.
package nativecore;

import de.weldaro.warnapp.shared.general.FwFavoriteStorage;
import de.weldaro.warnapp.shared.general.FwMetadataDatabase;
import de.weldaro.warnapp.shared.map.AirportOverlayHandler;
import de.weldaro.warnapp.shared.map.AnimationOverlayHandler;
import de.weldaro.warnapp.shared.map.AnimationsCallback;
import de.weldaro.warnapp.shared.map.CityOverlayCallbacks;
import de.weldaro.warnapp.shared.map.CityOverlayHandler;
import de.weldaro.warnapp.shared.map.FlightRouteOverlayCallbacks;
import de.weldaro.warnapp.shared.map.FlightRouteOverlayHandler;
import de.weldaro.warnapp.shared.map.FullscreenImageOverlayHandler;
import de.weldaro.warnapp.shared.map.GaforMetadata;
import de.weldaro.warnapp.shared.map.GaforOverlayCallbacks;
import de.weldaro.warnapp.shared.map.GaforOverlayHandler;
import de.weldaro.warnapp.shared.map.GpsOverlayCallbacks;
import de.weldaro.warnapp.shared.map.GpsOverlayHandler;
import de.weldaro.warnapp.shared.map.ImageInterpolateOverlayHandler;
import de.weldaro.warnapp.shared.map.LightningCallback;
import de.weldaro.warnapp.shared.map.MapViewRenderer;
import de.weldaro.warnapp.shared.map.OrteAussichtenOverlayHandler;
import de.weldaro.warnapp.shared.map.OrteOverlayCallbacks;
import de.weldaro.warnapp.shared.map.OrteVergangenheitOverlayHandler;
import de.weldaro.warnapp.shared.map.WarningOverlayCallbacks;
import de.weldaro.warnapp.shared.map.WarningOverlayHandler;
import de.weldaro.warnapp.shared.map.WeatherstationClickCallback;

import java.util.List;

/**
 * A handler is registered with its renderer when that is a StubMapViewRenderer;
 * removeAllOverlays empties that list (stopping the location updates of a GPS overlay) and stops
 * the loading of animation overlays. The label caches are not kept, so clearing them does nothing.
 */
public final class OverlayFactory {
    private OverlayFactory() {
    }

    private static <T> T register(MapViewRenderer renderer, T handler) {
        if (renderer instanceof StubMapViewRenderer) ((StubMapViewRenderer) renderer).addOverlay(handler);
        return handler;
    }

    public static AirportOverlayHandler addAirportOverlay(MapViewRenderer renderer, CityOverlayCallbacks callbacks) {
        return register(renderer, new StubSimpleOverlayHandlers.Airports(renderer, callbacks));
    }

    public static AnimationOverlayHandler addAnimationOverlay(MapViewRenderer renderer, AnimationsCallback animationsCallback,
                                                              OrteOverlayCallbacks orteOverlayCallbacks,
                                                              WeatherstationClickCallback weatherstationClickCallback,
                                                              LightningCallback lightningCallback) {
        return register(renderer, new StubAnimationOverlayHandler(renderer, animationsCallback, orteOverlayCallbacks,
                weatherstationClickCallback, lightningCallback, StubAnimationOverlayHandler.Kind.DEFAULT, false));
    }

    public static AnimationOverlayHandler addAnimationOverlayEurope(MapViewRenderer renderer, AnimationsCallback animationsCallback,
                                                                    OrteOverlayCallbacks orteOverlayCallbacks,
                                                                    WeatherstationClickCallback weatherstationClickCallback,
                                                                    LightningCallback lightningCallback, boolean isRadarOverlay) {
        return register(renderer, new StubAnimationOverlayHandler(renderer, animationsCallback, orteOverlayCallbacks,
                weatherstationClickCallback, lightningCallback, StubAnimationOverlayHandler.Kind.EUROPE, isRadarOverlay));
    }

    public static AnimationOverlayHandler addAnimationOverlayHomescreen(MapViewRenderer renderer, AnimationsCallback animationsCallback) {
        return register(renderer, new StubAnimationOverlayHandler(renderer, animationsCallback, null, null, null,
                StubAnimationOverlayHandler.Kind.HOMESCREEN, false));
    }

    public static CityOverlayHandler addCityOverlay(MapViewRenderer renderer, CityOverlayCallbacks callbacks) {
        return register(renderer, new StubSimpleOverlayHandlers.Cities(renderer, callbacks));
    }

    public static FlightRouteOverlayHandler addFlightRouteOverlay(float scale, MapViewRenderer renderer, FlightRouteOverlayCallbacks callbacks) {
        return register(renderer, new StubSimpleOverlayHandlers.FlightRoute(scale, renderer, callbacks));
    }

    public static FullscreenImageOverlayHandler addFullscreenImageOverlay(MapViewRenderer renderer) {
        return register(renderer, new StubSimpleOverlayHandlers.FullscreenImage(renderer));
    }

    public static GaforOverlayHandler addGaforOverlay(MapViewRenderer renderer, GaforOverlayCallbacks callbacks, GaforMetadata metadata) {
        return register(renderer, new StubSimpleOverlayHandlers.Gafor(renderer, callbacks, metadata));
    }

    public static GaforOverlayHandler addGaforOverlayHomescreen(MapViewRenderer renderer, GaforMetadata metadata) {
        return register(renderer, new StubSimpleOverlayHandlers.Gafor(renderer, null, metadata));
    }

    public static GpsOverlayHandler addGpsOverlay(MapViewRenderer renderer, GpsOverlayCallbacks callbacks) {
        StubSimpleOverlayHandlers.Gps gps = register(renderer, new StubSimpleOverlayHandlers.Gps(renderer, callbacks));
        gps.start();
        return gps;
    }

    public static ImageInterpolateOverlayHandler addImageOverlay(MapViewRenderer renderer, AnimationsCallback animationsCallback) {
        return register(renderer, new StubImageInterpolateOverlayHandler(renderer, animationsCallback));
    }

    public static OrteAussichtenOverlayHandler addOrteAussichtenOverlay(MapViewRenderer renderer, OrteOverlayCallbacks callbacks,
                                                                        WeatherstationClickCallback clickCallback) {
        return register(renderer, new StubSimpleOverlayHandlers.OrteAussichten(renderer, callbacks, clickCallback));
    }

    public static OrteVergangenheitOverlayHandler addOrteVergangenheitOverlay(MapViewRenderer renderer, OrteOverlayCallbacks callbacks,
                                                                              WeatherstationClickCallback clickCallback) {
        return register(renderer, new StubSimpleOverlayHandlers.OrteVergangenheit(renderer, callbacks, clickCallback));
    }

    public static ImageInterpolateOverlayHandler addRadarHomescreenOverlay(MapViewRenderer renderer) {
        return register(renderer, new StubImageInterpolateOverlayHandler(renderer, null));
    }

    public static WarningOverlayHandler addWarningOverlay(MapViewRenderer renderer, WarningOverlayCallbacks callbacks, GaforMetadata metadata,
                                                          FwMetadataDatabase database, FwFavoriteStorage storage) {
        return register(renderer, new StubSimpleOverlayHandlers.Warnings(renderer, callbacks, metadata, database, storage));
    }

    public static void clearAirportOverlayLabelCache() {
    }

    public static void clearCityOverlayLabelCache() {
    }

    public static void removeAllOverlays(MapViewRenderer renderer) {
        if (!(renderer instanceof StubMapViewRenderer)) return;
        List<Object> removed = ((StubMapViewRenderer) renderer).removeOverlays();
        for (Object handler : removed) {
            if (handler instanceof StubSimpleOverlayHandlers.Gps) ((StubSimpleOverlayHandlers.Gps) handler).stop();
            if (handler instanceof AnimationOverlayHandler) ((AnimationOverlayHandler) handler).stopLoading();
        }
    }
}
