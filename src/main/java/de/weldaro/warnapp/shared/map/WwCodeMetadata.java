/*
 * Pairs a GaforColor, a code string and a WwCodeFont into one mutable serializable value. The
 * constructor and setters store each value as given, with no null check.
 */
package de.weldaro.warnapp.shared.map;

import java.io.Serializable;

/**
 * ww Code metadata
 */
public final class WwCodeMetadata implements Serializable {

    /**
     * WW Icon color
     */
    protected GaforColor color;


    /**
     * WW Icon code
     */
    protected String value;


    /**
     * WW Icon font
     */
    protected WwCodeFont font;


    /**
     * Takes color, value and font in the same order as the fields.
     */
    public WwCodeMetadata(
            GaforColor color,
            String value,
            WwCodeFont font
    ) {
        this.color = color;
        this.value = value;
        this.font = font;
    }

    public GaforColor getColor() {
        return color;
    }

    public WwCodeFont getFont() {
        return font;
    }

    public String getValue() {
        return value;
    }

    public void setColor(GaforColor color) {
        this.color = color;
    }

    public void setFont(WwCodeFont font) {
        this.font = font;
    }

    public void setValue(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        // Uses each field's toString, so a null field prints as "null".
        return "WwCodeMetadata{" +
                "color=" + color +
                ",value=" + value +
                ",font=" + font +
                "}";
    }
}
