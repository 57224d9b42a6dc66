/*
 * Declares a texture source with a width, a height, an int pixel lookup by x and y, and a destroy
 * call.
 */
package de.weldaro.warnapp.shared.map;

public abstract class WindTextureHolder {

    public abstract void destroy();

    public abstract int getHeight();

    public abstract int getPixel(int x, int y);

    public abstract int getWidth();

}
