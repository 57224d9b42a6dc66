// Stand-in for the native core, which can't be had: the ValueUtil conversions and formats in Java,
// reached through shadows.ShadowValueUtil. ValueUtil has no caller in the app; this follows the
// method names.
package nativecore;

import java.util.Locale;

/**
 * Unit conversions from km/h (knots: / 1.852; m/s: / 3.6; Beaufort: WMO scale by km/h limits),
 * a division by 10, and value texts. "KeepMissingValue" methods map null to null. The create*
 * methods give "-" for a missing value, else the number (German decimal comma, fractionDigits
 * places, negative counts as 0) followed by a space and the unit when the unit is not empty.
 */
public final class ValueFormat {
    public static final String MISSING = "-";
    private static final Locale LOCALE = Locale.GERMANY;
    /** Lowest km/h of Beaufort 1..12. */
    private static final int[] BEAUFORT_KMH = {1, 6, 12, 20, 29, 39, 50, 62, 75, 89, 103, 118};

    private ValueFormat() {
    }

    public static String createValueDivideBy10(Integer i, int fractionDigits, String unit) {
        if (i == null) return MISSING;
        return withUnit(format(i / 10.0, fractionDigits), unit);
    }

    public static String createValueFloat(Float f, int fractionDigits, String unit) {
        if (f == null || f.isNaN()) return MISSING;
        return withUnit(format(f, fractionDigits), unit);
    }

    public static String createValueInt(Integer i, String unit) {
        if (i == null) return MISSING;
        return withUnit(String.valueOf(i), unit);
    }

    public static Float divideBy10KeepMissingValue(Float in10) {
        return in10 == null ? null : in10 / 10f;
    }

    public static Float kmhToBeaufortKeepMissingValue(Float kmh) {
        if (kmh == null) return null;
        float v = Math.round(kmh);
        int bft = 0;
        while (bft < BEAUFORT_KMH.length && v >= BEAUFORT_KMH[bft]) bft++;
        return (float) bft;
    }

    public static int kmhToKnots(int kmh) {
        return (int) Math.round(kmh / 1.852);
    }

    public static Float kmhToKnotsKeepMissingValue(Float kmh) {
        return kmh == null ? null : (float) (kmh / 1.852);
    }

    public static Float kmhToMsKeepMissingValue(Float kmh) {
        return kmh == null ? null : (float) (kmh / 3.6);
    }

    private static String format(double value, int fractionDigits) {
        int digits = Math.max(0, fractionDigits);
        return String.format(LOCALE, "%." + digits + "f", value);
    }

    private static String withUnit(String value, String unit) {
        return unit == null || unit.isEmpty() ? value : value + " " + unit;
    }
}
