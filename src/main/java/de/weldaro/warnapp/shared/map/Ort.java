package de.weldaro.warnapp.shared.map;

import java.io.Serializable;

/**
 * A commune (Gemeinde) as MetadataDatabase returns and takes it. MetadataDatabase has no caller,
 * so no member of Ort is used anywhere and none is declared.
 */
public final class Ort implements Serializable {
    public Ort() {
    }

    @Override
    public String toString() {
        return "Ort{}";
    }
}
