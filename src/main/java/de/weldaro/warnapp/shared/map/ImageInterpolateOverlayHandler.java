/*
 * Abstract control for an image overlay that works from a from-and-to image pair, with a private
 * proxy forwarding every call to native code along with its stored handle. Callers supply textures
 * (color map, pattern and the image pair), toggle hidden and multiply, pass a time with a
 * GlobalRangeTransition, and drive loading through startLoadingSections, startImageLoaderThread
 * and clearLoadedImages. The proxy rejects a zero handle and releases it at most once.
 */
package de.weldaro.warnapp.shared.map;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

public abstract class ImageInterpolateOverlayHandler {
    public abstract void clearLoadedImages();

    public abstract void setColorMap(TextureHolder colorMap);

    public abstract void setHidden(boolean hidden);

    public abstract void setImages(TextureHolder fromImage, TextureHolder toImage);

    public abstract void setMultiply(boolean multiply);

    public abstract void setPatternTexture(TextureHolder patternTexture);

    public abstract void setTime(long time, GlobalRangeTransition transition);

    public abstract boolean startImageLoaderThread(int count, boolean force);

    public abstract void startLoadingSections(ArrayList<Section> sections, ArrayList<Section> additionalSections, long time, ArrayList<AnimationType> animationTypes);

    /**
     * Keeps the native handle for its whole lifetime; every override forwards its arguments
     * unchanged, with nativeRef as the first argument.
     */
    private static final class CppProxy extends ImageInterpolateOverlayHandler {
        private final AtomicBoolean destroyed;
        private final long nativeRef;

        private CppProxy(long nativeRef) {
            this.destroyed = new AtomicBoolean(false);
            // Failing here means a proxy never exists with a zero handle.
            if(nativeRef == 0L) {
                throw new RuntimeException("nativeRef is zero");
            }

            this.nativeRef = nativeRef;
        }

        public void _djinni_private_destroy() {
            // The atomic flag makes concurrent or repeated destroy calls, including the one from
            // finalize, trigger nativeDestroy only once.
            if(this.destroyed.getAndSet(true)) {
                return;
            }

            this.nativeDestroy(this.nativeRef);
        }

        protected void finalize() throws Throwable {
            this._djinni_private_destroy();
            super.finalize();
        }

        /**
         * Like the other forwarders, this method does not consult destroyed before calling native
         * code.
         */
        @Override public void clearLoadedImages() {
            this.native_clearLoadedImages(this.nativeRef);
        }

        private native void nativeDestroy(long nativeRef);

        private native void native_clearLoadedImages(long nativeRef);

        private native void native_setColorMap(long nativeRef, TextureHolder colorMap);

        private native void native_setHidden(long nativeRef, boolean hidden);

        private native void native_setImages(long nativeRef, TextureHolder fromImage, TextureHolder toImage);

        private native void native_setMultiply(long nativeRef, boolean multiply);

        private native void native_setPatternTexture(long nativeRef, TextureHolder patternTexture);

        private native void native_setTime(long nativeRef, long time, GlobalRangeTransition transition);

        private native boolean native_startImageLoaderThread(long nativeRef, int count, boolean force);

        private native void native_startLoadingSections(long nativeRef, ArrayList<Section> sections, ArrayList<Section> additionalSections, long time,
                                                        ArrayList<AnimationType> animationTypes);

        @Override public void setColorMap(TextureHolder colorMap) {
            this.native_setColorMap(this.nativeRef, colorMap);
        }

        @Override public void setHidden(boolean hidden) {
            this.native_setHidden(this.nativeRef, hidden);
        }

        @Override public void setImages(TextureHolder fromImage, TextureHolder toImage) {
            this.native_setImages(this.nativeRef, fromImage, toImage);
        }

        @Override public void setMultiply(boolean multiply) {
            this.native_setMultiply(this.nativeRef, multiply);
        }

        @Override public void setPatternTexture(TextureHolder patternTexture) {
            this.native_setPatternTexture(this.nativeRef, patternTexture);
        }

        /**
         * Both the time and the transition object are passed through, and the proxy itself stores
         * neither after the call returns.
         */
        @Override public void setTime(long time, GlobalRangeTransition transition) {
            this.native_setTime(this.nativeRef, time, transition);
        }

        /**
         * Returns whatever native code reports; count and force get no checks on the Java side.
         */
        @Override public boolean startImageLoaderThread(int count, boolean force) {
            return this.native_startImageLoaderThread(this.nativeRef, count, force);
        }

        /**
         * Both section lists and the animation type list are handed over as references, with no
         * copy made on the Java side.
         */
        @Override public void startLoadingSections(ArrayList<Section> sections, ArrayList<Section> additionalSections, long time, ArrayList<AnimationType> animationTypes) {
            this.native_startLoadingSections(this.nativeRef, sections, additionalSections, time, animationTypes);
        }
    }
}
