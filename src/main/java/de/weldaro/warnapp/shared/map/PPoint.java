/*
 * Immutable, serializable pair of float coordinates. Map units differ from view pixels, so it
 * should not be mixed with TouchLocation.
 */
package de.weldaro.warnapp.shared.map;

import java.io.Serializable;

/**
 * A point in projected map units.
 */
public final class PPoint implements Serializable {
    protected final float x;

    protected final float y;

    public PPoint(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }

    @Override
    public String toString() {
        // For example, this prints PPoint{x=10.0,y=-3.5}.
        return "PPoint" + "{" +
                "x=" + x +
                "," + "y=" + y +
                "}";
    }
}
