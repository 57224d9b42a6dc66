/*
 * Enum of six named bounds choices, from MAXIMUM to ULTRA_MAXIMUM, in declaration order.
 */
package de.weldaro.warnapp.shared.map;

public enum BoundsType {
    MAXIMUM,
    GERMANY,
    GERMANY_MENU,
    COSMO,
    ANIMATION_DE,
    ULTRA_MAXIMUM
}
