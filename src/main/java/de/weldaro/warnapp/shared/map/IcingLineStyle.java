/*
 * Three line styles for icing display: continuous, discontinuous or none.
 */
package de.weldaro.warnapp.shared.map;

public enum IcingLineStyle {
    CONTINUOUS,
    DISCONTINUOUS,
    NONE
}
