/*
 * Immutable, serializable latitude/longitude pair of doubles. It is set once by the constructor
 * and then only read, so it can be shared between threads and screens.
 */
package de.weldaro.warnapp.shared.map;

import java.io.Serializable;

/**
 * A geographic position in degrees. Nothing checks the ranges.
 */
public final class LatLon implements Serializable {
    protected final double latitude;

    protected final double longitude;

    public LatLon(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    @Override
    public String toString() {
        // For 47.5 and 8.25 this prints LatLon{latitude=47.5,longitude=8.25}, latitude first.
        return "LatLon" + "{" +
                "latitude=" + latitude +
                "," + "longitude=" + longitude +
                "}";
    }
}
