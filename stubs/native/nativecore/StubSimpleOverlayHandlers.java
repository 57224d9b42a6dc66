// Stand-in for the native core, which can't be had: the overlay handlers that only keep what they
// are given and draw nothing (airport, city, flight route, full-screen image, GAFOR, GPS, places
// forecast/past, warnings). Created by OverlayFactory. The GAFOR and warnings handlers take taps
// from a test playing the map's part and hand the callbacks back as the map would.
package nativecore;

import de.weldaro.warnapp.shared.general.Airport;
import de.weldaro.warnapp.shared.general.FwFavoriteStorage;
import de.weldaro.warnapp.shared.general.FwMetadataDatabase;
import de.weldaro.warnapp.shared.map.AirportOverlayHandler;
import de.weldaro.warnapp.shared.map.AirportWarning;
import de.weldaro.warnapp.shared.map.AnimationType;
import de.weldaro.warnapp.shared.map.CityLabelDesc;
import de.weldaro.warnapp.shared.map.CityOverlayCallbacks;
import de.weldaro.warnapp.shared.map.CityOverlayHandler;
import de.weldaro.warnapp.shared.map.FlightRouteOverlayCallbacks;
import de.weldaro.warnapp.shared.map.FlightRouteOverlayHandler;
import de.weldaro.warnapp.shared.map.FullscreenImageOverlayHandler;
import de.weldaro.warnapp.shared.map.GaforDataPoint;
import de.weldaro.warnapp.shared.map.GaforMetadata;
import de.weldaro.warnapp.shared.map.GaforOverlayCallbacks;
import de.weldaro.warnapp.shared.map.GaforOverlayHandler;
import de.weldaro.warnapp.shared.map.GaforRegion;
import de.weldaro.warnapp.shared.map.GaforWarning;
import de.weldaro.warnapp.shared.map.GpsOverlayCallbacks;
import de.weldaro.warnapp.shared.map.GpsOverlayHandler;
import de.weldaro.warnapp.shared.map.MapViewRenderer;
import de.weldaro.warnapp.shared.map.MetadataDatabase;
import de.weldaro.warnapp.shared.map.OrteAussichtenCat;
import de.weldaro.warnapp.shared.map.OrteAussichtenOverlayHandler;
import de.weldaro.warnapp.shared.map.OrteOverlayCallbacks;
import de.weldaro.warnapp.shared.map.OrteVergangenheitCat;
import de.weldaro.warnapp.shared.map.OrteVergangenheitOverlayHandler;
import de.weldaro.warnapp.shared.map.SigmetWarning;
import de.weldaro.warnapp.shared.map.StationForecasts;
import de.weldaro.warnapp.shared.map.TextureHolder;
import de.weldaro.warnapp.shared.map.TypeLevel;
import de.weldaro.warnapp.shared.map.WarningLevel;
import de.weldaro.warnapp.shared.map.WarningOverlayCallbacks;
import de.weldaro.warnapp.shared.map.WarningOverlayData;
import de.weldaro.warnapp.shared.map.WarningOverlayHandler;
import de.weldaro.warnapp.shared.map.WarnregionTriangulation;
import de.weldaro.warnapp.shared.map.WeatherstationClickCallback;

import java.util.ArrayList;

/**
 * Holder of the simple handler classes; each keeps its renderer, callbacks and every value set,
 * and answers its getters from them. None calls back on its own except the GPS handler (see
 * there); the GAFOR and warnings handlers call back when tapped (tap* methods).
 */
public final class StubSimpleOverlayHandlers {
    private StubSimpleOverlayHandlers() {
    }

    public static class Airports extends AirportOverlayHandler {
        private final MapViewRenderer renderer;
        private final CityOverlayCallbacks callbacks;
        private FwMetadataDatabase database;
        private FwFavoriteStorage favoriteStorage;
        private boolean hidden;
        private ArrayList<CityLabelDesc> labels;

        public Airports(MapViewRenderer renderer, CityOverlayCallbacks callbacks) {
            this.renderer = renderer;
            this.callbacks = callbacks;
        }

        public MapViewRenderer getRenderer() { return renderer; }
        public CityOverlayCallbacks getCallbacks() { return callbacks; }
        public synchronized FwMetadataDatabase getDatabase() { return database; }
        public synchronized FwFavoriteStorage getFavoriteStorage() { return favoriteStorage; }
        public synchronized boolean isHidden() { return hidden; }
        public synchronized ArrayList<CityLabelDesc> getLabels() { return labels; }

