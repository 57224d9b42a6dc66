/*
 * Mutable record for one Sigmet warning: two polygons as flat Float lists, text fields, a warning
 * type string and timestamps, with plain getters and setters and a field-by-field toString. Lists
 * and strings are kept by reference, so a caller who changes a list returned by a getter changes
 * this warning too.
 */
package de.weldaro.warnapp.shared.map;

import java.io.Serializable;
import java.util.ArrayList;

public final class SigmetWarning implements Serializable {
    /**
     * Both polygons are flat lists of Float values; nothing here checks their length or groups the
     * values.
     */
    protected ArrayList<Float> startPolygon;
    protected ArrayList<Float> endPolygon;
    protected String title;
    protected String descriptionText;
    protected String warnType;
    protected long validFrom;
    protected long validTo;
    /**
     * The only boxed timestamp, so it can be null, unlike validFrom, validTo and receivedAt, which
     * are primitive and always hold a number; unboxing a null getCancelledAt result into a long
     * throws NullPointerException.
     */
    protected Long cancelledAt;
    protected long receivedAt;

    /**
     * Stores every argument as given; no check keeps validFrom at or before validTo.
     */
    public SigmetWarning(
            ArrayList<Float> startPolygon,
            ArrayList<Float> endPolygon,
            String title,
            String descriptionText,
            String warnType,
            long validFrom,
            long validTo,
            Long cancelledAt,
            long receivedAt) {
        this.startPolygon = startPolygon;
        this.endPolygon = endPolygon;
        this.title = title;
        this.descriptionText = descriptionText;
        this.warnType = warnType;
        this.validFrom = validFrom;
        this.validTo = validTo;
        this.cancelledAt = cancelledAt;
        this.receivedAt = receivedAt;
    }

    public ArrayList<Float> getStartPolygon() {
        return startPolygon;
    }

    public void setStartPolygon(ArrayList<Float> p) {
        this.startPolygon = p;
    }

    public ArrayList<Float> getEndPolygon() {
        return endPolygon;
    }

    public void setEndPolygon(ArrayList<Float> p) {
        this.endPolygon = p;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String p) {
        this.title = p;
    }

    public String getDescriptionText() {
        return descriptionText;
    }

    public void setDescriptionText(String p) {
        this.descriptionText = p;
    }

    public String getWarnType() {
        return warnType;
    }

    public void setWarnType(String p) {
        this.warnType = p;
    }

    public long getValidFrom() {
        return validFrom;
    }

    public void setValidFrom(long p) {
        this.validFrom = p;
    }

    public long getValidTo() {
        return validTo;
    }

    public void setValidTo(long p) {
        this.validTo = p;
    }

    public Long getCancelledAt() {
        return cancelledAt;
    }

    public void setCancelledAt(Long p) {
        this.cancelledAt = p;
    }

    public long getReceivedAt() {
        return receivedAt;
    }

    public void setReceivedAt(long p) {
        this.receivedAt = p;
    }

    @Override
    public String toString() {
        // Concatenation prints a null cancelledAt as null and the polygons through
        // ArrayList.toString.
        return "SigmetWarning{" +
                "startPolygon=" + startPolygon +
                ",endPolygon=" + endPolygon +
                ",title=" + title +
                ",descriptionText=" + descriptionText +
                ",warnType=" + warnType +
                ",validFrom=" + validFrom +
                ",validTo=" + validTo +
                ",cancelledAt=" + cancelledAt +
                ",receivedAt=" + receivedAt +
                '}';
    }
}
