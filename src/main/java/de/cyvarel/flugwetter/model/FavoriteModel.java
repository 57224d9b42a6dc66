/*
 * Holds an airport identifier with its METAR and TAF strings, read through getters only.
 */
package de.cyvarel.flugwetter.model;

public class FavoriteModel {

    private String flughafenId;
    private String metar;
    private String taf;

    public String getAirportId() {
        return flughafenId;
    }

    public String getMetar() {
        return metar;
    }

    public String getTaf() {
        return taf;
    }
}
