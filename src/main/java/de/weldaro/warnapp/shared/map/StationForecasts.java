/*
 * Maps a string key to a StationForecast and carries one start value beside the map. The map is
 * stored by reference, and a key that is missing gives null from HashMap.get.
 */
package de.weldaro.warnapp.shared.map;

import java.io.Serializable;
import java.util.HashMap;

public final class StationForecasts implements Serializable {
    protected HashMap<String, StationForecast> data;
    /**
     * One start value for the whole object; as a primitive long it is never null.
     */
    protected long start;

    public StationForecasts(
            HashMap<String, StationForecast> data,
            long start) {
        this.data = data;
        this.start = start;
    }

    public HashMap<String, StationForecast> getData() {
        return data;
    }

    public void setData(HashMap<String, StationForecast> p) {
        this.data = p;
    }

    public long getStart() {
        return start;
    }

    public void setStart(long p) {
        this.start = p;
    }

    @Override
    public String toString() {
        return "StationForecasts{" +
                "data=" + data +
                ",start=" + start +
                '}';
    }
}
