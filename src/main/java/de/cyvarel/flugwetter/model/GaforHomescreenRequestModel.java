/*
 * Wraps one list of GAFOR data points, returned unchanged by getData.
 */
package de.cyvarel.flugwetter.model;

import de.weldaro.warnapp.shared.map.GaforDataPoint;

import java.util.ArrayList;

public class GaforHomescreenRequestModel {

    private ArrayList<GaforDataPoint> gafor;

    public ArrayList<GaforDataPoint> getData() {
        return gafor;
    }
}
