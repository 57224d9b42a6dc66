/*
 * Animation overlay API whose only concrete subclass here, the nested CppProxy, forwards each call
 * unchanged to a native object through JNI. Callers hand it configuration: the metadata database,
 * global ranges, color maps and pattern textures per AnimationType, country regions, active types
 * and prognose settings. They also start and stop section and image loading, move it through time
 * with setTime and nextTimeStep, and read back activeTypes, enabledTypes and typesOutsideRange.
 * The proxy's only shared state is the native handle, which every forwarded call passes first, and
 * a flag ensuring that handle is released at most once.
 */
package de.weldaro.warnapp.shared.map;

import de.weldaro.warnapp.shared.general.FwMetadataDatabase;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Callers hold this abstract type, and the behaviour of each method lives in the native object
 * reached through CppProxy.
 */
public abstract class AnimationOverlayHandler {
    public abstract void reoderOrteOverlayLabels();

    public abstract void setActivePrognoseType(PrognoseType prognoseType, PrognoseHeight prognoseHeight);

    public abstract void setActiveTypes(ArrayList<AnimationType> activeTypes);

    /**
     * setColorMap and setPatternTexture bind a texture to one AnimationType, while
     * setRadarOverlayColorMaps takes a single texture with no type attached.
     */
    public abstract void setColorMap(TextureHolder textureHolder, AnimationType animationType);

    public abstract void setCountryRegions(ArrayList<WarnregionTriangulation> triangulations);

    public abstract void setGlobalRanges(ArrayList<GlobalRange> ranges);

    public abstract void setMetadataDatabase(FwMetadataDatabase metadataDatabase);

    public abstract void setPatternTexture(TextureHolder textureHolder, AnimationType animationType);

    public abstract void setRadarOverlayColorMaps(TextureHolder textureHolder);

    /**
     * Takes the same two values that AnimationRangeTime pairs, so a result of nextTimeStep can be
     * fed back here through its getTime and getRangeTransition.
     */
    public abstract void setTime(long time, GlobalRangeTransition globalRangeTransition);

    public abstract void setUseGeoInterpolationForRadar(boolean z);

    public abstract void setWasserzeichenOffset(float f);

    public abstract boolean startImageLoaderThread(int i, boolean z);

    /**
     * Takes the sections, a time, the measurement times, the overlay types to load and a
     * PreloadingType; the Java side does no copying or checking before native code sees them.
     */
    public abstract void startLoadingSections(ArrayList<Section> sections, long time, AnimationMeasurementTimes animationMeasurementTimes, ArrayList<AnimationType> activeOverlays, PreloadingType preloadingType);

    public abstract void stopLoading();

    public abstract ArrayList<AnimationType> activeTypes();

    public abstract ArrayList<AnimationType> enabledTypes();

    public abstract AnimationRangeTime nextTimeStep(long time);

    /**
     * Takes measurement times, a list of types, a time and a flag, and returns a new list built by
     * native code.
     */
    public abstract ArrayList<AnimationType> typesOutsideRange(AnimationMeasurementTimes animationMeasurementTimes, ArrayList<AnimationType> types, long time, boolean commit);

    /**
     * Thin JNI bridge holding no Java-side state beyond the handle and the destroyed flag, so all
     * results come from the native object.
     */
    private static final class CppProxy extends AnimationOverlayHandler {
        /**
         * Flipped once by _djinni_private_destroy, so nativeDestroy runs at most once even if
         * destroy is called explicitly, finalize runs later, or two threads race.
         */
        private final AtomicBoolean destroyed = new AtomicBoolean(false);
        /**
         * Opaque native handle, passed as the first argument of every native_ method and of
         * nativeDestroy; final, so it never changes after construction.
         */
        private final long nativeRef;

        /**
         * Only reached through _djinni_private_destroy, whose flag guards it against a second call
         * on the same handle.
         */
        private native void nativeDestroy(long j);

        private native ArrayList<AnimationType> native_activeTypes(long j);

        private native ArrayList<AnimationType> native_enabledTypes(long j);

        private native AnimationRangeTime native_nextTimeStep(long j, long j2);

        private native void native_reoderOrteOverlayLabels(long j);

        private native void native_setActivePrognoseType(long j, PrognoseType prognoseType, PrognoseHeight prognoseHeight);

        private native void native_setActiveTypes(long j, ArrayList<AnimationType> arrayList);

        private native void native_setColorMap(long j, TextureHolder textureHolder, AnimationType animationType);

        private native void native_setCountryRegions(long j, ArrayList<WarnregionTriangulation> arrayList);

        private native void native_setGlobalRanges(long j, ArrayList<GlobalRange> arrayList);

        private native void native_setMetadataDatabase(long j, FwMetadataDatabase fwMetadataDatabase);

        private native void native_setPatternTexture(long j, TextureHolder textureHolder, AnimationType animationType);

        private native void native_setRadarOverlayColorMaps(long j, TextureHolder textureHolder);

        private native void native_setTime(long j, long j2, GlobalRangeTransition globalRangeTransition);

        private native void native_setUseGeoInterpolationForRadar(long j, boolean z);

