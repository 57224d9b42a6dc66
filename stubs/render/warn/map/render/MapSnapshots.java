/*
 * Stand-in for the map render library, which can't be had: off-screen map snapshots. The renderer
 * is the native core's non-interactive one; it is sized and asked for one frame, and the picture
 * handed back is blank (nothing is drawn). Callers lock on MapSnapshots.class.
 */
package warn.map.render;

import android.content.Context;
import android.graphics.Bitmap;

import de.weldaro.warnapp.shared.map.MapViewRenderer;
import de.weldaro.warnapp.shared.map.MapViewRendererDelegate;
import de.weldaro.warnapp.shared.map.TextureHolder;

public final class MapSnapshots {

    private MapSnapshots() {
    }

    public static MapViewRenderer createNonInteractiveRenderer(Context context) {
        MapViewRendererDelegate delegate = new MapViewRendererDelegate() {
            @Override
            public TextureHolder loadImageToTexture(String id) {
                return null;
            }

            @Override
            public void bindMainDrawable() {
            }

            @Override
            public void invalidate() {
            }
        };
        return MapViewRenderer.createNonInteractive(delegate, context.getResources().getDisplayMetrics().density);
    }

    public static Bitmap renderToBitmap(MapViewRenderer renderer, int width, int height) {
        int w = Math.max(1, width);
        int h = Math.max(1, height);
        renderer.onSurfaceCreated();
        renderer.onSurfaceChanged(w, h);
        renderer.onDrawFrame();
        return Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
    }
}
