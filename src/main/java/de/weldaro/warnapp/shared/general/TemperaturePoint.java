/*
 * Immutable, serializable pair of double coordinates for one contour point. The constructor sets
 * both fields, and they are only read afterwards.
 */
package de.weldaro.warnapp.shared.general;

import java.io.Serializable;

/**
 * One point of a temperature contour of a height diagram (see TemperatureHeightValue).
 */
public final class TemperaturePoint implements Serializable {
    protected final double x;

    protected final double y;

    public TemperaturePoint(double x, double y) {
        this.x = x;
        this.y = y;
    }

    public double getX() {
        return x;
    }

    public double getY() {
        return y;
    }

    @Override
    public String toString() {
        // For x 1.5 and y 2.0 this prints TemperaturePoint{x=1.5,y=2.0}.
        return "TemperaturePoint" + "{" +
                "x=" + x +
                "," + "y=" + y +
                "}";
    }
}
