// Stand-in for the native core, which can't be had: a MapViewRenderer that keeps what it is given
// and draws nothing, returned by shadows.ShadowMapViewRenderer for create/createNonInteractive.
package nativecore;

import de.weldaro.warnapp.shared.map.BoundsChangeListener;
import de.weldaro.warnapp.shared.map.BoundsType;
import de.weldaro.warnapp.shared.map.MapViewRenderer;
import de.weldaro.warnapp.shared.map.MapViewRendererDelegate;
import de.weldaro.warnapp.shared.map.TouchEvent;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps size, position, zoom, bounds type and paddings and answers the getters from them; holds
 * the overlays that MapOverlayFactory adds (removeAllOverlays empties the list). Nothing is drawn
 * and the delegate is never called. runTimerThread and runBitmapLoaderThread return at once.
 * getBoundsLeft/Top/Right/Bottom give the view rectangle less the paddings, in pixels.
 * The bounds-change listener is told when the bounds type, a padding, the position or the zoom
 * is set.
 */
public class StubMapViewRenderer extends MapViewRenderer {
    /**
     * The mutable fields are read and written under the instance lock. boundsChanged reads the
     * listener under that lock but calls it after releasing it. zoom starts at 1, and the center
     * stays null until initPosition or animateToCenter sets it; resetPositionInitialization clears
     * it again. animateTo ignores its duration, and animateToBounds only notifies the listener.
     * The shader, desktop, green and max-zoom setters just record their argument.
     */
    private final MapViewRendererDelegate delegate;
    private final float pixelDensity;
    private final boolean interactive;
    private final List<Object> overlays = new ArrayList<>();

    private int width;
    private int height;
    private float coordLeft;
    private float coordTop;
    private float zoom = 1f;
    private Float centerLatitude;
    private Float centerLongitude;
    private BoundsType boundsType;
    private int paddingTop, paddingBottom, paddingLeft, paddingRight;
    private BoundsChangeListener boundsChangeListener;
    private TouchEvent lastTouchEvent;
    private boolean mapHidden, useAndroid4Shaders, windowsDesktop, green, maxZoomCalculated;
    private boolean surfaceCreated, paused, shutdown;
    private int frames;

    public StubMapViewRenderer(MapViewRendererDelegate delegate, float pixelDensity, boolean interactive) {
        this.delegate = delegate;
        this.pixelDensity = pixelDensity;
        this.interactive = interactive;
    }

    public MapViewRendererDelegate getDelegate() { return delegate; }
    public float getPixelDensity() { return pixelDensity; }
    public boolean isInteractive() { return interactive; }
    public synchronized BoundsType getBoundsType() { return boundsType; }
    public synchronized TouchEvent getLastTouchEvent() { return lastTouchEvent; }
    public synchronized Float getCenterLatitude() { return centerLatitude; }
    public synchronized Float getCenterLongitude() { return centerLongitude; }
    public synchronized boolean isMapHidden() { return mapHidden; }
    public synchronized boolean isSurfaceCreated() { return surfaceCreated; }
    public synchronized boolean isPaused() { return paused; }
    public synchronized boolean isShutdown() { return shutdown; }
    public synchronized int getFrameCount() { return frames; }

    /** The overlay handlers added to this renderer, oldest first (a copy). */
    public synchronized List<Object> getOverlays() { return new ArrayList<>(overlays); }

    synchronized void addOverlay(Object handler) { overlays.add(handler); }

    /** Empties the overlay list and returns what it held. */
    synchronized List<Object> removeOverlays() {
        List<Object> removed = new ArrayList<>(overlays);
        overlays.clear();
        return removed;
    }

    private void boundsChanged() {
        BoundsChangeListener l;
        synchronized (this) { l = boundsChangeListener; }
        if (l != null) l.onBoundsChanged();
    }

    @Override public synchronized int getWidth() { return width; }
    @Override public synchronized int getHeight() { return height; }
    @Override public synchronized float getCoordLeft() { return coordLeft; }
    @Override public synchronized float getCoordTop() { return coordTop; }
    @Override public synchronized float getZoom() { return zoom; }

    @Override public void setZoom(float zoom) {
        synchronized (this) { this.zoom = zoom; }
        boundsChanged();
    }

    @Override public void setMapCoords(float left, float top) {
        synchronized (this) { coordLeft = left; coordTop = top; }
        boundsChanged();
    }