        @Override public synchronized void initLabels(FwMetadataDatabase db, FwFavoriteStorage favoriteStorage) {
            this.database = db;
            this.favoriteStorage = favoriteStorage;
        }

        @Override public synchronized void setHidden(boolean isHidden) { hidden = isHidden; }

        @Override public synchronized void setLabels(ArrayList<CityLabelDesc> cityLabelDescs) { labels = cityLabelDescs; }
    }

    public static class Cities extends CityOverlayHandler {
        private final MapViewRenderer renderer;
        private final CityOverlayCallbacks callbacks;
        private MetadataDatabase metadataDatabase;
        private ArrayList<CityLabelDesc> labels;

        public Cities(MapViewRenderer renderer, CityOverlayCallbacks callbacks) {
            this.renderer = renderer;
            this.callbacks = callbacks;
        }

        public MapViewRenderer getRenderer() { return renderer; }
        public CityOverlayCallbacks getCallbacks() { return callbacks; }
        public synchronized MetadataDatabase getMetadataDatabase() { return metadataDatabase; }
        public synchronized ArrayList<CityLabelDesc> getLabels() { return labels; }

        @Override public synchronized void initLabels(MetadataDatabase metadataDatabase) { this.metadataDatabase = metadataDatabase; }

        @Override public synchronized void setLabels(ArrayList<CityLabelDesc> arrayList) { labels = arrayList; }
    }

    public static class FlightRoute extends FlightRouteOverlayHandler {
        private final float scale;
        private final MapViewRenderer renderer;
        private final FlightRouteOverlayCallbacks callbacks;
        private ArrayList<Airport> route;
        private float highlightFrom, highlightTo;

        public FlightRoute(float scale, MapViewRenderer renderer, FlightRouteOverlayCallbacks callbacks) {
            this.scale = scale;
            this.renderer = renderer;
            this.callbacks = callbacks;
        }

        public float getScale() { return scale; }
        public MapViewRenderer getRenderer() { return renderer; }
        public FlightRouteOverlayCallbacks getCallbacks() { return callbacks; }
        public synchronized ArrayList<Airport> getRoute() { return route; }
        public synchronized float getHighlightFrom() { return highlightFrom; }
        public synchronized float getHighlightTo() { return highlightTo; }

        @Override public synchronized void setHighlightedRoutePart(float f, float f2) {
            highlightFrom = f;
            highlightTo = f2;
        }

        @Override public synchronized void setRoute(ArrayList<Airport> arrayList) { route = arrayList; }
    }

    public static class FullscreenImage extends FullscreenImageOverlayHandler {
        private final MapViewRenderer renderer;
        private TextureHolder image;
        private boolean hidden;

        public FullscreenImage(MapViewRenderer renderer) {
            this.renderer = renderer;
        }

        public MapViewRenderer getRenderer() { return renderer; }
        public synchronized TextureHolder getImage() { return image; }
        public synchronized boolean isHidden() { return hidden; }

        @Override public synchronized void clearImage() { image = null; }

        @Override public synchronized void setHidden(boolean z) { hidden = z; }

        @Override public synchronized void setImage(TextureHolder textureHolder) { image = textureHolder; }
    }

    /** GAFOR map (with callbacks) or home-screen GAFOR (callbacks null). */
    public static class Gafor extends GaforOverlayHandler {
        private final MapViewRenderer renderer;
        private final GaforOverlayCallbacks callbacks;
        private final GaforMetadata metadata;
        private ArrayList<GaforDataPoint> data, homescreenData;
        private ArrayList<WarnregionTriangulation> regions;
        private int selectionResets;

        public Gafor(MapViewRenderer renderer, GaforOverlayCallbacks callbacks, GaforMetadata metadata) {
            this.renderer = renderer;
            this.callbacks = callbacks;
            this.metadata = metadata;
        }

        public MapViewRenderer getRenderer() { return renderer; }
        public GaforOverlayCallbacks getCallbacks() { return callbacks; }
        public GaforMetadata getMetadata() { return metadata; }
        public synchronized ArrayList<GaforDataPoint> getData() { return data; }
        public synchronized ArrayList<GaforDataPoint> getHomescreenData() { return homescreenData; }
        public synchronized ArrayList<WarnregionTriangulation> getRegions() { return regions; }
        public synchronized int getSelectionResets() { return selectionResets; }

