package de.weldaro.warnapp.shared.general;

import java.io.Serializable;

/**
 * One airport or airfield from the metadata database (table t_airports).
 *
 * airportId is the key that favourites, routes (ids joined by commas) and the flight-plan and
 * METAR/TAF settings store. Serializable because fragments put it into their arguments and saved
 * state. Nothing here checks the fields; iata may be empty.
 */
public final class Airport implements Serializable {
    protected final String airportId;

    protected final String icao;

    protected final String iata;

    protected final String name;

    /**
     * Latitude in degrees; float like the coordinates of FwMetadataDatabase's lookups.
     */
    protected final float lat;

    /**
     * Longitude in degrees.
     */
    protected final float lon;

    public Airport(String airportId, String icao, String iata, String name, float lat, float lon) {
        this.airportId = airportId;
        this.icao = icao;
        this.iata = iata;
        this.name = name;
        this.lat = lat;
        this.lon = lon;
    }

    public String getAirportId() {
        return airportId;
    }

    public String getIcao() {
        return icao;
    }

    public String getIata() {
        return iata;
    }

    public String getName() {
        return name;
    }

    public float getLat() {
        return lat;
    }

    public float getLon() {
        return lon;
    }

    @Override
    public String toString() {
        return "Airport" + "{" +
                "airportId=" + airportId +
                "," + "icao=" + icao +
                "," + "iata=" + iata +
                "," + "name=" + name +
                "," + "lat=" + lat +
                "," + "lon=" + lon +
                "}";
    }
}
