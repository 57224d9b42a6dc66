/*
 * Abstract callbacks passed to addGaforOverlay: a tap reports index, region and data point,
 * measureLabel sizes label text, and drawLabel renders it at a given width and height.
 */
package de.weldaro.warnapp.shared.map;

import java.util.ArrayList;

public abstract class GaforOverlayCallbacks {
    public abstract void clickedOn(int index, GaforRegion region, GaforDataPoint dataPoint);

    public abstract TextureHolder drawLabel(int width, int height, String title, ArrayList<String> lines, ArrayList<GaforColor> colors);

    public abstract TextureSize measureLabel(String title, ArrayList<String> lines);

    public abstract void resetSelection();
}
