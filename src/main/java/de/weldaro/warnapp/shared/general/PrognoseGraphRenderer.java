/*
 * Defines the operations of a forecast graph renderer and supplies them through native code. Each
 * static create method forwards its arguments to a matching native factory on the inner proxy
 * class, which returns a renderer backed by a native handle. Each instance method of that proxy
 * passes the handle plus its arguments straight to a native function, so drawing, selection and
 * arrow handling all run outside Java. The factories receive a PrognoseGraphCallbacks object that
 * offers textures, text sizes and string resources, and setDataListener registers a
 * PrognoseGraphListener. The native object is released at most once, by _djinni_private_destroy,
 * which finalization also calls.
 */
package de.weldaro.warnapp.shared.general;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Java code depends only on this abstract type; the only implementation shown is the private
 * proxy, which is reachable solely through the static factories.
 */
public abstract class PrognoseGraphRenderer {
    public abstract void doPause();

    public abstract double getSelectionEndX();

    public abstract double getSelectionStartX();

    public abstract void hideArrow();

    public abstract boolean isArrowVisible();

    public abstract void moveArrowPosition(double x, double y, boolean isRightArrow);

    public abstract void onDrawFrame();

    public abstract void onSurfaceChanged(int width, int height);

    public abstract void onSurfaceCreated();

    public abstract boolean setArrowPosition(double x, double y, boolean slidingRight, boolean isRightArrow);

    public abstract void setContentOffset(double seconds);

    public abstract void setCurrentTimeIntervalOffset(int seconds);

    /**
     * @param darkMode if dark mode is enabled
     */
    public abstract void setIsDarkmode(boolean darkMode);

    /**
     * Passes new data to the renderer.
     * @return ArrayList of all interval borders
     */
    public abstract ArrayList<TimeInterval> setData(long dataTolerance, long dayAmount, MosmixForecast forecast, ArrayList<MosmixForecastDay> days, HeightDiagram heightDiagram, boolean isAlpsMountainview);

    public abstract void setDataListener(PrognoseGraphListener listener);

    public abstract void updateArrowPositionToDay(int day);

    /**
     * Like every create method below, this adds nothing in Java. The native factory decides what
     * the renderer draws, and displayScale, dateUtils, callbacks and darkMode are passed
     * unchanged.
     */
    public static PrognoseGraphRenderer createCrossSection(float displayScale, DateUtils dateUtils, PrognoseGraphCallbacks callbacks, boolean darkMode) {
        return CppProxy.createCrossSection(displayScale, dateUtils, callbacks, darkMode);
    }

    public static PrognoseGraphRenderer createDataTypeHeader(float displayScale, DateUtils dateUtils, PrognoseGraphCallbacks callbacks, boolean darkMode) {
        return CppProxy.createDataTypeHeader(displayScale, dateUtils, callbacks, darkMode);
    }

    public static PrognoseGraphRenderer createDewPointTempHumidity(float displayScale, DateUtils dateUtils, PrognoseGraphCallbacks callbacks, boolean darkMode) {
        return CppProxy.createDewPointTempHumidity(displayScale, dateUtils, callbacks, darkMode);
    }

    public static PrognoseGraphRenderer createHeightDiagram(float displayScale, DateUtils dateUtils, PrognoseGraphCallbacks callbacks, boolean darkMode) {
        return CppProxy.createHeightDiagram(displayScale, dateUtils, callbacks, darkMode);
    }

    /**
     * This is the only factory that takes draggability and a count of switchable objects to the
     * right. Both go to native code with no range check, so a negative count is forwarded as is.
     */
    public static PrognoseGraphRenderer createHomescreenRenderer(float displayScale, DateUtils dateUtils, PrognoseGraphCallbacks callbacks, boolean darkMode, boolean isDraggable, int numberOfSwitchableObjectsToRight) {
        return CppProxy.createHomescreenRenderer(displayScale, dateUtils, callbacks, darkMode, isDraggable, numberOfSwitchableObjectsToRight);
    }

    /**
     * returns the number of days displayable for a given display scale
     * @param displayScale display scale
     * @return the number of days fitting into the width
     */
    public static int getNumberOfDaysForWidth(float displayScale, int intendedDays) {
        // This is a pure native computation: intendedDays is passed along with the scale, and Java
        // returns the result without clamping it.
        return CppProxy.getNumberOfDaysForWidth(displayScale, intendedDays);
    }

    public static PrognoseGraphRenderer createPressure(float displayScale, DateUtils dateUtils, PrognoseGraphCallbacks callbacks, boolean darkMode) {
        return CppProxy.createPressure(displayScale, dateUtils, callbacks, darkMode);
    }

    public static PrognoseGraphRenderer createSignificantWeather(float displayScale, DateUtils dateUtils, PrognoseGraphCallbacks callbacks, boolean darkMode) {
        return CppProxy.createSignificantWeather(displayScale, dateUtils, callbacks, darkMode);
    }

