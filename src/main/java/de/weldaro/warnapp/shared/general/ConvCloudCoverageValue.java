/*
 * Holds one mutable, serializable record of a degree, a label and an integer y range, with plain
 * getters and setters and a toString for debugging.
 */
package de.weldaro.warnapp.shared.general;

import java.io.Serializable;

/**
 * conv cloud coverage (conv. bewoelkung)
 *
 */
public final class ConvCloudCoverageValue implements Serializable {
    protected String degree;

    protected String label;
    protected int yMin;
    protected int yMax;

    /**
     * Stores the arguments as given; nothing checks that yMin is at most yMax or that the strings
     * are non-null.
     */
    public ConvCloudCoverageValue(

            String degree,

            String label,

            int yMin,

            int yMax) {
        this.degree = degree;
        this.label = label;
        this.yMin = yMin;
        this.yMax = yMax;
    }

    public String getDegree() {
        return degree;
    }

    public String getLabel() {
        return label;
    }

    public int getYMax() {
        return yMax;
    }

    public int getYMin() {
        return yMin;
    }

    public void setDegree(String degree) {
        this.degree = degree;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setYMax(int yMax) {
        this.yMax = yMax;
    }

    public void setYMin(int yMin) {
        this.yMin = yMin;
    }

    @Override
    public String toString() {
        // For example, degree "a", label "b", yMin 1 and yMax 2 give
        // ConvCloudCoverageValue{degree=a,label=b,yMin=1,yMax=2}; null strings print as null.
        return "ConvCloudCoverageValue" + "{" +
                "degree=" + degree +
                "," + "label=" + label +
                "," + "yMin=" + yMin +
                "," + "yMax=" + yMax +
                "}";
    }
}
