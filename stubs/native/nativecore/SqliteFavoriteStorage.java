// Stand-in for the native core, which can't be had: a Java FwFavoriteStorage in SQLite at the path
// the app gives (FwStorageManager: databases/flugwetter_storagemanager.db), returned by
// shadows.ShadowFwFavoriteStorage in place of the native openWithPath.
package nativecore;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import de.weldaro.warnapp.shared.general.FwFavorite;
import de.weldaro.warnapp.shared.general.FwFavoriteStorage;

import java.io.File;
import java.util.ArrayList;

/**
 * Favourites in one table, favorites(id, is_home, is_route), kept in insertion order. An id is an
 * airport id, or for a route the airport ids joined by commas. At most one row has is_home = 1.
 * setHome adds its id as a favourite when it is not one yet (the onboarding removes the previous
 * home with removeFavorite); removeAllFavorites also removes the home.
 */
public class SqliteFavoriteStorage extends FwFavoriteStorage {
    private final String path;
    private SQLiteDatabase db;

    public SqliteFavoriteStorage(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    private synchronized SQLiteDatabase db() {
        if (db == null || !db.isOpen()) {
            File parent = new File(path).getParentFile();
            if (parent != null) parent.mkdirs();
            db = SQLiteDatabase.openOrCreateDatabase(path, null);
            db.execSQL("CREATE TABLE IF NOT EXISTS favorites ("
                    + "id TEXT PRIMARY KEY NOT NULL, "
                    + "is_home INTEGER NOT NULL DEFAULT 0, "
                    + "is_route INTEGER NOT NULL DEFAULT 0)");
        }
        return db;
    }

    /** Closes the connection; the next call opens it again. */
    public synchronized void close() {
        if (db != null) db.close();
        db = null;
    }

    /** Adds pointId unless it is already a favourite (then nothing changes). Null is ignored. */
    @Override
    public synchronized void addFavorite(String pointId, boolean isRoute) {
        if (pointId == null) return;
        ContentValues v = new ContentValues();
        v.put("id", pointId);
        v.put("is_home", 0);
        v.put("is_route", isRoute ? 1 : 0);
        db().insertWithOnConflict("favorites", null, v, SQLiteDatabase.CONFLICT_IGNORE);
    }

    @Override
    public synchronized boolean containsFavorite(String pointId) {
        if (pointId == null) return false;
        try (Cursor c = db().rawQuery("SELECT 1 FROM favorites WHERE id = ?", new String[]{pointId})) {
            return c.moveToFirst();
        }
    }

    /** Every favourite, the home included, in the order they were added. */
    @Override
    public synchronized ArrayList<FwFavorite> getFavorites() {
        ArrayList<FwFavorite> result = new ArrayList<>();
        try (Cursor c = db().rawQuery("SELECT id, is_home, is_route FROM favorites ORDER BY rowid", null)) {
            while (c.moveToNext()) {
                result.add(new FwFavorite(c.getString(0), c.getInt(1) != 0, c.getInt(2) != 0));
            }
        }
        return result;
    }

    /** The home favourite, or null when none is set. */
    @Override
    public synchronized FwFavorite getHome() {
        try (Cursor c = db().rawQuery("SELECT id, is_home, is_route FROM favorites WHERE is_home = 1 ORDER BY rowid LIMIT 1", null)) {
            return c.moveToFirst() ? new FwFavorite(c.getString(0), true, c.getInt(2) != 0) : null;
        }
    }

    @Override
    public synchronized void removeAllFavorites() {
        db().delete("favorites", null, null);
    }

    @Override
    public synchronized void removeFavorite(String pointId) {
        if (pointId == null) return;
        db().delete("favorites", "id = ?", new String[]{pointId});
    }

    /** Replaces every favourite by the given list (null entries and null ids skipped, first of a duplicate id wins). */
    @Override
    public synchronized void setFavorites(ArrayList<FwFavorite> points) {
        SQLiteDatabase d = db();
        d.beginTransaction();
        try {
            d.delete("favorites", null, null);
            if (points != null) {
                boolean homeSet = false;
                for (FwFavorite f : points) {
                    if (f == null || f.getFavoriteId() == null) continue;
                    boolean home = f.getIsHome() && !homeSet;
                    ContentValues v = new ContentValues();
                    v.put("id", f.getFavoriteId());
                    v.put("is_home", home ? 1 : 0);
                    v.put("is_route", f.getIsRoute() ? 1 : 0);
                    if (d.insertWithOnConflict("favorites", null, v, SQLiteDatabase.CONFLICT_IGNORE) != -1 && home) {
                        homeSet = true;
                    }
                }
            }
            d.setTransactionSuccessful();
        } finally {
            d.endTransaction();
        }
    }

    /**
     * Makes pointId the only home; adds it as a (non-route) favourite when missing. Null or empty
     * only clears the home.
     */
    @Override
    public synchronized void setHome(String pointId) {
        SQLiteDatabase d = db();
        d.beginTransaction();
        try {
            ContentValues off = new ContentValues();
            off.put("is_home", 0);
            d.update("favorites", off, "is_home <> 0", null);
            if (pointId != null && !pointId.isEmpty()) {
                ContentValues on = new ContentValues();
                on.put("is_home", 1);
                if (d.update("favorites", on, "id = ?", new String[]{pointId}) == 0) {
                    ContentValues v = new ContentValues();
                    v.put("id", pointId);
                    v.put("is_home", 1);
                    v.put("is_route", 0);
                    d.insert("favorites", null, v);
                }
            }
            d.setTransactionSuccessful();
        } finally {
            d.endTransaction();
        }
    }
}
