/*
 * Names four wind units: kilometres per hour, metres per second, Beaufort and KNOTEN.
 */
package de.weldaro.warnapp.shared.map;

public enum WindUnit {
    KM_PER_H,
    M_PER_S,
    BEAUFORT,
    KNOTEN
}