        /** Counts only; does not call GaforOverlayCallbacks.resetSelection (the caller hides its panel itself). */
        @Override public synchronized void resetSelection() { selectionResets++; }

        @Override public synchronized void setData(ArrayList<GaforDataPoint> dataPoints) { data = dataPoints; }

        @Override public synchronized void setGaforRegions(ArrayList<WarnregionTriangulation> regions) { this.regions = regions; }

        @Override public synchronized void setHomescreenData(ArrayList<GaforDataPoint> dataPoints) { homescreenData = dataPoints; }

        /**
         * A tap on a region, as the map reports it: clickedOn(region number, region from the
         * metadata, the region's point in the data last set). Returns false, calling nothing, when
         * the region or its point is unknown or there are no callbacks (home-screen overlay).
         */
        public boolean tapRegion(int regionId) {
            GaforRegion region = findRegion(metadata, regionId);
            GaforDataPoint point = null;
            synchronized (this) {
                if (data != null) {
                    for (GaforDataPoint p : data) {
                        if (p.getRegionId() == regionId) point = p;
                    }
                }
            }
            if (callbacks == null || region == null || point == null) return false;
            callbacks.clickedOn(regionId, region, point);
            return true;
        }

        /** A tap beside every region: the map drops its selection and says so. */
        public void tapOutside() {
            if (callbacks != null) callbacks.resetSelection();
        }
    }

    static GaforRegion findRegion(GaforMetadata metadata, int regionId) {
        if (metadata == null || metadata.getRegions() == null) return null;
        for (GaforRegion r : metadata.getRegions()) {
            if (r.getRegionId() == regionId) return r;
        }
        return null;
    }

    /**
     * Calls GpsOverlayCallbacks.startLocationUpdates when created (GpsPositionOverlay registers its
     * location listener only then) and stopLocationUpdates once when its overlays are removed.
     */
    public static class Gps extends GpsOverlayHandler {
        private final MapViewRenderer renderer;
        private final GpsOverlayCallbacks callbacks;
        private double latitude, longitude, accuracy;
        private long time;
        private boolean visible, stopped;

        public Gps(MapViewRenderer renderer, GpsOverlayCallbacks callbacks) {
            this.renderer = renderer;
            this.callbacks = callbacks;
        }

        void start() {
            if (callbacks != null) callbacks.startLocationUpdates();
        }

        void stop() {
            synchronized (this) {
                if (stopped) return;
                stopped = true;
            }
            if (callbacks != null) callbacks.stopLocationUpdates();
        }

        public MapViewRenderer getRenderer() { return renderer; }
        public GpsOverlayCallbacks getCallbacks() { return callbacks; }
        public synchronized double getLatitude() { return latitude; }
        public synchronized double getLongitude() { return longitude; }
        public synchronized double getAccuracy() { return accuracy; }
        public synchronized long getTime() { return time; }
        public synchronized boolean isPositionVisible() { return visible; }

        @Override public synchronized void setPosition(double latitude, double longitude, double accuracy, long time) {
            this.latitude = latitude;
            this.longitude = longitude;
            this.accuracy = accuracy;
            this.time = time;
        }

        @Override public synchronized void setPositionVisible(boolean visible) { this.visible = visible; }
    }

    public static class OrteAussichten extends OrteAussichtenOverlayHandler {
        private final MapViewRenderer renderer;
        private final OrteOverlayCallbacks callbacks;
        private final WeatherstationClickCallback clickCallback;
        private MetadataDatabase db;
        private StationForecasts data;
        private OrteAussichtenCat category;
        private int timeOffset;

        public OrteAussichten(MapViewRenderer renderer, OrteOverlayCallbacks callbacks, WeatherstationClickCallback clickCallback) {
            this.renderer = renderer;
            this.callbacks = callbacks;
            this.clickCallback = clickCallback;
        }