        private native void native_setWasserzeichenOffset(long j, float f);

        private native boolean native_startImageLoaderThread(long j, int i, boolean z);

        private native void native_startLoadingSections(long j, ArrayList<Section> arrayList, long j2, AnimationMeasurementTimes animationMeasurementTimes, ArrayList<AnimationType> arrayList2, PreloadingType preloadingType);

        private native void native_stopLoading(long j);

        private native ArrayList<AnimationType> native_typesOutsideRange(long j, AnimationMeasurementTimes animationMeasurementTimes, ArrayList<AnimationType> arrayList, long j2, boolean z);

        private CppProxy(long nativeRef) {
            // A zero handle would point at no native object, so construction fails at once with a
            // RuntimeException instead of failing on the first forwarded call.
            if (nativeRef == 0) {
                throw new RuntimeException("nativeRef is zero");
            }
            this.nativeRef = nativeRef;
        }

        /**
         * getAndSet returns the previous value: the first call sees false, sets true and frees the
         * native object; every later call sees true and does nothing.
         */
        public void _djinni_private_destroy() {
            if (!this.destroyed.getAndSet(true)) {
                nativeDestroy(this.nativeRef);
            }
        }

        /**
         * Releases the native object when the proxy is collected without an explicit destroy;
         * after an explicit destroy the flag turns this into a no-op before super.finalize runs.
         */
        protected void finalize() throws Throwable {
            _djinni_private_destroy();
            super.finalize();
        }

        /**
         * Arguments reach native code exactly as passed, so a null list or an empty section list
         * is left for the native side to handle.
         */
        public void startLoadingSections(ArrayList<Section> sections, long minTime, AnimationMeasurementTimes measurementTimes, ArrayList<AnimationType> activeOverlays, PreloadingType preloadingType) {
            native_startLoadingSections(this.nativeRef, sections, minTime, measurementTimes, activeOverlays, preloadingType);
        }

        /**
         * Returns the native boolean as is; the int and flag are not checked on the Java side.
         */
        public boolean startImageLoaderThread(int startOverlaysAt, boolean nightmode) {
            return native_startImageLoaderThread(this.nativeRef, startOverlaysAt, nightmode);
        }

        public void stopLoading() {
            native_stopLoading(this.nativeRef);
        }

        public void reoderOrteOverlayLabels() {
            native_reoderOrteOverlayLabels(this.nativeRef);
        }

        public void setMetadataDatabase(FwMetadataDatabase db) {
            native_setMetadataDatabase(this.nativeRef, db);
        }

        public void setGlobalRanges(ArrayList<GlobalRange> ranges) {
            native_setGlobalRanges(this.nativeRef, ranges);
        }

        public void setTime(long time, GlobalRangeTransition transition) {
            native_setTime(this.nativeRef, time, transition);
        }

        public void setPatternTexture(TextureHolder texture, AnimationType t) {
            native_setPatternTexture(this.nativeRef, texture, t);
        }

        public void setRadarOverlayColorMaps(TextureHolder texture) {
            native_setRadarOverlayColorMaps(this.nativeRef, texture);
        }

        public void setColorMap(TextureHolder texture, AnimationType t) {
            native_setColorMap(this.nativeRef, texture, t);
        }

        public void setWasserzeichenOffset(float stripesOffset) {
            native_setWasserzeichenOffset(this.nativeRef, stripesOffset);
        }

        public void setActiveTypes(ArrayList<AnimationType> activeTypes) {
            native_setActiveTypes(this.nativeRef, activeTypes);
        }

        public ArrayList<AnimationType> activeTypes() {
            return native_activeTypes(this.nativeRef);
        }

        public ArrayList<AnimationType> enabledTypes() {
            return native_enabledTypes(this.nativeRef);
        }

        public void setCountryRegions(ArrayList<WarnregionTriangulation> triangulations) {
            native_setCountryRegions(this.nativeRef, triangulations);
        }

        /**
         * The argument is named direction here but time in the abstract declaration; either way it
         * is passed on unchanged.
         */
        public AnimationRangeTime nextTimeStep(long direction) {
            return native_nextTimeStep(this.nativeRef, direction);
        }

        public void setActivePrognoseType(PrognoseType prognoseType, PrognoseHeight prognoseHeight) {
            native_setActivePrognoseType(this.nativeRef, prognoseType, prognoseHeight);
        }

        /**
         * The flag is named commit in the abstract declaration and onlyActiveCountryLayers here;
         * it is forwarded with the other three arguments untouched.
         */
        public ArrayList<AnimationType> typesOutsideRange(AnimationMeasurementTimes measurementTimes, ArrayList<AnimationType> activeOverlays, long time, boolean onlyActiveCountryLayers) {
            return native_typesOutsideRange(this.nativeRef, measurementTimes, activeOverlays, time, onlyActiveCountryLayers);
        }

        public void setUseGeoInterpolationForRadar(boolean useGeoInterpolation) {
            native_setUseGeoInterpolationForRadar(this.nativeRef, useGeoInterpolation);
        }
    }
}
