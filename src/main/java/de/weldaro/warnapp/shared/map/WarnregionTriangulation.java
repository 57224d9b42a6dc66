/*
 * Carries one region's geometry and summary values as a mutable serializable record: two integer
 * lists, one long and three int values, all stored exactly as passed in. The getters return the
 * stored lists themselves, so a caller that edits them changes this record. No method checks list
 * lengths, index ranges or null.
 */
package de.weldaro.warnapp.shared.map;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Warnregion triangulation
 */
public final class WarnregionTriangulation implements Serializable {

    /**
     * Vertices (X0, Y0, X1, ...)
     */
    protected ArrayList<Integer> v;


    /**
     * Triangle indices
     */
    protected ArrayList<Integer> i;


    /**
     * Bounding sphere radius
     */
    protected long r;


    /**
     * Overall warning level
     */
    protected int l;


    /**
     * Center coordinate
     */
    protected int cX;


    /**
     * Center coordinate
     */
    protected int cY;


    /**
     * Assigns the six arguments in declaration order; both lists are kept by reference, not
     * copied.
     */
    public WarnregionTriangulation(
            ArrayList<Integer> v,
            ArrayList<Integer> i,
            long r,
            int l,
            int cX,
            int cY
    ) {
        this.v = v;
        this.i = i;
        this.r = r;
        this.l = l;
        this.cX = cX;
        this.cY = cY;
    }

    public int getCX() {
        return cX;
    }

    public int getCY() {
        return cY;
    }

    public ArrayList<Integer> getI() {
        return i;
    }

    public int getL() {
        return l;
    }

    public long getR() {
        return r;
    }

    public ArrayList<Integer> getV() {
        return v;
    }

    public void setCX(int cX) {
        this.cX = cX;
    }

    public void setCY(int cY) {
        this.cY = cY;
    }

    public void setI(ArrayList<Integer> i) {
        this.i = i;
    }

    public void setL(int l) {
        this.l = l;
    }

    public void setR(long r) {
        this.r = r;
    }

    public void setV(ArrayList<Integer> v) {
        this.v = v;
    }

    @Override
    public String toString() {
        // Prints both lists in full through ArrayList.toString, so the output grows with the
        // number of stored integers.
        return "WarnregionTriangulation{" +
                "v=" + v +
                ",i=" + i +
                ",r=" + r +
                ",l=" + l +
                ",cX=" + cX +
                ",cY=" + cY +
                "}";
    }
}
