/*
 * Names three font styles, NORMAL, MANNED and AUTO, which WwCodeMetadata stores.
 */
package de.weldaro.warnapp.shared.map;

public enum WwCodeFont {
    NORMAL,
    MANNED,
    AUTO
}
