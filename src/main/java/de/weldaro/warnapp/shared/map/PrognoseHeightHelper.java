/*
 * Exposes forecast-height lookups as static methods on an abstract class, and each one forwards
 * its arguments unchanged to the matching static native method on the private nested CppProxy. No
 * height logic runs in Java; results come straight back from the native side. CppProxy also wraps
 * a native handle: its constructor rejects a zero handle, and its destroy method, called directly
 * or from finalize, frees that handle at most once.
 */
package de.weldaro.warnapp.shared.map;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

public abstract class PrognoseHeightHelper {

    public static ArrayList<PrognoseHeight> heights(PrognoseType type) {
        return CppProxy.heights(type);
    }

    public static PrognoseHeight bestNewHeight(PrognoseHeight oldHeight, PrognoseType newType) {
        return CppProxy.bestNewHeight(oldHeight, newType);
    }

    public static boolean typeSupportsHeight(AnimationType type, PrognoseHeight prognoseHeight) {
        return CppProxy.typeSupportsHeight(type, prognoseHeight);
    }

    public static String name(PrognoseHeight prognoseHeight) {
        return CppProxy.name(prognoseHeight);
    }

    public static String nameFlightLevel(PrognoseHeight prognoseHeight) {
        return CppProxy.nameFlightLevel(prognoseHeight);
    }

    /**
     * Passes the flag straight to the native side; no Java field stores it.
     */
    public static void setIsAfterWawforChange(boolean isAfterChange) {
        CppProxy.setIsAfterWawforChange(isAfterChange);
    }

    public static String backendKeyAppendix(PrognoseHeight prognoseHeight) {
        return CppProxy.backendKeyAppendix(prognoseHeight);
    }

    /**
     * Instance state is only the native handle and a destroyed flag, while its static natives
     * serve the outer class's forwarding methods.
     */
    private static final class CppProxy extends PrognoseHeightHelper
    {
        private final long nativeRef;
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef)
        {
            // A zero handle points at no native object, so construction fails at once instead of
            // storing it.
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        private native void nativeDestroy(long nativeRef);
        public void _djinni_private_destroy()
        {
            // getAndSet checks and marks in one atomic step, so if finalize and a direct call
            // race, only the first reaches nativeDestroy.
            boolean destroyed = this.destroyed.getAndSet(true);
            if (!destroyed) nativeDestroy(this.nativeRef);
        }
        /**
         * Runs the same guarded destroy when the garbage collector finalizes the object, then lets
         * the superclass finalize.
         */
        protected void finalize() throws java.lang.Throwable
        {
            _djinni_private_destroy();
            super.finalize();
        }

        public static native ArrayList<PrognoseHeight> heights(PrognoseType type);

        public static native PrognoseHeight bestNewHeight(PrognoseHeight oldHeight, PrognoseType newType);

        public static native boolean typeSupportsHeight(AnimationType type, PrognoseHeight prognoseHeight);

        public static native String name(PrognoseHeight prognoseHeight);

        public static native String nameFlightLevel(PrognoseHeight prognoseHeight);

        public static native void setIsAfterWawforChange(boolean isAfterChange);

        public static native String backendKeyAppendix(PrognoseHeight prognoseHeight);
    }
}
