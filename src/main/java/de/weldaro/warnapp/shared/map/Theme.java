/*
 * Chooses one of two display themes: light or a bit dark.
 */
package de.weldaro.warnapp.shared.map;

public enum Theme {
    LIGHT, A_BIT_DARK
}
