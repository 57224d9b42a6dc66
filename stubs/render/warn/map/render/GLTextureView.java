/*
 * Stand-in for the map render library, which can't be had: a TextureView for a GL renderer. There
 * is no GL thread and no EGL context: it draws nothing. So that the views built on it run their
 * jobs, the renderer's callbacks are made on the UI thread: onSurfaceCreated and onSurfaceChanged
 * when the view gets a size (the GL10 and EGLConfig arguments are null), onDrawFrame once per
 * requestRedraw (posted to the UI thread from any thread; several requests make one frame).
 */
package warn.map.render;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;
import android.view.TextureView;

import java.util.concurrent.atomic.AtomicBoolean;

public class GLTextureView extends TextureView {

    private GLSurfaceView.Renderer renderer;
    private boolean surfaceCreated;
    private final AtomicBoolean redrawPosted = new AtomicBoolean();

    private final Runnable drawFrame = () -> {
        redrawPosted.set(false);
        if (renderer != null && surfaceCreated) renderer.onDrawFrame(null);
    };

    public GLTextureView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** EGL attribute lists, tried in order (not used here). */
    public int[][] getConfigSpecs() {
        return new int[0][];
    }

    public void setRenderer(GLSurfaceView.Renderer renderer) {
        this.renderer = renderer;
    }

    public void requestRedraw() {
        if (redrawPosted.compareAndSet(false, true)) post(drawFrame);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (renderer == null || w == 0 || h == 0) return;
        if (!surfaceCreated) {
            surfaceCreated = true;
            renderer.onSurfaceCreated(null, null);
        }
        renderer.onSurfaceChanged(null, w, h);
        requestRedraw();
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(drawFrame);
        redrawPosted.set(false);
        super.onDetachedFromWindow();
    }
}
