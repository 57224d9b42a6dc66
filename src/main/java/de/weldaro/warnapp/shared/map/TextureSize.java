package de.weldaro.warnapp.shared.map;

import java.io.Serializable;

/**
 * Width and height in pixels of a texture that a callback measures before it is drawn.
 */
public final class TextureSize implements Serializable {
    protected final int width;

    protected final int height;

    public TextureSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    @Override
    public String toString() {
        return "TextureSize" + "{" +
                "width=" + width +
                "," + "height=" + height +
                "}";
    }
}
