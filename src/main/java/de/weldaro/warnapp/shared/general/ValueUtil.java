/*
 * Exposes static value formatting and conversion helpers whose results come entirely from native
 * code: each public method forwards its arguments unchanged to a matching static native method on
 * the nested CppProxy. The native library has to be loaded before the first call, or the JVM
 * throws UnsatisfiedLinkError. The outer class holds no state of its own.
 */
package de.weldaro.warnapp.shared.general;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class ValueUtil {

    /**
     * Boxed Integer and Float parameters let callers pass null; how null and the fractionDigits
     * count are handled is decided entirely on the native side.
     */
    public static String createValueDivideBy10(Integer i, int fractionDigits, String unit) {
        return CppProxy.createValueDivideBy10(i, fractionDigits, unit);
    }

    public static String createValueFloat(Float f, int fractionDigits, String unit) {
        return CppProxy.createValueFloat(f, fractionDigits, unit);
    }

    public static String createValueInt(Integer i, String unit) {
        return CppProxy.createValueInt(i, unit);
    }

    public static Float divideBy10KeepMissingValue(Float in10) {
        return CppProxy.divideBy10KeepMissingValue(in10);
    }

    public static Float kmhToBeaufortKeepMissingValue(Float kmh) {
        return CppProxy.kmhToBeaufortKeepMissingValue(kmh);
    }

    public static int kmhToKnots(int kmh) {
        return CppProxy.kmhToKnots(kmh);
    }

    public static Float kmhToKnotsKeepMissingValue(Float kmh) {
        return CppProxy.kmhToKnotsKeepMissingValue(kmh);
    }

    public static Float kmhToMsKeepMissingValue(Float kmh) {
        return CppProxy.kmhToMsKeepMissingValue(kmh);
    }

    private static final class CppProxy extends ValueUtil
    {
        /**
         * Guarantees nativeDestroy runs at most once, even when _djinni_private_destroy is called
         * explicitly and again from finalize, or from two threads at the same time.
         */
        private final AtomicBoolean destroyed = new AtomicBoolean(false);
        private final long nativeRef;

        private CppProxy(long nativeRef)
        {
            // A zero handle is refused with a RuntimeException before any field is set.
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        private native void nativeDestroy(long nativeRef);
        public void _djinni_private_destroy()
        {
            if (!destroyed.getAndSet(true))
                nativeDestroy(this.nativeRef);
        }
        protected void finalize() throws java.lang.Throwable
        {
            _djinni_private_destroy();
            super.finalize();
        }

        public static native String createValueDivideBy10(Integer i, int fractionDigits, String unit);

        public static native String createValueFloat(Float f, int fractionDigits, String unit);

        public static native String createValueInt(Integer i, String unit);

        public static native Float divideBy10KeepMissingValue(Float in10);

        public static native Float kmhToBeaufortKeepMissingValue(Float kmh);

        public static native int kmhToKnots(int kmh);

        public static native Float kmhToKnotsKeepMissingValue(Float kmh);

        public static native Float kmhToMsKeepMissingValue(Float kmh);
    }
}
