/*
 * Holds one summary record tied to a station identifier and a date: a minimum and maximum
 * temperature, an icon code, a day flag, and precipitation and sunshine values. The constructor
 * fills every field, and each getter and setter pair reads or overwrites one field, so instances
 * are mutable and carry no logic beyond toString. It implements Serializable, so its field set is
 * part of any serialized form.
 */
package de.weldaro.warnapp.shared.general;

import java.io.Serializable;

public final class ThreeHourSummary implements Serializable {

    /**
     * The only reference field, so it is the only one that can be null.
     */
    protected String stationId;

    protected long date;

    protected int temperatureMin;

    protected int temperatureMax;

    protected int icon;

    protected boolean isDay;

    protected int precipitation;

    protected int sunshine;

    /**
     * All eight values are positional and five are int, so passing temperatureMax before
     * temperatureMin, or swapping precipitation and sunshine, compiles without error; nothing
     * checks that the minimum is at most the maximum.
     */
    @SuppressWarnings("ConstructorWithTooManyParameters")
    public ThreeHourSummary(String stationId,
                            long date,
                            int temperatureMin,
                            int temperatureMax,
                            int icon,
                            boolean isDay,
                            int precipitation,
                            int sunshine) {
        this.stationId = stationId;
        this.date = date;
        this.temperatureMin = temperatureMin;
        this.temperatureMax = temperatureMax;
        this.icon = icon;
        this.isDay = isDay;
        this.precipitation = precipitation;
        this.sunshine = sunshine;
    }

    public long getDate() {
        return this.date;
    }

    public int getIcon() {
        return this.icon;
    }

    public boolean getIsDay() {
        return this.isDay;
    }

    public int getPrecipitation() {
        return this.precipitation;
    }

    public String getStationId() {
        return this.stationId;
    }

    public int getSunshine() {
        return this.sunshine;
    }

    public int getTemperatureMax() {
        return this.temperatureMax;
    }

    public int getTemperatureMin() {
        return this.temperatureMin;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public void setIsDay(boolean isDay) {
        this.isDay = isDay;
    }

    public void setPrecipitation(int precipitation) {
        this.precipitation = precipitation;
    }

    public void setStationId(String stationId) {
        this.stationId = stationId;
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

    @Override
    public String toString() {
        // Lists every field in declaration order; a null stationId is printed as the text null by
        // string concatenation rather than throwing.
        return "ThreeHourSummary{" +
                "stationId=" + stationId +
                ",date=" + date +
                ",temperatureMin=" + temperatureMin +
                ",temperatureMax=" + temperatureMax +
                ",icon=" + icon +
                ",isDay=" + isDay +
                ",precipitation=" + precipitation +
                ",sunshine=" + sunshine +
                "}";
    }
}
