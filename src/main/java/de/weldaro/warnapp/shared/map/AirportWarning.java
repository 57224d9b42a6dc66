/*
 * Holds one airport warning: the airport identifier, a title, description text and warning type, a
 * validity window given by validFrom and validTo, an optional cancellation time and a receipt
 * time. It is a mutable Serializable record; the constructor sets all eight fields, each getter
 * and setter handles one field, and toString prints them in declaration order.
 */
package de.weldaro.warnapp.shared.map;

import java.io.Serializable;

public final class AirportWarning implements Serializable {

    protected String airportId;

    protected String title;

    protected String descriptionText;

    protected String warnType;

    protected long validFrom;

    protected long validTo;

    /**
     * The only optional time: as a boxed Long it may be null, while validFrom, validTo and
     * receivedAt are primitives and always hold a number.
     */
    protected Long cancelledAt;

    protected long receivedAt;

    /**
     * Four String parameters come first and four time values follow, so swapping title and
     * descriptionText, or validFrom and validTo, compiles without error; nothing checks that
     * validFrom is at or before validTo.
     */
    @SuppressWarnings("ConstructorWithTooManyParameters")
    public AirportWarning(String airportId,
                          String title,
                          String descriptionText,
                          String warnType,
                          long validFrom,
                          long validTo,
                          Long cancelledAt,
                          long receivedAt) {
        this.airportId = airportId;
        this.title = title;
        this.descriptionText = descriptionText;
        this.warnType = warnType;
        this.validFrom = validFrom;
        this.validTo = validTo;
        this.cancelledAt = cancelledAt;
        this.receivedAt = receivedAt;
    }

    public String getAirportId() {
        return this.airportId;
    }

    public Long getCancelledAt() {
        return this.cancelledAt;
    }

    public String getDescriptionText() {
        return this.descriptionText;
    }

    public long getReceivedAt() {
        return this.receivedAt;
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

    public void setAirportId(String airportId) {
        this.airportId = airportId;
    }

    /**
     * Passing null sets the cancellation time back to null; any value is stored without a check
     * against the validity window.
     */
    public void setCancelledAt(Long cancelledAt) {
        this.cancelledAt = cancelledAt;
    }

    public void setDescriptionText(String descriptionText) {
        this.descriptionText = descriptionText;
    }

    public void setReceivedAt(long receivedAt) {
        this.receivedAt = receivedAt;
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

    @Override
    public String toString() {
        return "AirportWarning{" +
                "airportId=" + airportId +
                ",title=" + title +
                ",descriptionText=" + descriptionText +
                ",warnType=" + warnType +
                ",validFrom=" + validFrom +
                ",validTo=" + validTo +
                ",cancelledAt=" + cancelledAt +
                ",receivedAt=" + receivedAt +
                "}";
    }
}
