/*
 * Mutable description of a time range: start and end as longs, a title, a millisecondsToPixel
 * factor and a rangeTime string. GlobalRangeTransition holds two of these ranges. Fields are
 * stored exactly as passed, and neither the order of start and end nor the sign of the factor is
 * enforced.
 */
package de.weldaro.warnapp.shared.map;

import java.io.Serializable;

public final class GlobalRange implements Serializable {
    protected long start;
    protected long end;
    protected String title;
    /**
     * Stored as given and never derived from start and end here, so changing start or end through
     * a setter leaves this factor unchanged.
     */
    protected double millisecondsToPixel;
    protected String rangeTime;

    public GlobalRange(long start, long end, String title, double millisecondsToPixel, String rangeTime) {
        super();
        this.start = start;
        this.end = end;
        this.title = title;
        this.millisecondsToPixel = millisecondsToPixel;
        this.rangeTime = rangeTime;
    }

    public long getEnd() {
        return this.end;
    }

    public double getMillisecondsToPixel() {
        return this.millisecondsToPixel;
    }

    public String getRangeTime() {
        return this.rangeTime;
    }

    public long getStart() {
        return this.start;
    }

    public String getTitle() {
        return this.title;
    }

    public void setEnd(long end) {
        this.end = end;
    }

    public void setMillisecondsToPixel(double millisecondsToPixel) {
        this.millisecondsToPixel = millisecondsToPixel;
    }

    public void setRangeTime(String rangeTime) {
        this.rangeTime = rangeTime;
    }

    public void setStart(long start) {
        this.start = start;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String toString() {
        return "GlobalRange{" + "start=" + this.start + "," + "end=" + this.end + "," + "title=" + this.title + "," +
               "millisecondsToPixel=" + this.millisecondsToPixel + "," + "rangeTime=" + this.rangeTime + "}";
    }
}
