// Stand-in for the native core, which can't be had: Robolectric shadow of the static natives of
// MapOverlayFactory's CppProxy, answering with the Java handlers of nativecore.OverlayFactory.
package shadows;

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

import nativecore.OverlayFactory;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Robolectric routes each static native of the CppProxy here. Each add method passes its renderer,
 * callbacks, metadata, database or storage unchanged to the OverlayFactory method of the same name
 * and returns the handler that method builds. The two cache-clearing methods and removeAllOverlays
 * forward the same way and return nothing. The class has no fields, so any label cache, any link
 * between a renderer and its overlays, and any rule on the order of add, clear and remove calls
 * belong to OverlayFactory or to the objects passed in.
 */
@Implements(className = "de.weldaro.warnapp.shared.map.MapOverlayFactory$CppProxy", isInAndroidSdk = false)
public class ShadowMapOverlayFactory {
    @Implementation
    protected static AirportOverlayHandler addAirportOverlay(MapViewRenderer renderer, CityOverlayCallbacks callbacks) {
        return OverlayFactory.addAirportOverlay(renderer, callbacks);
    }

    @Implementation
    protected static AnimationOverlayHandler addAnimationOverlay(MapViewRenderer renderer, AnimationsCallback animationsCallback,
                                                                 OrteOverlayCallbacks orteOverlayCallbacks,
                                                                 WeatherstationClickCallback weatherstationClickCallback,
                                                                 LightningCallback lightningCallback) {
        return OverlayFactory.addAnimationOverlay(renderer, animationsCallback, orteOverlayCallbacks, weatherstationClickCallback,
                lightningCallback);
    }

    @Implementation
    protected static AnimationOverlayHandler addAnimationOverlayEurope(MapViewRenderer renderer, AnimationsCallback animationsCallback,
                                                                       OrteOverlayCallbacks orteOverlayCallbacks,
                                                                       WeatherstationClickCallback weatherstationClickCallback,
                                                                       LightningCallback lightningCallback, boolean isRadarOverlay) {
        return OverlayFactory.addAnimationOverlayEurope(renderer, animationsCallback, orteOverlayCallbacks, weatherstationClickCallback,
                lightningCallback, isRadarOverlay);
    }

    @Implementation
    protected static AnimationOverlayHandler addAnimationOverlayHomescreen(MapViewRenderer renderer, AnimationsCallback animationsCallback) {
        return OverlayFactory.addAnimationOverlayHomescreen(renderer, animationsCallback);
    }

    @Implementation
    protected static CityOverlayHandler addCityOverlay(MapViewRenderer renderer, CityOverlayCallbacks callbacks) {
        return OverlayFactory.addCityOverlay(renderer, callbacks);
    }

    @Implementation
    protected static FlightRouteOverlayHandler addFlightRouteOverlay(float scale, MapViewRenderer renderer, FlightRouteOverlayCallbacks callbacks) {
        return OverlayFactory.addFlightRouteOverlay(scale, renderer, callbacks);
    }

    @Implementation
    protected static FullscreenImageOverlayHandler addFullscreenImageOverlay(MapViewRenderer renderer) {
        return OverlayFactory.addFullscreenImageOverlay(renderer);
    }

    @Implementation
    protected static GaforOverlayHandler addGaforOverlay(MapViewRenderer renderer, GaforOverlayCallbacks callbacks, GaforMetadata metadata) {
        return OverlayFactory.addGaforOverlay(renderer, callbacks, metadata);
    }

    @Implementation
    protected static GaforOverlayHandler addGaforOverlayHomescreen(MapViewRenderer renderer, GaforMetadata metadata) {
        return OverlayFactory.addGaforOverlayHomescreen(renderer, metadata);
    }

    @Implementation
    protected static GpsOverlayHandler addGpsOverlay(MapViewRenderer renderer, GpsOverlayCallbacks callbacks) {
        return OverlayFactory.addGpsOverlay(renderer, callbacks);
    }

    @Implementation
    protected static ImageInterpolateOverlayHandler addImageOverlay(MapViewRenderer renderer, AnimationsCallback animationsCallback) {
        return OverlayFactory.addImageOverlay(renderer, animationsCallback);
    }

    @Implementation
    protected static OrteAussichtenOverlayHandler addOrteAussichtenOverlay(MapViewRenderer renderer, OrteOverlayCallbacks callbacks,
                                                                           WeatherstationClickCallback clickCallback) {
        return OverlayFactory.addOrteAussichtenOverlay(renderer, callbacks, clickCallback);
    }

    @Implementation
    protected static OrteVergangenheitOverlayHandler addOrteVergangenheitOverlay(MapViewRenderer renderer, OrteOverlayCallbacks callbacks,
                                                                                 WeatherstationClickCallback clickCallback) {
        return OverlayFactory.addOrteVergangenheitOverlay(renderer, callbacks, clickCallback);
    }

    @Implementation
    protected static ImageInterpolateOverlayHandler addRadarHomescreenOverlay(MapViewRenderer renderer) {
        return OverlayFactory.addRadarHomescreenOverlay(renderer);
    }

    @Implementation
    protected static WarningOverlayHandler addWarningOverlay(MapViewRenderer renderer, WarningOverlayCallbacks callbacks, GaforMetadata metadata,
                                                             FwMetadataDatabase database, FwFavoriteStorage storage) {
        return OverlayFactory.addWarningOverlay(renderer, callbacks, metadata, database, storage);
    }

    @Implementation
    protected static void clearAirportOverlayLabelCache() {
        OverlayFactory.clearAirportOverlayLabelCache();
    }

    @Implementation
    protected static void clearCityOverlayLabelCache() {
        OverlayFactory.clearCityOverlayLabelCache();
    }

    @Implementation
    protected static void removeAllOverlays(MapViewRenderer renderer) {
        OverlayFactory.removeAllOverlays(renderer);
    }
}
