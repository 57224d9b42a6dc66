/*
 * Mutable record of one warning: type and level codes, text fields, an optional altitude range,
 * start and end times, a points string, a region id and the flag bn. Each field has a plain getter
 * and setter and appears in toString. Nothing checks ranges or ties fields together.
 */
package de.weldaro.warnapp.shared.map;

import java.io.Serializable;

public final class WarningEntry implements Serializable {
    /**
     * type and level are raw int codes, and this class applies no mapping to them.
     */
    protected int type;
    protected int level;
    protected String headline;
    protected String event;
    protected String descriptionText;
    protected String text;
    protected String instruction;
    /**
     * Only the altitude bounds are boxed Integer, so either can be null while the other is set;
     * unboxing a null one to int throws NullPointerException.
     */
    protected Integer altitudeStart;
    protected Integer altitudeEnd;
    /**
     * start and end are primitive long and always hold a number; no check keeps start at or before
     * end.
     */
    protected long start;
    protected long end;
    /**
     * points is kept as one raw String, and this class does no parsing of it.
     */
    protected String points;
    protected int regionId;
    /**
     * Primitive boolean, so it is never null and prints as true or false.
     */
    protected boolean bn;

    /**
     * Fourteen parameters in field order. type, level and regionId are all int, and start and end
     * are both long, so swapping any two of them compiles without error.
     */
    public WarningEntry(
            int type,
            int level,
            String headline,
            String event,
            String descriptionText,
            String text,
            String instruction,
            Integer altitudeStart,
            Integer altitudeEnd,
            long start,
            long end,
            String points,
            int regionId,
            boolean bn) {
        this.type = type;
        this.level = level;
        this.headline = headline;
        this.event = event;
        this.descriptionText = descriptionText;
        this.text = text;
        this.instruction = instruction;
        this.altitudeStart = altitudeStart;
        this.altitudeEnd = altitudeEnd;
        this.start = start;
        this.end = end;
        this.points = points;
        this.regionId = regionId;
        this.bn = bn;
    }

    public int getType() {
        return type;
    }

    public void setType(int p) {
        this.type = p;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int p) {
        this.level = p;
    }

    public String getHeadline() {
        return headline;
    }

    public void setHeadline(String p) {
        this.headline = p;
    }

    public String getEvent() {
        return event;
    }

    public void setEvent(String p) {
        this.event = p;
    }

    public String getDescriptionText() {
        return descriptionText;
    }

    public void setDescriptionText(String p) {
        this.descriptionText = p;
    }

    public String getText() {
        return text;
    }

    public void setText(String p) {
        this.text = p;
    }

    public String getInstruction() {
        return instruction;
    }

    public void setInstruction(String p) {
        this.instruction = p;
    }

    public Integer getAltitudeStart() {
        return altitudeStart;
    }

    public void setAltitudeStart(Integer p) {
        this.altitudeStart = p;
    }

    public Integer getAltitudeEnd() {
        return altitudeEnd;
    }

    public void setAltitudeEnd(Integer p) {
        this.altitudeEnd = p;
    }

    public long getStart() {
        return start;
    }

    public void setStart(long p) {
        this.start = p;
    }

    public long getEnd() {
        return end;
    }

    public void setEnd(long p) {
        this.end = p;
    }

    public String getPoints() {
        return points;
    }

    public void setPoints(String p) {
        this.points = p;
    }

    public int getRegionId() {
        return regionId;
    }

    public void setRegionId(int p) {
        this.regionId = p;
    }

    public boolean getBn() {
        return bn;
    }

    public void setBn(boolean p) {
        this.bn = p;
    }

    @Override
    public String toString() {
        // Lists every field in declaration order and prints null strings and null altitudes as
        // null.
        return "WarningEntry{" +
                "type=" + type +
                ",level=" + level +
                ",headline=" + headline +
                ",event=" + event +
                ",descriptionText=" + descriptionText +
                ",text=" + text +
                ",instruction=" + instruction +
                ",altitudeStart=" + altitudeStart +
                ",altitudeEnd=" + altitudeEnd +
                ",start=" + start +
                ",end=" + end +
                ",points=" + points +
                ",regionId=" + regionId +
                ",bn=" + bn +
                '}';
    }
}
