/*
 * Exposes an overlay handler whose calls run in native code: the nested CppProxy forwards each
 * public method to a matching native method, passing its stored handle first. setTime is the only
 * call that returns something, a list of TypeLevel built on the native side. The proxy releases
 * the native object through nativeDestroy at most once.
 */
package de.weldaro.warnapp.shared.map;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

public abstract class WarningOverlayHandler {

    public abstract void resetSelection();

    public abstract void setData(WarningOverlayData data);

    public abstract void setGaforRegions(ArrayList<WarnregionTriangulation> regions);

    public abstract void setMode(AnimationType mode);

    public abstract ArrayList<TypeLevel> setTime(long time);

    private static final class CppProxy extends WarningOverlayHandler
    {
        /**
         * First argument of every native call; because the constructor rejects zero and the field
         * is final, no call ever forwards a zero handle.
         */
        private final long nativeRef;
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef)
        {
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        public void _djinni_private_destroy()
        {
            // getAndSet lets only the first caller see false, so the release happens at most once
            // even when finalize and an explicit call both run or two threads race.
            if (!destroyed.getAndSet(true))
                nativeDestroy(this.nativeRef);
        }
        @Override
        protected void finalize() throws java.lang.Throwable
        {
            // Releases the native object during finalization; the atomic flag makes this a no-op
            // if the release already ran.
            _djinni_private_destroy();
            super.finalize();
        }

        @Override
        public void resetSelection()
        {
            native_resetSelection(this.nativeRef);
        }
        private native void native_resetSelection(long _nativeRef);

        @Override
        public void setData(WarningOverlayData data)
        {
            native_setData(this.nativeRef, data);
        }
        private native void native_setData(long _nativeRef, WarningOverlayData data);

        @Override
        public void setGaforRegions(ArrayList<WarnregionTriangulation> regions)
        {
            native_setGaforRegions(this.nativeRef, regions);
        }
        private native void native_setGaforRegions(long _nativeRef, ArrayList<WarnregionTriangulation> regions);

        @Override
        public void setMode(AnimationType mode)
        {
            native_setMode(this.nativeRef, mode);
        }
        private native void native_setMode(long _nativeRef, AnimationType mode);

        @Override
        public ArrayList<TypeLevel> setTime(long time)
        {
            return native_setTime(this.nativeRef, time);
        }
        private native ArrayList<TypeLevel> native_setTime(long _nativeRef, long time);

        private native void nativeDestroy(long nativeRef);
    }
}
