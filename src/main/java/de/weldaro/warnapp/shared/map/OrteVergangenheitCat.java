/*
 * Five categories passed to OrteVergangenheitOverlayHandler.setSelectedCategory.
 */
package de.weldaro.warnapp.shared.map;

public enum OrteVergangenheitCat {
    WEATHER,
    PRESSURE,
    WIND,
    VISIBILITY,
    CEILING
}
