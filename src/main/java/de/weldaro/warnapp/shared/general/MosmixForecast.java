/*
 * Holds a forecast for one location as a mutable, serializable record. It has three long scalars
 * (start, run, timeStep) and thirteen lists for temperature, its spread, wind, gusts, two icon
 * series, precipitation, dew point, pressure, sunshine, cloud cover and precipitation probability.
 * The constructor and setters keep the caller's references, the getters return them unchanged, and
 * toString prints everything.
 */
package de.weldaro.warnapp.shared.general;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * mosmix forecast data for one location
 */
public final class MosmixForecast implements Serializable {
    /**
     * Unlike the boxed Longs in HeightDiagram, these three are primitive longs, so they cannot be
     * null and the constructor always sets them.
     */
    protected long start;

    /**
     * run is stored separately from start, and no relation between the two is checked here.
     */
    protected long run;

    /**
     * No check keeps timeStep positive; a zero or negative value is stored as is.
     */
    protected long timeStep;

    /**
     * Every list field is kept by reference and may be null, and its boxed elements can each be
     * null too.
     */
    protected ArrayList<Integer> temperature;

    /** temperature standard deviation +/- TTT */

    protected ArrayList<Integer> temperatureStd;

    protected ArrayList<Integer> windSpeed;

    protected ArrayList<Integer> windDirection;

    protected ArrayList<Integer> windGust;

    /**
     * The two icon series are kept side by side; nothing ties their lengths to each other or to
     * the Integer lists.
     */
    protected ArrayList<Icon> icon3h;

    /**
     * Serializing this forecast needs Icon to be Serializable, since ArrayList writes every
     * element.
     */
    protected ArrayList<Icon> icon1h;

    /** precipitation total (kumulierter Regen) */

    protected ArrayList<Integer> precipitationTotal;

    /** dew point (TD) */

    protected ArrayList<Integer> dewPoint2m;

    /** surface/air pressure */

    protected ArrayList<Integer> surfacePressure;

    /** sunshine duration */

    protected ArrayList<Integer> sunshine;

    /** total cloud cover */

    protected ArrayList<Integer> cloudCoverTotal;

    /** probability of precipitation */

    protected ArrayList<Integer> precipitationProbablity;

    /**
     * The constructor takes sixteen positional arguments, and the three longs and the eleven
     * Integer lists share types, so swapping any two of the same type compiles without warning.
     */
    public MosmixForecast(

            long start,

            long run,

            long timeStep,

            ArrayList<Integer> temperature,

            ArrayList<Integer> temperatureStd,

            ArrayList<Integer> windSpeed,

            ArrayList<Integer> windDirection,

            ArrayList<Integer> windGust,

            ArrayList<Icon> icon3h,

            ArrayList<Icon> icon1h,

            ArrayList<Integer> precipitationTotal,

            ArrayList<Integer> dewPoint2m,

            ArrayList<Integer> surfacePressure,

            ArrayList<Integer> sunshine,

            ArrayList<Integer> cloudCoverTotal,

            ArrayList<Integer> precipitationProbablity) {
        // Assigns each argument directly, with no copying, null check or length comparison.
        this.start = start;
        this.run = run;
        this.timeStep = timeStep;
        this.temperature = temperature;
        this.temperatureStd = temperatureStd;
        this.windSpeed = windSpeed;
        this.windDirection = windDirection;
        this.windGust = windGust;
        this.icon3h = icon3h;
        this.icon1h = icon1h;
        this.precipitationTotal = precipitationTotal;
        this.dewPoint2m = dewPoint2m;
        this.surfacePressure = surfacePressure;
        this.sunshine = sunshine;
        this.cloudCoverTotal = cloudCoverTotal;
        this.precipitationProbablity = precipitationProbablity;
    }

    /**
     * The getters hand out the stored lists, so edits to a returned list change this forecast too.
     */
    public ArrayList<Integer> getCloudCoverTotal() {
        return cloudCoverTotal;
    }

    public ArrayList<Integer> getDewPoint2m() {
        return dewPoint2m;
    }

