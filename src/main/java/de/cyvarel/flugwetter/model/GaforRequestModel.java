/*
 * Holds three GAFOR data-point lists and a time value, all read-only here. Callers can fetch a
 * list by its field getter or by index through getGafor.
 */
package de.cyvarel.flugwetter.model;

import de.weldaro.warnapp.shared.map.GaforDataPoint;

import java.util.ArrayList;

public class GaforRequestModel {

    private ArrayList<GaforDataPoint> gafor02;
    private ArrayList<GaforDataPoint> gafor24;
    private ArrayList<GaforDataPoint> gafor46;
    private long time;

    /**
     * Index 0 returns gafor02, 1 returns gafor24 and 2 returns gafor46; any other index returns
     * null, so callers must check the result.
     */
    public ArrayList<GaforDataPoint> getGafor(int n){
        switch (n){
            case 0:
                return gafor02;
            case 1:
                return gafor24;
            case 2:
                return gafor46;
        }
        return null;
    }

    public ArrayList<GaforDataPoint> getGafor02() {
        return gafor02;
    }

    public ArrayList<GaforDataPoint> getGafor24() {
        return gafor24;
    }

    public ArrayList<GaforDataPoint> getGafor46() {
        return gafor46;
    }

    public long getTime() { return time; }
}
