/*
 * Holds one forecast day's values as a mutable, serializable record: a date string, a temperature
 * range, two icons, precipitation, wind, sunshine, sun, moon and twilight times, and a flight
 * distance figure. The constructor fills every field in one call, and each field has a plain
 * getter and setter with no checks, so any value the caller supplies is kept as given, including
 * null strings or icons. Lists of these days are handed to PrognoseGraphRenderer.setData, which
 * passes them to native code.
 */
package de.weldaro.warnapp.shared.general;

import java.io.Serializable;

/**
 * The class is final and defines no equals or hashCode, so two instances with identical values are
 * unequal unless they are the same object. toString is the only Object method it overrides.
 */
public final class MosmixForecastDay implements Serializable {
    /**
     * Arguments map one-to-one onto fields. The times are long and the measured values are int, so
     * swapping two neighbouring int arguments (for example windGust and windDirection) still
     * compiles and quietly yields wrong data.
     */
    public MosmixForecastDay(String dayDate, int temperatureMin, int temperatureMax, Icon icon, Icon icon2, int precipitation, int windSpeed, int windGust, int windDirection, int sunshine, long sunrise, long sunset, long moonrise, long moonset, int moonPhase, long civilDawnStart, long civilDuskEnd, long potentialFlightDistance) {
        this.dayDate = dayDate;
        this.temperatureMin = temperatureMin;
        this.temperatureMax = temperatureMax;
        this.icon = icon;
        this.icon2 = icon2;
        this.precipitation = precipitation;
        this.windSpeed = windSpeed;
        this.windGust = windGust;
        this.windDirection = windDirection;
        this.sunshine = sunshine;
        this.sunrise = sunrise;
        this.sunset = sunset;
        this.moonrise = moonrise;
        this.moonset = moonset;
        this.moonPhase = moonPhase;
        this.civilDawnStart = civilDawnStart;
        this.civilDuskEnd = civilDuskEnd;
        this.potentialFlightDistance = potentialFlightDistance;
    }

    public long getCivilDawnStart() {
        return civilDawnStart;
    }

    public long getCivilDuskEnd() {
        return civilDuskEnd;
    }

    public String getDayDate() {
        return dayDate;
    }

    public Icon getIcon() {
        return icon;
    }

    public Icon getIcon2() {
        return icon2;
    }

    public int getMoonPhase() {
        return moonPhase;
    }

    public long getMoonrise() {
        return moonrise;
    }

    public long getMoonset() {
        return moonset;
    }

    public long getPotentialFlightDistance() {
        return potentialFlightDistance;
    }

    public int getPrecipitation() {
        return precipitation;
    }

    public long getSunrise() {
        return sunrise;
    }

    public long getSunset() {
        return sunset;
    }

    public int getSunshine() {
        return sunshine;
    }

    public int getTemperatureMax() {
        return temperatureMax;
    }

    public int getTemperatureMin() {
        return temperatureMin;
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

    /**
     * Setters may be called in any order and each touches only its own field; nothing keeps
     * related fields consistent, so changing sunrise leaves sunshine or civilDawnStart untouched.
     */
    public void setCivilDawnStart(long civilDawnStart) {
        this.civilDawnStart = civilDawnStart;
    }

    public void setCivilDuskEnd(long civilDuskEnd) {
        this.civilDuskEnd = civilDuskEnd;
    }

    public void setDayDate(String dayDate) {
        this.dayDate = dayDate;
    }

    public void setIcon(Icon icon) {
        this.icon = icon;
    }

    public void setIcon2(Icon icon2) {
        this.icon2 = icon2;
    }

    public void setMoonPhase(int moonPhase) {
        this.moonPhase = moonPhase;
    }

    public void setMoonrise(long moonrise) {
        this.moonrise = moonrise;
    }

    public void setMoonset(long moonset) {
        this.moonset = moonset;
    }

    public void setPotentialFlightDistance(long potentialFlightDistance) {
        this.potentialFlightDistance = potentialFlightDistance;
    }

    public void setPrecipitation(int precipitation) {
        this.precipitation = precipitation;
    }

    public void setSunrise(long sunrise) {
        this.sunrise = sunrise;
    }

    public void setSunset(long sunset) {
        this.sunset = sunset;
    }

    public void setSunshine(int sunshine) {
        this.sunshine = sunshine;
    }

    public void setTemperatureMax(int temperatureMax) {
        this.temperatureMax = temperatureMax;
    }

    public void setTemperatureMin(int temperatureMin) {
        this.temperatureMin = temperatureMin;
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
        // Builds a debug string field by field in constructor order. A null dayDate or icon
        // appears as the text null, and icons are printed through their own toString.
        return "MosmixForecastDay{" +
                "dayDate=" + dayDate +
                "," + "temperatureMin=" + temperatureMin +
                "," + "temperatureMax=" + temperatureMax +
                "," + "icon=" + icon +
                "," + "icon2=" + icon2 +
                "," + "precipitation=" + precipitation +
                "," + "windSpeed=" + windSpeed +
                "," + "windGust=" + windGust +
                "," + "windDirection=" + windDirection +
                "," + "sunshine=" + sunshine +
                "," + "sunrise=" + sunrise +
                "," + "sunset=" + sunset +
                "," + "moonrise=" + moonrise +
                "," + "moonset=" + moonset +
                "," + "moonPhase=" + moonPhase +
                "," + "civilDawnStart=" + civilDawnStart +
                "," + "civilDuskEnd=" + civilDuskEnd +
                "," + "potentialFlightDistance=" + potentialFlightDistance +
        "}";
    }

    /**
     * Fields are protected, and in Java that also grants package access, so other classes in this
     * package can read and write them directly, bypassing the setters. The setters add no logic,
     * so both routes behave the same.
     */
    protected String dayDate;
    protected int temperatureMin;
    protected int temperatureMax;
    protected Icon icon;
    protected Icon icon2;
    protected int precipitation;
    protected int windSpeed;
    protected int windGust;
    protected int windDirection;
    protected int sunshine;
    /**
     * Sun, moon and twilight times are long values stored without any ordering check; a sunset
     * earlier than sunrise, or a civilDuskEnd before civilDawnStart, is kept exactly as passed.
     */
    protected long sunrise;
    protected long sunset;
    protected long moonrise;
    protected long moonset;
    protected int moonPhase;
    protected long civilDawnStart;
    protected long civilDuskEnd;
    protected long potentialFlightDistance;
}
