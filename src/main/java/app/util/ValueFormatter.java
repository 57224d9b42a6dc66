package app.util;

import java.util.Locale;

/**
 * Values as the graphs print them.
 */
public final class ValueFormatter {

    /** The forecast's mark for a missing value. */
    public static final int NO_DATA = 32767;

    private ValueFormatter() {
    }

    /**
     * The value with the given number of decimals and its unit ("42%"); "-" for a missing value.
     */
    public static String format(float value, int decimals, String unit) {
        if (value == NO_DATA) return "-";
        return String.format(Locale.GERMAN, "%." + decimals + "f", value) + unit;
    }

    /**
     * A direction in degrees rounded to the nearest of the 16 compass points (0, 22, 45, ...
     * 337); a missing direction stays NO_DATA.
     */
    public static int toCompassDirection(int degrees) {
        if (degrees == NO_DATA) return NO_DATA;
        int point = Math.round(((degrees % 360) + 360) % 360 / 22.5f) % 16;
        return (int) (point * 22.5f);
    }
}
