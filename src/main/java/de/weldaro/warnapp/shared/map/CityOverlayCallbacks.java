/*
 * Abstract callbacks to measure a label string as a TextureSize and to draw one into a
 * TextureHolder.
 */
package de.weldaro.warnapp.shared.map;

public abstract class CityOverlayCallbacks {
    public abstract TextureHolder drawLabel(int i, int i2, String str, boolean z);

    public abstract TextureSize measureLabel(String str);
}
