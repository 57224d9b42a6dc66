/*
 * Draws the map's current-position marker and keeps it in step with LocationTracker. attach
 * registers the overlay with the renderer and stores the returned handler. The start and stop
 * callbacks add or remove this object as a tracker listener, and location updates then move or
 * hide the marker through the handler. drawPositionIndicator paints the marker bitmap. The handler
 * must be set before any callback that uses it runs.
 */
package app.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.location.Location;
import android.util.TypedValue;

import warn.map.render.BitmapTexture;
import warn.map.render.MapViewHost;

import de.weldaro.warnapp.shared.map.GpsOverlayCallbacks;
import de.weldaro.warnapp.shared.map.GpsOverlayHandler;
import de.weldaro.warnapp.shared.map.MapOverlayFactory;
import de.weldaro.warnapp.shared.map.TextureHolder;
import de.cyvarel.flugwetter.R;

/**
 * Wrapper for handling location updates and drawing a position indicator marker.
 */
public class GpsPositionOverlay extends GpsOverlayCallbacks implements LocationCallbacks {
    MapViewHost mapFragment;
    GpsOverlayHandler overlayHandler;
    Paint paint;

    float radius;

    public GpsPositionOverlay(MapViewHost mapFragment) {
        this.mapFragment = mapFragment;
        this.paint = new Paint();
        paint.setAntiAlias(true);
        this.radius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6, mapFragment.getResources().getDisplayMetrics());
        // The stroke width is a fifth of the radius and is used by the inner white ring.
        paint.setStrokeWidth(radius / 5f);
    }

    /**
     * Creates the overlay and adds it to the map renderer
     */
    public static void attach(MapViewHost mapFragment) {
        GpsPositionOverlay positionOverlay = new GpsPositionOverlay(mapFragment);
        GpsOverlayHandler overlayHandler = MapOverlayFactory.addGpsOverlay(mapFragment.getMapRenderer(), positionOverlay);
        positionOverlay.setOverlayHandler(overlayHandler);
    }

    private void registerLocationListener() {
        LocationTracker.addListener(this, this.mapFragment.getContext());
    }

    private void unregisterLocationListener() {
        LocationTracker.removeListener(this, this.mapFragment.getContext());
    }

    @Override
    public TextureHolder drawPositionIndicator() {
        int size = 16;
        // The side length is the smallest power of two, starting at 16, that fits the diameter.
        // For example, a 6 dp radius at density 3 is 18 px with a 36 px diameter, so 16 doubles to
        // 32 and then to 64.
        while (size < radius * 2) {
            size *= 2;
        }
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // This color has a zero alpha byte, so the bitmap stays transparent around the circles.
        canvas.drawColor(0xFFFFFF);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(mapFragment.getResources().getColor(R.color.dwd_primary));
        paint.setAlpha(255);
        canvas.drawCircle(size / 2, size / 2, radius, paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.WHITE);
        paint.setAlpha(255);
        // Draws a white ring on top of the filled circle, at two thirds of the radius.
        canvas.drawCircle(size / 2, size / 2, radius * .66f, paint);
        return new BitmapTexture(bitmap);
    }

    @Override
    public void showPosition() {
        overlayHandler.setPositionVisible(true);
    }

    @Override
    public void hidePosition() {
        overlayHandler.setPositionVisible(false);
    }

    public void setOverlayHandler(GpsOverlayHandler overlayHandler) {
        this.overlayHandler = overlayHandler;
    }

    @Override
    public void onPositionChanged(Location location) {
        // LocationTracker's placeholder location uses this provider name, so it hides the marker
        // instead of placing it.
        if (location == null || "favorite_location_provider".equals(location.getProvider())) {
            overlayHandler.setPositionVisible(false);
        } else {
            // Location speed is in m/s; multiplying by 3.6 gives km/h.
            overlayHandler.setPosition(location.getLatitude(), location.getLongitude(), location.getSpeed() * 3.6f, System.currentTimeMillis());
            overlayHandler.setPositionVisible(true);
        }
    }

    @Override
    public void startLocationUpdates() {
        // Registration is posted to the view's thread, so LocationTracker requests updates from a
        // thread with a Looper, where the platform delivers the callbacks.
        mapFragment.getView().post(() -> registerLocationListener());
    }

    @Override
    public void stopLocationUpdates() {
        mapFragment.getView().post(() -> unregisterLocationListener());
    }
}
