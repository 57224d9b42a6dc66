/*
 * Abstract control for a Gafor overlay, with a private proxy that forwards each call to native
 * code together with a stored native handle. The proxy rejects a zero handle when it is built and
 * releases it at most once. The three data setters pass their list references straight to native
 * code.
 */
package de.weldaro.warnapp.shared.map;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

public abstract class GaforOverlayHandler {
    public abstract void resetSelection();

    public abstract void setData(ArrayList<GaforDataPoint> dataPoints);

    public abstract void setGaforRegions(ArrayList<WarnregionTriangulation> regions);

    public abstract void setHomescreenData(ArrayList<GaforDataPoint> dataPoints);

    /**
     * Holds the native handle, while callers see only the abstract type. The forwarding methods do
     * not check destroyed, so a call made after release still passes the old handle to native
     * code.
     */
    private static final class CppProxy extends GaforOverlayHandler {
        private final AtomicBoolean destroyed;
        private final long nativeRef;

        private CppProxy(long nativeRef) {
            this.destroyed = new AtomicBoolean(false);
            // Rejecting zero here means every forwarded call carries a non-zero handle.
            if(nativeRef == 0L) {
                throw new RuntimeException("nativeRef is zero");
            }

            this.nativeRef = nativeRef;
        }

        public void _djinni_private_destroy() {
            // getAndSet(true) returns the previous flag, so only the first of any repeated or
            // racing calls, including the one from finalize, reaches nativeDestroy.
            if(this.destroyed.getAndSet(true)) {
                return;
            }

            this.nativeDestroy(this.nativeRef);
        }

        /**
         * Releases the native side when the proxy is collected, unless it was already released
         * explicitly.
         */
        protected void finalize() throws Throwable {
            this._djinni_private_destroy();
            super.finalize();
        }

        private native void nativeDestroy(long nativeRef);

        private native void native_resetSelection(long nativeRef);

        private native void native_setData(long nativeRef, ArrayList<GaforDataPoint> dataPoints);

        private native void native_setGaforRegions(long nativeRef, ArrayList<WarnregionTriangulation> regions);

        private native void native_setHomescreenData(long nativeRef, ArrayList<GaforDataPoint> dataPoints);

        @Override public void resetSelection() {
            this.native_resetSelection(this.nativeRef);
        }

        @Override public void setData(ArrayList<GaforDataPoint> dataPoints) {
            this.native_setData(this.nativeRef, dataPoints);
        }

        @Override public void setGaforRegions(ArrayList<WarnregionTriangulation> regions) {
            this.native_setGaforRegions(this.nativeRef, regions);
        }

        @Override public void setHomescreenData(ArrayList<GaforDataPoint> dataPoints) {
            this.native_setHomescreenData(this.nativeRef, dataPoints);
        }
    }
}
