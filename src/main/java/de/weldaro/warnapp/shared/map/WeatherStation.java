/*
 * Describes one weather station as a mutable serializable record: id and name strings, float x and
 * y coordinates, an altitude, a flag for whether a measurement exists, and a distance. Nothing
 * here is computed. Only the constructor and setDistance set distance, so it keeps its last stored
 * value until a caller sets it again.
 */
package de.weldaro.warnapp.shared.map;

import java.io.Serializable;

/**
 * Weatherstation
 */
public final class WeatherStation implements Serializable {

    /**
     * ID
     */
    protected String stationId;


    /**
     * Name
     */
    protected String name;


    /**
     * Mercator X coordinate
     */
    protected float x;


    /**
     * Mercator Y coordinate
     */
    protected float y;


    /**
     * Altitude in meters above sea level
     */
    protected float altitude;


    /**
     * Weather station has measurement available
     */
    protected boolean hasMeasurement;


    /**
     * Distance to current map center
     */
    protected float distance;


    /**
     * Assigns all seven arguments without checks; a null stationId or name is kept and later
     * printed as "null" by toString.
     */
    public WeatherStation(
            String stationId,
            String name,
            float x,
            float y,
            float altitude,
            boolean hasMeasurement,
            float distance
    ) {
        this.stationId = stationId;
        this.name = name;
        this.x = x;
        this.y = y;
        this.altitude = altitude;
        this.hasMeasurement = hasMeasurement;
        this.distance = distance;
    }

    public float getAltitude() {
        return altitude;
    }

    public float getDistance() {
        return distance;
    }

    public boolean getHasMeasurement() {
        return hasMeasurement;
    }

    public String getName() {
        return name;
    }

    public String getStationId() {
        return stationId;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }

    public void setAltitude(float altitude) {
        this.altitude = altitude;
    }

    /**
     * The only way to change the distance after construction; it is not recomputed from x and y
     * here.
     */
    public void setDistance(float distance) {
        this.distance = distance;
    }

    public void setHasMeasurement(boolean hasMeasurement) {
        this.hasMeasurement = hasMeasurement;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setStationId(String stationId) {
        this.stationId = stationId;
    }

    public void setX(float x) {
        this.x = x;
    }

    public void setY(float y) {
        this.y = y;
    }

    @Override
    public String toString() {
        // Strings go in without quotes, so a name containing commas or braces makes the output
        // hard to read back.
        return "WeatherStation{" +
                "stationId=" + stationId +
                ",name=" + name +
                ",x=" + x +
                ",y=" + y +
                ",altitude=" + altitude +
                ",hasMeasurement=" + hasMeasurement +
                ",distance=" + distance +
                "}";
    }
}
