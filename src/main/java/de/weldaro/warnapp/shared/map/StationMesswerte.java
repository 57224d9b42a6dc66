/*
 * Mutable record of one station's readings, with a getter and setter per field and a
 * field-by-field toString. Only icon is a primitive int; every other reading is a boxed Float or
 * Integer, so any of them can be null, and callers must check before unboxing.
 */
package de.weldaro.warnapp.shared.map;

import java.io.Serializable;

public final class StationMesswerte implements Serializable {
    /**
     * Primitive int, so unlike the other fields it can never be null and getIcon needs no null
     * check.
     */
    protected int icon;
    /**
     * Boxed Float, so a missing maxwind stays null and is not confused with 0.0f; the same holds
     * for the Float readings below.
     */
    protected Float maxwind;
    protected Float pressure;
    protected Float meanwind;
    /**
     * winddirection and precipitationProbability are whole numbers held as boxed Integer, unlike
     * the Float readings around them.
     */
    protected Integer winddirection;
    protected Float totalsnow;
    protected Float temperature;
    protected Float humidity;
    protected Float precipitation;
    protected Integer precipitationProbability;
    protected Float dewpoint;
    protected Float sunshine;

    /**
     * Parameters follow field order; many neighbours share the type Float, so swapping pressure
     * and meanwind, for example, compiles silently.
     */
    public StationMesswerte(
            int icon,
            Float maxwind,
            Float pressure,
            Float meanwind,
            Integer winddirection,
            Float totalsnow,
            Float temperature,
            Float humidity,
            Float precipitation,
            Integer precipitationProbability,
            Float dewpoint,
            Float sunshine) {
        this.icon = icon;
        this.maxwind = maxwind;
        this.pressure = pressure;
        this.meanwind = meanwind;
        this.winddirection = winddirection;
        this.totalsnow = totalsnow;
        this.temperature = temperature;
        this.humidity = humidity;
        this.precipitation = precipitation;
        this.precipitationProbability = precipitationProbability;
        this.dewpoint = dewpoint;
        this.sunshine = sunshine;
    }

    public int getIcon() {
        return icon;
    }

    public void setIcon(int p) {
        this.icon = p;
    }

    public Float getMaxwind() {
        return maxwind;
    }

    public void setMaxwind(Float p) {
        this.maxwind = p;
    }

    public Float getPressure() {
        return pressure;
    }

    public void setPressure(Float p) {
        this.pressure = p;
    }

    public Float getMeanwind() {
        return meanwind;
    }

    public void setMeanwind(Float p) {
        this.meanwind = p;
    }

    /**
     * Returns the boxed value; assigning a null result to an int throws NullPointerException.
     */
    public Integer getWinddirection() {
        return winddirection;
    }

    public void setWinddirection(Integer p) {
        this.winddirection = p;
    }

    public Float getTotalsnow() {
        return totalsnow;
    }

    public void setTotalsnow(Float p) {
        this.totalsnow = p;
    }

    public Float getTemperature() {
        return temperature;
    }

    public void setTemperature(Float p) {
        this.temperature = p;
    }

    public Float getHumidity() {
        return humidity;
    }

    public void setHumidity(Float p) {
        this.humidity = p;
    }

    public Float getPrecipitation() {
        return precipitation;
    }

    public void setPrecipitation(Float p) {
        this.precipitation = p;
    }

    public Integer getPrecipitationProbability() {
        return precipitationProbability;
    }

    public void setPrecipitationProbability(Integer p) {
        this.precipitationProbability = p;
    }

    public Float getDewpoint() {
        return dewpoint;
    }

    public void setDewpoint(Float p) {
        this.dewpoint = p;
    }

    public Float getSunshine() {
        return sunshine;
    }

    public void setSunshine(Float p) {
        this.sunshine = p;
    }

    @Override
    public String toString() {
        // Concatenation prints null readings as null, e.g. pressure=null, rather than leaving them
        // out.
        return "StationMesswerte{" +
                "icon=" + icon +
                ",maxwind=" + maxwind +
                ",pressure=" + pressure +
                ",meanwind=" + meanwind +
                ",winddirection=" + winddirection +
                ",totalsnow=" + totalsnow +
                ",temperature=" + temperature +
                ",humidity=" + humidity +
                ",precipitation=" + precipitation +
                ",precipitationProbability=" + precipitationProbability +
                ",dewpoint=" + dewpoint +
                ",sunshine=" + sunshine +
                '}';
    }
}