        public MapViewRenderer getRenderer() { return renderer; }
        public OrteOverlayCallbacks getCallbacks() { return callbacks; }
        public WeatherstationClickCallback getClickCallback() { return clickCallback; }
        public synchronized MetadataDatabase getDb() { return db; }
        public synchronized StationForecasts getData() { return data; }
        public synchronized OrteAussichtenCat getCategory() { return category; }
        public synchronized int getTimeOffset() { return timeOffset; }

        @Override public synchronized void initLabels(MetadataDatabase db) { this.db = db; }

        @Override public synchronized void setData(StationForecasts data) { this.data = data; }

        @Override public synchronized void setSelectedCategory(OrteAussichtenCat cat) { category = cat; }

        @Override public synchronized void setSelectedTimeOffset(int modelOffset) { timeOffset = modelOffset; }
    }

    public static class OrteVergangenheit extends OrteVergangenheitOverlayHandler {
        private final MapViewRenderer renderer;
        private final OrteOverlayCallbacks callbacks;
        private final WeatherstationClickCallback clickCallback;
        private FwMetadataDatabase db;
        private OrteVergangenheitCat category;

        public OrteVergangenheit(MapViewRenderer renderer, OrteOverlayCallbacks callbacks, WeatherstationClickCallback clickCallback) {
            this.renderer = renderer;
            this.callbacks = callbacks;
            this.clickCallback = clickCallback;
        }

        public MapViewRenderer getRenderer() { return renderer; }
        public OrteOverlayCallbacks getCallbacks() { return callbacks; }
        public WeatherstationClickCallback getClickCallback() { return clickCallback; }
        public synchronized FwMetadataDatabase getDb() { return db; }
        public synchronized OrteVergangenheitCat getCategory() { return category; }

        @Override public synchronized void initLabels(FwMetadataDatabase db) { this.db = db; }

        @Override public synchronized void setSelectedCategory(OrteVergangenheitCat cat) { category = cat; }
    }

    /**
     * setTime keeps the time and gives, for each warning type (GAFOR, AIRPORT, SIGMET_FIR,
     * SIGMET_UIR), the highest level of its warnings in the data last set that are valid at that
     * time (validFrom <= time <= validTo, not cancelled at or before it): ORANGE, since the data
     * holds no severity that would make a warning RED; NONE where none is valid or before data is
     * set.
     */
    public static class Warnings extends WarningOverlayHandler {
        private final MapViewRenderer renderer;
        private final WarningOverlayCallbacks callbacks;
        private final GaforMetadata metadata;
        private final FwMetadataDatabase database;
        private final FwFavoriteStorage storage;
        private WarningOverlayData data;
        private ArrayList<WarnregionTriangulation> regions;
        private AnimationType mode;
        private long time;
        private int selectionResets;

        public Warnings(MapViewRenderer renderer, WarningOverlayCallbacks callbacks, GaforMetadata metadata,
                        FwMetadataDatabase database, FwFavoriteStorage storage) {
            this.renderer = renderer;
            this.callbacks = callbacks;
            this.metadata = metadata;
            this.database = database;
            this.storage = storage;
        }

        public MapViewRenderer getRenderer() { return renderer; }
        public WarningOverlayCallbacks getCallbacks() { return callbacks; }
        public GaforMetadata getMetadata() { return metadata; }
        public FwMetadataDatabase getDatabase() { return database; }
        public FwFavoriteStorage getStorage() { return storage; }
        public synchronized WarningOverlayData getData() { return data; }
        public synchronized ArrayList<WarnregionTriangulation> getRegions() { return regions; }
        public synchronized AnimationType getMode() { return mode; }
        public synchronized long getTime() { return time; }
        public synchronized int getSelectionResets() { return selectionResets; }

        /** Counts only; does not call WarningOverlayCallbacks.resetSelection (the caller hides its popup itself). */
        @Override public synchronized void resetSelection() { selectionResets++; }

        @Override public synchronized void setData(WarningOverlayData data) { this.data = data; }

        @Override public synchronized void setGaforRegions(ArrayList<WarnregionTriangulation> regions) { this.regions = regions; }

        @Override public synchronized void setMode(AnimationType mode) { this.mode = mode; }

