/*
 * Immutable, serializable float position. MapView.onTouchEvent builds one from
 * MotionEvent.getX(i)/getY(i) for each pointer of an event.
 */
package de.weldaro.warnapp.shared.map;

import java.io.Serializable;

/**
 * One pointer of a TouchEvent, in view pixels.
 */
public final class TouchLocation implements Serializable {
    protected final float x;

    protected final float y;

    public TouchLocation(float x, float y) {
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
        // For a pointer at 120.0, 48.5 this prints TouchLocation{x=120.0,y=48.5}.
        return "TouchLocation" + "{" +
                "x=" + x +
                "," + "y=" + y +
                "}";
    }
}
