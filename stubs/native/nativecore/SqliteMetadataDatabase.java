// Stand-in for the native core, which can't be had: a Java FwMetadataDatabase over the airport
// SQLite file (table t_airports, see src/main/assets-sql/flugwetter_metadata.sql), returned by
// shadows.ShadowFwMetadataDatabase in place of the native metadataDatabaseWithPath.
package nativecore;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import de.weldaro.warnapp.shared.general.Airport;
import de.weldaro.warnapp.shared.general.FwFavorite;
import de.weldaro.warnapp.shared.general.FwMetadataDatabase;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Locale;

/**
 * Airport lookups over t_airports(id, icao, iata, name, latitude, longitude). Each call opens the
 * file read-only and closes it again, because FwMetadataManager replaces the file in place when it
 * downloads a newer database. A missing file or table gives null or an empty list.
 */
public class SqliteMetadataDatabase extends FwMetadataDatabase {
    /** "Nearby" means within this distance of the given position. */
    public static final double NEARBY_RADIUS_KM = 100;
    /** At most this many nearby airports, nearest first. */
    public static final int NEARBY_LIMIT = 20;
    /** At most this many autocompletion results. */
    public static final int AUTOCOMPLETION_LIMIT = 50;

    private static final String COLUMNS = "id, icao, iata, name, latitude, longitude";

    private final String path;

    public SqliteMetadataDatabase(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    /**
     * The airport whose id, ICAO or IATA code equals the argument (case-insensitive, id first),
     * or null. Routes are looked up id by id by the callers, so no comma handling here.
     */
    @Override
    public Airport getAirport(String airportName) {
        if (airportName == null || airportName.trim().isEmpty()) return null;
        String key = airportName.trim().toUpperCase(Locale.ROOT);
        ArrayList<Airport> found = query(
                "SELECT " + COLUMNS + " FROM t_airports WHERE upper(id) = ?1 OR upper(icao) = ?1 OR (iata <> '' AND upper(iata) = ?1)"
                        + " ORDER BY CASE WHEN upper(id) = ?1 THEN 0 WHEN upper(icao) = ?1 THEN 1 ELSE 2 END LIMIT 1",
                new String[]{key});
        return found.isEmpty() ? null : found.get(0);
    }

    /**
     * Airports whose ICAO or IATA code starts with the filter or whose name contains it
     * (case-insensitive): exact codes first, then code prefixes, then name matches, each by name.
     * An empty filter gives an empty list.
     */
    @Override
    public ArrayList<Airport> getAirportsAutocompletion(String filter) {
        if (filter == null || filter.trim().isEmpty()) return new ArrayList<>();
        String f = filter.trim().toUpperCase(Locale.ROOT);
        String like = escapeLike(f);
        return query(
                "SELECT " + COLUMNS + " FROM t_airports"
                        + " WHERE upper(icao) LIKE ?2 || '%' ESCAPE '\\' OR (iata <> '' AND upper(iata) LIKE ?2 || '%' ESCAPE '\\')"
                        + " OR upper(name) LIKE '%' || ?2 || '%' ESCAPE '\\' OR upper(id) = ?1"
                        + " ORDER BY CASE WHEN upper(icao) = ?1 OR upper(iata) = ?1 OR upper(id) = ?1 THEN 0"
                        + " WHEN upper(icao) LIKE ?2 || '%' ESCAPE '\\' OR upper(iata) LIKE ?2 || '%' ESCAPE '\\' THEN 1 ELSE 2 END, name"
                        + " LIMIT " + AUTOCOMPLETION_LIMIT,
                new String[]{f, like});
    }

    /**
     * Airports within NEARBY_RADIUS_KM of (lat, lon), nearest first, at most NEARBY_LIMIT.
     */
    @Override
    public ArrayList<Airport> getNearbyAirports(float lat, float lon) {
        ArrayList<Airport> all = byDistance(lat, lon);
        ArrayList<Airport> result = new ArrayList<>();
        for (Airport a : all) {
            if (result.size() >= NEARBY_LIMIT) break;
            if (distanceKm(lat, lon, a.getLat(), a.getLon()) <= NEARBY_RADIUS_KM) result.add(a);
        }
        return result;
    }

    /**
     * The nearest airport to (lat, lon), however far, or null when the table is empty.
     */
    @Override
    public Airport getNearestAirport(float lat, float lon) {
        ArrayList<Airport> all = byDistance(lat, lon);
        return all.isEmpty() ? null : all.get(0);
    }

    /**
     * Maps each old favourite's id (a route's ids one by one, comma-separated) to the airport id
     * that getAirport finds for it (id, ICAO or IATA). Favourites with an id that is not found are
     * dropped; home and route flags are kept; order is kept.
     */
    @Override
    public ArrayList<FwFavorite> migrateFavoritesToNewDatabase(ArrayList<FwFavorite> oldFavorites) {
        ArrayList<FwFavorite> result = new ArrayList<>();
        if (oldFavorites == null) return result;
        for (FwFavorite old : oldFavorites) {
            if (old == null || old.getFavoriteId() == null) continue;
            StringBuilder newId = new StringBuilder();
            boolean ok = true;
            for (String part : old.getFavoriteId().split(",")) {
                Airport a = getAirport(part);
                if (a == null) {
                    ok = false;
                    break;
                }
                if (newId.length() > 0) newId.append(',');
                newId.append(a.getAirportId());
            }
            if (ok && newId.length() > 0) result.add(new FwFavorite(newId.toString(), old.getIsHome(), old.getIsRoute()));
        }
        return result;
    }

    /** Great-circle distance in km (haversine, mean earth radius 6371 km). */
    public static double distanceKm(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLon = Math.toRadians(lon2 - lon1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 6371.0 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    private ArrayList<Airport> byDistance(final float lat, final float lon) {
        ArrayList<Airport> all = query("SELECT " + COLUMNS + " FROM t_airports", null);
        all.sort(Comparator.comparingDouble(a -> distanceKm(lat, lon, a.getLat(), a.getLon())));
        return all;
    }

    private static String escapeLike(String s) {
        return s.replace("\\", "\\\\").replace("%", "\\%").replace("_", "\\_");
    }

    private ArrayList<Airport> query(String sql, String[] args) {
        ArrayList<Airport> result = new ArrayList<>();
        SQLiteDatabase db;
        try {
            db = SQLiteDatabase.openDatabase(path, null,
                    SQLiteDatabase.OPEN_READONLY | SQLiteDatabase.NO_LOCALIZED_COLLATORS);
        } catch (RuntimeException e) {
            return result;
        }
        try (Cursor c = db.rawQuery(sql, args)) {
            while (c.moveToNext()) {
                result.add(new Airport(
                        c.getString(0),
                        c.getString(1),
                        c.isNull(2) ? "" : c.getString(2),
                        c.getString(3),
                        (float) c.getDouble(4),
                        (float) c.getDouble(5)));
            }
        } catch (RuntimeException e) {
            // no table t_airports (or an unreadable file): nothing found
        } finally {
            db.close();
        }
        return result;
    }
}
