/*
 * Serializable container for a station's warning entries, together with warning, tbi and uvi
 * forecasts and a forecast threshold.
 */
package de.weldaro.warnapp.model;

import android.annotation.SuppressLint;

import ch.ubique.libs.net.annotation.NotNull;

import java.io.Serializable;
import java.util.HashMap;

@Deprecated
public class StationWarning implements Serializable {

    private static final long serialVersionUID = 1L;


    private WarningEntry[] warnings;
    private int warningForecastThreshold;


    @SuppressLint("UseSparseArrays")
    public static StationWarning createEmpty() {
        StationWarning w = new StationWarning();
        w.warnings = new WarningEntry[0];
        w.warningForecast = new WarningForecast<>();
        w.warningForecast.data = new HashMap<>();
        return w;
    }

    @NotNull
    private WarningForecast<String> tbi;

    @NotNull
    private WarningForecast<String> uvi;

    @NotNull
    private WarningForecast<Integer> warningForecast;

    public WarningForecast<String> getTbi() {
        return tbi;
    }

    public WarningForecast<String> getUvi() {
        return uvi;
    }

    public WarningForecast<Integer> getWarningForecast() {
        return warningForecast;
    }

    public int getWarningForecastThreshold() {
        return warningForecastThreshold;
    }

    public WarningEntry[] getWarnings() {
        // Never returns null: a missing array is replaced by a new empty one.
        return warnings != null ? warnings : new WarningEntry[0];
    }
}
