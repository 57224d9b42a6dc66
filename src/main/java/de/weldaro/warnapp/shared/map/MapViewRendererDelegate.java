/*
 * Passed to the MapViewRenderer factories; implementations load textures by id, bind and
 * invalidate.
 */
package de.weldaro.warnapp.shared.map;

public abstract class MapViewRendererDelegate {
    public abstract TextureHolder loadImageToTexture(String id);

    public abstract void bindMainDrawable();

    public abstract void invalidate();
}