        @Override public synchronized ArrayList<TypeLevel> setTime(long time) {
            this.time = time;
            boolean gafor = false, airport = false, fir = false, uir = false;
            if (data != null) {
                if (data.getGafor() != null && data.getGafor().getWarnings() != null) {
                    for (GaforWarning w : data.getGafor().getWarnings()) {
                        gafor |= validAt(time, w.getValidFrom(), w.getValidTo(), w.getCancelledAt());
                    }
                }
                if (data.getAirport() != null && data.getAirport().getWarnings() != null) {
                    for (AirportWarning w : data.getAirport().getWarnings()) {
                        airport |= validAt(time, w.getValidFrom(), w.getValidTo(), w.getCancelledAt());
                    }
                }
                if (data.getSigmet() != null) {
                    fir = anyValidAt(time, data.getSigmet().getFir() == null ? null : data.getSigmet().getFir().getWarnings());
                    uir = anyValidAt(time, data.getSigmet().getUir() == null ? null : data.getSigmet().getUir().getWarnings());
                }
            }
            ArrayList<TypeLevel> levels = new ArrayList<>();
            levels.add(new TypeLevel(AnimationType.GAFOR, gafor ? WarningLevel.ORANGE : WarningLevel.NONE));
            levels.add(new TypeLevel(AnimationType.AIRPORT, airport ? WarningLevel.ORANGE : WarningLevel.NONE));
            levels.add(new TypeLevel(AnimationType.SIGMET_FIR, fir ? WarningLevel.ORANGE : WarningLevel.NONE));
            levels.add(new TypeLevel(AnimationType.SIGMET_UIR, uir ? WarningLevel.ORANGE : WarningLevel.NONE));
            return levels;
        }

        private static boolean anyValidAt(long time, ArrayList<SigmetWarning> warnings) {
            if (warnings == null) return false;
            for (SigmetWarning w : warnings) {
                if (validAt(time, w.getValidFrom(), w.getValidTo(), w.getCancelledAt())) return true;
            }
            return false;
        }

        private static boolean validAt(long time, long validFrom, long validTo, Long cancelledAt) {
            return validFrom <= time && time <= validTo && (cancelledAt == null || time < cancelledAt);
        }

        /**
         * A tap on an airport label: clickedAirport(airport id, every airport warning of that
         * airport in the data last set, whatever its time). Returns false, calling nothing,
         * before data is set.
         */
        public boolean tapAirport(String airportId) {
            ArrayList<AirportWarning> warnings = new ArrayList<>();
            synchronized (this) {
                if (data == null) return false;
                if (data.getAirport() != null && data.getAirport().getWarnings() != null) {
                    for (AirportWarning w : data.getAirport().getWarnings()) {
                        if (airportId.equals(w.getAirportId())) warnings.add(w);
                    }
                }
            }
            callbacks.clickedAirport(airportId, warnings);
            return true;
        }

        /**
         * A tap on a GAFOR region: clickedGafor(region number, region from the metadata, the
         * region's GAFOR warnings). Returns false, calling nothing, before data is set or for a
         * region the metadata does not know.
         */
        public boolean tapGaforRegion(int regionId) {
            GaforRegion region = findRegion(metadata, regionId);
            ArrayList<GaforWarning> warnings = new ArrayList<>();
            synchronized (this) {
                if (data == null || region == null) return false;
                if (data.getGafor() != null && data.getGafor().getWarnings() != null) {
                    for (GaforWarning w : data.getGafor().getWarnings()) {
                        if (w.getRegionId() == regionId) warnings.add(w);
                    }
                }
            }
            callbacks.clickedGafor(regionId, region, warnings);
            return true;
        }

        /**
         * A tap on the SIGMET area: clickedSigmet(the FIR or UIR warnings, after the mode last
         * set). Returns false, calling nothing, before data is set.
         */
        public boolean tapSigmet() {
            ArrayList<SigmetWarning> warnings = new ArrayList<>();
            synchronized (this) {
                if (data == null) return false;
                if (data.getSigmet() != null) {
                    ArrayList<SigmetWarning> list = mode == AnimationType.SIGMET_UIR
                            ? (data.getSigmet().getUir() == null ? null : data.getSigmet().getUir().getWarnings())
                            : (data.getSigmet().getFir() == null ? null : data.getSigmet().getFir().getWarnings());
                    if (list != null) warnings.addAll(list);
                }
            }
            callbacks.clickedSigmet(warnings);
            return true;
        }

        /** A tap beside every warning: the map drops its selection and says so. */
        public void tapOutside() {
            callbacks.resetSelection();
        }
    }
}