    public static PrognoseGraphRenderer createSunCloud(float displayScale, DateUtils dateUtils, PrognoseGraphCallbacks callbacks, boolean darkMode) {
        return CppProxy.createSunCloud(displayScale, dateUtils, callbacks, darkMode);
    }

    public static PrognoseGraphRenderer createSunMoon(float displayScale, DateUtils dateUtils, PrognoseGraphCallbacks callbacks, boolean darkMode) {
        return CppProxy.createSunMoon(displayScale, dateUtils, callbacks, darkMode);
    }

    public static PrognoseGraphRenderer createTempPrecipitation(float displayScale, DateUtils dateUtils, PrognoseGraphCallbacks callbacks, boolean darkMode) {
        return CppProxy.createTempPrecipitation(displayScale, dateUtils, callbacks, darkMode);
    }

    /**
     * Differs from the plain factories only by the lastDayNight flag, which is forwarded as given.
     */
    public static PrognoseGraphRenderer createWeatherIcon(float displayScale, DateUtils dateUtils, PrognoseGraphCallbacks callbacks, boolean darkMode, boolean lastDayNight) {
        return CppProxy.createWeatherIcon(displayScale, dateUtils, callbacks, darkMode, lastDayNight);
    }

    public static PrognoseGraphRenderer createWindGust(float displayScale, DateUtils dateUtils, PrognoseGraphCallbacks callbacks, boolean darkMode) {
        return CppProxy.createWindGust(displayScale, dateUtils, callbacks, darkMode);
    }

