package de.weldaro.warnapp.shared.map;

/**
 * Handed to native code through OrteAussichtenOverlayHandler.setSelectedCategory, like
 * OrteVergangenheitCat for the past values. That handler has no caller and no code names a
 * category, so no constant is declared.
 */
public enum OrteAussichtenCat {
}
