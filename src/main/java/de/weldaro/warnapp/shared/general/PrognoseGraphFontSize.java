/*
 * Font size steps passed to the callbacks that measure and render graph strings.
 */
package de.weldaro.warnapp.shared.general;

public enum PrognoseGraphFontSize {
    ULTRA_SMALL,
    SMALL,
    LEGEND,
    NORMAL,
    BIG,
    TITLE
}
