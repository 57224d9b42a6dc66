/*
 * Holds three lists of WarningCode values, grouped as gafor, sigmet and airport, as a mutable
 * serializable value. The constructor and setters store each list reference as given, with no copy
 * and no null check.
 */
package de.weldaro.warnapp.shared.map;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Icon metadata
 */
public final class WarningIconMetadata implements Serializable {

    /**
     * Icon metadata gafor
     */
    protected ArrayList<WarningCode> gafor;


    /**
     * Icon metadata sigmet
     */
    protected ArrayList<WarningCode> sigmet;


    /**
     * Icon metadata airport
     */
    protected ArrayList<WarningCode> airport;


    public WarningIconMetadata(
            ArrayList<WarningCode> gafor,
            ArrayList<WarningCode> sigmet,
            ArrayList<WarningCode> airport
    ) {
        this.gafor = gafor;
        this.sigmet = sigmet;
        this.airport = airport;
    }

    /**
     * Returns the stored list itself, so a caller that adds or removes entries changes this
     * object's contents too.
     */
    public ArrayList<WarningCode> getAirport() {
        return airport;
    }

    public ArrayList<WarningCode> getGafor() {
        return gafor;
    }

    public ArrayList<WarningCode> getSigmet() {
        return sigmet;
    }

    public void setAirport(ArrayList<WarningCode> airport) {
        this.airport = airport;
    }

    public void setGafor(ArrayList<WarningCode> gafor) {
        this.gafor = gafor;
    }

    public void setSigmet(ArrayList<WarningCode> sigmet) {
        this.sigmet = sigmet;
    }

    @Override
    public String toString() {
        // Relies on ArrayList.toString, so a null list prints as "null" and each element prints
        // through its own toString.
        return "WarningIconMetadata{" +
                "gafor=" + gafor +
                "," + "sigmet=" + sigmet +
                "," + "airport=" + airport +
                "}";
    }
}
