/*
 * Embeds a GLTextureView as a full-size child and forwards its GL callbacks to a MapViewRenderer
 * that holds all map state: zoom, map coordinates and bounds padding. The renderer calls back
 * through Delegate to load textures, bind the screen framebuffer and ask for a redraw. Touches are
 * turned into TouchAction plus pointer lists and handed to the renderer. Every redraw passes
 * through requestRedraw, where the paused flag set by onPause and shutdownRenderer suppresses
 * frames. Zoom means map units per view pixel, which setCoordsAndZoom and animateToArea rely on.
 */
package de.weldaro.warnapp.views.map;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;
import android.view.MotionEvent;

import java.io.InputStream;
import java.util.ArrayList;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import de.weldaro.warnapp.shared.map.BoundsType;
import de.weldaro.warnapp.shared.map.MapViewRenderer;
import de.weldaro.warnapp.shared.map.MapViewRendererDelegate;
import de.weldaro.warnapp.shared.map.TextureHolder;
import de.weldaro.warnapp.shared.map.TouchAction;
import de.weldaro.warnapp.shared.map.TouchEvent;
import de.weldaro.warnapp.shared.map.TouchLocation;
import warn.map.render.BitmapTexture;
import warn.map.render.GLTextureView;
import warn.map.render.MapViewHost;

/**
 * The map: a GL surface filling this view, drawn by the native MapViewRenderer that is created
 * with the view. Surface size, frames, touches and the lifecycle go to the renderer; its timer
 * and bitmap-loader loops run on their own threads until shutdownRenderer.
 */
public class MapView extends MapViewHost {

    private final MapViewRenderer renderer;
    private final GLTextureView surface;
    /**
     * This is volatile because onSurfaceChanged writes it from the surface's render callback while
     * getSurfaceWidth may read it from another thread.
     */
    private volatile int surfaceWidth;
    /**
     * This is volatile because requestRedraw can be reached through Delegate.invalidate, from
     * whatever thread the renderer calls it on.
     */
    private volatile boolean paused;

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The renderer is created first so that the surface callbacks below and both worker
        // threads can reach it.
        renderer = MapViewRenderer.create(new Delegate(), getResources().getDisplayMetrics().density);
        surface = new GLTextureView(context, null, 0);
        // The callbacks only forward to the renderer. onSurfaceChanged also records the width for
        // getSurfaceWidth.
        surface.setRenderer(new GLSurfaceView.Renderer() {
            @Override
            public void onSurfaceCreated(GL10 gl, EGLConfig config) {
                renderer.onSurfaceCreated();
            }

            @Override
            public void onSurfaceChanged(GL10 gl, int width, int height) {
                surfaceWidth = width;
                renderer.onSurfaceChanged(width, height);
            }

            @Override
            public void onDrawFrame(GL10 gl) {
                renderer.onDrawFrame();
            }
        });
        addView(surface, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // Both loops start with the view and, per the class comment, run until shutdownRenderer. A
        // view that is dropped without that call leaves them running.
        new Thread(renderer::runTimerThread, "map-timer").start();
        new Thread(renderer::runBitmapLoaderThread, "map-bitmap-loader").start();
    }

    /** Textures the renderer asks for by name: an asset, else a drawable of that name. */
    private class Delegate extends MapViewRendererDelegate {
        @Override
        public TextureHolder loadImageToTexture(String id) {
            // An asset is tried first. If opening it throws, the name is looked up as a drawable,
            // and getIdentifier returns 0 when none exists. If the asset opens but does not
            // decode, no fallback happens.
            Bitmap bitmap = null;
            try (InputStream in = getContext().getAssets().open(id)) {
                bitmap = BitmapFactory.decodeStream(in);
            } catch (Exception e) {
                int resId = getResources().getIdentifier(id, "drawable", getContext().getPackageName());
                if (resId != 0) bitmap = BitmapFactory.decodeResource(getResources(), resId);
            }
            // Null hands the renderer no texture when neither source produced a bitmap.
            return bitmap == null ? null : new BitmapTexture(bitmap);
        }

        @Override
        public void bindMainDrawable() {
            // In OpenGL ES, framebuffer 0 is the surface's own, so drawing after any offscreen
            // pass goes to the screen.
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        }

        @Override
        public void invalidate() {
            // The call goes through requestRedraw so that a paused view ignores the renderer's
            // requests.
            requestRedraw();
        }
    }

    @Override
    public MapViewRenderer getMapRenderer() {
        return renderer;
    }

