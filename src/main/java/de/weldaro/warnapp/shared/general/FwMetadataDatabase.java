/*
 * Exposes a metadata database of airports, plus a favorite migration step, as an abstract API. It
 * is backed by CppProxy, which passes each call and its stored native handle to a native method.
 * metadataDatabaseWithPath opens the database and returns the object. That object then serves
 * airport lookups by name, text filter or coordinates until its handle is released once.
 */
package de.weldaro.warnapp.shared.general;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * masterclass for the metadata database
 *
 */
public abstract class FwMetadataDatabase {
    /**
     * open the database
     */
    public static FwMetadataDatabase metadataDatabaseWithPath(String databasePath) {
        // Opening happens natively; this static method only forwards the path.
        return CppProxy.metadataDatabaseWithPath(databasePath);
    }

    /**
     * get information about one airport
     */
    public abstract Airport getAirport(String airportName);

    /**
     * get airports for autocompletion
     */
    public abstract ArrayList<Airport> getAirportsAutocompletion(String filter);

    /**
     * get list of nearby airports
     */
    public abstract ArrayList<Airport> getNearbyAirports(float lat, float lon);

    /**
     * get nearest airport
     */
    public abstract Airport getNearestAirport(float lat, float lon);

    /**
     * migrate old favorites to the new database
     */
    public abstract ArrayList<FwFavorite> migrateFavoritesToNewDatabase(ArrayList<FwFavorite> oldFavorites);

    private static final class CppProxy extends FwMetadataDatabase {
        private final long nativeRef;
        /**
         * Ensures nativeDestroy is called at most once across an explicit destroy and finalize,
         * including concurrent calls.
         */
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef) {
            // Rejects a zero handle, so no proxy is built around a null native reference.
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        public void _djinni_private_destroy() {
            // Only the first caller to swap the flag from false to true frees the native object;
            // later calls do nothing.
            if (!this.destroyed.getAndSet(true))
                nativeDestroy(this.nativeRef);
        }

        protected void finalize() throws Throwable {
            // Frees the native object at collection time if it is still held, then defers to the
            // superclass finalizer.
            _djinni_private_destroy();
            super.finalize();
        }

        @Override
        public Airport getAirport(String airportName) {
            return native_getAirport(this.nativeRef, airportName);
        }

        private native Airport native_getAirport(long _nativeRef, String airportName);

        @Override
        public ArrayList<Airport> getAirportsAutocompletion(String filter) {
            return native_getAirportsAutocompletion(this.nativeRef, filter);
        }

        private native ArrayList<Airport> native_getAirportsAutocompletion(long _nativeRef, String filter);

        /**
         * lat and lon pass through unchanged as floats; no range check on either happens in Java.
         */
        @Override
        public ArrayList<Airport> getNearbyAirports(float lat, float lon) {
            return native_getNearbyAirports(this.nativeRef, lat, lon);
        }

        private native ArrayList<Airport> native_getNearbyAirports(long _nativeRef, float lat, float lon);

        @Override
        public Airport getNearestAirport(float lat, float lon) {
            return native_getNearestAirport(this.nativeRef, lat, lon);
        }

        private native Airport native_getNearestAirport(long _nativeRef, float lat, float lon);

        @Override
        public ArrayList<FwFavorite> migrateFavoritesToNewDatabase(ArrayList<FwFavorite> oldFavorites) {
            return native_migrateFavoritesToNewDatabase(this.nativeRef, oldFavorites);
        }

        private native ArrayList<FwFavorite> native_migrateFavoritesToNewDatabase(long _nativeRef, ArrayList<FwFavorite> oldFavorites);

        public static native FwMetadataDatabase metadataDatabaseWithPath(String databasePath);

        private native void nativeDestroy(long nativeRef);
    }
}
