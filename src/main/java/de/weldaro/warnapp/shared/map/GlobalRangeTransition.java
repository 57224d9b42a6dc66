/*
 * Mutable pair of GlobalRange values, from and to, with a double progress between them;
 * ImageInterpolateOverlayHandler.setTime takes one of these together with a time. No bound is
 * placed on progress, and both ranges are held by reference, not copied.
 */
package de.weldaro.warnapp.shared.map;

import java.io.Serializable;

public final class GlobalRangeTransition implements Serializable {
    protected GlobalRange fromRange;
    protected GlobalRange toRange;
    protected double progress;

    public GlobalRangeTransition(GlobalRange fromRange, GlobalRange toRange, double progress) {
        super();
        this.fromRange = fromRange;
        this.toRange = toRange;
        this.progress = progress;
    }

    public GlobalRange getFromRange() {
        return this.fromRange;
    }

    public double getProgress() {
        return this.progress;
    }

    public GlobalRange getToRange() {
        return this.toRange;
    }

    public void setFromRange(GlobalRange fromRange) {
        this.fromRange = fromRange;
    }

    public void setProgress(double progress) {
        this.progress = progress;
    }

    public void setToRange(GlobalRange toRange) {
        this.toRange = toRange;
    }

    public String toString() {
        return "GlobalRangeTransition{" + "fromRange=" + this.fromRange + "," + "toRange=" + this.toRange + "," + "progress=" +
               this.progress + "}";
    }
}
