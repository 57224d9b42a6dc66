/*
 * Mutable record of one Gafor warning: title, region id, description, warning type, a validity
 * window, an optional cancellation time and a receive time. The constructor sets all fields, and
 * setters can change any of them later. Nothing checks that validFrom comes before validTo.
 * GaforWarningData groups these records in a list.
 */
package de.weldaro.warnapp.shared.map;

import java.io.Serializable;

public final class GaforWarning implements Serializable {
    protected String title;
    protected int regionId;
    protected String descriptionText;
    protected String warnType;
    protected long validFrom;
    protected long validTo;
    /**
     * Boxed Long, unlike the other time fields, so it can hold null when there is no cancellation
     * time.
     */
    protected Long cancelledAt;
    protected long receivedAt;

    /**
     * Pass null for cancelledAt when there is none; the primitive long parameters cannot take
     * null.
     */
    public GaforWarning(String title, int regionId, String descriptionText, String warnType, long validFrom, long validTo, Long cancelledAt, long receivedAt) {
        super();
        this.title = title;
        this.regionId = regionId;
        this.descriptionText = descriptionText;
        this.warnType = warnType;
        this.validFrom = validFrom;
        this.validTo = validTo;
        this.cancelledAt = cancelledAt;
        this.receivedAt = receivedAt;
    }

    /**
     * May return null, and unboxing it into a long without a check throws NullPointerException.
     */
    public Long getCancelledAt() {
        return this.cancelledAt;
    }

    public String getDescriptionText() {
        return this.descriptionText;
    }

    public long getReceivedAt() {
        return this.receivedAt;
    }

    public int getRegionId() {
        return this.regionId;
    }

    public String getTitle() {
        return this.title;
    }

    public long getValidFrom() {
        return this.validFrom;
    }

    public long getValidTo() {
        return this.validTo;
    }

    public String getWarnType() {
        return this.warnType;
    }

    public void setCancelledAt(Long cancelledAt) {
        this.cancelledAt = cancelledAt;
    }

    public void setDescriptionText(String descriptionText) {
        this.descriptionText = descriptionText;
    }

    public void setReceivedAt(long receivedAt) {
        this.receivedAt = receivedAt;
    }

    public void setRegionId(int regionId) {
        this.regionId = regionId;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setValidFrom(long validFrom) {
        this.validFrom = validFrom;
    }

    public void setValidTo(long validTo) {
        this.validTo = validTo;
    }

    public void setWarnType(String warnType) {
        this.warnType = warnType;
    }

    /**
     * A null cancelledAt prints as cancelledAt=null, and the long times print as raw numbers.
     */
    public String toString() {
        return "GaforWarning{" + "title=" + this.title + "," + "regionId=" + this.regionId + "," + "descriptionText=" +
               this.descriptionText + "," + "warnType=" + this.warnType + "," + "validFrom=" + this.validFrom + "," + "validTo=" +
               this.validTo + "," + "cancelledAt=" + this.cancelledAt + "," + "receivedAt=" + this.receivedAt + "}";
    }
}
