/*
 * Static helpers that take a list of GlobalRange objects and convert between a double x value and
 * times, with every result computed in native code. Each public method forwards its arguments
 * unchanged to the matching static native method on the nested CppProxy. timeForCurrentX yields an
 * AnimationRangeTime and xForAnimationRangeTime takes one back, xForSectionStart and
 * xForSectionEnd place section edges, and totalLength and maxMillisecondsToPixel return a figure
 * for the whole list. The stummfilm length is a setting without any instance handle, written by
 * setStummfilmLength and read by stummfilmLength.
 */
package de.weldaro.warnapp.shared.map;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

public abstract class AnimationsHelpers {
    /**
     * Takes measurement times plus a list of AnimationType and returns a long from native code.
     */
    public static long firstForecastTime(AnimationMeasurementTimes animationMeasurementTimes, ArrayList<AnimationType> arrayList) {
        return CppProxy.firstForecastTime(animationMeasurementTimes, arrayList);
    }

    public static double maxMillisecondsToPixel(ArrayList<GlobalRange> arrayList) {
        return CppProxy.maxMillisecondsToPixel(arrayList);
    }

    /**
     * Neither the setter nor the getter passes a handle, so the value is shared by all callers
     * instead of being tied to any object.
     */
    public static void setStummfilmLength(long j) {
        CppProxy.setStummfilmLength(j);
    }

    public static long stummfilmLength() {
        return CppProxy.stummfilmLength();
    }

    /**
     * Result pairs a time with a GlobalRangeTransition, the same shape xForAnimationRangeTime
     * accepts.
     */
    public static AnimationRangeTime timeForCurrentX(double d, ArrayList<GlobalRange> arrayList) {
        return CppProxy.timeForCurrentX(d, arrayList);
    }

    public static double totalLength(ArrayList<GlobalRange> arrayList) {
        return CppProxy.totalLength(arrayList);
    }

    public static double xForAnimationRangeTime(AnimationRangeTime animationRangeTime, ArrayList<GlobalRange> arrayList) {
        return CppProxy.xForAnimationRangeTime(animationRangeTime, arrayList);
    }

    /**
     * Takes two longs where xForSectionStart takes one; both forward the range list unchanged.
     */
    public static double xForSectionEnd(long j, long j2, ArrayList<GlobalRange> arrayList) {
        return CppProxy.xForSectionEnd(j, j2, arrayList);
    }

    public static double xForSectionStart(long j, ArrayList<GlobalRange> arrayList) {
        return CppProxy.xForSectionStart(j, arrayList);
    }

    /**
     * Declares the static native entry points the outer helpers call; these need no instance, so
     * the handle and release logic below play no part in them.
     */
    private static final class CppProxy extends AnimationsHelpers {
        private final AtomicBoolean destroyed = new AtomicBoolean(false);
        private final long nativeRef;

        public static native long firstForecastTime(AnimationMeasurementTimes animationMeasurementTimes, ArrayList<AnimationType> arrayList);

        public static native double maxMillisecondsToPixel(ArrayList<GlobalRange> arrayList);

        private native void nativeDestroy(long j);

        public static native void setStummfilmLength(long j);

        public static native long stummfilmLength();

        public static native AnimationRangeTime timeForCurrentX(double d, ArrayList<GlobalRange> arrayList);

        public static native double totalLength(ArrayList<GlobalRange> arrayList);

        public static native double xForAnimationRangeTime(AnimationRangeTime animationRangeTime, ArrayList<GlobalRange> arrayList);

        public static native double xForSectionEnd(long j, long j2, ArrayList<GlobalRange> arrayList);

        public static native double xForSectionStart(long j, ArrayList<GlobalRange> arrayList);

        /**
         * Rejects a zero handle with a RuntimeException, as the other proxies do.
         */
        private CppProxy(long nativeRef) {
            if (nativeRef == 0) {
                throw new RuntimeException("nativeRef is zero");
            }
            this.nativeRef = nativeRef;
        }

        /**
         * getAndSet lets only the first caller reach nativeDestroy, whether that is an explicit
         * call or finalize.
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
    }
}
