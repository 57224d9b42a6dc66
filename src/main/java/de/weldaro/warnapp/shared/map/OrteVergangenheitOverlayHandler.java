/*
 * Declares a two-method overlay handler whose private CppProxy forwards label setup and category
 * selection to native code along with a stored handle. Unlike OrteAussichtenOverlayHandler,
 * initLabels takes an FwMetadataDatabase from the general package. There is no factory, so proxies
 * come into Java from native code.
 */
package de.weldaro.warnapp.shared.map;

import de.weldaro.warnapp.shared.general.FwMetadataDatabase;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * This class handles overlay-drawing for the MapView for
 * Orte-Vergangenheit
 *
 */
public abstract class OrteVergangenheitOverlayHandler {

    public abstract void initLabels(FwMetadataDatabase db);

    /**
     * The final on the parameter binds only this declaration; the CppProxy override leaves it out,
     * which Java allows.
     */
    public abstract void setSelectedCategory(final OrteVergangenheitCat cat);

    private static final class CppProxy extends OrteVergangenheitOverlayHandler
    {
        private final long nativeRef;
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef)
        {
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        private native void nativeDestroy(long nativeRef);
        public void _djinni_private_destroy()
        {
            // Only the first call releases the native object; later calls, including the one from
            // finalize, do nothing.
            if (!this.destroyed.getAndSet(true))
                nativeDestroy(this.nativeRef);
        }
        protected void finalize() throws java.lang.Throwable
        {
            _djinni_private_destroy();
            super.finalize();
        }

        @Override
        public void initLabels(FwMetadataDatabase db)
        {
            native_initLabels(this.nativeRef, db);
        }
        private native void native_initLabels(long _nativeRef, FwMetadataDatabase db);

        @Override
        public void setSelectedCategory(OrteVergangenheitCat cat)
        {
            native_setSelectedCategory(this.nativeRef, cat);
        }
        private native void native_setSelectedCategory(long _nativeRef, OrteVergangenheitCat cat);
    }
}