    /** Width of the GL surface; 0 until it has been laid out. */
    public int getSurfaceWidth() {
        return surfaceWidth;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        TouchAction action;
        // The masked action drops the pointer index bits. A first or additional finger going down
        // counts as DOWN, and CANCEL is reported as UP so the renderer ends the gesture.
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_POINTER_DOWN:
                action = TouchAction.DOWN;
                break;
            case MotionEvent.ACTION_MOVE:
                action = TouchAction.MOVE;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_POINTER_UP:
            case MotionEvent.ACTION_CANCEL:
                action = TouchAction.UP;
                break;
            default:
                // Other actions, such as hover, go to the default handling and never reach the
                // renderer.
                return super.onTouchEvent(event);
        }
        ArrayList<TouchLocation> pointers = new ArrayList<>();
        // Every pointer is sent each time. On POINTER_UP the lifted pointer is still counted, so
        // two fingers lifting one still sends two locations with UP.
        for (int i = 0; i < event.getPointerCount(); i++) {
            pointers.add(new TouchLocation(event.getX(i), event.getY(i)));
        }
        renderer.onTouchEvent(new TouchEvent(pointers, action));
        requestRedraw();
        // Returning true keeps the gesture, so the following MOVE and UP events arrive here.
        return true;
    }

    @Override
    public void requestRedraw() {
        // While paused no frame is requested. onResume calls this again to catch up.
        if (!paused) surface.requestRedraw();
    }

    @Override
    public void onPause() {
        paused = true;
        // The flag is set before the renderer pauses, so invalidate calls made meanwhile request
        // no frames.
        renderer.doPause();
    }

    @Override
    public void onResume() {
        paused = false;
        requestRedraw();
    }

    public void pauseRenderer() {
        onPause();
    }

    public void resumeRenderer() {
        onResume();
    }

    /** Ends the renderer (and with it its timer and bitmap-loader loops). */
    public void shutdownRenderer() {
        // The paused flag stays set, so any later invalidate from the renderer requests no frame.
        paused = true;
        renderer.shutdown();
    }

    @Override
    public void fitToBounds(BoundsType boundsType) {
        renderer.setBounds(boundsType);
        requestRedraw();
    }

    @Override
    public void setBoundsPadding(int left, int top, int right, int bottom) {
        // Unlike fitToBounds, this requests no redraw; the new padding shows at the next frame.
        renderer.setBoundsPaddingLeft(left);
        renderer.setBoundsPaddingTop(top);
        renderer.setBoundsPaddingRight(right);
        renderer.setBoundsPaddingBottom(bottom);
    }

    public void setBoundsPaddingBottom(int bottom) {
        renderer.setBoundsPaddingBottom(bottom);
    }

    @Override
    public int getBoundsPaddingLeft() {
        return renderer.getBoundsPaddingLeft();
    }

    @Override
    public int getBoundsPaddingTop() {
        return renderer.getBoundsPaddingTop();
    }

    @Override
    public int getBoundsPaddingRight() {
        return renderer.getBoundsPaddingRight();
    }

    @Override
    public int getBoundsPaddingBottom() {
        return renderer.getBoundsPaddingBottom();
    }

    /**
     * Puts (x, y) at the centre of the area inside the bounds padding; the inverse of what
     * MapPositionUtil.savePosition stores.
     */
    @Override
    public void setCoordsAndZoom(float x, float y, float zoom) {
        // The centre of the padded area is measured in pixels and then scaled by zoom (map units
        // per pixel). For example, width 1000, padding left 100 and right 0, zoom 2 and x 5000
        // give (900/2 + 100) * 2 = 1100, so left is 3900.
        float left = x - ((getWidth() - getBoundsPaddingLeft() - getBoundsPaddingRight()) / 2f + getBoundsPaddingLeft()) * zoom;
        float top = y - ((getHeight() - getBoundsPaddingTop() - getBoundsPaddingBottom()) / 2f + getBoundsPaddingTop()) * zoom;
        renderer.setZoom(zoom);
        renderer.setMapCoords(left, top);
        requestRedraw();
    }

    /** The area inside the bounds padding, in pixels of the map (as the renderer has it). */
    public Rect getBounds() {
        return new Rect(renderer.getBoundsLeft(), renderer.getBoundsTop(), renderer.getBoundsRight(), renderer.getBoundsBottom());
    }

    /**
     * Shows the area (projected map units, see MapProjection) whole and centred inside the bounds;
     * nothing happens before the map has a size.
     */
    public void animateToArea(float left, float top, float right, float bottom) {
        Rect bounds = getBounds();
        // The bounds are empty before layout, and returning early avoids dividing by zero below.
        if (bounds.width() <= 0 || bounds.height() <= 0) return;
        // The larger ratio makes the whole area fit in both directions. An area of 2000×1000 units
        // in 500×500 pixel bounds gives max(4, 2) = 4.
        float zoom = Math.max((right - left) / bounds.width(), (bottom - top) / bounds.height());
        // This rejects NaN, zero and negative zoom (an area with no positive extent) as well as
        // infinity.
        if (!(zoom > 0) || Float.isInfinite(zoom)) return;
        setCoordsAndZoom((left + right) / 2f, (top + bottom) / 2f, zoom);
    }

    @Override
    public float getZoom() {
        return renderer.getZoom();
    }

    @Override
    public float getCoordLeft() {
        return renderer.getCoordLeft();
    }

    @Override
    public float getCoordTop() {
        return renderer.getCoordTop();
    }
}
