// Stand-in for the native core, which can't be had: PrognoseHeightHelper in Java, reached through
// shadows.ShadowPrognoseHeightHelper. Written from its callers (MapForecastParentFragment,
// CrossSectionFragment) and its names.
package nativecore;

import de.weldaro.warnapp.shared.map.AnimationType;
import de.weldaro.warnapp.shared.map.PrognoseHeight;
import de.weldaro.warnapp.shared.map.PrognoseType;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Selectable heights per prognose product, ordered bottom to top (the height slider shows the
 * first at its bottom and the last at its top):
 * - PROGNOSE_PRODUCT_HOEHENWIND: SFC, then the pressure levels;
 * - PROGNOSE_PRODUCT_TURBULENZ, PROGNOSE_PRODUCT_VEREISUNG: the pressure levels;
 * - every other product: none (empty list).
 * The pressure levels are the first series of PrognoseHeight (P_925_HPA up to P_150_HPA) until
 * setIsAfterWawforChange(true), then the second series (P_843_HPA up to P_148_HPA, which are the
 * standard-atmosphere pressures of FL050 to FL450).
 * Names: "850 hPa", "5000 ft", "SFC"; flight levels from the standard atmosphere, "FL050"
 * (to 500 ft below FL100, to 1000 ft above), feet heights and SFC named as by name().
 */
public final class PrognoseHeights {
    private static volatile boolean afterWawforChange;

    private PrognoseHeights() {
    }

    public static void setIsAfterWawforChange(boolean isAfterChange) {
        afterWawforChange = isAfterChange;
    }

    public static boolean isAfterWawforChange() {
        return afterWawforChange;
    }

    /** Pressure levels of the active series, bottom (highest pressure) to top. */
    public static ArrayList<PrognoseHeight> pressureLevels() {
        ArrayList<PrognoseHeight> result = new ArrayList<>();
        boolean secondSeries = false;
        for (PrognoseHeight h : PrognoseHeight.values()) {
            if (h == PrognoseHeight.P_148_HPA) secondSeries = true;
            if (isPressure(h) && secondSeries == afterWawforChange) result.add(h);
        }
        result.sort((a, b) -> Integer.compare(hpa(b), hpa(a)));
        return result;
    }

    public static ArrayList<PrognoseHeight> heights(PrognoseType type) {
        ArrayList<PrognoseHeight> result = new ArrayList<>();
        if (type == null) return result;
        switch (type) {
            case PROGNOSE_PRODUCT_HOEHENWIND:
                result.add(PrognoseHeight.SFC);
                result.addAll(pressureLevels());
                break;
            case PROGNOSE_PRODUCT_TURBULENZ:
            case PROGNOSE_PRODUCT_VEREISUNG:
                result.addAll(pressureLevels());
                break;
            default:
                break;
        }
        return result;
    }

    /**
     * The height of the new product's list nearest in altitude to the old one (the old one itself
     * when listed; 850 hPa as the reference without an old one). Without heights for the product,
     * the old height unchanged.
     */
    public static PrognoseHeight bestNewHeight(PrognoseHeight oldHeight, PrognoseType newType) {
        ArrayList<PrognoseHeight> list = heights(newType);
        if (list.isEmpty()) return oldHeight;
        if (oldHeight != null && list.contains(oldHeight)) return oldHeight;
        double target = altitudeFeet(oldHeight != null ? oldHeight : PrognoseHeight.P_850_HPA);
        PrognoseHeight best = list.get(0);
        for (PrognoseHeight h : list) {
            if (Math.abs(altitudeFeet(h) - target) < Math.abs(altitudeFeet(best) - target)) best = h;
        }
        return best;
    }

    /**
     * The "_AT" (at height) map types take a pressure level; the near-ground types
     * (PROGNOSE_WIND_10M, PROGNOSE_BOEN_10M, PROGNOSE_TEMP_2M) take SFC; every other type does not
     * depend on a height and supports any.
     */
    public static boolean typeSupportsHeight(AnimationType type, PrognoseHeight height) {
        if (type == null) return false;
        switch (type) {
            case PROGNOSE_GEOPOTENTIAL_H_AT:
            case PROGNOSE_TEMP_AT:
            case PROGNOSE_WIND_AT:
            case PROGNOSE_TURBULENCE_AT:
            case PROGNOSE_ICING_AT:
                return height != null && isPressure(height);
            case PROGNOSE_WIND_10M:
            case PROGNOSE_BOEN_10M:
            case PROGNOSE_TEMP_2M:
                return height == PrognoseHeight.SFC;
            default:
                return true;
        }
    }

    public static String name(PrognoseHeight height) {
        if (height == null) return "";
        if (height == PrognoseHeight.SFC) return "SFC";
        if (isPressure(height)) return hpa(height) + " hPa";
        return feet(height) + " ft";
    }

    public static String nameFlightLevel(PrognoseHeight height) {
        if (height == null) return "";
        if (!isPressure(height)) return name(height);
        double fl = altitudeFeet(height) / 100.0;
        long rounded = fl < 100 ? Math.round(fl / 5) * 5 : Math.round(fl / 10) * 10;
        return String.format(Locale.ROOT, "FL%03d", rounded);
    }

    /** Suffix for backend layer keys: "_850" for 850 hPa, "_5000FT" for 5000 ft, "" for SFC. */
    public static String backendKeyAppendix(PrognoseHeight height) {
        if (height == null || height == PrognoseHeight.SFC) return "";
        if (isPressure(height)) return "_" + hpa(height);
        return "_" + feet(height) + "FT";
    }

    static boolean isPressure(PrognoseHeight h) {
        return h.name().startsWith("P_");
    }

    static int hpa(PrognoseHeight h) {
        return Integer.parseInt(h.name().substring(2, h.name().length() - 4));
    }

    static int feet(PrognoseHeight h) {
        return Integer.parseInt(h.name().substring(2, h.name().length() - 3));
    }

    /** Standard-atmosphere pressure altitude in feet; feet heights as named; SFC 0. */
    static double altitudeFeet(PrognoseHeight h) {
        if (h == PrognoseHeight.SFC) return 0;
        if (isPressure(h)) return 145366.45 * (1 - Math.pow(hpa(h) / 1013.25, 0.190284));
        return feet(h);
    }
}
