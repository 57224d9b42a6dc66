package de.weldaro.warnapp.shared.general;

import java.io.Serializable;

/**
 * A weather icon of a forecast: its type ("WW" for a weather-code glyph, else the icon set of
 * the cloud-cover drawables ic_bedeckungsgrad_<code>) and its code.
 */
public final class Icon implements Serializable {
    protected final String type;

    protected final int code;

    public Icon(String type, int code) {
        this.type = type;
        this.code = code;
    }

    public String getType() {
        return type;
    }

    public int getCode() {
        return code;
    }

    @Override
    public String toString() {
        return "Icon" + "{" +
                "type=" + type +
                "," + "code=" + code +
                "}";
    }
}