    /**
     * icon1h and icon3h have separate getters and setters, and changing one leaves the other
     * untouched.
     */
    public ArrayList<Icon> getIcon1h() {
        return icon1h;
    }

    public ArrayList<Icon> getIcon3h() {
        return icon3h;
    }

    public ArrayList<Integer> getPrecipitationProbablity() {
        return precipitationProbablity;
    }

    public ArrayList<Integer> getPrecipitationTotal() {
        return precipitationTotal;
    }

    public long getRun() {
        return run;
    }

    public long getStart() {
        return start;
    }

    public ArrayList<Integer> getSunshine() {
        return sunshine;
    }

    public ArrayList<Integer> getSurfacePressure() {
        return surfacePressure;
    }

    public ArrayList<Integer> getTemperature() {
        return temperature;
    }

    public ArrayList<Integer> getTemperatureStd() {
        return temperatureStd;
    }

    public long getTimeStep() {
        return timeStep;
    }

    public ArrayList<Integer> getWindDirection() {
        return windDirection;
    }

    public ArrayList<Integer> getWindGust() {
        return windGust;
    }

    public ArrayList<Integer> getWindSpeed() {
        return windSpeed;
    }

    /**
     * The setters swap the list reference only and leave the old list as it was.
     */
    public void setCloudCoverTotal(ArrayList<Integer> cloudCoverTotal) {
        this.cloudCoverTotal = cloudCoverTotal;
    }

    public void setDewPoint2m(ArrayList<Integer> dewPoint2m) {
        this.dewPoint2m = dewPoint2m;
    }

    public void setIcon1h(ArrayList<Icon> icon1h) {
        this.icon1h = icon1h;
    }

    public void setIcon3h(ArrayList<Icon> icon3h) {
        this.icon3h = icon3h;
    }

    public void setPrecipitationProbablity(ArrayList<Integer> precipitationProbablity) {
        this.precipitationProbablity = precipitationProbablity;
    }

    public void setPrecipitationTotal(ArrayList<Integer> precipitationTotal) {
        this.precipitationTotal = precipitationTotal;
    }

    public void setRun(long run) {
        this.run = run;
    }

    /**
     * Any long value is accepted, including zero and negatives.
     */
    public void setStart(long start) {
        this.start = start;
    }

    public void setSunshine(ArrayList<Integer> sunshine) {
        this.sunshine = sunshine;
    }

    public void setSurfacePressure(ArrayList<Integer> surfacePressure) {
        this.surfacePressure = surfacePressure;
    }

    public void setTemperature(ArrayList<Integer> temperature) {
        this.temperature = temperature;
    }

    public void setTemperatureStd(ArrayList<Integer> temperatureStd) {
        this.temperatureStd = temperatureStd;
    }

    public void setTimeStep(long timeStep) {
        this.timeStep = timeStep;
    }

    public void setWindDirection(ArrayList<Integer> windDirection) {
        this.windDirection = windDirection;
    }

    public void setWindGust(ArrayList<Integer> windGust) {
        this.windGust = windGust;
    }

    public void setWindSpeed(ArrayList<Integer> windSpeed) {
        this.windSpeed = windSpeed;
    }

    @Override
    public String toString() {
        // Concatenation renders each list through ArrayList.toString and each Icon through its own
        // toString, and null fields show as null.
        return "MosmixForecast" + "{" +
                "start=" + start +
                "," + "run=" + run +
                "," + "timeStep=" + timeStep +
                "," + "temperature=" + temperature +
                "," + "temperatureStd=" + temperatureStd +
                "," + "windSpeed=" + windSpeed +
                "," + "windDirection=" + windDirection +
                "," + "windGust=" + windGust +
                "," + "icon3h=" + icon3h +
                "," + "icon1h=" + icon1h +
                "," + "precipitationTotal=" + precipitationTotal +
                "," + "dewPoint2m=" + dewPoint2m +
                "," + "surfacePressure=" + surfacePressure +
                "," + "sunshine=" + sunshine +
                "," + "cloudCoverTotal=" + cloudCoverTotal +
                "," + "precipitationProbablity=" + precipitationProbablity +
                "}";
    }
}