    // Java wrapper around a native renderer instance
    private static final class CppProxy extends PrognoseGraphRenderer
    {
        /**
         * Opaque handle to the native renderer. Every native call below receives it as its first
         * argument, and it is final, so it never changes after construction.
         */
        private final long nativeRef;
        /**
         * Shared flag that makes release idempotent: the first getAndSet sees false and frees the
         * native object, and later calls see true and skip.
         */
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef)
        {
            // A zero handle means there is no native object, so construction fails at once rather
            // than producing a proxy whose every call would pass zero to native code.
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        // releases the native object at most once
        public void _djinni_private_destroy()
        {
            // getAndSet reads and sets in one atomic step. If an explicit destroy and the
            // finalizer run on different threads, exactly one of them sees false and calls
            // nativeDestroy.
            boolean destroyed = this.destroyed.getAndSet(true);
            if (!destroyed) nativeDestroy(this.nativeRef);
        }
        /**
         * Runs when the garbage collector reclaims the proxy, so the native object is freed even
         * if nobody destroyed it explicitly.
         */
        protected void finalize() throws java.lang.Throwable
        {
            // The native side is freed first; Object finalization proceeds afterwards.
            _djinni_private_destroy();
            super.finalize();
        }

        @Override
        public void doPause()
        {
            // Each override from here on is a one-line forward: it prepends nativeRef and returns
            // whatever the native function returns, adding no state or checks in Java.
            native_doPause(this.nativeRef);
        }
        private native void native_doPause(long _nativeRef);

        @Override
        public double getSelectionEndX()
        {
            return native_getSelectionEndX(this.nativeRef);
        }
        private native double native_getSelectionEndX(long _nativeRef);

        @Override
        public double getSelectionStartX()
        {
            return native_getSelectionStartX(this.nativeRef);
        }
        private native double native_getSelectionStartX(long _nativeRef);

        @Override
        public void hideArrow()
        {
            native_hideArrow(this.nativeRef);
        }
        private native void native_hideArrow(long _nativeRef);

        @Override
        public boolean isArrowVisible()
        {
            return native_isArrowVisible(this.nativeRef);
        }
        private native boolean native_isArrowVisible(long _nativeRef);

        @Override
        public void moveArrowPosition(double x, double y, boolean isRightArrow)
        {
            native_moveArrowPosition(this.nativeRef, x, y, isRightArrow);
        }
        private native void native_moveArrowPosition(long _nativeRef, double x, double y, boolean isRightArrow);

        @Override
        public void onDrawFrame()
        {
            native_onDrawFrame(this.nativeRef);
        }
        private native void native_onDrawFrame(long _nativeRef);

        @Override
        public void onSurfaceChanged(int width, int height)
        {
            native_onSurfaceChanged(this.nativeRef, width, height);
        }
        private native void native_onSurfaceChanged(long _nativeRef, int width, int height);

        @Override
        public void onSurfaceCreated()
        {
            native_onSurfaceCreated(this.nativeRef);
        }
        private native void native_onSurfaceCreated(long _nativeRef);

        @Override
        public boolean setArrowPosition(double x, double y, boolean slidingRight, boolean isRightArrow)
        {
            // Returns the native boolean unchanged; the Java side does not interpret it.
            return native_setArrowPosition(this.nativeRef, x, y, slidingRight, isRightArrow);
        }
        private native boolean native_setArrowPosition(long _nativeRef, double x, double y, boolean slidingRight, boolean isRightArrow);

        @Override
        public void setContentOffset(double seconds)
        {
            native_setContentOffset(this.nativeRef, seconds);
        }
        private native void native_setContentOffset(long _nativeRef, double seconds);

        @Override
        public void setCurrentTimeIntervalOffset(int seconds)
        {
            native_setCurrentTimeIntervalOffset(this.nativeRef, seconds);
        }
        private native void native_setCurrentTimeIntervalOffset(long _nativeRef, int seconds);

        @Override
        public ArrayList<TimeInterval> setData(long gap, long intervalLength, MosmixForecast forecast, ArrayList<MosmixForecastDay> days, HeightDiagram heightDiagram, boolean isAlpsMountainView)
        {
            // Arguments are forwarded by position in the order the abstract setData declares them;
            // only their names differ here, so keep the order aligned when changing either
            // signature. The list of interval borders comes back from native code.
            return native_setData(this.nativeRef, gap, intervalLength, forecast, days, heightDiagram, isAlpsMountainView);
        }
        private native ArrayList<TimeInterval> native_setData(long _nativeRef, long gap, long intervalLength, MosmixForecast forecast, ArrayList<MosmixForecastDay> days, HeightDiagram heightDiagram, boolean isAlpsMountainView);

        @Override
        public void setDataListener(PrognoseGraphListener callbacks)
        {
            // The listener is handed to native code; the proxy keeps no Java field for it.
            native_setDataListener(this.nativeRef, callbacks);
        }
        private native void native_setDataListener(long _nativeRef, PrognoseGraphListener callbacks);

        @Override
        public void setIsDarkmode(boolean darkModeActive)
        {
            native_setIsDarkmode(this.nativeRef, darkModeActive);
        }
        private native void native_setIsDarkmode(long _nativeRef, boolean darkModeActive);

        @Override
        public void updateArrowPositionToDay(int day)
        {
            native_updateArrowPositionToDay(this.nativeRef, day);
        }
        private native void native_updateArrowPositionToDay(long _nativeRef, int day);

        /**
         * Static native factories behind the public create methods. Each builds a native renderer
         * and returns it as a PrognoseGraphRenderer.
         */
        public static native PrognoseGraphRenderer createCrossSection(float displayScale, DateUtils dateUtils, PrognoseGraphCallbacks callbacks, boolean darkMode);

        public static native PrognoseGraphRenderer createDataTypeHeader(float displayScale, DateUtils dateUtils, PrognoseGraphCallbacks callbacks, boolean darkMode);

        public static native PrognoseGraphRenderer createDewPointTempHumidity(float displayScale, DateUtils dateUtils, PrognoseGraphCallbacks callbacks, boolean darkMode);

        public static native PrognoseGraphRenderer createHeightDiagram(float displayScale, DateUtils dateUtils, PrognoseGraphCallbacks callbacks, boolean darkMode);

        public static native PrognoseGraphRenderer createHomescreenRenderer(float displayScale, DateUtils dateUtils, PrognoseGraphCallbacks callbacks, boolean darkMode, boolean isDraggable, int numberOfSwitchableObjectsToRight);

        public static native int getNumberOfDaysForWidth(float displayScale, int intendedDays);

        public static native PrognoseGraphRenderer createPressure(float displayScale, DateUtils dateUtils, PrognoseGraphCallbacks callbacks, boolean darkMode);

        public static native PrognoseGraphRenderer createSignificantWeather(float displayScale, DateUtils dateUtils, PrognoseGraphCallbacks callbacks, boolean darkMode);

        public static native PrognoseGraphRenderer createSunCloud(float displayScale, DateUtils dateUtils, PrognoseGraphCallbacks callbacks, boolean darkMode);

        public static native PrognoseGraphRenderer createSunMoon(float displayScale, DateUtils dateUtils, PrognoseGraphCallbacks callbacks, boolean darkMode);

        public static native PrognoseGraphRenderer createTempPrecipitation(float displayScale, DateUtils dateUtils, PrognoseGraphCallbacks callbacks, boolean darkMode);

        public static native PrognoseGraphRenderer createWeatherIcon(float displayScale, DateUtils dateUtils, PrognoseGraphCallbacks callbacks, boolean darkMode, boolean lastDayNight);

        public static native PrognoseGraphRenderer createWindGust(float displayScale, DateUtils dateUtils, PrognoseGraphCallbacks callbacks, boolean darkMode);

        /**
         * Frees the native object for the given handle. In Java it is called only from
         * _djinni_private_destroy, behind the destroyed flag.
         */
        private native void nativeDestroy(long nativeRef);
    }
}
