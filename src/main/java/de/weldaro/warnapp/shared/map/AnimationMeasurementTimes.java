/*
 * Bundles nineteen long values. For precipitation, cloud, Blitz and Orte it records the last
 * measurement and the first forecast, and Blitz and Orte also carry the end of their last
 * measurement. It adds several satellite end values, icing and turbulence values, and a now value.
 * The constructor takes all of them positionally in declaration order, each getter and setter
 * reads or replaces exactly one field, and toString prints them in declaration order. The class
 * only stores the values; it derives, compares and validates nothing.
 */
package de.weldaro.warnapp.shared.map;

import java.io.Serializable;

public final class AnimationMeasurementTimes implements Serializable {

    /**
     * Paired with firstPrecipitationForecast below; the same last-measurement and first-forecast
     * pattern repeats for cloud, Blitz and Orte, and no code here requires the forecast value to
     * follow the measurement value.
     */
    protected long lastPrecipitationMeasurement;

    protected long firstPrecipitationForecast;

    protected long lastCloudMeasurement;

    protected long firstCloudForecast;

    protected long lastBlitzMeasurement;

    /**
     * Blitz and Orte each store both a last measurement and its end value, which are independent
     * fields with no enforced order between them.
     */
    protected long lastBlitzMeasurementEnd;

    protected long firstBlitzForecast;

    protected long lastOrteMeasurement;

    /**
     * lastOrteMeasurementEnd sits between lastOrteMeasurement and firstOrteForecast in the
     * constructor, the same slot lastBlitzMeasurementEnd takes for Blitz, so the two groups line
     * up argument by argument.
     */
    protected long lastOrteMeasurementEnd;

    protected long firstOrteForecast;

    /**
     * lastSatMeasurement and lastSatMeasurementEnd are followed by separate end values for Hrv, Ir
     * and Rgb, each set and read on its own.
     */
    protected long lastSatMeasurement;

    protected long lastSatMeasurementEnd;

    protected long lastSatHrvEnd;

    protected long lastSatIrEnd;

    protected long lastSatRgbEnd;

    /**
     * The icing, turbulence and icing composite values are single fields with no paired forecast
     * value.
     */
    protected long lastIcingAt;

    protected long lastTurbulenceAt;

    protected long lastIcingComposite;

    /**
     * Fixed when the object is built or when setNow is called; it does not follow the system
     * clock, so an instance kept for a while reports the now it was given.
     */
    protected long now;

    /**
     * All nineteen parameters are long, so the compiler cannot catch two arguments given in the
     * wrong order, for example lastBlitzMeasurement and lastBlitzMeasurementEnd swapped; callers
     * must follow the declaration order exactly. The parameter order also matches the field order
     * and the toString order, so a new field should be added in all three places.
     */
    @SuppressWarnings("ConstructorWithTooManyParameters")
    public AnimationMeasurementTimes(long lastPrecipitationMeasurement,
                                     long firstPrecipitationForecast,
                                     long lastCloudMeasurement,
                                     long firstCloudForecast,
                                     long lastBlitzMeasurement,
                                     long lastBlitzMeasurementEnd,
                                     long firstBlitzForecast,
                                     long lastOrteMeasurement,
                                     long lastOrteMeasurementEnd,
                                     long firstOrteForecast,
                                     long lastSatMeasurement,
                                     long lastSatMeasurementEnd,
                                     long lastSatHrvEnd,
                                     long lastSatIrEnd,
                                     long lastSatRgbEnd,
                                     long lastIcingAt,
                                     long lastTurbulenceAt,
                                     long lastIcingComposite,
                                     long now) {
        this.lastPrecipitationMeasurement = lastPrecipitationMeasurement;
        this.firstPrecipitationForecast = firstPrecipitationForecast;
        this.lastCloudMeasurement = lastCloudMeasurement;
        this.firstCloudForecast = firstCloudForecast;
        this.lastBlitzMeasurement = lastBlitzMeasurement;
        this.lastBlitzMeasurementEnd = lastBlitzMeasurementEnd;
        this.firstBlitzForecast = firstBlitzForecast;
        this.lastOrteMeasurement = lastOrteMeasurement;
        this.lastOrteMeasurementEnd = lastOrteMeasurementEnd;
        this.firstOrteForecast = firstOrteForecast;
        this.lastSatMeasurement = lastSatMeasurement;
        this.lastSatMeasurementEnd = lastSatMeasurementEnd;
        this.lastSatHrvEnd = lastSatHrvEnd;
        this.lastSatIrEnd = lastSatIrEnd;
        this.lastSatRgbEnd = lastSatRgbEnd;
        this.lastIcingAt = lastIcingAt;
        this.lastTurbulenceAt = lastTurbulenceAt;
        this.lastIcingComposite = lastIcingComposite;
        this.now = now;
    }

    /**
     * Getters and setters are in alphabetical order rather than field order, and each returns or
     * stores the raw field with no conversion.
     */
    public long getFirstBlitzForecast() {
        return this.firstBlitzForecast;
    }

    public long getFirstCloudForecast() {
        return this.firstCloudForecast;
    }

    public long getFirstOrteForecast() {
        return this.firstOrteForecast;
    }

    public long getFirstPrecipitationForecast() {
        return this.firstPrecipitationForecast;
    }

    public long getLastBlitzMeasurement() {
        return this.lastBlitzMeasurement;
    }

    public long getLastBlitzMeasurementEnd() {
        return this.lastBlitzMeasurementEnd;
    }

    public long getLastCloudMeasurement() {
        return this.lastCloudMeasurement;
    }

