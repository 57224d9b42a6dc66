/*
 * Pairs an int y position and its label with a list of string values for that row, as a mutable
 * serializable holder.
 */
package de.weldaro.warnapp.shared.general;

import java.io.Serializable;
import java.util.ArrayList;

public final class StringHeightValue implements Serializable {
    /**
     * Stores the given list reference itself, not a copy. Later changes the caller makes to that
     * list show through getValues, and getValues hands out the same mutable list.
     */
    public StringHeightValue(int y, String yLabel, ArrayList<String> values) {
        this.y = y;
        this.yLabel = yLabel;
        this.values = values;
    }

    public ArrayList<String> getValues() {
        return values;
    }

    public int getY() {
        return y;
    }

    public String getYLabel() {
        return yLabel;
    }

    public void setValues(ArrayList<String> values) {
        this.values = values;
    }

    public void setY(int y) {
        this.y = y;
    }

    public void setYLabel(String yLabel) {
        this.yLabel = yLabel;
    }

    @Override
    public String toString() {
        return "StringHeightValue{" +
                "y=" + y +
                "," + "yLabel=" + yLabel +
                "," + "values=" + values +
        "}";
    }

    protected int y;
    protected String yLabel;
    protected ArrayList<String> values;
}
