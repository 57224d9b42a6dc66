/*
 * Declares three operations for an airport overlay: label setup from a metadata database and
 * favorite storage, visibility, and replacing the labels. CppProxy implements them by holding a
 * native handle and forwarding each call, handle first, to a native function. The handle is
 * released through nativeDestroy at most once, either by an explicit _djinni_private_destroy call
 * or when the proxy is finalized.
 */
package de.weldaro.warnapp.shared.map;

import de.weldaro.warnapp.shared.general.FwFavoriteStorage;
import de.weldaro.warnapp.shared.general.FwMetadataDatabase;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

public abstract class AirportOverlayHandler {

    public abstract void initLabels(FwMetadataDatabase db, FwFavoriteStorage favoriteStorage);

    public abstract void setHidden(boolean isHidden);

    public abstract void setLabels(ArrayList<CityLabelDesc> cityLabelDescs);

    private static final class CppProxy extends AirportOverlayHandler
    {
        private final AtomicBoolean destroyed = new AtomicBoolean(false);
        /**
         * Set once in the constructor and passed as the first argument of every native call.
         */
        private final long nativeRef;

        private CppProxy(long nativeRef)
        {
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        private native void nativeDestroy(long nativeRef);
        public void _djinni_private_destroy()
        {
            // getAndSet flips the flag and returns its old value in one atomic step, so a second
            // call from finalize or another thread skips nativeDestroy.
            if (!destroyed.getAndSet(true))
                nativeDestroy(this.nativeRef);
        }
        protected void finalize() throws java.lang.Throwable
        {
            _djinni_private_destroy();
            super.finalize();
        }

        @Override
        public void initLabels(FwMetadataDatabase db, FwFavoriteStorage favoriteStorage)
        {
            native_initLabels(this.nativeRef, db, favoriteStorage);
        }
        private native void native_initLabels(long nativeRef, FwMetadataDatabase db, FwFavoriteStorage favoriteStorage);

        @Override
        public void setHidden(boolean isHidden)
        {
            native_setHidden(this.nativeRef, isHidden);
        }
        private native void native_setHidden(long nativeRef, boolean isHidden);

        @Override
        public void setLabels(ArrayList<CityLabelDesc> cityLabelDescs)
        {
            native_setLabels(this.nativeRef, cityLabelDescs);
        }
        private native void native_setLabels(long nativeRef, ArrayList<CityLabelDesc> cityLabelDescs);
    }
}
