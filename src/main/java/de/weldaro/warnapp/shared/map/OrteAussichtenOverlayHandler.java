/*
 * Declares an overlay handler that takes labels from a MetadataDatabase, StationForecasts data, a
 * selected OrteAussichtenCat and a time offset, all forwarded to native code. The class offers no
 * factory, and its CppProxy has a private constructor that no Java code in this class calls, so
 * instances reach Java from native code. Each call passes the proxy's handle along.
 */
package de.weldaro.warnapp.shared.map;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class OrteAussichtenOverlayHandler {
    public abstract void initLabels(MetadataDatabase db);

    public abstract void setData(StationForecasts data);

    public abstract void setSelectedCategory(OrteAussichtenCat cat);

    public abstract void setSelectedTimeOffset(int modelOffset);

    private static final class CppProxy extends OrteAussichtenOverlayHandler
    {
        private final long nativeRef;
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef)
        {
            // A zero handle is refused, so a proxy always carries a non-zero handle.
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        private native void nativeDestroy(long nativeRef);
        public void _djinni_private_destroy()
        {
            // getAndSet makes the release happen once, even if called again from finalize.
            if (!this.destroyed.getAndSet(true))
                nativeDestroy(this.nativeRef);
        }
        protected void finalize() throws java.lang.Throwable
        {
            _djinni_private_destroy();
            super.finalize();
        }

        @Override
        public void initLabels(MetadataDatabase db)
        {
            native_initLabels(this.nativeRef, db);
        }
        private native void native_initLabels(long _nativeRef, MetadataDatabase db);

        @Override
        public void setData(StationForecasts data)
        {
            native_setData(this.nativeRef, data);
        }
        private native void native_setData(long _nativeRef, StationForecasts data);

        @Override
        public void setSelectedCategory(OrteAussichtenCat cat)
        {
            native_setSelectedCategory(this.nativeRef, cat);
        }
        private native void native_setSelectedCategory(long _nativeRef, OrteAussichtenCat cat);

        /**
         * modelOffset is an int passed through without any range check on the Java side.
         */
        @Override
        public void setSelectedTimeOffset(int modelOffset)
        {
            native_setSelectedTimeOffset(this.nativeRef, modelOffset);
        }
        private native void native_setSelectedTimeOffset(long _nativeRef, int modelOffset);
    }
}
