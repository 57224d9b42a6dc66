/*
 * Declares lookups for Ort, WeatherStation, Binnensee, station names and warn regions, all
 * answered by native code. metadataDatabaseWithPath is the only way to get an instance: it passes
 * the path to a native factory that returns a CppProxy wrapping a handle. Each proxy method
 * forwards its arguments with that handle and returns whatever the native side produces, including
 * ArrayList results. The native object is released once through _djinni_private_destroy or
 * finalize.
 */
package de.weldaro.warnapp.shared.map;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

public abstract class MetadataDatabase {

    public abstract Ort getNearestCommune(float latitude, float longitude);

    public abstract ArrayList<Ort> getNearbyCommunes(float latitude, float longitude);

    public abstract String getStationName(String stationid);

    public abstract String getStationAltitude(String stationid);

    public abstract ArrayList<Ort> getCommuneAutocompletion(String afterText);

    public abstract String getWarnregionName(long id);

    public abstract String getBundesland(double latitude, double longitude);

    public abstract ArrayList<Binnensee> getAllBinnenseen();

    public abstract Ort getCommune(String gem);

    public abstract boolean isStationInGermany(String id);

    public abstract boolean isMigrationNeeded(ArrayList<String> stationCommunes);

    public abstract ArrayList<WeatherStation> getWeatherStationsForCommune(Ort gemeinde);

    public abstract PPoint getWeatherStationPoint(String stationid);

    public abstract boolean hasStationMeasurements(String stationid);

    public abstract Ort migrate(String oldId);

    public abstract boolean hasStationWarnregion(String stationid);

    /**
     * The path string goes to native code unchanged; the Java side neither checks it nor opens it.
     */
    public static MetadataDatabase metadataDatabaseWithPath(String path) {
        return CppProxy.metadataDatabaseWithPath(path);
    }

    private static final class CppProxy extends MetadataDatabase
    {
        /**
         * Native handle given to every native_ call below; it never changes after construction.
         */
        private final long nativeRef;
        /**
         * Guards the release so nativeDestroy runs at most once per proxy.
         */
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef)
        {
            // Rejects a zero handle so every live proxy refers to a native object.
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        public static native MetadataDatabase metadataDatabaseWithPath(String path);

        private native void nativeDestroy(long nativeRef);
        public void _djinni_private_destroy()
        {
            // Only the first caller sees false from getAndSet and performs the release.
            if (!this.destroyed.getAndSet(true))
                nativeDestroy(this.nativeRef);
        }
        /**
         * Releases the native side when the proxy is finalized unless an explicit destroy already
         * did.
         */
        protected void finalize() throws java.lang.Throwable
        {
            _djinni_private_destroy();
            super.finalize();
        }

        @Override
        public Ort getNearestCommune(float latitude, float longitude)
        {
            return native_getNearestCommune(this.nativeRef, latitude, longitude);
        }
        private native Ort native_getNearestCommune(long _nativeRef, float latitude, float longitude);

        /**
         * The list is built in native code, so whether it is empty and how it is ordered are
         * decided there.
         */
        @Override
        public ArrayList<Ort> getNearbyCommunes(float latitude, float longitude)
        {
            return native_getNearbyCommunes(this.nativeRef, latitude, longitude);
        }
        private native ArrayList<Ort> native_getNearbyCommunes(long _nativeRef, float latitude, float longitude);

        @Override
        public String getStationName(String stationid)
        {
            return native_getStationName(this.nativeRef, stationid);
        }
        private native String native_getStationName(long _nativeRef, String stationid);

        @Override
        public String getStationAltitude(String stationid)
        {
            return native_getStationAltitude(this.nativeRef, stationid);
        }
        private native String native_getStationAltitude(long _nativeRef, String stationid);

        @Override
        public ArrayList<Ort> getCommuneAutocompletion(String afterText)
        {
            return native_getCommuneAutocompletion(this.nativeRef, afterText);
        }
        private native ArrayList<Ort> native_getCommuneAutocompletion(long _nativeRef, String afterText);

        /**
         * Warn regions are looked up by a long id, while the station lookups take String ids.
         */
        @Override
        public String getWarnregionName(long id)
        {
            return native_getWarnregionName(this.nativeRef, id);
        }
        private native String native_getWarnregionName(long _nativeRef, long id);

        /**
         * Unlike the float coordinates of the commune lookups, getBundesland takes latitude and
         * longitude as double.
         */
        @Override
        public String getBundesland(double latitude, double longitude)
        {
            return native_getBundesland(this.nativeRef, latitude, longitude);
        }
        private native String native_getBundesland(long _nativeRef, double latitude, double longitude);

        @Override
        public ArrayList<Binnensee> getAllBinnenseen()
        {
            return native_getAllBinnenseen(this.nativeRef);
        }
        private native ArrayList<Binnensee> native_getAllBinnenseen(long _nativeRef);

        @Override
        public Ort getCommune(String gem)
        {
            return native_getCommune(this.nativeRef, gem);
        }
        private native Ort native_getCommune(long _nativeRef, String gem);

        @Override
        public boolean isStationInGermany(String id)
        {
            return native_isStationInGermany(this.nativeRef, id);
        }
        private native boolean native_isStationInGermany(long _nativeRef, String id);

        /**
         * The whole list goes to native code in one call instead of being checked entry by entry
         * in Java.
         */
        @Override
        public boolean isMigrationNeeded(ArrayList<String> stationCommunes)
        {
            return native_isMigrationNeeded(this.nativeRef, stationCommunes);
        }
        private native boolean native_isMigrationNeeded(long _nativeRef, ArrayList<String> stationCommunes);

        @Override
        public ArrayList<WeatherStation> getWeatherStationsForCommune(Ort gemeinde)
        {
            return native_getWeatherStationsForCommune(this.nativeRef, gemeinde);
        }
        private native ArrayList<WeatherStation> native_getWeatherStationsForCommune(long _nativeRef, Ort gemeinde);

        @Override
        public PPoint getWeatherStationPoint(String stationid)
        {
            return native_getWeatherStationPoint(this.nativeRef, stationid);
        }
        private native PPoint native_getWeatherStationPoint(long _nativeRef, String stationid);

        @Override
        public boolean hasStationMeasurements(String stationid)
        {
            return native_hasStationMeasurements(this.nativeRef, stationid);
        }
        private native boolean native_hasStationMeasurements(long _nativeRef, String stationid);

        /**
         * Maps an old id string to an Ort entirely on the native side.
         */
        @Override
        public Ort migrate(String oldId)
        {
            return native_migrate(this.nativeRef, oldId);
        }
        private native Ort native_migrate(long _nativeRef, String oldId);

        @Override
        public boolean hasStationWarnregion(String stationid)
        {
            return native_hasStationWarnregion(this.nativeRef, stationid);
        }
        private native boolean native_hasStationWarnregion(long _nativeRef, String stationid);
    }
}
