/*
 * Holds a lift ratio, a maximum y value and a label as a mutable serializable record with
 * unchecked accessors.
 */
package de.weldaro.warnapp.shared.general;

import java.io.Serializable;

public final class ThermalInfoValue implements Serializable {
    /**
     * Neither int is validated, so liftRatio and yMax keep any value, including negatives or a
     * yMax of zero. toString prints them in the order liftRatio, yMax, label.
     */
    public ThermalInfoValue(int liftRatio, int yMax, String label) {
        this.liftRatio = liftRatio;
        this.yMax = yMax;
        this.label = label;
    }

    public String getLabel() {
        return label;
    }

    public int getLiftRatio() {
        return liftRatio;
    }

    public int getYMax() {
        return yMax;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setLiftRatio(int liftRatio) {
        this.liftRatio = liftRatio;
    }

    public void setYMax(int yMax) {
        this.yMax = yMax;
    }

    @Override
    public String toString() {
        return "ThermalInfoValue{" +
                "liftRatio=" + liftRatio +
                "," + "yMax=" + yMax +
                "," + "label=" + label +
        "}";
    }

    protected int liftRatio;
    protected int yMax;
    protected String label;
}
