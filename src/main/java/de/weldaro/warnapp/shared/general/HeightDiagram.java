/*
 * Holds one height diagram as a mutable, serializable record. It has a start, a time step and an x
 * step as boxed longs, and a y range as ints. It also has per-quantity lists for wind, temperature
 * contours, icing, turbulence, clouds, tropopause, convective clouds, thermal info, orography and
 * significant weather. The constructor and setters store list references as given, and the getters
 * hand the same lists back, so edits through any holder are seen by all. toString prints every
 * field for debugging.
 */
package de.weldaro.warnapp.shared.general;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * HeightDiagram
 * structure for the height diagram model
 */
public final class HeightDiagram implements Serializable {
    /**
     * start is a boxed Long, so it may be null; unboxing a null into a long throws
     * NullPointerException, and two Longs must be compared with equals rather than ==.
     */
    protected Long start;

    /**
     * Also a boxed Long, with the same null and equality rules as start.
     */
    protected Long timeStep;

    /** diff in km in x axis */

    protected Long xStepInKm;

    /**
     * yMin and yMax are plain ints that the constructor always sets; nothing checks yMin against
     * yMax.
     */
    protected int yMin;

    protected int yMax;

    /**
     * Each list below is kept by reference, and no length relation among the lists is checked
     * here.
     */
    protected ArrayList<IntHeightValue> windSpeed;

    protected ArrayList<IntHeightValue> windDirection;

    protected ArrayList<TemperatureHeightValue> temperatureContours;

    protected ArrayList<StringHeightValue> icing;

    protected ArrayList<StringHeightValue> turbulence;

    protected ArrayList<IntHeightValue> cloudCoverage;

    /**
     * Tropopause, orography, orographyMaxed and significantWeather hold boxed Integer elements, so
     * a single entry may be null, and unboxing such an entry throws.
     */
    protected ArrayList<Integer> tropopause;

    /**
     * Serializing this object needs every element type in these lists to be Serializable, since
     * ArrayList writes each element in turn.
     */
    protected ArrayList<ConvCloudCoverageValue> convCloudCoverage;

    /** thermal info */

    protected ArrayList<ThermalInfoValue> thermalInfo;

    protected ArrayList<Integer> orography;

    protected ArrayList<Integer> orographyMaxed;

    /** current significant weather */

    protected ArrayList<Integer> significantWeather;

    /**
     * The constructor takes seventeen positional arguments, and several share a type: the three
     * Longs, the three IntHeightValue lists, icing and turbulence, and the four Integer lists.
     * Swapping two of the same type still compiles.
     */
    public HeightDiagram(

            Long start,

            Long timeStep,

            Long xStepInKm,

            int yMin,

            int yMax,

            ArrayList<IntHeightValue> windSpeed,

            ArrayList<IntHeightValue> windDirection,

            ArrayList<TemperatureHeightValue> temperatureContours,

            ArrayList<StringHeightValue> icing,

            ArrayList<StringHeightValue> turbulence,

            ArrayList<IntHeightValue> cloudCoverage,

            ArrayList<Integer> tropopause,

            ArrayList<ConvCloudCoverageValue> convCloudCoverage,

            ArrayList<ThermalInfoValue> thermalInfo,

            ArrayList<Integer> orography,

            ArrayList<Integer> orographyMaxed,

            ArrayList<Integer> significantWeather) {
        // Assigns the references directly, with no copies and no null checks.
        this.start = start;
        this.timeStep = timeStep;
        this.xStepInKm = xStepInKm;
        this.yMin = yMin;
        this.yMax = yMax;
        this.windSpeed = windSpeed;
        this.windDirection = windDirection;
        this.temperatureContours = temperatureContours;
        this.icing = icing;
        this.turbulence = turbulence;
        this.cloudCoverage = cloudCoverage;
        this.tropopause = tropopause;
        this.convCloudCoverage = convCloudCoverage;
        this.thermalInfo = thermalInfo;
        this.orography = orography;
        this.orographyMaxed = orographyMaxed;
        this.significantWeather = significantWeather;
    }

    /**
     * The getters return the stored lists themselves, so a caller that adds to a returned list
     * changes this diagram.
     */
    public ArrayList<IntHeightValue> getCloudCoverage() {
        return cloudCoverage;
    }

    public ArrayList<ConvCloudCoverageValue> getConvCloudCoverage() {
        return convCloudCoverage;
    }

