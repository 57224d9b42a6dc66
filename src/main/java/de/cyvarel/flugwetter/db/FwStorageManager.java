/*
 * Wraps a favorites database opened through FwFavoriteStorage and a private SharedPreferences file
 * of UI settings behind a single shared instance. Calls that add, remove or replace favorites also
 * clear AirportLabelOverlay's label cache after the storage call. The wind unit setting falls back
 * to an older kilometres-per-hour flag when no valid unit name is stored.
 */
package de.cyvarel.flugwetter.db;

import app.util.AirportLabelOverlay;

import android.content.Context;
import android.content.SharedPreferences;

import de.weldaro.warnapp.shared.general.FwFavorite;
import de.weldaro.warnapp.shared.general.FwFavoriteStorage;
import de.weldaro.warnapp.shared.map.WindUnit;

import java.io.File;
import java.util.ArrayList;
import java.util.Objects;

public class FwStorageManager {

    private static FwStorageManager instance;
    private static final String DB_NAME = "flugwetter_storagemanager.db";
    private static final int DB_VERSION = 1;
    private static final String PREF_NAME_STORAGEMANAGER = "storagemanager.pref";
    private static final String PREF_KEY_USED_WIND_UNIT = "PREF_KEY_USER_USES_WIND_UNIT";
    private static final String PREF_KEY_USER_USES_KMH = "PREF_KEY_USER_USES_KMH";
    private static final String PREF_KEY_INFO_BOX_COLLAPSED = "PREF_KEY_INFO_BOX_COLLAPSED";
    private static final String PREF_KEY_FAVORITE_DETAIL_GRAPH_HANDLE_TUTORIAL = "PREF_KEY_FAVORITE_DETAIL_GRAPH_HANDLE_TUTORIAL";

    private final String DB_PATH;
    private final FwFavoriteStorage favoriteStorage;
    private final SharedPreferences prefsSM;

    /**
     * Synchronized so concurrent first calls cannot create two instances; the context is used only
     * on the first call.
     */
    public static synchronized FwStorageManager getInstance(final Context context) {
        if (instance != null) {
            return instance;
        }

        instance = new FwStorageManager(context);
        return instance;
    }

    private FwStorageManager(final Context context) {
        final File databasePath = context.getDatabasePath(DB_NAME);
        // The database directory may not exist yet, and the storage open needs it.
        databasePath.getParentFile().mkdirs();
        this.DB_PATH = databasePath.getAbsolutePath();
        favoriteStorage = FwFavoriteStorage.openWithPath(DB_PATH);
        prefsSM = context.getSharedPreferences(PREF_NAME_STORAGEMANAGER, Context.MODE_PRIVATE);
    }

    /**
     * Older boolean setting, defaulting to true when absent; it is read only when no valid wind
     * unit name is stored.
     */
    private boolean isUserUsesKmh() {
        return prefsSM.getBoolean(PREF_KEY_USER_USES_KMH, true);
    }

    public void addFavorite(final String shortname, boolean isAirport) {
        favoriteStorage.addFavorite(shortname, isAirport);
        // Clearing the label cache after the favorite set changes makes labels rebuild on their
        // next draw.
        AirportLabelOverlay.clearLabelCache();
    }

    public boolean containsFavorite(final String shortname) {
        return favoriteStorage.containsFavorite(shortname);
    }

    public FwFavoriteStorage getFavoriteStorage() {
        return favoriteStorage;
    }

    public ArrayList<FwFavorite> getFavorites() {
        return favoriteStorage.getFavorites();
    }

    public long getFavoritesCount() {
        // Loads the whole favorites list just to count it.
        return favoriteStorage.getFavorites().size();
    }

    public FwFavorite getHome() {
        return favoriteStorage.getHome();
    }

    public WindUnit getUsedWindUnit() {
        // A missing or unknown stored name makes valueOf throw IllegalArgumentException, which
        // selects the fallback below.
        final String unit = prefsSM.getString(PREF_KEY_USED_WIND_UNIT, "");
        WindUnit unitEnum;
        try {
            unitEnum = WindUnit.valueOf(unit);
        }
        catch (IllegalArgumentException ex) {
            // Example: nothing stored and the older flag absent gives KM_PER_H. That unit is
            // written back, so the next call parses it directly.
            unitEnum = isUserUsesKmh() ? WindUnit.KM_PER_H : WindUnit.KNOTEN;
            setUsedWindUnit(unitEnum);
        }
        return unitEnum;
    }

    public boolean isFavoriteDetailGraphHandleDragged() {
        return prefsSM.getBoolean(PREF_KEY_FAVORITE_DETAIL_GRAPH_HANDLE_TUTORIAL, false);
    }

    public boolean isInfoBoxCollapsed(String shortName) {
        // Only one short name is stored at a time, so this is true only for the name last passed
        // to setCollapsedInfoBox. It is also true for a null argument while nothing is stored.
        return Objects.equals(shortName, prefsSM.getString(PREF_KEY_INFO_BOX_COLLAPSED, null));
    }

    public void removeAllFavorites() {
        favoriteStorage.removeAllFavorites();
        AirportLabelOverlay.clearLabelCache();
    }

    public void removeFavorite(final String shortname) {
        favoriteStorage.removeFavorite(shortname);
        AirportLabelOverlay.clearLabelCache();
    }

    public void setCollapsedInfoBox(String hasCollapsed) {
        // Replaces the single stored short name, so collapsing another info box uncollapses the
        // previous one.
        prefsSM.edit().putString(PREF_KEY_INFO_BOX_COLLAPSED, hasCollapsed).apply();
    }

    public void setFavoriteDetailGraphHandleDragged(boolean isDragged) {
        prefsSM.edit().putBoolean(PREF_KEY_FAVORITE_DETAIL_GRAPH_HANDLE_TUTORIAL, isDragged).apply();
    }

    public void setFavorites(ArrayList<FwFavorite> favorites) {
        favoriteStorage.setFavorites(favorites);
        AirportLabelOverlay.clearLabelCache();
    }

    public void setHome(String shortname) {
        favoriteStorage.setHome(shortname);
    }

    public void setUsedWindUnit(WindUnit unit) {
        // Stores the enum name so getUsedWindUnit can read it back with valueOf.
        prefsSM.edit().putString(PREF_KEY_USED_WIND_UNIT, unit.name()).apply();
    }
}
