package de.weldaro.warnapp.shared.general;

import java.io.Serializable;

/**
 * The location part of a (legacy) Favorite. Favorite has no caller, so no member of FavoriteOrt is
 * used anywhere and none is declared.
 */
public final class FavoriteOrt implements Serializable {
    public FavoriteOrt() {
    }

    @Override
    public String toString() {
        return "FavoriteOrt{}";
    }
}
