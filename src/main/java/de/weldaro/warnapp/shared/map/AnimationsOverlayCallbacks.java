/*
 * Abstract drawing callbacks, one per label kind: contour, icing style, wind and ww code. Each
 * takes the label's data and returns a TextureHolder.
 */
package de.weldaro.warnapp.shared.map;

public abstract class AnimationsOverlayCallbacks {
    public abstract TextureHolder drawContourLabel(String str, int i);

    public abstract TextureHolder drawIcingStyleLabel(int i, int i2, int i3, int i4, int i5, int i6, int i7, IcingLineStyle icingLineStyle);

    public abstract TextureHolder drawWindLabel(int i, int i2, String str, int i3);

    public abstract TextureHolder drawWwCode(int i, int i2, int i3);
}
