/*
 * Static entry points that attach overlays to a MapViewRenderer and return a handler for driving
 * each one. Every public method forwards its arguments unchanged to a matching static native
 * method on the private CppProxy subclass. The proxy also carries an instance handle with
 * at-most-once release, but the factory methods are static and need no instance. removeAllOverlays
 * and the two label cache clears return nothing, and every other method returns a handler.
 */
package de.weldaro.warnapp.shared.map;

import de.weldaro.warnapp.shared.general.FwFavoriteStorage;
import de.weldaro.warnapp.shared.general.FwMetadataDatabase;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class MapOverlayFactory {
    /**
     * Takes CityOverlayCallbacks, the same callback type that addCityOverlay uses, yet returns an
     * AirportOverlayHandler.
     */
    public static AirportOverlayHandler addAirportOverlay(MapViewRenderer renderer, CityOverlayCallbacks callbacks) {
        return CppProxy.addAirportOverlay(renderer, callbacks);
    }

    /**
     * Wires four callback objects into one AnimationOverlayHandler; each one is forwarded as
     * given, and no null check is done on the Java side.
     */
    public static AnimationOverlayHandler addAnimationOverlay(MapViewRenderer renderer, AnimationsCallback animationsCallback,
                                                              OrteOverlayCallbacks orteOverlayCallbacks, WeatherstationClickCallback weatherstationClickCallback,
                                                              LightningCallback lightningCallback) {
        return CppProxy.addAnimationOverlay(renderer, animationsCallback, orteOverlayCallbacks, weatherstationClickCallback,
            lightningCallback);
    }

    /**
     * Takes the same callbacks as addAnimationOverlay plus isRadarOverlay, a flag passed unchanged
     * to the native variant.
     */
    public static AnimationOverlayHandler addAnimationOverlayEurope(MapViewRenderer renderer, AnimationsCallback animationsCallback,
                                                              OrteOverlayCallbacks orteOverlayCallbacks, WeatherstationClickCallback weatherstationClickCallback,
                                                              LightningCallback lightningCallback, boolean isRadarOverlay){
         return CppProxy.addAnimationOverlayEurope(renderer, animationsCallback, orteOverlayCallbacks, weatherstationClickCallback,
            lightningCallback, isRadarOverlay);
    }

    /**
     * Reduced variant that takes only the animation callback, with no Orte, weather station or
     * lightning callbacks.
     */
    public static AnimationOverlayHandler addAnimationOverlayHomescreen(MapViewRenderer renderer, AnimationsCallback animationsCallback) {
        return CppProxy.addAnimationOverlayHomescreen(renderer, animationsCallback);
    }

    public static CityOverlayHandler addCityOverlay(MapViewRenderer renderer, CityOverlayCallbacks callbacks) {
        return CppProxy.addCityOverlay(renderer, callbacks);
    }

    /**
     * scale comes first here, while every other overlay adder takes the renderer as its first
     * argument.
     */
    public static FlightRouteOverlayHandler addFlightRouteOverlay(float scale, MapViewRenderer renderer, FlightRouteOverlayCallbacks callbacks) {
        return CppProxy.addFlightRouteOverlay(scale, renderer, callbacks);
    }

    public static FullscreenImageOverlayHandler addFullscreenImageOverlay(MapViewRenderer renderer) {
        return CppProxy.addFullscreenImageOverlay(renderer);
    }

    /**
     * The callbacks are those declared in GaforOverlayCallbacks: click reporting, label measuring
     * and drawing, and selection reset.
     */
    public static GaforOverlayHandler addGaforOverlay(MapViewRenderer renderer, GaforOverlayCallbacks callbacks, GaforMetadata metadata) {
        return CppProxy.addGaforOverlay(renderer, callbacks, metadata);
    }

    /**
     * Homescreen variant that returns the same handler type from the same metadata but receives no
     * callbacks object, so no click or label hooks are supplied.
     */
    public static GaforOverlayHandler addGaforOverlayHomescreen(MapViewRenderer renderer, GaforMetadata metadata) {
        return CppProxy.addGaforOverlayHomescreen(renderer, metadata);
    }

    /**
     * GpsOverlayCallbacks supplies the position icon and starts or stops location updates, and
     * positions go in through the returned handler's setPosition.
     */
    public static GpsOverlayHandler addGpsOverlay(MapViewRenderer renderer, GpsOverlayCallbacks callbacks) {
        return CppProxy.addGpsOverlay(renderer, callbacks);
    }

    /**
     * Returns an ImageInterpolateOverlayHandler tied to the animation callback, while
     * addRadarHomescreenOverlay returns the same handler type without one.
     */
    public static ImageInterpolateOverlayHandler addImageOverlay(MapViewRenderer renderer, AnimationsCallback animationsCallback) {
        return CppProxy.addImageOverlay(renderer, animationsCallback);
    }

    /**
     * Shares its argument types with addOrteVergangenheitOverlay; only the returned handler type
     * differs.
     */
    public static OrteAussichtenOverlayHandler addOrteAussichtenOverlay(MapViewRenderer renderer, OrteOverlayCallbacks callbacks, WeatherstationClickCallback
                                                                                                                                               clickCallback) {
        return CppProxy.addOrteAussichtenOverlay(renderer, callbacks, clickCallback);
    }

    public static OrteVergangenheitOverlayHandler addOrteVergangenheitOverlay(MapViewRenderer renderer, OrteOverlayCallbacks callbacks, WeatherstationClickCallback
        clickCallback) {
        return CppProxy.addOrteVergangenheitOverlay(renderer, callbacks, clickCallback);
    }

    /**
     * Takes only the renderer, yet the returned handler exposes the same setters as the one from
     * addImageOverlay.
     */
    public static ImageInterpolateOverlayHandler addRadarHomescreenOverlay(MapViewRenderer renderer) {
        return CppProxy.addRadarHomescreenOverlay(renderer);
    }

    /**
     * The only factory method that takes FwMetadataDatabase and FwFavoriteStorage, alongside the
     * GaforMetadata that the Gafor overlay adders also take.
     */
    public static WarningOverlayHandler addWarningOverlay(MapViewRenderer renderer, WarningOverlayCallbacks callbacks, GaforMetadata metadata, FwMetadataDatabase database, FwFavoriteStorage storage) {
        return CppProxy.addWarningOverlay(renderer, callbacks, metadata, database, storage);
    }

    /**
     * Takes no arguments, so the cache it clears is not chosen per renderer.
     */
    public static void clearAirportOverlayLabelCache() {
        CppProxy.clearAirportOverlayLabelCache();
    }

    public static void clearCityOverlayLabelCache() {
        CppProxy.clearCityOverlayLabelCache();
    }

    /**
     * Acts on the renderer given, and nothing on the Java side keeps track of the handlers
     * returned by the add methods.
     */
    public static void removeAllOverlays(MapViewRenderer renderer) {
        CppProxy.removeAllOverlays(renderer);
    }

    /**
     * Serves both as an instance proxy with its own handle and as the holder of the static natives
     * the factory calls; the static methods run without any instance.
     */
    private static final class CppProxy extends MapOverlayFactory {
        private final AtomicBoolean destroyed;
        private final long nativeRef;

        private CppProxy(long nativeRef) {
            this.destroyed = new AtomicBoolean(false);
            // A zero handle is rejected, so a constructed proxy always holds a non-zero one.
            if(nativeRef == 0L) {
                throw new RuntimeException("nativeRef is zero");
            }

            this.nativeRef = nativeRef;
        }

        public void _djinni_private_destroy() {
            // getAndSet(true) lets only the first destroy call, explicit or from finalize, reach
            // nativeDestroy.
            if(this.destroyed.getAndSet(true)) {
                return;
            }

            this.nativeDestroy(this.nativeRef);
        }

        /**
         * Releases the native handle on collection if it was not released already.
         */
        protected void finalize() throws Throwable {
            this._djinni_private_destroy();
            super.finalize();
        }

        /**
         * Each static native here matches one public factory method in name and parameters,
         * eighteen pairs in all.
         */
        public static native AirportOverlayHandler addAirportOverlay(MapViewRenderer renderer, CityOverlayCallbacks callbacks);

        public static native AnimationOverlayHandler addAnimationOverlay(MapViewRenderer renderer, AnimationsCallback animationsCallback, OrteOverlayCallbacks orteOverlayCallbacks,
                                                                         WeatherstationClickCallback weatherstationClickCallback, LightningCallback lightningCallback);

        public static native AnimationOverlayHandler addAnimationOverlayEurope(MapViewRenderer renderer, AnimationsCallback animationsCallback, OrteOverlayCallbacks orteOverlayCallbacks,
                                                                         WeatherstationClickCallback weatherstationClickCallback, LightningCallback lightningCallback, boolean isRadarOverlay);

        public static native AnimationOverlayHandler addAnimationOverlayHomescreen(MapViewRenderer renderer, AnimationsCallback animationsCallback);

        public static native CityOverlayHandler addCityOverlay(MapViewRenderer renderer, CityOverlayCallbacks callbacks);

        public static native FlightRouteOverlayHandler addFlightRouteOverlay(float scale, MapViewRenderer renderer, FlightRouteOverlayCallbacks callbacks);

        public static native FullscreenImageOverlayHandler addFullscreenImageOverlay(MapViewRenderer renderer);

        public static native GaforOverlayHandler addGaforOverlay(MapViewRenderer renderer, GaforOverlayCallbacks callbacks, GaforMetadata metadata);

        public static native GaforOverlayHandler addGaforOverlayHomescreen(MapViewRenderer renderer, GaforMetadata metadata);

        public static native GpsOverlayHandler addGpsOverlay(MapViewRenderer renderer, GpsOverlayCallbacks callbacks);

        public static native ImageInterpolateOverlayHandler addImageOverlay(MapViewRenderer renderer, AnimationsCallback animationsCallback);

        public static native OrteAussichtenOverlayHandler addOrteAussichtenOverlay(MapViewRenderer renderer, OrteOverlayCallbacks callbacks, WeatherstationClickCallback
                                                                                                                                                       clickCallback);

        public static native OrteVergangenheitOverlayHandler addOrteVergangenheitOverlay(MapViewRenderer renderer, OrteOverlayCallbacks callbacks, WeatherstationClickCallback
            clickCallback);

        public static native ImageInterpolateOverlayHandler addRadarHomescreenOverlay(MapViewRenderer renderer);

        public static native WarningOverlayHandler addWarningOverlay(MapViewRenderer renderer, WarningOverlayCallbacks callbacks, GaforMetadata metadata, FwMetadataDatabase
                                                                                                                                                 database, FwFavoriteStorage storage);

        public static native void clearAirportOverlayLabelCache();

        public static native void clearCityOverlayLabelCache();

        /**
         * The only instance native in this class, reached from _djinni_private_destroy.
         */
        private native void nativeDestroy(long nativeRef);

        public static native void removeAllOverlays(MapViewRenderer renderer);
    }
}
