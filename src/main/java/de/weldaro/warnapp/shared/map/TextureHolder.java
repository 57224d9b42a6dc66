/*
 * Abstract image wrapper that reports texture size and image size through separate methods and
 * binds itself to a GL texture on request.
 */
package de.weldaro.warnapp.shared.map;

public abstract class TextureHolder {
    public abstract int getTextureWidth();

    public abstract int getTextureHeight();

    public abstract int getImageWidth();

    public abstract int getImageHeight();

    public abstract void attachToGLTexture();
}
