/*
 * Mutable bundle of per-station forecast series, one Integer list per quantity, with getters and
 * setters and a field-by-field toString. The seven lists are independent, so nothing here keeps
 * them the same length or aligned by index. Each list is kept and returned by reference, so edits
 * made through a getter change this object.
 */
package de.weldaro.warnapp.shared.map;

import java.io.Serializable;
import java.util.ArrayList;

public final class StationForecast implements Serializable {
    /**
     * All seven series hold boxed Integer values, so any element can be null, and unboxing such an
     * element to int throws NullPointerException.
     */
    protected ArrayList<Integer> windDirection;
    protected ArrayList<Integer> windGust;
    protected ArrayList<Integer> windSpeed;
    protected ArrayList<Integer> temperature;
    protected ArrayList<Integer> icon;
    protected ArrayList<Integer> precipitationTotal;
    protected ArrayList<Integer> precipitationProbability;

    /**
     * Takes the seven lists in field order; all share one type, so passing windSpeed where
     * windGust belongs compiles without complaint.
     */
    public StationForecast(
            ArrayList<Integer> windDirection,
            ArrayList<Integer> windGust,
            ArrayList<Integer> windSpeed,
            ArrayList<Integer> temperature,
            ArrayList<Integer> icon,
            ArrayList<Integer> precipitationTotal,
            ArrayList<Integer> precipitationProbability) {
        this.windDirection = windDirection;
        this.windGust = windGust;
        this.windSpeed = windSpeed;
        this.temperature = temperature;
        this.icon = icon;
        this.precipitationTotal = precipitationTotal;
        this.precipitationProbability = precipitationProbability;
    }

    public ArrayList<Integer> getWindDirection() {
        return windDirection;
    }

    public void setWindDirection(ArrayList<Integer> p) {
        this.windDirection = p;
    }

    public ArrayList<Integer> getWindGust() {
        return windGust;
    }

    public void setWindGust(ArrayList<Integer> p) {
        this.windGust = p;
    }

    public ArrayList<Integer> getWindSpeed() {
        return windSpeed;
    }

    public void setWindSpeed(ArrayList<Integer> p) {
        this.windSpeed = p;
    }

    public ArrayList<Integer> getTemperature() {
        return temperature;
    }

    public void setTemperature(ArrayList<Integer> p) {
        this.temperature = p;
    }

    public ArrayList<Integer> getIcon() {
        return icon;
    }

    public void setIcon(ArrayList<Integer> p) {
        this.icon = p;
    }

    public ArrayList<Integer> getPrecipitationTotal() {
        return precipitationTotal;
    }

    public void setPrecipitationTotal(ArrayList<Integer> p) {
        this.precipitationTotal = p;
    }

    public ArrayList<Integer> getPrecipitationProbability() {
        return precipitationProbability;
    }

    public void setPrecipitationProbability(ArrayList<Integer> p) {
        this.precipitationProbability = p;
    }

    @Override
    public String toString() {
        // Prints each list through ArrayList.toString, e.g. windDirection=[180, 200], and a null
        // list as null.
        return "StationForecast{" +
                "windDirection=" + windDirection +
                ",windGust=" + windGust +
                ",windSpeed=" + windSpeed +
                ",temperature=" + temperature +
                ",icon=" + icon +
                ",precipitationTotal=" + precipitationTotal +
                ",precipitationProbability=" + precipitationProbability +
                '}';
    }
}
