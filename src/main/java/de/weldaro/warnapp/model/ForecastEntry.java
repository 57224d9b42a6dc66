/*
 * Holds one forecast day: a date, two icon codes, and minimum and maximum temperatures stored as
 * integers.
 */
package de.weldaro.warnapp.model;

import util.TemperatureConverter;

import java.util.Date;

public class ForecastEntry {
    private Date dayDate;
    private int icon1;
    private int icon2;
    private int temperatureMin;
    private int temperatureMax;

    /**
     * @return the dayDate
     */
    public Date getDayDate() {
        return dayDate;
    }

    /**
     * @return the icon
     */
    public int getIcon1() {
        return icon1;
    }

    /**
     * @return the icon
     */
    public int getIcon2() {
        return icon2;
    }

    /**
     * @return the tempMax
     */
    public float getTempMax() {
        // The temperatures stay as stored integers and pass through TemperatureConverter on every
        // read, so the returned float depends on the converter at call time.
        return TemperatureConverter.convert(temperatureMax);
    }

    /**
     * @return the tempMin
     */
    public float getTempMin() {
        return TemperatureConverter.convert(temperatureMin);
    }
}
