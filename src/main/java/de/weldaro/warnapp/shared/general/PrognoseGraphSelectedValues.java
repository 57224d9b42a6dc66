/*
 * Bundles the values at one selected point of a forecast graph: a time stored as long and seven
 * int readings for temperature, precipitation, wind speed, wind direction, wind gust, sunshine and
 * cloud. It is a plain mutable, serializable holder. The constructor sets all eight fields, each
 * field has an unchecked getter and setter, and toString lists them in constructor order.
 */
package de.weldaro.warnapp.shared.general;

import java.io.Serializable;

public final class PrognoseGraphSelectedValues implements Serializable {
    /**
     * All parameters after time are adjacent ints, so callers must match the order exactly. Wind
     * direction sits between speed and gust here, unlike MosmixForecastDay, where gust comes
     * before direction.
     */
    public PrognoseGraphSelectedValues(long time, int temperature, int precipitation, int windSpeed, int windDirection, int windGust, int sunshine, int cloud) {
        this.time = time;
        this.temperature = temperature;
        this.precipitation = precipitation;
        this.windSpeed = windSpeed;
        this.windDirection = windDirection;
        this.windGust = windGust;
        this.sunshine = sunshine;
        this.cloud = cloud;
    }

    public int getCloud() {
        return cloud;
    }

    public int getPrecipitation() {
        return precipitation;
    }

    public int getSunshine() {
        return sunshine;
    }

    public int getTemperature() {
        return temperature;
    }

    public long getTime() {
        return time;
    }

    public int getWindDirection() {
        return windDirection;
    }

    public int getWindGust() {
        return windGust;
    }

    public int getWindSpeed() {
        return windSpeed;
    }

    public void setCloud(int cloud) {
        this.cloud = cloud;
    }

    public void setPrecipitation(int precipitation) {
        this.precipitation = precipitation;
    }

    public void setSunshine(int sunshine) {
        this.sunshine = sunshine;
    }

    public void setTemperature(int temperature) {
        this.temperature = temperature;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setWindDirection(int windDirection) {
        this.windDirection = windDirection;
    }

    public void setWindGust(int windGust) {
        this.windGust = windGust;
    }

    public void setWindSpeed(int windSpeed) {
        this.windSpeed = windSpeed;
    }

    @Override
    public String toString() {
        return "PrognoseGraphSelectedValues{" +
                "time=" + time +
                "," + "temperature=" + temperature +
                "," + "precipitation=" + precipitation +
                "," + "windSpeed=" + windSpeed +
                "," + "windDirection=" + windDirection +
                "," + "windGust=" + windGust +
                "," + "sunshine=" + sunshine +
                "," + "cloud=" + cloud +
        "}";
    }

    /**
     * Protected fields are also reachable from same-package classes. No field is range-checked, so
     * getters return exactly what was set.
     */
    protected long time;
    protected int temperature;
    protected int precipitation;
    protected int windSpeed;
    protected int windDirection;
    protected int windGust;
    protected int sunshine;
    protected int cloud;
}
