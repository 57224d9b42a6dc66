/*
 * Abstract accessor for one image's data in several forms: raw bytes, bounds, a float list,
 * textures, a run string and a time.
 */
package de.weldaro.warnapp.shared.map;

import java.util.ArrayList;

public abstract class ImageHolder {
    public abstract byte[] getBinary();

    public abstract Bounds getBounds();

    public abstract ArrayList<Float> getFloatArray();

    public abstract TextureHolder getImage();

    public abstract String getRun();

    public abstract long getTime();

    public abstract WindTextureHolder getWindImage();

    public abstract WindTextureHolder getWindImageSmall();
}
