/*
 * Mutable triple of font, key and value strings, with getters, setters and a field-by-field
 * toString. All three are kept as given and may be null.
 */
package de.weldaro.warnapp.shared.map;

import java.io.Serializable;

public final class WarningCode implements Serializable {
    protected String font;
    protected String key;
    protected String value;

    public WarningCode(
            String font,
            String key,
            String value) {
        this.font = font;
        this.key = key;
        this.value = value;
    }

    public String getFont() {
        return font;
    }

    public void setFont(String p) {
        this.font = p;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String p) {
        this.key = p;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String p) {
        this.value = p;
    }

    @Override
    public String toString() {
        // Prints null fields as null, e.g. WarningCode{font=null,key=k,value=v}.
        return "WarningCode{" +
                "font=" + font +
                ",key=" + key +
                ",value=" + value +
                '}';
    }
}
