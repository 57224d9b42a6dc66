/*
 * Declares the Java side of a map renderer whose work is done in native code. Callers get an
 * instance only through create or createNonInteractive, which hand back a private CppProxy built
 * on the native side around a handle. Each CppProxy method passes that handle and its own
 * arguments to a matching native_ method and returns the native result unchanged. All map state,
 * such as position, zoom, bounds, padding and listener, therefore lives natively, and the Java
 * object keeps only the handle and a destroyed flag. The native object is released once through
 * _djinni_private_destroy, either when called explicitly or from finalize.
 */
package de.weldaro.warnapp.shared.map;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Abstract so that the only concrete type in this file, CppProxy, can stay private while callers
 * hold MapViewRenderer references.
 */
public abstract class MapViewRenderer {

    /**
     * In CppProxy the size values are read from the native object on every call and are never
     * cached in Java.
     */
    public abstract int getWidth();

    public abstract int getHeight();

    public abstract float getCoordLeft();

    public abstract float getCoordTop();

    public abstract float getZoom();

    /**
     * Nothing on the Java side stores the zoom, so the next getZoom returns whatever value the
     * native side kept.
     */
    public abstract void setZoom(float zoom);

    public abstract void setMapCoords(float left, float top);

    /**
     * The animate flag goes through unchanged, and the Java side does not decide whether to
     * animate.
     */
    public abstract void initPosition(float latitude, float longitude, boolean animate);

    /**
     * onSurfaceCreated, onSurfaceChanged and onDrawFrame are forwarded synchronously, so the
     * native work runs on the caller's thread and these return only when it finishes.
     */
    public abstract void onSurfaceCreated();

    public abstract void onSurfaceChanged(int width, int height);

    public abstract void onDrawFrame();

    public abstract void onTouchEvent(TouchEvent event);

    /**
     * Starts no thread in Java: CppProxy runs the native counterpart on the calling thread and
     * returns when that returns, and runBitmapLoaderThread works the same way.
     */
    public abstract void runTimerThread();

    public abstract void setBounds(BoundsType bounds);

    /**
     * The four padding setters are separate native calls with no grouping, so setting all four
     * sides takes four crossings and each takes effect on its own.
     */
    public abstract void setBoundsPaddingTop(int paddingTop);

    public abstract void setBoundsPaddingBottom(int paddingBottom);

    public abstract void setBoundsPaddingLeft(int paddingLeft);

    public abstract void setBoundsPaddingRight(int paddingRight);

    public abstract int getBoundsPaddingTop();

    public abstract int getBoundsPaddingBottom();

    public abstract int getBoundsPaddingLeft();

    public abstract int getBoundsPaddingRight();

    public abstract void animateToBounds();

    public abstract void animateToBoundsType(BoundsType boundsType);

    /**
     * Takes no arguments and returns nothing; any check happens on the native side against its
     * stored bounds.
     */
    public abstract void checkbounds();

    public abstract int getBoundsLeft();

    public abstract int getBoundsTop();

    public abstract int getBoundsRight();

    public abstract int getBoundsBottom();

    /**
     * The listener object is handed to native code as-is.
     */
    public abstract void setOnBoundsChangeListener(BoundsChangeListener boundsChangeListener);

    public abstract void hideMap();

    public abstract void setUseAndroid4Shaders(boolean use);

    public abstract void setIsWindowsDesktop(boolean wd);

    public abstract void onWheelScroll(float lat, float lon, float direction);

    public abstract void doPause();

    public abstract void setGreen(boolean b);

    public abstract void calculateMaxZoom(boolean b);

    public abstract void resetPositionInitialization();

    public abstract void animateTo(float lat, float lon, float zoom, float time);

    public abstract void animateToCenter(float lat, float lon, float zoom);

    public abstract void runBitmapLoaderThread();

    /**
     * Returns the byte array produced natively; its length and layout are set there and are not
     * checked on the Java side.
     */
    public abstract byte[] getSharePixels(int left, int right, int width, int height);

