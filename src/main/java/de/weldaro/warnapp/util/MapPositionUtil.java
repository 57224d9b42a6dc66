/*
 * Saves and restores the map view's position and zoom for each Group in its own SharedPreferences
 * file, named from the group's enum name. savePosition writes the centre of the padded view, the
 * zoom and a timestamp. restorePositionWhenReady waits until the MapView surface has a width and
 * then restorePosition picks one of four results: a computed fixed view for KARTEN_AUSSICHTEN, a
 * fit to Germany for KARTEN_AUSSICHTEN_GER, the saved values if they are at most ten minutes old,
 * or else a default. clearSavedPositions wipes every group's file.
 */
package de.weldaro.warnapp.util;

import app.util.LocationTracker;

import android.content.Context;
import android.content.SharedPreferences;
import android.location.Location;

import warn.map.render.MapViewHost;

import de.weldaro.warnapp.shared.map.BoundsType;
import de.weldaro.warnapp.views.map.MapView;

import app.util.MapProjection;

public class MapPositionUtil {

    static void applyPosition(MapViewHost mapView, Group group) {
        restorePosition(mapView, group);
    }

    public enum Group {
        NORMAL,
        COAST,
        SEA,
        AVALANCHES,
        KARTEN_AUSSICHTEN_GER,
        KARTEN_AUSSICHTEN,
    }

    public static void clearSavedPositions(Context context) {
        for (Group g : Group.values()) {
            context.getSharedPreferences("map_preferences_" + g.name(), 0).edit().clear().commit();
        }
    }

    private static void restorePosition(MapViewHost mapView, Group group) {
        // Reads nothing from preferences: it centres on the projection of longitude 10.3, latitude
        // 50.8 and sizes the zoom from the distance to the map edges.
        if (group == Group.KARTEN_AUSSICHTEN) {
            float x = MapProjection.projectX(10.3);
            float y = MapProjection.projectY(50.8);
            float xspace = 0.5F * mapView.getWidth();
            float yspace = 0.5F * mapView.getHeight();
            // Zoom is map units per pixel, as savePosition's formula shows. zoom0 reaches the
            // nearer of the edges at 0 and 18000, so x = 4000 in a 1000 pixel wide view gives
            // min(4000, 14000) / 500 = 8.
            float zoom0 = Math.min(x, 18000.0F - x) / xspace;
            float zoom1 = Math.min(y, 15120.0F - y) / yspace;

            float factor_x = (mapView.getWidth() + mapView.getBoundsPaddingRight() + mapView.getBoundsPaddingLeft()) / mapView.getWidth();
            float factor_y = (mapView.getHeight() + mapView.getBoundsPaddingTop() + mapView.getBoundsPaddingBottom()) / mapView.getHeight();

            // The smaller zoom makes that axis fit exactly, and the other axis shows less than its
            // distance to the nearer edge, so the view stays inside the map.
            mapView.setCoordsAndZoom(x, y, Math.min(zoom0 * factor_x, zoom1 * factor_y));

        } else if (group == Group.KARTEN_AUSSICHTEN_GER) {
            mapView.fitToBounds(BoundsType.GERMANY);
        } else {
            SharedPreferences prefs = mapView.getContext().getSharedPreferences("map_preferences_" + group.name(), Context.MODE_PRIVATE);
            // Saved positions older than ten minutes are ignored
            long lastAppPause = prefs.getLong("lastAppPause", -1);
            // lastAppPause defaults to -1, so a group that was never saved always counts as stale
            // and takes the default branch.
            if (System.currentTimeMillis() - lastAppPause > 600000) {
                if (group == Group.COAST || group == Group.SEA) {
                    mapView.onPause();
                } else {
                    // The base zoom shrinks with screen density: density 3 gives 9 / 3 = 3, which
                    // becomes 1.5 at a known location and 3.6 at the fixed point, so the location
                    // view is closer in.
                    float zoomLevel = 9.0F / mapView.getResources().getDisplayMetrics().density;
                    Location loc = LocationTracker.getCurrentLocation(mapView.getContext());
                    if (loc != null) {
                        mapView.setCoordsAndZoom(
                                MapProjection.projectX(loc.getLongitude()),
                                MapProjection.projectY(loc.getLatitude()),
                                0.5F * zoomLevel
                        );
                    } else {
                        mapView.setCoordsAndZoom(
                                MapProjection.projectX(10.3),
                                MapProjection.projectY(50.8),
                                1.2F * zoomLevel
                        );
                    }
                }
            } else {
                mapView.setCoordsAndZoom(prefs.getFloat("x", 0.0F), prefs.getFloat("y", 0.0F), prefs.getFloat("zoom", 1.0F));
            }
        }
    }

    /**
     * Acts only on MapView instances; any other host is left untouched. While the surface width is
     * 0, the Runnable posts itself again every 100 ms, so positioning waits until the surface has
     * been sized.
     */
    public static void restorePositionWhenReady(final MapViewHost mapView, final Group group) {
        if (mapView instanceof MapView) {
            if (((MapView) mapView).getSurfaceWidth() == 0) {
                ((MapView) mapView).post(new Runnable() {
                    @Override
                    public void run() {
                        if (((MapView) mapView).getSurfaceWidth() == 0) {
                            ((MapView) mapView).postDelayed(this, 100L);
                        } else {
                            MapPositionUtil.applyPosition(mapView, group);
                        }
                    }
                });
            } else {
                restorePosition(mapView, group);
            }
        }
    }

    public static void savePosition(MapViewHost mapView, MapPositionUtil.Group group) {
        if (group == Group.KARTEN_AUSSICHTEN) {
            return;
        }
        if (mapView instanceof MapView) {
            SharedPreferences prefs = mapView.getContext().getSharedPreferences("map_preferences_" + group.name(), Context.MODE_PRIVATE);
            SharedPreferences.Editor ed = prefs.edit();
            ed.putFloat("zoom", mapView.getZoom());
            // Stores the map coordinate at the centre of the area inside the padding. For example,
            // coordLeft 1000, width 1000, paddings 100 and 100 and zoom 2 give 1000 + 400 * 2 +
            // 100 * 2 = 2000.
            ed.putFloat("x", mapView.getCoordLeft() + (mapView.getWidth() - mapView.getBoundsPaddingLeft() - mapView.getBoundsPaddingRight()) / 2 * mapView.getZoom() + mapView.getBoundsPaddingLeft() * mapView.getZoom());
            ed.putFloat("y", mapView.getCoordTop() + (mapView.getHeight() - mapView.getBoundsPaddingTop() - mapView.getBoundsPaddingBottom()) / 2 * mapView.getZoom() + mapView.getBoundsPaddingTop() * mapView.getZoom());
            // restorePosition compares this timestamp against the ten-minute limit; apply writes
            // asynchronously, unlike the commit in clearSavedPositions.
            ed.putLong("lastAppPause", System.currentTimeMillis());
            ed.apply();
        }
    }
}
