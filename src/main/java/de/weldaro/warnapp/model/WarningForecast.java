package de.weldaro.warnapp.model;

import java.io.Serializable;
import java.util.HashMap;

/**
 * Gson model of one forecast series of the (deprecated) StationWarning: values of type T under
 * their JSON keys. StationWarning.createEmpty sets data to an empty map.
 */
@Deprecated
public class WarningForecast<T> implements Serializable {
    private static final long serialVersionUID = 1L;

    HashMap<String, T> data;

    public HashMap<String, T> getData() {
        return data;
    }
}
