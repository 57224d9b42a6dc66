/*
 * Holds one row of integer values at a height y, with a label and a display flag. It is a mutable,
 * serializable record whose list is shared by reference with whoever supplied it.
 */
package de.weldaro.warnapp.shared.general;

import java.io.Serializable;
import java.util.ArrayList;

public final class IntHeightValue implements Serializable {
    protected int y;

    protected String yLabel;

    protected boolean display;

    /**
     * Kept as given; the elements are boxed Integers, so an entry may be null, and unboxing it
     * throws.
     */
    protected ArrayList<Integer> values;

    public IntHeightValue(

            int y,

            String yLabel,

            boolean display,

            ArrayList<Integer> values) {
        this.y = y;
        this.yLabel = yLabel;
        this.display = display;
        this.values = values;
    }

    public boolean getDisplay() {
        return display;
    }

    public ArrayList<Integer> getValues() {
        return values;
    }

    public int getY() {
        return y;
    }

    public String getYLabel() {
        return yLabel;
    }

    public void setDisplay(boolean display) {
        this.display = display;
    }

    public void setValues(ArrayList<Integer> values) {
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
        // Example: y 3, label "a", display true and values [1, 2] print
        // IntHeightValue{y=3,yLabel=a,display=true,values=[1, 2]}.
        return "IntHeightValue" + "{" +
                "y=" + y +
                "," + "yLabel=" + yLabel +
                "," + "display=" + display +
                "," + "values=" + values +
                "}";
    }
}
