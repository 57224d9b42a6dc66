/*
 * Bundles one overlay snapshot as a mutable serializable value: a time range given as two long
 * values, plus the sigmet, airport and gafor warning data. WarningOverlayHandler.setData takes an
 * object of this type. Neither the constructor nor the setters check that rangeStart is at most
 * rangeEnd, or that the three parts are non-null.
 */
package de.weldaro.warnapp.shared.map;

import java.io.Serializable;

/**
 * General warning data
 */
public final class WarningOverlayData implements Serializable {

    /**
     * Range start
     */
    protected long rangeStart;


    /**
     * Range end
     */
    protected long rangeEnd;


    /**
     * Sigmet warning data
     */
    protected SigmetWarningData sigmet;


    /**
     * Airport warning data
     */
    protected AirportWarningData airport;


    /**
     * Gafor warning data
     */
    protected GaforWarningData gafor;


    /**
     * Stores each argument unchanged; the three data objects are kept by reference, so later
     * changes to them show through this instance.
     */
    public WarningOverlayData(
            long rangeStart,
            long rangeEnd,
            SigmetWarningData sigmet,
            AirportWarningData airport,
            GaforWarningData gafor
    ) {
        this.rangeStart = rangeStart;
        this.rangeEnd = rangeEnd;
        this.sigmet = sigmet;
        this.airport = airport;
        this.gafor = gafor;
    }

    public AirportWarningData getAirport() {
        return airport;
    }

    public GaforWarningData getGafor() {
        return gafor;
    }

    public long getRangeEnd() {
        return rangeEnd;
    }

    public long getRangeStart() {
        return rangeStart;
    }

    public SigmetWarningData getSigmet() {
        return sigmet;
    }

    public void setAirport(AirportWarningData airport) {
        this.airport = airport;
    }

    public void setGafor(GaforWarningData gafor) {
        this.gafor = gafor;
    }

    public void setRangeEnd(long rangeEnd) {
        this.rangeEnd = rangeEnd;
    }

    public void setRangeStart(long rangeStart) {
        this.rangeStart = rangeStart;
    }

    public void setSigmet(SigmetWarningData sigmet) {
        this.sigmet = sigmet;
    }

    @Override
    public String toString() {
        // Prints the range as raw long numbers and each part through its own toString, with a null
        // part printed as "null".
        return "WarningOverlayData{" +
                "rangeStart=" + rangeStart +
                "," + "rangeEnd=" + rangeEnd +
                "," + "sigmet=" + sigmet +
                "," + "airport=" + airport +
                "," + "gafor=" + gafor +
                "}";
    }
}
