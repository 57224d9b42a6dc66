/*
 * Stand-in for the map render library, which can't be had: a TextureView that would run an OpenGL
 * renderer on its own thread. It draws nothing; it makes the renderer calls the app waits for, on
 * the main thread: onSurfaceCreated and onSurfaceChanged once the view has a size, onDrawFrame for
 * each requested frame.
 */
package warn.map.render;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;
import android.view.TextureView;

public class GLTextureView extends TextureView {

    private GLSurfaceView.Renderer glRenderer;
    private boolean surfaceCreated;
    private boolean framePending;

    public GLTextureView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** EGL attribute lists to try in turn; the stand-in makes no EGL context and reads none. */
    protected int[][] getConfigSpecs() {
        return new int[0][];
    }

    public void setRenderer(GLSurfaceView.Renderer renderer) {
        this.glRenderer = renderer;
        if (getWidth() > 0 && getHeight() > 0) {
            surfaceChanged(getWidth(), getHeight());
        }
    }

    /** Asks for one frame; frames asked for before the next one is drawn are drawn once. */
    public void requestRedraw() {
        if (framePending) return;
        framePending = true;
        post(() -> {
            framePending = false;
            if (glRenderer != null && surfaceCreated) glRenderer.onDrawFrame(null);
        });
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (glRenderer != null && w > 0 && h > 0) {
            surfaceChanged(w, h);
        }
    }

    private void surfaceChanged(int w, int h) {
        if (!surfaceCreated) {
            surfaceCreated = true;
            glRenderer.onSurfaceCreated(null, null);
        }
        glRenderer.onSurfaceChanged(null, w, h);
        requestRedraw();
    }
}
