package app.util;

/**
 * The map's projection: longitude and latitude to the map's units, a plate carrée over 15° W to
 * 35° E and 35° N to 63° N, 18000 by 15120 units, y growing southwards (360 units per degree of
 * longitude and 540 per degree of latitude, which keeps the map true to scale near 48° N).
 */
public final class MapProjection {

    public static final double WEST = -15.0;
    public static final double NORTH = 63.0;
    public static final double UNITS_PER_DEGREE_LON = 360.0;
    public static final double UNITS_PER_DEGREE_LAT = 540.0;

    private MapProjection() {
    }

    public static float projectX(double longitude) {
        return (float) ((longitude - WEST) * UNITS_PER_DEGREE_LON);
    }

    public static float projectY(double latitude) {
        return (float) ((NORTH - latitude) * UNITS_PER_DEGREE_LAT);
    }
}
