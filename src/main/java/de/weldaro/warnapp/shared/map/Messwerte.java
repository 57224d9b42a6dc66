/*
 * Holds a map of StationMesswerte keyed by String, together with a long time value; both fields
 * are plain mutable state with setters.
 */
package de.weldaro.warnapp.shared.map;

import java.io.Serializable;
import java.util.HashMap;

/**
 * Wrapper class for the current measurements of all weatherstations
 */
public final class Messwerte implements Serializable {
    protected HashMap<String, StationMesswerte> data;

    protected long time;

    public Messwerte(HashMap<String, StationMesswerte> data, long time) {
        this.data = data;
        this.time = time;
    }

    /**
     * Returns the stored map itself, not a copy, so edits made by callers change this object.
     */
    public HashMap<String, StationMesswerte> getData() {
        return data;
    }

    public long getTime() {
        return time;
    }

    public void setData(HashMap<String, StationMesswerte> data) {
        this.data = data;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public String toString() {
        return "Messwerte{"
            + "data=" + data + ","
            + "time=" + time
            + "}";
    }
}
