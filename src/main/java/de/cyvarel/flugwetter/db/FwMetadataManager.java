/*
 * Keeps one shared metadata database file in the app's database directory and opens it through
 * FwMetadataDatabase. On first construction it uses version numbers in SharedPreferences and a
 * test query to decide whether to overwrite that file. The replacement comes from a previously
 * downloaded file in the files directory or from the bundled asset. updateDataBase downloads a
 * fresh file over HTTP with the last ETag, validates it, copies it over the same path, reopens the
 * database and hands it to the caller's callback. Both paths share the "dbVersion" preferences
 * file for stored versions and the ETag.
 */
package de.cyvarel.flugwetter.db;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import org.apache.http.client.methods.HttpGet;
import ch.ubique.libs.net.AsyncLoader;
import ch.ubique.libs.net.FileLoader;
import ch.ubique.libs.net.exception.StatusCodeException;

import de.weldaro.warnapp.shared.general.FwMetadataDatabase;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import app.weather.WeatherUrls;
import ch.ubique.libs.net.util.FileUtils;

public class FwMetadataManager {

    private static final String TAG = "MetadataManager";

    public static final String DB_NAME = "flugwetter_metadata.sqlite";

    /**
     * Created lazily by getInstance and reused for the process lifetime.
     */
    private static FwMetadataManager instance;

    private static String DB_IMPORT_NAME = DB_NAME;

    /**
     * Absolute path of the live database; it is both the copy target and the path that
     * FwMetadataDatabase opens.
     */
    private final String DB_PATH;

    private FwMetadataDatabase db;
    /**
     * Version of the bundled asset database; a stored dbVersion below it forces a fresh copy.
     */
    private static final int DB_VERSION = 4;
    
    /**
     * Used both as the preferences file name and as the key for the version of the database last
     * copied into place.
     */
    private static final String dbVersionStore = "dbVersion";
    /**
     * Key for the app versionCode recorded at the last copy, so each app update triggers a recopy.
     */
    private static final String appVersionStore = "appVersion";
    /**
     * Key for the version of a database file downloaded into the files directory.
     */
    private static final String backendDBVersion = "backendDBVersion";

    private FwMetadataManager(final Context context) {
        this.DB_PATH = context.getDatabasePath(DB_NAME).getAbsolutePath();

        // The copy must finish before the database is opened, so the open sees the replaced file
        // rather than a stale or missing one.
        final CopyDataBaseFromAssetsHelper copyDataBaseFromAssetsHelper = new CopyDataBaseFromAssetsHelper(context);
        if (copyDataBaseFromAssetsHelper.isCopyNeeded()) {
            copyDataBaseFromAssetsHelper.copyDataBaseFromAssets();
        }
        db = FwMetadataDatabase.metadataDatabaseWithPath(DB_PATH);
    }

    /**
     * The context is only used by the first call; later calls return the cached instance whatever
     * context they pass.
     */
    public static FwMetadataManager getInstance(final Context context) {

        if (instance != null) {
            return instance;
        }

        instance = new FwMetadataManager(context);
        return instance;
    }

    public FwMetadataDatabase getDB() {
        return db;
    }

    // Opens the file read-only and checks that the airports table can be queried
    private boolean checkDataBase(String path) {
        final File file = new File(path);
        SQLiteDatabase checkDB = null;
        if (file.exists()) {
            try {
                // Opened read-only so the check cannot create or change the file; any open failure
                // counts as an invalid database.
                checkDB = SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READONLY + SQLiteDatabase.NO_LOCALIZED_COLLATORS);
            }
            catch (Throwable ignored) {
                checkDB = null;
            }
        }

        if (checkDB != null) {
            try {
                // The query throws if the file is not a usable SQLite database or lacks the
                // t_airports table; the cursor is closed at once because only success matters.
                checkDB.rawQuery("select * from t_airports", null).close();
                checkDB.close();
            }
            catch (Throwable ignored) {
                checkDB.close();
                checkDB = null;
            }
        }

