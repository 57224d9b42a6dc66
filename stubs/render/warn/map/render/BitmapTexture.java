/*
 * Stand-in for the map render library, which can't be had: a texture that only keeps its bitmap.
 * Nothing is uploaded or drawn.
 */
package warn.map.render;

import android.graphics.Bitmap;

import de.weldaro.warnapp.shared.map.TextureHolder;

public class BitmapTexture extends TextureHolder {

    private final Bitmap bitmap;

    public BitmapTexture(Bitmap bitmap) {
        this(bitmap, true);
    }

    public BitmapTexture(Bitmap bitmap, boolean filtered) {
        this.bitmap = bitmap;
    }

    @Override
    public int getTextureWidth() {
        return getImageWidth();
    }

    @Override
    public int getTextureHeight() {
        return getImageHeight();
    }

    @Override
    public int getImageWidth() {
        return bitmap == null ? 0 : bitmap.getWidth();
    }

    @Override
    public int getImageHeight() {
        return bitmap == null ? 0 : bitmap.getHeight();
    }

    @Override
    public void attachToGLTexture() {
    }
}
