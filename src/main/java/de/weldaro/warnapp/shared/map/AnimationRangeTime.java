/*
 * Mutable, serializable pair of a long time and a GlobalRangeTransition, as returned by
 * nextTimeStep and timeForCurrentX and accepted by xForAnimationRangeTime.
 */
package de.weldaro.warnapp.shared.map;

import java.io.Serializable;

public final class AnimationRangeTime implements Serializable {
    protected GlobalRangeTransition rangeTransition;

    protected long time;

    public AnimationRangeTime(long t, GlobalRangeTransition rangeTransition) {
        this.time = t;
        this.rangeTransition = rangeTransition;
    }

    public long getTime() {
        return this.time;
    }

    public GlobalRangeTransition getRangeTransition() {
        return this.rangeTransition;
    }

    public void setTime(long t) {
        this.time = t;
    }

    public void setRangeTransition(GlobalRangeTransition rangeTransition) {
        this.rangeTransition = rangeTransition;
    }

    /**
     * Built from both fields on each call; a null transition prints as the text null.
     */
    public String toString() {
        return "AnimationRangeTime{" + "time=" + this.time + ",rangeTransition=" + this.rangeTransition + "}";
    }
}
