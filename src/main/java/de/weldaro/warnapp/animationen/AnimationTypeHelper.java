package de.weldaro.warnapp.animationen;

import android.content.Context;

import java.util.Collection;

import de.cyvarel.flugwetter.R;
import de.weldaro.warnapp.shared.map.AnimationType;

/**
 * Names and groups of the animation map's layers.
 */
public final class AnimationTypeHelper {

    private AnimationTypeHelper() {
    }

    /** The layer's name as the map's title lists it; "" for a type the map has no layer of. */
    public static String getTypeName(AnimationType type, Context context) {
        if (type == null) return "";
        switch (type) {
            case RADAR:
                return context.getString(R.string.animation_type_radar);
            case BLITZ:
                return context.getString(R.string.animation_type_blitz);
            case SAT_IR:
                return context.getString(R.string.animation_type_sat_ir);
            case SAT_HRV:
                return context.getString(R.string.animation_type_sat_hrv);
            case SAT_RGB:
                return context.getString(R.string.animation_type_sat_rgb);
            case ORTE_TEMPERATUR:
                return context.getString(R.string.animation_type_orte_temperatur);
            case ORTE_DRUCK:
                return context.getString(R.string.animation_type_orte_druck);
            case ORTE_WIND:
                return context.getString(R.string.animation_type_orte_wind);
            case ORTE_SICHT:
                return context.getString(R.string.animation_type_orte_sicht);
            case ORTE_CEILING:
                return context.getString(R.string.animation_type_orte_ceiling);
            default:
                return "";
        }
    }

    /** True when one of the types is a satellite layer. */
    public static boolean hasSatTypes(Collection<AnimationType> types) {
        return types.contains(AnimationType.SAT_IR) || types.contains(AnimationType.SAT_HRV)
                || types.contains(AnimationType.SAT_RGB);
    }

    /** True when one of the types is a station-values layer. */
    public static boolean hasStationTypes(Collection<AnimationType> types) {
        return types.contains(AnimationType.ORTE_TEMPERATUR) || types.contains(AnimationType.ORTE_DRUCK)
                || types.contains(AnimationType.ORTE_WIND) || types.contains(AnimationType.ORTE_SICHT)
                || types.contains(AnimationType.ORTE_CEILING);
    }
}
