/*
 * Declares a single callback that receives a station id string and returns a boolean to its
 * caller.
 */
package de.weldaro.warnapp.shared.map;

public abstract class WeatherstationClickCallback {

    public abstract boolean stationClicked(String stationId);

}
