package de.weldaro.warnapp.animationen;

import android.graphics.Bitmap;

import de.weldaro.warnapp.shared.map.WindTextureHolder;

/**
 * A wind field frame backed by an Android Bitmap, read pixel by pixel by the renderer.
 * ZipImageHolderShared builds one from a frame's bitmap: small=false for getWindImage, true for
 * getWindImageSmall. The flag is kept as given.
 */
public class WindTextureHolderAndroid extends WindTextureHolder {
    private Bitmap bitmap;
    private final boolean small;

    public WindTextureHolderAndroid(Bitmap bitmap, boolean small) {
        this.bitmap = bitmap;
        this.small = small;
    }

    public boolean isSmall() {
        return small;
    }

    /**
     * Recycles the bitmap; afterwards the sizes are 0 and every pixel 0.
     */
    @Override
    public synchronized void destroy() {
        if (bitmap != null) {
            bitmap.recycle();
            bitmap = null;
        }
    }

    @Override
    public synchronized int getHeight() {
        return bitmap != null ? bitmap.getHeight() : 0;
    }

    @Override
    public synchronized int getWidth() {
        return bitmap != null ? bitmap.getWidth() : 0;
    }

    /**
     * The ARGB colour at (x, y); 0 outside the bitmap or after destroy.
     */
    @Override
    public synchronized int getPixel(int x, int y) {
        if (bitmap == null || x < 0 || y < 0 || x >= bitmap.getWidth() || y >= bitmap.getHeight()) return 0;
        return bitmap.getPixel(x, y);
    }
}
