/*
 * Abstract control for a GPS position overlay, with a private proxy that forwards each call to
 * native code together with its stored handle. setPosition passes latitude, longitude and accuracy
 * as doubles and time as a long, all unchanged, and setPositionVisible switches display on or off.
 * The proxy rejects a zero handle and runs the native destroy at most once.
 */
package de.weldaro.warnapp.shared.map;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class GpsOverlayHandler {
    public abstract void setPosition(double latitude, double longitude, double accuracy, long time);

    public abstract void setPositionVisible(boolean visible);

    private static final class CppProxy extends GpsOverlayHandler {
        private final AtomicBoolean destroyed;
        private final long nativeRef;

        private CppProxy(long nativeRef) {
            this.destroyed = new AtomicBoolean(false);
            if(nativeRef == 0L) {
                throw new RuntimeException("nativeRef is zero");
            }

            this.nativeRef = nativeRef;
        }

        public void _djinni_private_destroy() {
            // The old flag value comes back from getAndSet, so only the first caller, whether an
            // explicit destroy or finalize, reaches nativeDestroy.
            if(this.destroyed.getAndSet(true)) {
                return;
            }

            this.nativeDestroy(this.nativeRef);
        }

        protected void finalize() throws Throwable {
            this._djinni_private_destroy();
            super.finalize();
        }

        private native void nativeDestroy(long nativeRef);

        private native void native_setPosition(long nativeRef, double latitude, double longitude, double accuracy, long time);

        private native void native_setPositionVisible(long nativeRef, boolean visible);

        @Override public void setPosition(double latitude, double longitude, double accuracy, long time) {
            this.native_setPosition(this.nativeRef, latitude, longitude, accuracy, time);
        }

        @Override public void setPositionVisible(boolean visible) {
            this.native_setPositionVisible(this.nativeRef, visible);
        }
    }
}