    public long getLastIcingAt() {
        return this.lastIcingAt;
    }

    public long getLastIcingComposite() {
        return this.lastIcingComposite;
    }

    public long getLastOrteMeasurement() {
        return this.lastOrteMeasurement;
    }

    public long getLastOrteMeasurementEnd() {
        return this.lastOrteMeasurementEnd;
    }

    public long getLastPrecipitationMeasurement() {
        return this.lastPrecipitationMeasurement;
    }

    public long getLastSatHrvEnd() {
        return this.lastSatHrvEnd;
    }

    public long getLastSatIrEnd() {
        return this.lastSatIrEnd;
    }

    public long getLastSatMeasurement() {
        return this.lastSatMeasurement;
    }

    public long getLastSatMeasurementEnd() {
        return this.lastSatMeasurementEnd;
    }

    public long getLastSatRgbEnd() {
        return this.lastSatRgbEnd;
    }

    public long getLastTurbulenceAt() {
        return this.lastTurbulenceAt;
    }

    public long getNow() {
        return this.now;
    }

    /**
     * Setters accept any long, including negative values, and changing one value leaves the
     * related ones untouched; for example, moving lastCloudMeasurement does not move
     * firstCloudForecast.
     */
    public void setFirstBlitzForecast(long firstBlitzForecast) {
        this.firstBlitzForecast = firstBlitzForecast;
    }

    public void setFirstCloudForecast(long firstCloudForecast) {
        this.firstCloudForecast = firstCloudForecast;
    }

    public void setFirstOrteForecast(long firstOrteForecast) {
        this.firstOrteForecast = firstOrteForecast;
    }

    public void setFirstPrecipitationForecast(long firstPrecipitationForecast) {
        this.firstPrecipitationForecast = firstPrecipitationForecast;
    }

    public void setLastBlitzMeasurement(long lastBlitzMeasurement) {
        this.lastBlitzMeasurement = lastBlitzMeasurement;
    }

    public void setLastBlitzMeasurementEnd(long lastBlitzMeasurementEnd) {
        this.lastBlitzMeasurementEnd = lastBlitzMeasurementEnd;
    }

    public void setLastCloudMeasurement(long lastCloudMeasurement) {
        this.lastCloudMeasurement = lastCloudMeasurement;
    }

    public void setLastIcingAt(long lastIcingAt) {
        this.lastIcingAt = lastIcingAt;
    }

    public void setLastIcingComposite(long lastIcingComposite) {
        this.lastIcingComposite = lastIcingComposite;
    }

    public void setLastOrteMeasurement(long lastOrteMeasurement) {
        this.lastOrteMeasurement = lastOrteMeasurement;
    }

    public void setLastOrteMeasurementEnd(long lastOrteMeasurementEnd) {
        this.lastOrteMeasurementEnd = lastOrteMeasurementEnd;
    }

    public void setLastPrecipitationMeasurement(long lastPrecipitationMeasurement) {
        this.lastPrecipitationMeasurement = lastPrecipitationMeasurement;
    }

    public void setLastSatHrvEnd(long lastSatHrvEnd) {
        this.lastSatHrvEnd = lastSatHrvEnd;
    }

    public void setLastSatIrEnd(long lastSatIrEnd) {
        this.lastSatIrEnd = lastSatIrEnd;
    }

    public void setLastSatMeasurement(long lastSatMeasurement) {
        this.lastSatMeasurement = lastSatMeasurement;
    }

    public void setLastSatMeasurementEnd(long lastSatMeasurementEnd) {
        this.lastSatMeasurementEnd = lastSatMeasurementEnd;
    }

    public void setLastSatRgbEnd(long lastSatRgbEnd) {
        this.lastSatRgbEnd = lastSatRgbEnd;
    }

    public void setLastTurbulenceAt(long lastTurbulenceAt) {
        this.lastTurbulenceAt = lastTurbulenceAt;
    }

    /**
     * Overwriting now is the only way to refresh it; other fields are not recomputed from it.
     */
    public void setNow(long now) {
        this.now = now;
    }

    @Override
    public String toString() {
        // Prints the fields in declaration order, matching the constructor, so a logged instance
        // can be read against the constructor call argument by argument.
        return "AnimationMeasurementTimes{" +
                "lastPrecipitationMeasurement=" + lastPrecipitationMeasurement +
                ",firstPrecipitationForecast=" + firstPrecipitationForecast +
                ",lastCloudMeasurement=" + lastCloudMeasurement +
                ",firstCloudForecast=" + firstCloudForecast +
                ",lastBlitzMeasurement=" + lastBlitzMeasurement +
                ",lastBlitzMeasurementEnd=" + lastBlitzMeasurementEnd +
                ",firstBlitzForecast=" + firstBlitzForecast +
                ",lastOrteMeasurement=" + lastOrteMeasurement +
                ",lastOrteMeasurementEnd=" + lastOrteMeasurementEnd +
                ",firstOrteForecast=" + firstOrteForecast +
                ",lastSatMeasurement=" + lastSatMeasurement +
                ",lastSatMeasurementEnd=" + lastSatMeasurementEnd +
                ",lastSatHrvEnd=" + lastSatHrvEnd +
                ",lastSatIrEnd=" + lastSatIrEnd +
                ",lastSatRgbEnd=" + lastSatRgbEnd +
                ",lastIcingAt=" + lastIcingAt +
                ",lastTurbulenceAt=" + lastTurbulenceAt +
                ",lastIcingComposite=" + lastIcingComposite +
                ",now=" + now +
                "}";
    }
}
