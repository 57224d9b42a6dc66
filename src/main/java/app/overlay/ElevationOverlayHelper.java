/*
 * Tints colors to show elevation. applyOverlay returns a color unchanged unless overlays are
 * enabled and the color's RGB equals the background color. Otherwise blendOverlay layers a surface
 * color over it, with an opacity that grows logarithmically with elevation, adds a faint
 * fixed-alpha tint, and restores the input alpha. The context constructor reads these settings
 * from theme attributes and the display density.
 */
package app.overlay;

import android.content.Context;
import android.graphics.Color;

import androidx.core.graphics.ColorUtils;

import com.google.android.material.R;
import com.google.android.material.color.MaterialColors;
import com.google.android.material.resources.MaterialAttributes;

public class ElevationOverlayHelper {
    /**
     * round(0.02 × 255) = round(5.1) = 5 out of 255.
     */
    private static final int OVERLAY_ALPHA = (int) Math.round(0.02D * 255);

    private final int backgroundColor;
    private final float density;
    private final boolean enabled;
    private final int overlayColor;
    private final int surfaceColor;

    public ElevationOverlayHelper(Context context) {
        // Arguments follow the other constructor's order, so elevationOverlayColor fills
        // surfaceColor, the accent fills overlayColor and colorSurface fills backgroundColor.
        this(
                MaterialAttributes.resolveBoolean(context, R.attr.elevationOverlayEnabled, false),
                MaterialColors.getColor(context, R.attr.elevationOverlayColor, 0),
                MaterialColors.getColor(context, R.attr.elevationOverlayAccentColor, 0),
                MaterialColors.getColor(context, R.attr.colorSurface, 0),
                context.getResources().getDisplayMetrics().density);
    }

    public ElevationOverlayHelper(
            boolean enabled, int surfaceColor, int overlayColor, int backgroundColor, float density) {

        this.enabled = enabled;
        this.surfaceColor = surfaceColor;
        this.overlayColor = overlayColor;
        this.backgroundColor = backgroundColor;
        this.density = density;
    }

    private boolean matchesBackground(int color) {
        // The input alpha is forced to 255 before comparing, so a half-transparent copy of the
        // background still matches. backgroundColor itself must be opaque to match anything.
        return ColorUtils.setAlphaComponent(color, 255) == this.backgroundColor;
    }

    public float calculateOverlayAlpha(float elevation) {
        if ((this.density <= 0) || (elevation <= 0)) {
            return 0.0f;
        }
        // Dividing by density turns pixels into dp. For example, 8 px at density 2 is 4 dp;
        // log1p(4) ≈ 1.609, and (4.5 × 1.609 + 2) / 100 ≈ 0.092. Zero or negative density or
        // elevation returns 0.
        float result = (4.5f * (float) Math.log1p(elevation / this.density) + 2.0f) / 100.0f;
        return Math.min(result, 1.0f);
    }

    public int blendOverlay(int color, float elevation) {
        float alphaFactor = calculateOverlayAlpha(elevation);

        int alpha = Color.alpha(color);
        int opaqueColor = ColorUtils.setAlphaComponent(color, 255);
        int withOverlay = MaterialColors.layer(opaqueColor, this.surfaceColor, alphaFactor);
        // The extra tint is skipped at zero alpha factor and when overlayColor is 0.
        if ((alphaFactor > 0.0f) && (this.overlayColor != 0)) {
            withOverlay =
                    MaterialColors.layer(
                            withOverlay, ColorUtils.setAlphaComponent(this.overlayColor, OVERLAY_ALPHA));
        }
        return ColorUtils.setAlphaComponent(withOverlay, alpha);
    }

    public int applyOverlay(int color, float elevation) {
        if (enabled && matchesBackground(color)) {
            return blendOverlay(color, elevation);
        }
        return color;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
