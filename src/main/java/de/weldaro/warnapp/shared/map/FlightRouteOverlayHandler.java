/*
 * Flight route overlay API whose JNI proxy forwards two calls to the native object identified by
 * nativeRef: setRoute with a list of Airport stops, and setHighlightedRoutePart with two floats.
 * Release follows the same pattern as the other handlers, where an AtomicBoolean lets
 * nativeDestroy run only once across an explicit destroy and finalize.
 */
package de.weldaro.warnapp.shared.map;

import de.weldaro.warnapp.shared.general.Airport;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

public abstract class FlightRouteOverlayHandler {
    public abstract void setHighlightedRoutePart(float f, float f2);

    public abstract void setRoute(ArrayList<Airport> arrayList);

    private static final class CppProxy extends FlightRouteOverlayHandler {
        private final AtomicBoolean destroyed = new AtomicBoolean(false);
        private final long nativeRef;

        private native void nativeDestroy(long j);

        private native void native_setHighlightedRoutePart(long j, float f, float f2);

        private native void native_setRoute(long j, ArrayList<Airport> arrayList);

        /**
         * Fails with a RuntimeException on a zero handle, before any native call can use it.
         */
        private CppProxy(long nativeRef) {
            if (nativeRef == 0) {
                throw new RuntimeException("nativeRef is zero");
            }
            this.nativeRef = nativeRef;
        }

        /**
         * The first caller flips the flag and frees the native object; every later call returns at
         * once.
         */
        public void _djinni_private_destroy() {
            if (!this.destroyed.getAndSet(true)) {
                nativeDestroy(this.nativeRef);
            }
        }

        protected void finalize() throws Throwable {
            _djinni_private_destroy();
            super.finalize();
        }

        public void setRoute(ArrayList<Airport> ortSpecs) {
            native_setRoute(this.nativeRef, ortSpecs);
        }

        /**
         * The floats are named startT and endT here and are forwarded without any ordering or
         * range check, so native code receives them exactly as passed.
         */
        public void setHighlightedRoutePart(float startT, float endT) {
            native_setHighlightedRoutePart(this.nativeRef, startT, endT);
        }
    }
}