    public abstract void shutdown();

    /**
     * Forwards straight to the native factory with delegate and pixelDensity unchanged; the result
     * is the CppProxy the native side constructs.
     */
    public static MapViewRenderer create(MapViewRendererDelegate delegate, float pixelDensity) {
        return CppProxy.create(delegate, pixelDensity);
    }

    /**
     * Same path as create but through the separate native createNonInteractive factory, with the
     * same two arguments.
     */
    public static MapViewRenderer createNonInteractive(MapViewRendererDelegate delegate, float pixelDensity) {
        return CppProxy.createNonInteractive(delegate, pixelDensity);
    }

    /**
     * Wraps one native handle per Java object and adds no logic beyond passing the handle and
     * arguments through.
     */
    private static final class CppProxy extends MapViewRenderer
    {
        /**
         * Opaque handle passed as the first argument to every native_ method and to nativeDestroy;
         * it is fixed at construction.
         */
        private final long nativeRef;
        /**
         * Goes from false to true at most once, so the native object is released at most once even
         * if _djinni_private_destroy runs both explicitly and from finalize, or on two threads at
         * once.
         */
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        /**
         * Private, so a proxy is created only by the native factories and never by Java callers.
         */
        private CppProxy(long nativeRef)
        {
            // A zero handle is refused with a RuntimeException, so any CppProxy that exists holds
            // a non-zero handle.
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        public static native MapViewRenderer create(MapViewRendererDelegate delegate, float pixelDensity);

        public static native MapViewRenderer createNonInteractive(MapViewRendererDelegate delegate, float pixelDensity);

        private native void nativeDestroy(long nativeRef);
        public void _djinni_private_destroy()
        {
            // getAndSet returns the previous value: the first caller sees false and releases, and
            // every later caller sees true and skips.
            if (!this.destroyed.getAndSet(true))
                nativeDestroy(this.nativeRef);
        }
        /**
         * Runs when the garbage collector finalizes the proxy and releases the native object if no
         * explicit destroy has happened; super.finalize() still runs afterwards.
         */
        protected void finalize() throws java.lang.Throwable
        {
            _djinni_private_destroy();
            super.finalize();
        }

        /**
         * Like every getter below, this asks the native object on each call with no Java-side
         * cache, so two calls in a row can differ if native state changed in between.
         */
        @Override
        public int getWidth()
        {
            return native_getWidth(this.nativeRef);
        }
        private native int native_getWidth(long _nativeRef);

        @Override
        public int getHeight()
        {
            return native_getHeight(this.nativeRef);
        }
        private native int native_getHeight(long _nativeRef);

        @Override
        public float getCoordLeft()
        {
            return native_getCoordLeft(this.nativeRef);
        }
        private native float native_getCoordLeft(long _nativeRef);

        @Override
        public float getCoordTop()
        {
            return native_getCoordTop(this.nativeRef);
        }
        private native float native_getCoordTop(long _nativeRef);

        @Override
        public float getZoom()
        {
            return native_getZoom(this.nativeRef);
        }
        private native float native_getZoom(long _nativeRef);

        @Override
        public void setZoom(float zoom)
        {
            native_setZoom(this.nativeRef, zoom);
        }
        private native void native_setZoom(long _nativeRef, float zoom);

        @Override
        public void setMapCoords(float left, float top)
        {
            native_setMapCoords(this.nativeRef, left, top);
        }
        private native void native_setMapCoords(long _nativeRef, float left, float top);

        @Override
        public void initPosition(float latitude, float longitude, boolean animate)
        {
            native_initPosition(this.nativeRef, latitude, longitude, animate);
        }
        private native void native_initPosition(long _nativeRef, float latitude, float longitude, boolean animate);

        @Override
        public void onSurfaceCreated()
        {
            native_onSurfaceCreated(this.nativeRef);
        }
        private native void native_onSurfaceCreated(long _nativeRef);

        @Override
        public void onSurfaceChanged(int width, int height)
        {
            native_onSurfaceChanged(this.nativeRef, width, height);
        }
        private native void native_onSurfaceChanged(long _nativeRef, int width, int height);

        @Override
        public void onDrawFrame()
        {
            native_onDrawFrame(this.nativeRef);
        }
        private native void native_onDrawFrame(long _nativeRef);

        /**
         * The TouchEvent object itself is passed to native code; it is not converted or copied
         * field by field in Java.
         */
        @Override
        public void onTouchEvent(TouchEvent event)
        {
            native_onTouchEvent(this.nativeRef, event);
        }
        private native void native_onTouchEvent(long _nativeRef, TouchEvent event);

        @Override
        public void runTimerThread()
        {
            native_runTimerThread(this.nativeRef);
        }
        private native void native_runTimerThread(long _nativeRef);

        /**
         * The BoundsType value is forwarded as given; animateToBoundsType below takes the same
         * type through a separate native entry.
         */
        @Override
        public void setBounds(BoundsType bounds)
        {
            native_setBounds(this.nativeRef, bounds);
        }
        private native void native_setBounds(long _nativeRef, BoundsType bounds);

        @Override
        public void setBoundsPaddingTop(int paddingTop)
        {
            native_setBoundsPaddingTop(this.nativeRef, paddingTop);
        }
        private native void native_setBoundsPaddingTop(long _nativeRef, int paddingTop);

        @Override
        public void setBoundsPaddingBottom(int paddingBottom)
        {
            native_setBoundsPaddingBottom(this.nativeRef, paddingBottom);
        }
        private native void native_setBoundsPaddingBottom(long _nativeRef, int paddingBottom);

        @Override
        public void setBoundsPaddingLeft(int paddingLeft)
        {
            native_setBoundsPaddingLeft(this.nativeRef, paddingLeft);
        }
        private native void native_setBoundsPaddingLeft(long _nativeRef, int paddingLeft);

        @Override
        public void setBoundsPaddingRight(int paddingRight)
        {
            native_setBoundsPaddingRight(this.nativeRef, paddingRight);
        }
        private native void native_setBoundsPaddingRight(long _nativeRef, int paddingRight);

        @Override
        public int getBoundsPaddingTop()
        {
            return native_getBoundsPaddingTop(this.nativeRef);
        }
        private native int native_getBoundsPaddingTop(long _nativeRef);

        @Override
        public int getBoundsPaddingBottom()
        {
            return native_getBoundsPaddingBottom(this.nativeRef);
        }
        private native int native_getBoundsPaddingBottom(long _nativeRef);

        @Override
        public int getBoundsPaddingLeft()
        {
            return native_getBoundsPaddingLeft(this.nativeRef);
        }
        private native int native_getBoundsPaddingLeft(long _nativeRef);

        @Override
        public int getBoundsPaddingRight()
        {
            return native_getBoundsPaddingRight(this.nativeRef);
        }
        private native int native_getBoundsPaddingRight(long _nativeRef);

        @Override
        public void animateToBounds()
        {
            native_animateToBounds(this.nativeRef);
        }
        private native void native_animateToBounds(long _nativeRef);

        @Override
        public void animateToBoundsType(BoundsType boundsType)
        {
            native_animateToBoundsType(this.nativeRef, boundsType);
        }
        private native void native_animateToBoundsType(long _nativeRef, BoundsType boundsType);

        @Override
        public void checkbounds()
        {
            native_checkbounds(this.nativeRef);
        }
        private native void native_checkbounds(long _nativeRef);

        @Override
        public int getBoundsLeft()
        {
            return native_getBoundsLeft(this.nativeRef);
        }
        private native int native_getBoundsLeft(long _nativeRef);

        @Override
        public int getBoundsTop()
        {
            return native_getBoundsTop(this.nativeRef);
        }
        private native int native_getBoundsTop(long _nativeRef);

        @Override
        public int getBoundsRight()
        {
            return native_getBoundsRight(this.nativeRef);
        }
        private native int native_getBoundsRight(long _nativeRef);

        @Override
        public int getBoundsBottom()
        {
            return native_getBoundsBottom(this.nativeRef);
        }
        private native int native_getBoundsBottom(long _nativeRef);

        @Override
        public void setOnBoundsChangeListener(BoundsChangeListener boundsChangeListener)
        {
            native_setOnBoundsChangeListener(this.nativeRef, boundsChangeListener);
        }
        private native void native_setOnBoundsChangeListener(long _nativeRef, BoundsChangeListener boundsChangeListener);

        @Override
        public void hideMap()
        {
            native_hideMap(this.nativeRef);
        }
        private native void native_hideMap(long _nativeRef);

        /**
         * These flags are passed through and nothing on the Java side remembers them, so their
         * effect lies wholly in native state.
         */
        @Override
        public void setUseAndroid4Shaders(boolean use)
        {
            native_setUseAndroid4Shaders(this.nativeRef, use);
        }
        private native void native_setUseAndroid4Shaders(long _nativeRef, boolean use);

        @Override
        public void setIsWindowsDesktop(boolean wd)
        {
            native_setIsWindowsDesktop(this.nativeRef, wd);
        }
        private native void native_setIsWindowsDesktop(long _nativeRef, boolean wd);

        /**
         * Arguments go through in the order lat, lon, direction, matching the native signature.
         */
        @Override
        public void onWheelScroll(float lat, float lon, float direction)
        {
            native_onWheelScroll(this.nativeRef, lat, lon, direction);
        }
        private native void native_onWheelScroll(long _nativeRef, float lat, float lon, float direction);

        @Override
        public void doPause()
        {
            native_doPause(this.nativeRef);
        }
        private native void native_doPause(long _nativeRef);

        @Override
        public void setGreen(boolean b)
        {
            native_setGreen(this.nativeRef, b);
        }
        private native void native_setGreen(long _nativeRef, boolean b);

        @Override
        public void calculateMaxZoom(boolean b)
        {
            native_calculateMaxZoom(this.nativeRef, b);
        }
        private native void native_calculateMaxZoom(long _nativeRef, boolean b);

        @Override
        public void resetPositionInitialization()
        {
            native_resetPositionInitialization(this.nativeRef);
        }
        private native void native_resetPositionInitialization(long _nativeRef);

        /**
         * The four floats are forwarded in the order lat, lon, zoom, time; animateToCenter below
         * takes no time argument.
         */
        @Override
        public void animateTo(float lat, float lon, float zoom, float time)
        {
            native_animateTo(this.nativeRef, lat, lon, zoom, time);
        }
        private native void native_animateTo(long _nativeRef, float lat, float lon, float zoom, float time);

        @Override
        public void animateToCenter(float lat, float lon, float zoom)
        {
            native_animateToCenter(this.nativeRef, lat, lon, zoom);
        }
        private native void native_animateToCenter(long _nativeRef, float lat, float lon, float zoom);

        @Override
        public void runBitmapLoaderThread()
        {
            native_runBitmapLoaderThread(this.nativeRef);
        }
        private native void native_runBitmapLoaderThread(long _nativeRef);

        @Override
        public byte[] getSharePixels(int left, int right, int width, int height)
        {
            return native_getSharePixels(this.nativeRef, left, right, width, height);
        }
        private native byte[] native_getSharePixels(long _nativeRef, int left, int right, int width, int height);

        /**
         * Forwards shutdown only; it does not set destroyed, so _djinni_private_destroy still
         * releases the handle afterwards.
         */
        @Override
        public void shutdown()
        {
            native_shutdown(this.nativeRef);
        }
        private native void native_shutdown(long _nativeRef);
    }
}
