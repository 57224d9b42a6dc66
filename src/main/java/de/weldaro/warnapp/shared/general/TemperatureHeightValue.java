/*
 * Groups a labelled, coloured series of TemperaturePoint objects. The color is kept as a string in
 * whatever format the caller supplies.
 */
package de.weldaro.warnapp.shared.general;

import java.io.Serializable;
import java.util.ArrayList;

public final class TemperatureHeightValue implements Serializable {
    /**
     * points is stored and returned by reference, so the holder and its callers share one list. A
     * null list is accepted and printed as null by toString.
     */
    public TemperatureHeightValue(String label, String color, ArrayList<TemperaturePoint> points) {
        this.label = label;
        this.color = color;
        this.points = points;
    }

    public String getColor() {
        return color;
    }

    public String getLabel() {
        return label;
    }

    public ArrayList<TemperaturePoint> getPoints() {
        return points;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setPoints(ArrayList<TemperaturePoint> points) {
        this.points = points;
    }

    @Override
    public String toString() {
        return "TemperatureHeightValue{" +
                "label=" + label +
                "," + "color=" + color +
                "," + "points=" + points +
        "}";
    }

    protected String label;
    protected String color;
    protected ArrayList<TemperaturePoint> points;
}
