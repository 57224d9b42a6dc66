package de.weldaro.warnapp.shared.general;

/**
 * Passed to PrognoseGraphCallbacks.textureHolderForObject. Reordering constants changes their
 * ordinal() values.
 */
public enum PrognoseGraphTextureType {
    ICON,
    ICON_FADING_BACKGROUND,
    WIND,
    PERCIPITATION_PROPABILITY,
    SUN_MOON_HORIZON,
    SUN_MOON_FORECAST_LINE,
    CLOUD,
    WIND_FIEDER
}
