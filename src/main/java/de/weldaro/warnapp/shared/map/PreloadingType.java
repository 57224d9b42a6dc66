/*
 * Four constants; their declaration order fixes each ordinal value.
 */
package de.weldaro.warnapp.shared.map;

public enum PreloadingType {

    DEFAULT_MOBILE,

    LEGACY_MOBILE,

    WINDOWS_MOBILE,

    WINDOWS_DESKTOP;
}
