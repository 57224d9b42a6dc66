/*
 * Holds the timestamps, data sections and value ranges describing one animation overview. It has
 * no constructor or setters, so all fields are filled from outside the shown methods.
 * getAnimationMeasurementTimes gathers the measurement and forecast boundaries into one shared-map
 * object, and the other methods return single fields.
 */
package de.weldaro.warnapp.model;

import ch.ubique.libs.net.annotation.CreateInstanceWhenNull;

import de.weldaro.warnapp.shared.map.AnimationMeasurementTimes;
import de.weldaro.warnapp.shared.map.GlobalRange;

import java.util.ArrayList;

public class AnimationOverviewModel {

    private long radarForecastRun;
    private long firstPrecipitationForecast;
    private long firstCloudForecast;
    private long lastPrecipitationMeasurement;
    private long lastCloudMeasurement;
    private long latestSat;
    private long latestSatEnd;
    private long latestSatRgbEnd;
    private long latestSatIrEnd;
    private long latestSatHrvEnd;
    private long lastOrteMeasurement;
    private long lastOrteMeasurementEnd;
    private long firstOrteForecast;
    private long firstBlitzForecast;
    private long latestBlitze;
    private long latestBlitzeEnd;
    /**
     * May be absent, in which case the three values taken from it default to zero.
     */
    private DataEndTimestamps dataEndTimestamps;
    private long now;
    private long run;

    private String type;
    @CreateInstanceWhenNull
    private ArrayList<DataSection> data;
    @CreateInstanceWhenNull
    private ArrayList<GlobalRange> ranges;
    private boolean newVersion;
    private boolean mobile;

    private PotentialFlightDistanceDayData potentialFlightDistanceDayData;

    /**
     * The arguments are positional, so their order must match the AnimationMeasurementTimes
     * constructor exactly. Each product comes as its last measurement, its measurement end where
     * one exists, and its first forecast. The satellite ends follow in the order HRV, IR, RGB, the
     * reverse of the field order, then the three values from dataEndTimestamps and now.
     */
    public AnimationMeasurementTimes getAnimationMeasurementTimes() {
        return new AnimationMeasurementTimes(
                lastPrecipitationMeasurement,
                firstPrecipitationForecast,
                lastCloudMeasurement,
                firstCloudForecast,
                latestBlitze,
                latestBlitzeEnd,
                firstBlitzForecast,
                lastOrteMeasurement,
                lastOrteMeasurementEnd,
                firstOrteForecast,
                latestSat,
                latestSatEnd,
                latestSatHrvEnd,
                latestSatIrEnd,
                latestSatRgbEnd,
                dataEndTimestamps != null ? dataEndTimestamps.getICING_AT() : 0,
                dataEndTimestamps != null ? dataEndTimestamps.getTURBULENCE_AT() : 0,
                dataEndTimestamps != null ? dataEndTimestamps.getICING_COMPOSITE() : 0,
                now);
    }

    public ArrayList<DataSection> getData() {
        return data;
    }

    public long getFirstPrecipitationForecast() {
        return firstPrecipitationForecast;
    }


    public long getNow() {
        return now;
    }

    public PotentialFlightDistanceDayData getPotentialFlightDistanceDayData() {
        return potentialFlightDistanceDayData;
    }


    public long getRadarForecastRun() {
        return radarForecastRun;
    }


    public ArrayList<GlobalRange> getRanges() {
        return ranges;
    }

    public long getRun() {
        return run;
    }

    public String getType() {
        return type;
    }

    /**
     * Reports the newVersion field under a different name.
     */
    public boolean isAfterWawforChange() {
        return newVersion;
    }

    public boolean isMobile() {
        return mobile;
    }
}
