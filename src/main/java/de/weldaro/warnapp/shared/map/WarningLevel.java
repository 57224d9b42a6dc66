/*
 * Names three warning levels, ORANGE, RED and NONE; WarningOverlayCallbacks.drawIcon takes one of
 * them.
 */
package de.weldaro.warnapp.shared.map;

public enum WarningLevel {
    ORANGE,
    RED,
    NONE
}