    public ArrayList<StringHeightValue> getIcing() {
        return icing;
    }

    public ArrayList<Integer> getOrography() {
        return orography;
    }

    public ArrayList<Integer> getOrographyMaxed() {
        return orographyMaxed;
    }

    public ArrayList<Integer> getSignificantWeather() {
        return significantWeather;
    }

    public Long getStart() {
        return start;
    }

    public ArrayList<TemperatureHeightValue> getTemperatureContours() {
        return temperatureContours;
    }

    public ArrayList<ThermalInfoValue> getThermalInfo() {
        return thermalInfo;
    }

    public Long getTimeStep() {
        return timeStep;
    }

    public ArrayList<Integer> getTropopause() {
        return tropopause;
    }

    public ArrayList<StringHeightValue> getTurbulence() {
        return turbulence;
    }

    public ArrayList<IntHeightValue> getWindDirection() {
        return windDirection;
    }

    public ArrayList<IntHeightValue> getWindSpeed() {
        return windSpeed;
    }

    public Long getXStepInKm() {
        return xStepInKm;
    }

    public int getYMax() {
        return yMax;
    }

    public int getYMin() {
        return yMin;
    }

    /**
     * The setters replace the whole list reference and leave the previous list unaltered.
     */
    public void setCloudCoverage(ArrayList<IntHeightValue> cloudCoverage) {
        this.cloudCoverage = cloudCoverage;
    }

    public void setConvCloudCoverage(ArrayList<ConvCloudCoverageValue> convCloudCoverage) {
        this.convCloudCoverage = convCloudCoverage;
    }

    public void setIcing(ArrayList<StringHeightValue> icing) {
        this.icing = icing;
    }

    public void setOrography(ArrayList<Integer> orography) {
        this.orography = orography;
    }

    public void setOrographyMaxed(ArrayList<Integer> orographyMaxed) {
        this.orographyMaxed = orographyMaxed;
    }

    public void setSignificantWeather(ArrayList<Integer> significantWeather) {
        this.significantWeather = significantWeather;
    }

    /**
     * Accepts null, since the field is a boxed Long.
     */
    public void setStart(Long start) {
        this.start = start;
    }

    public void setTemperatureContours(ArrayList<TemperatureHeightValue> temperatureContours) {
        this.temperatureContours = temperatureContours;
    }

    public void setThermalInfo(ArrayList<ThermalInfoValue> thermalInfo) {
        this.thermalInfo = thermalInfo;
    }

    public void setTimeStep(Long timeStep) {
        this.timeStep = timeStep;
    }

    public void setTropopause(ArrayList<Integer> tropopause) {
        this.tropopause = tropopause;
    }

    public void setTurbulence(ArrayList<StringHeightValue> turbulence) {
        this.turbulence = turbulence;
    }

    public void setWindDirection(ArrayList<IntHeightValue> windDirection) {
        this.windDirection = windDirection;
    }

    public void setWindSpeed(ArrayList<IntHeightValue> windSpeed) {
        this.windSpeed = windSpeed;
    }

    public void setXStepInKm(Long xStepInKm) {
        this.xStepInKm = xStepInKm;
    }

    /**
     * yMax may be set below yMin; no ordering is enforced.
     */
    public void setYMax(int yMax) {
        this.yMax = yMax;
    }

    public void setYMin(int yMin) {
        this.yMin = yMin;
    }

    @Override
    public String toString() {
        // String concatenation prints null fields as null and each list through
        // ArrayList.toString, so large diagrams produce long strings.
        return "HeightDiagram" + "{" +
                "start=" + start +
                "," + "timeStep=" + timeStep +
                "," + "xStepInKm=" + xStepInKm +
                "," + "yMin=" + yMin +
                "," + "yMax=" + yMax +
                "," + "windSpeed=" + windSpeed +
                "," + "windDirection=" + windDirection +
                "," + "temperatureContours=" + temperatureContours +
                "," + "icing=" + icing +
                "," + "turbulence=" + turbulence +
                "," + "cloudCoverage=" + cloudCoverage +
                "," + "tropopause=" + tropopause +
                "," + "convCloudCoverage=" + convCloudCoverage +
                "," + "thermalInfo=" + thermalInfo +
                "," + "orography=" + orography +
                "," + "orographyMaxed=" + orographyMaxed +
                "," + "significantWeather=" + significantWeather +
                "}";
    }
}
