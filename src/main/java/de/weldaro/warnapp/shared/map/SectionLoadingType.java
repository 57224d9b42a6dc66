/*
 * Selects how SectionLayer.load fetches data: as image rectangles, as JSON weather data, or as
 * binary rectangles.
 */
package de.weldaro.warnapp.shared.map;

public enum SectionLoadingType {
    IMAGE_RECT, JSON_WEATHER_DATA, BINARY_RECT
}
