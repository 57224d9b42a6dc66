/*
 * Serializable pair of LatLon corners, lowerLeft and upperRight, stored exactly as given. Neither
 * the constructor nor the setters check corner order or null, so a swapped or missing corner
 * passes through unnoticed.
 */
package de.weldaro.warnapp.shared.map;

import java.io.Serializable;

public final class Bounds implements Serializable {
    protected LatLon lowerLeft;
    protected LatLon upperRight;

    public Bounds(LatLon lowerLeft, LatLon upperRight) {
        this.lowerLeft = lowerLeft;
        this.upperRight = upperRight;
    }

    public LatLon getLowerLeft() {
        return this.lowerLeft;
    }

    public LatLon getUpperRight() {
        return this.upperRight;
    }

    public void setLowerLeft(LatLon lowerLeft) {
        this.lowerLeft = lowerLeft;
    }

    public void setUpperRight(LatLon upperRight) {
        this.upperRight = upperRight;
    }

    /**
     * Relies on LatLon's own toString for both corners.
     */
    public String toString() {
        return "Bounds{" + "lowerLeft=" + this.lowerLeft + ",upperRight=" + this.upperRight + "}";
    }
}