    @Override public void initPosition(float latitude, float longitude, boolean animate) {
        synchronized (this) { centerLatitude = latitude; centerLongitude = longitude; }
        boundsChanged();
    }

    @Override public synchronized void onSurfaceCreated() { surfaceCreated = true; }

    @Override public synchronized void onSurfaceChanged(int width, int height) {
        this.width = width;
        this.height = height;
    }

    @Override public synchronized void onDrawFrame() { frames++; }

    @Override public synchronized void onTouchEvent(TouchEvent event) { lastTouchEvent = event; }

    @Override public void runTimerThread() { }

    @Override public void setBounds(BoundsType bounds) {
        synchronized (this) { boundsType = bounds; }
        boundsChanged();
    }

    @Override public void setBoundsPaddingTop(int paddingTop) {
        synchronized (this) { this.paddingTop = paddingTop; }
        boundsChanged();
    }

    @Override public void setBoundsPaddingBottom(int paddingBottom) {
        synchronized (this) { this.paddingBottom = paddingBottom; }
        boundsChanged();
    }

    @Override public void setBoundsPaddingLeft(int paddingLeft) {
        synchronized (this) { this.paddingLeft = paddingLeft; }
        boundsChanged();
    }

    @Override public void setBoundsPaddingRight(int paddingRight) {
        synchronized (this) { this.paddingRight = paddingRight; }
        boundsChanged();
    }

    @Override public synchronized int getBoundsPaddingTop() { return paddingTop; }
    @Override public synchronized int getBoundsPaddingBottom() { return paddingBottom; }
    @Override public synchronized int getBoundsPaddingLeft() { return paddingLeft; }
    @Override public synchronized int getBoundsPaddingRight() { return paddingRight; }

    @Override public void animateToBounds() { boundsChanged(); }

    @Override public void animateToBoundsType(BoundsType boundsType) { setBounds(boundsType); }

    @Override public void checkbounds() { }

    @Override public synchronized int getBoundsLeft() { return paddingLeft; }
    @Override public synchronized int getBoundsTop() { return paddingTop; }
    /**
     * Overlapping paddings clamp the right edge to the left one, so the width is never negative:
     * width 100, left 30, right 80 gives max(30, 20) = 30, a zero-width rectangle.
     */
    @Override public synchronized int getBoundsRight() { return Math.max(paddingLeft, width - paddingRight); }
    @Override public synchronized int getBoundsBottom() { return Math.max(paddingTop, height - paddingBottom); }

    @Override public synchronized void setOnBoundsChangeListener(BoundsChangeListener listener) {
        boundsChangeListener = listener;
    }

    @Override public synchronized void hideMap() { mapHidden = true; }
    @Override public synchronized void setUseAndroid4Shaders(boolean use) { useAndroid4Shaders = use; }
    @Override public synchronized void setIsWindowsDesktop(boolean wd) { windowsDesktop = wd; }

    @Override public void onWheelScroll(float lat, float lon, float direction) { }

    @Override public synchronized void doPause() { paused = true; }
    @Override public synchronized void setGreen(boolean b) { green = b; }
    @Override public synchronized void calculateMaxZoom(boolean b) { maxZoomCalculated = b; }

    @Override public synchronized void resetPositionInitialization() {
        centerLatitude = null;
        centerLongitude = null;
    }

    @Override public void animateTo(float lat, float lon, float zoom, float time) {
        animateToCenter(lat, lon, zoom);
    }

    @Override public void animateToCenter(float lat, float lon, float zoom) {
        synchronized (this) {
            centerLatitude = lat;
            centerLongitude = lon;
            this.zoom = zoom;
        }
        boundsChanged();
    }

    @Override public void runBitmapLoaderThread() { }

    /** Transparent RGBA pixels: width * height * 4 zero bytes. */
    @Override public byte[] getSharePixels(int left, int right, int width, int height) {
        // left and right are ignored, and a negative width or height gives an empty array instead
        // of a NegativeArraySizeException.
        return new byte[Math.max(0, width) * Math.max(0, height) * 4];
    }

    /** Marks the renderer shut down and removes its overlays (a GPS overlay stops its updates). */
    @Override public void shutdown() {
        synchronized (this) { shutdown = true; }
        OverlayFactory.removeAllOverlays(this);
    }
}
