/*
 * Abstract callbacks that render spider-point, weather-code, label and wind-label images as
 * TextureHolder objects, measure text as TextureSize, and ask for labels to be reordered
 * asynchronously.
 */
package de.weldaro.warnapp.shared.map;

public abstract class OrteOverlayCallbacks {
    public abstract TextureHolder drawSpiderPoint(int pixel);

    public abstract TextureHolder drawWwCode(int code, int textSize, String fontName, int textColor);

    public abstract TextureHolder drawLabel(int rotationMode, int textSize, String text, String fontName, int textColor, String haloColor);

    public abstract TextureHolder drawWindLabel(int width, int height, String windSpeedText, String iconName,
            String stationLabel, int alpha, int windDirection);

    public abstract TextureSize measureLabel(String text);

    public abstract void requestAsyncReorderLabels();
}
