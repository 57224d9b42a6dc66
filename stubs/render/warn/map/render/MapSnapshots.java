/*
 * Stand-in for the map render library, which can't be had: map snapshots for the home cards.
 * The renderer is the native core's non-interactive one; rendering draws nothing and gives a
 * blank bitmap of the asked size.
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
        return MapViewRenderer.createNonInteractive(new MapViewRendererDelegate() {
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
        }, context.getResources().getDisplayMetrics().density);
    }

    public static Bitmap renderToBitmap(MapViewRenderer renderer, int width, int height) {
        return Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
    }
}
