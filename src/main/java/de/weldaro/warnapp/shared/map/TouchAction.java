/*
 * Marks the phase of a touch event: pointer down, move or up.
 */
package de.weldaro.warnapp.shared.map;

public enum TouchAction {
    DOWN, MOVE, UP
}