        // True only when the file exists, opens and answers the query.
        return checkDB != null;
    }

    /**
     * Each call starts a new asynchronous download; the callback fires only after a successful
     * download, validation and copy.
     */
    public void updateDataBase(Context context, DatabaseUpdateLoadingCallback callback) {
        new UpdateHelper(context).update(callback);
    }

    public interface DatabaseUpdateLoadingCallback {
        void dataBaseUpdateFinished(FwMetadataDatabase database);
    }

    private class CopyDataBaseFromAssetsHelper {

        private final Context context;

        private CopyDataBaseFromAssetsHelper(final Context context) {
            this.context = context;
        }

        private void copyDataBaseFromAssets() {
            try {
                File dbPath = new File(DB_PATH);
                if (dbPath.exists()) {
                    // The old file is removed first; a failed delete is only logged, and the copy
                    // below then overwrites the file.
                    dbPath.delete();
                }
            }
            catch (Exception ex) {
                ex.printStackTrace();
            }

            try {
                copyDataBase(context);
            } catch (IOException ioException) {
                // An IOException becomes an Error, which propagates out of the manager's
                // constructor.
                throw new Error("Error copying database");
            }
        }

        public void copyDataBase(final Context context) throws IOException {
            Log.v("Flugwetter MetaData DB", "Copying new database");

            InputStream dbInput;
            int newDBVersion = -1;
            SharedPreferences dbPref = context.getSharedPreferences(dbVersionStore, 0);
            //Check if data file was already copied over from backend
            File backendDB = new File(context.getFilesDir() + "/" + DB_NAME);
            // The downloaded file wins only if its stored version is at least DB_VERSION; e.g.
            // with DB_VERSION 4 and a stored backend version of 3, the asset is used and 4 is
            // recorded.
            if (backendDB.exists() && dbPref.getInt(backendDBVersion, 0) >= DB_VERSION) {
                dbInput = new FileInputStream(backendDB);
                newDBVersion = dbPref.getInt(backendDBVersion, 0);
            } else {
                dbInput = context.getResources().getAssets().open(DB_IMPORT_NAME);
                newDBVersion = DB_VERSION;
            }

            // The database directory may not exist yet on a fresh install, and FileOutputStream
            // would fail without it.
            new File(DB_PATH).getParentFile().mkdirs();
            OutputStream dbOutput = new FileOutputStream(DB_PATH);
            byte[] buffer = new byte[4096];
            int length;
            // Copies in 4 KB chunks until read reports no more bytes.
            while ((length = dbInput.read(buffer)) > 0) {
                dbOutput.write(buffer, 0, length);
            }
            dbOutput.flush();
            dbOutput.close();
            dbInput.close();
            SharedPreferences.Editor editor = dbPref.edit();

            // Recording the copied version and the current versionCode makes isCopyNeeded return
            // false on later starts until either changes.
            editor.putInt(dbVersionStore, newDBVersion);
            try {
                PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                editor.putInt(appVersionStore, pInfo.versionCode);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }

            editor.apply();

            //Check if DB has been copied over correctly
            if (!checkDataBase(DB_PATH)) {
                //If the backend DB is broken, fall back to the bundled one
                if (backendDB.exists()) {
                    Log.e("Flugwetter MetaData DB", "Backend DB was corrupted - fallback to local DB");
                    backendDB.delete();
                    // The recursive call takes the asset branch because the backend file is gone;
                    // that branch never recurses again, even if the asset copy also fails the
                    // check.
                    copyDataBase(context);
                }
            }
        }

        public boolean isCopyNeeded() {
            boolean copyNeeded;
            int appVersion = 0, dbVersion = -1, usedBackendDbVersion = -1;
            try {
                SharedPreferences dbPref = context.getSharedPreferences(dbVersionStore, 0);
                PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                appVersion = pInfo.versionCode;
                dbVersion = dbPref.getInt(dbVersionStore, -1);
                usedBackendDbVersion = dbPref.getInt(backendDBVersion, -1);
                // Example: stored dbVersion 4, stored appVersion 20, versionCode 20, no backend
                // version (-1) gives false. A backend version of 5 or a versionCode of 21 gives
                // true.
                copyNeeded = DB_VERSION > dbVersion || appVersion > dbPref.getInt(appVersionStore, 0) || usedBackendDbVersion > dbVersion;
            } catch (Exception e) {
                // Any failure reading preferences or package info errs toward copying.
                copyNeeded = true;
                e.printStackTrace();
            }
            if (!copyNeeded) {
                // Even when all versions match, a file that fails the test query is replaced.
                copyNeeded = !checkDataBase(DB_PATH);
            }

            return copyNeeded;
        }
    }

    private class UpdateHelper {

        /**
         * Stored in the same "dbVersion" preferences file as the version keys.
         */
        private static final String ETAG_PREF = "ETAG_PREF";

        private final Context context;

        public void update(final DatabaseUpdateLoadingCallback callback) {
            final SharedPreferences sp = context.getSharedPreferences(dbVersionStore, 0);
            final String lastUsedETag = sp.getString(ETAG_PREF, null);

            final HttpGet request =
                    new HttpGet(WeatherUrls.getMetadataDatabaseUrl());
            if (lastUsedETag != null) {
                // With a stored ETag the server can answer 304, which arrives in the error
                // callback below.
                request.addHeader("If-None-Match", lastUsedETag);
            }
            // Downloading to the cache directory first keeps a broken download from overwriting
            // the live database.
            final File outputFile = new File(context.getCacheDir(), "tmpDataBase" + ".sqlite");
            final FileLoader<File> fileLoader =
                    new FileLoader<>(request, outputFile);

            new AsyncLoader<File, FileLoader<File>>()
                    .setResultCallback((arg, loader) -> {
                        if (checkDataBase(outputFile.getPath())) {
                            final File output = new File(DB_PATH);
                            try {
                                FileUtils.copyFile(outputFile, output);
                                // Reassigning db makes later getDB calls return the database
                                // opened on the new file.
                                db = FwMetadataDatabase.metadataDatabaseWithPath(DB_PATH);
                                sp.edit()
                                        .putString(ETAG_PREF,
                                                loader.getResponse().getFirstHeader("ETag").getValue())
                                        .apply();
                                callback.dataBaseUpdateFinished(db);
                            } catch (IOException ignored) {
                                Log.e(TAG, "Failed copying station database");
                            }
                        } else {
                            Log.e(TAG, "Failed loading station database");
                        }
                    })
                    .setErrorCallback(throwable -> {
                        // 304: database unchanged since the last download
                        if (StatusCodeException.getStatusCode(throwable) != 304) {
                            // Other failures are only logged, and the callback is not called.
                            Log.e(TAG, "Failed loading station database", throwable);
                        }
                    })
                    .load(fileLoader);
        }
        private UpdateHelper(final Context context) {
            this.context = context;
        }
    }
}
