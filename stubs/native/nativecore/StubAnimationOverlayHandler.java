// Stand-in for the native core, which can't be had: an AnimationOverlayHandler that keeps what it
// is given, draws nothing and makes the calls back that the map screens wait for. Created by
// OverlayFactory for addAnimationOverlay, addAnimationOverlayEurope and
// addAnimationOverlayHomescreen.
package nativecore;

import de.weldaro.warnapp.shared.general.FwMetadataDatabase;
import de.weldaro.warnapp.shared.map.AnimationMeasurementTimes;
import de.weldaro.warnapp.shared.map.AnimationOverlayHandler;
import de.weldaro.warnapp.shared.map.AnimationRangeTime;
import de.weldaro.warnapp.shared.map.AnimationType;
import de.weldaro.warnapp.shared.map.AnimationsCallback;
import de.weldaro.warnapp.shared.map.GlobalRange;
import de.weldaro.warnapp.shared.map.GlobalRangeTransition;
import de.weldaro.warnapp.shared.map.ImageHolder;
import de.weldaro.warnapp.shared.map.LightningCallback;
import de.weldaro.warnapp.shared.map.MapViewRenderer;
import de.weldaro.warnapp.shared.map.OrteOverlayCallbacks;
import de.weldaro.warnapp.shared.map.PreloadingType;
import de.weldaro.warnapp.shared.map.PrognoseHeight;
import de.weldaro.warnapp.shared.map.PrognoseType;
import de.weldaro.warnapp.shared.map.Section;
import de.weldaro.warnapp.shared.map.SectionLayer;
import de.weldaro.warnapp.shared.map.TextureHolder;
import de.weldaro.warnapp.shared.map.WarnregionTriangulation;
import de.weldaro.warnapp.shared.map.WeatherstationClickCallback;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static de.weldaro.warnapp.shared.map.AnimationType.*;

/**
 * Calls back (from the calling thread; the hosts post to the UI thread):
 * - setGlobalRanges, startLoadingSections: onTimeRangesChanged with the span of the ranges (or of
 *   the sections);
 * - startLoadingSections (blocking): loads the active layers of every section (nearest to the
 *   given time first), onSectionLoadingStateChanged after each section, onSectionLoadingError for
 *   a failed layer, then the frame state of the current time. The active layers are the types
 *   last set by setActiveTypes and the layers of the forecast product last set by
 *   setActivePrognoseType (prognoseLayers), not the preload list given here;
 * - setActiveTypes: once sections are given, an active layer not loaded yet is loaded on a thread
 *   of its own (as startLoadingSections), so that a layer switched on is loaded then;
 * - setTime: onGlobalRangeTransition when a transition is given, then the frame state:
 *   onTimeChanged when the section at that time has its active layers loaded, else
 *   onInvalidFrame (loading, error, or no section at that time); onTimeRangesChanged is not
 *   repeated here, since the hosts answer it with a new setTime;
 * - startImageLoaderThread: the frame state of the current time, returns true at once.
 * Whenever the frame state is reported, the frames of the active layers at that time are fetched
 * from their loaded section layers (image and bounds), as a renderer would to draw them;
 * getShownFrames tells which.
 * typesOutsideRange: the given types whose data does not cover a time (see there); activeTypes and
 * enabledTypes are the types last set; nextTimeStep is the next layer time step or section start
 * after a time.
 */
public class StubAnimationOverlayHandler extends AnimationOverlayHandler {
    public enum Kind { DEFAULT, EUROPE, HOMESCREEN }

    private final MapViewRenderer renderer;
    private final AnimationsCallback callback;
    private final OrteOverlayCallbacks orteCallbacks;
    private final WeatherstationClickCallback clickCallback;
    private final LightningCallback lightningCallback;
    private final Kind kind;
    private final boolean radarOverlay;
    private final SectionLoading loading;

    private ArrayList<AnimationType> activeTypes = new ArrayList<>();
    private PrognoseType prognoseType;
    private PrognoseHeight prognoseHeight;
    private final Map<AnimationType, TextureHolder> colorMaps = new EnumMap<>(AnimationType.class);
    private final Map<AnimationType, TextureHolder> patternTextures = new EnumMap<>(AnimationType.class);
    private TextureHolder radarOverlayColorMaps;
    private ArrayList<WarnregionTriangulation> countryRegions;
    private ArrayList<GlobalRange> globalRanges;
    private FwMetadataDatabase metadataDatabase;
    private boolean useGeoInterpolationForRadar;
    private float wasserzeichenOffset;
    private ArrayList<Section> sections;
    private AnimationMeasurementTimes measurementTimes;
    private ArrayList<AnimationType> preloadTypes;
    private PreloadingType preloadingType;
    private long time;
    private GlobalRangeTransition transition;
    private final Map<String, ImageHolder> shownFrames = new HashMap<>();

    public StubAnimationOverlayHandler(MapViewRenderer renderer, AnimationsCallback callback,
                                       OrteOverlayCallbacks orteCallbacks, WeatherstationClickCallback clickCallback,
                                       LightningCallback lightningCallback, Kind kind, boolean radarOverlay) {
        this.renderer = renderer;
        this.callback = callback;
        this.orteCallbacks = orteCallbacks;
        this.clickCallback = clickCallback;
        this.lightningCallback = lightningCallback;
        this.kind = kind;
        this.radarOverlay = radarOverlay;
        this.loading = new SectionLoading(callback);
    }

    public MapViewRenderer getRenderer() { return renderer; }
    public AnimationsCallback getCallback() { return callback; }
    public OrteOverlayCallbacks getOrteCallbacks() { return orteCallbacks; }
    public WeatherstationClickCallback getClickCallback() { return clickCallback; }
    public LightningCallback getLightningCallback() { return lightningCallback; }
    public Kind getKind() { return kind; }
    public boolean isRadarOverlay() { return radarOverlay; }
    public synchronized PrognoseType getPrognoseType() { return prognoseType; }
    public synchronized PrognoseHeight getPrognoseHeight() { return prognoseHeight; }
    public synchronized TextureHolder getColorMap(AnimationType type) { return colorMaps.get(type); }
    public synchronized TextureHolder getPatternTexture(AnimationType type) { return patternTextures.get(type); }
    public synchronized TextureHolder getRadarOverlayColorMaps() { return radarOverlayColorMaps; }
    public synchronized ArrayList<WarnregionTriangulation> getCountryRegions() { return countryRegions; }
    public synchronized ArrayList<GlobalRange> getGlobalRanges() { return globalRanges; }
    public synchronized FwMetadataDatabase getMetadataDatabase() { return metadataDatabase; }
    public synchronized boolean isUseGeoInterpolationForRadar() { return useGeoInterpolationForRadar; }
    public synchronized float getWasserzeichenOffset() { return wasserzeichenOffset; }
    public synchronized ArrayList<Section> getSections() { return sections; }
    public synchronized AnimationMeasurementTimes getMeasurementTimes() { return measurementTimes; }
    public synchronized ArrayList<AnimationType> getPreloadTypes() { return preloadTypes; }
    public synchronized PreloadingType getPreloadingType() { return preloadingType; }
    public synchronized long getTime() { return time; }
    public synchronized GlobalRangeTransition getTransition() { return transition; }
    /** The frames last fetched for the active layers, by layer key. */
    public synchronized Map<String, ImageHolder> getShownFrames() { return new HashMap<>(shownFrames); }

    private long now() {
        AnimationMeasurementTimes t;
        synchronized (this) { t = measurementTimes; }
        return t != null && t.getNow() > 0 ? t.getNow() : System.currentTimeMillis();
    }

    /** Names of the active layers: the active types and the layers of the forecast product. */
    private synchronized ArrayList<String> activeLayers() {
        ArrayList<String> layers = new ArrayList<>();
        for (AnimationType type : activeTypes) layers.add(type.name());
        if (prognoseType != null) layers.addAll(prognoseLayers(prognoseType, prognoseHeight));
        return layers;
    }

    /**
     * The layers a forecast product shows, as the forecast map's legend lists them (the upper
     * winds at the ground: wind and gusts at 10 m, temperature at 2 m). The daily product's layer
     * is the one MapForecastParentFragment names in its day sections.
     */
    static List<String> prognoseLayers(PrognoseType product, PrognoseHeight height) {
        List<AnimationType> types;
        switch (product) {
            case PROGNOSE_PRODUCT_BODENWETTER: types = List.of(PROGNOSE_PRESSURE_AT_MSL, PROGNOSE_CLOUD_COVER_SURFACE_TOT); break;
            case PROGNOSE_PRODUCT_BODENTEMPERATUR: types = List.of(PROGNOSE_PRESSURE_AT_MSL, PROGNOSE_TEMP_2M); break;
            case PROGNOSE_PRODUCT_BODENVORHERSAGE:
                types = List.of(PROGNOSE_PRESSURE_AT_MSL, PROGNOSE_CLOUD_COVER_400_800_HPA, PROGNOSE_PRECIPITATION);
                break;
            case PROGNOSE_PRODUCT_BODENWIND: types = List.of(PROGNOSE_WIND_10M); break;
            case PROGNOSE_PRODUCT_BODENWIND_BOEN: types = List.of(PROGNOSE_BOEN_10M); break;
            case PROGNOSE_PRODUCT_HOEHENWIND:
                types = height == PrognoseHeight.SFC ? List.of(PROGNOSE_WIND_10M, PROGNOSE_BOEN_10M, PROGNOSE_TEMP_2M)
                        : List.of(PROGNOSE_WIND_AT, PROGNOSE_GEOPOTENTIAL_H_AT, PROGNOSE_TEMP_AT);
                break;
            case PROGNOSE_PRODUCT_VEREISUNG: types = List.of(PROGNOSE_ICING_AT); break;
            case PROGNOSE_PRODUCT_VEREISUNG_KOMPOSIT: types = List.of(PROGNOSE_ICING_COMPOSITE); break;
            case PROGNOSE_PRODUCT_TURBULENZ: types = List.of(PROGNOSE_TURBULENCE_AT, PROGNOSE_WIND_AT); break;
            case PROGNOSE_PRODUCT_KONVEKTION: types = List.of(PROGNOSE_CB_HORIZONTAL_EXTENT, PROGNOSE_CLOUD_COVER_0_800_HPA); break;
            case PROGNOSE_PRODUCT_KONVEKTION_WITH_BASE_TOP:
                types = List.of(PROGNOSE_CB_HORIZONTAL_EXTENT_COMPOSITE, PROGNOSE_CLOUD_COVER_0_800_HPA);
                break;
            case PROGNOSE_PRODUCT_THERMIK_THERMIKHOEHE: types = List.of(PROGNOSE_THERMIK_THERMIKHOEHE); break;
            case PROGNOSE_PRODUCT_THERMIK_MITTLERES_STEIGEN: types = List.of(PROGNOSE_THERMIK_MITTLERES_STEIGEN); break;
            case PROGNOSE_PRODUCT_THERMIK_PFD_HOURLY: types = List.of(PROGNOSE_THERMIK_PFD_H); break;
            case PROGNOSE_PRODUCT_THERMIK_PFD_DAILY: return List.of("POT_FLT_DIST_DAY");
            default: types = List.of();
        }
        ArrayList<String> layers = new ArrayList<>();
        for (AnimationType type : types) layers.add(type.name());
        return layers;
    }

    private void reportTime() {
        ArrayList<Section> s;
        long t;
        synchronized (this) { s = sections; t = time; }
        showFrames(s, t);
        loading.reportTime(s, t, now(), activeLayers());
    }

    /** The frame of each active layer at time: the last time step of its section at or before it. */
    private void showFrames(List<Section> s, long t) {
        Section at = SectionLoading.sectionAt(s, t);
        Map<String, ImageHolder> frames = new HashMap<>();
        if (at != null) {
            for (String key : activeLayers()) {
                SectionLayer layer = at.getSectionLayer(key);
                if (layer == null || !layer.isLoaded()) continue;
                long step = layer.getTimeStep();
                long frameTime = step > 0 ? at.getStart() + (t - at.getStart()) / step * step : at.getStart();
                ImageHolder frame = layer.getImage(frameTime);
                if (frame != null && frame.getImage() != null && frame.getBounds() != null) {
                    frames.put(key, frame);
                }
            }
        }
        synchronized (this) {
            shownFrames.clear();
            shownFrames.putAll(frames);
        }
    }

    private void reportTimeRanges() {
        ArrayList<GlobalRange> r;
        ArrayList<Section> s;
        long t;
        synchronized (this) { r = globalRanges; s = sections; t = time; }
        loading.reportTimeRanges(r, s, t, now());
    }

    @Override public void reoderOrteOverlayLabels() { }

    @Override public synchronized void setActivePrognoseType(PrognoseType prognoseType, PrognoseHeight prognoseHeight) {
        this.prognoseType = prognoseType;
        this.prognoseHeight = prognoseHeight;
    }

    @Override public void setActiveTypes(ArrayList<AnimationType> activeTypes) {
        ArrayList<Section> s;
        long t;
        synchronized (this) {
            this.activeTypes = activeTypes != null ? new ArrayList<>(activeTypes) : new ArrayList<>();
            s = sections;
            t = time;
        }
        List<String> layers = activeLayers();
        if (s != null && !SectionLoading.loaded(s, layers)) {
            new Thread(() -> {
                loading.load(s, t, layers);
                reportTime();
            }, "SectionLoaderThread").start();
        }
    }

    @Override public synchronized void setColorMap(TextureHolder textureHolder, AnimationType animationType) {
        colorMaps.put(animationType, textureHolder);
    }

    @Override public synchronized void setCountryRegions(ArrayList<WarnregionTriangulation> triangulations) {
        countryRegions = triangulations;
    }

    @Override public void setGlobalRanges(ArrayList<GlobalRange> ranges) {
        synchronized (this) { globalRanges = ranges; }
        reportTimeRanges();
    }

    @Override public synchronized void setMetadataDatabase(FwMetadataDatabase metadataDatabase) {
        this.metadataDatabase = metadataDatabase;
    }

    @Override public synchronized void setPatternTexture(TextureHolder textureHolder, AnimationType animationType) {
        patternTextures.put(animationType, textureHolder);
    }

    @Override public synchronized void setRadarOverlayColorMaps(TextureHolder textureHolder) {
        radarOverlayColorMaps = textureHolder;
    }

    @Override public void setTime(long time, GlobalRangeTransition globalRangeTransition) {
        synchronized (this) {
            this.time = time;
            this.transition = globalRangeTransition;
        }
        if (globalRangeTransition != null && callback != null) {
            callback.onGlobalRangeTransition(time, globalRangeTransition);
        }
        reportTime();
    }

    @Override public synchronized void setUseGeoInterpolationForRadar(boolean z) { useGeoInterpolationForRadar = z; }

    @Override public synchronized void setWasserzeichenOffset(float f) { wasserzeichenOffset = f; }

    @Override public boolean startImageLoaderThread(int i, boolean z) {
        reportTime();
        return true;
    }

    @Override public void startLoadingSections(ArrayList<Section> sections, long time, AnimationMeasurementTimes animationMeasurementTimes,
                                               ArrayList<AnimationType> activeOverlays, PreloadingType preloadingType) {
        synchronized (this) {
            this.sections = sections != null ? new ArrayList<>(sections) : new ArrayList<>();
            this.time = time;
            this.measurementTimes = animationMeasurementTimes;
            this.preloadTypes = activeOverlays;
            this.preloadingType = preloadingType;
        }
        reportTimeRanges();
        loading.load(sections, time, activeLayers());
        reportTime();
    }

    @Override public void stopLoading() { loading.cancel(); }

    @Override public synchronized ArrayList<AnimationType> activeTypes() { return new ArrayList<>(activeTypes); }

    @Override public synchronized ArrayList<AnimationType> enabledTypes() { return new ArrayList<>(activeTypes); }

    @Override public AnimationRangeTime nextTimeStep(long time) {
        ArrayList<Section> s;
        synchronized (this) { s = sections; }
        return new AnimationRangeTime(nextTime(s, time), null);
    }

    /** The next layer time step inside the section at time, else the next section start, else time. */
    static long nextTime(List<Section> sections, long time) {
        if (sections == null) return time;
        Section at = SectionLoading.sectionAt(sections, time);
        if (at != null && at.getSectionLayerKeys() != null) {
            long step = 0;
            for (String key : at.getSectionLayerKeys()) {
                SectionLayer layer = at.getSectionLayer(key);
                if (layer != null && layer.getTimeStep() > 0) step = step == 0 ? layer.getTimeStep() : Math.min(step, layer.getTimeStep());
            }
            if (step > 0) {
                long next = at.getStart() + ((time - at.getStart()) / step + 1) * step;
                if (next <= at.getEnd()) return next;
            }
        }
        long next = Long.MAX_VALUE;
        for (Section sec : sections) {
            if (sec.getStart() > time) next = Math.min(next, sec.getStart());
        }
        return next == Long.MAX_VALUE ? time : next;
    }

    @Override public ArrayList<AnimationType> typesOutsideRange(AnimationMeasurementTimes animationMeasurementTimes,
                                                                ArrayList<AnimationType> types, long time, boolean commit) {
        return outsideRange(animationMeasurementTimes, types, time);
    }

    /**
     * The given types (each once) whose data does not cover time, from the measurement times, where
     * 0 or less means not known: radar, lightning, the satellite kinds and the station values are
     * covered up to their last measurement (or its end, when later; a satellite kind by its own
     * end when known) and from their first forecast on (satellite: the first cloud forecast);
     * icing, its composite and turbulence up to the end of their data. A type without known times
     * counts as covered. The last argument of typesOutsideRange changes nothing here.
     */
    static ArrayList<AnimationType> outsideRange(AnimationMeasurementTimes m, List<AnimationType> types, long time) {
        ArrayList<AnimationType> outside = new ArrayList<>();
        if (m == null || types == null) return outside;
        for (AnimationType type : types) {
            if (type != null && !covered(m, type, time) && !outside.contains(type)) outside.add(type);
        }
        return outside;
    }

    private static boolean covered(AnimationMeasurementTimes m, AnimationType type, long time) {
        switch (type) {
            case RADAR: return measuredOrForecast(time, m.getLastPrecipitationMeasurement(), 0, m.getFirstPrecipitationForecast());
            case BLITZ: return measuredOrForecast(time, m.getLastBlitzMeasurement(), m.getLastBlitzMeasurementEnd(), m.getFirstBlitzForecast());
            case SAT_IR: return measuredOrForecast(time, m.getLastSatMeasurement(), satEnd(m, m.getLastSatIrEnd()), m.getFirstCloudForecast());
            case SAT_HRV: return measuredOrForecast(time, m.getLastSatMeasurement(), satEnd(m, m.getLastSatHrvEnd()), m.getFirstCloudForecast());
            case SAT_RGB: return measuredOrForecast(time, m.getLastSatMeasurement(), satEnd(m, m.getLastSatRgbEnd()), m.getFirstCloudForecast());
            case ORTE_TEMPERATUR: case ORTE_DRUCK: case ORTE_WIND: case ORTE_SICHT: case ORTE_CEILING:
                return measuredOrForecast(time, m.getLastOrteMeasurement(), m.getLastOrteMeasurementEnd(), m.getFirstOrteForecast());
            case PROGNOSE_ICING_AT: return m.getLastIcingAt() <= 0 || time <= m.getLastIcingAt();
            case PROGNOSE_ICING_COMPOSITE: return m.getLastIcingComposite() <= 0 || time <= m.getLastIcingComposite();
            case PROGNOSE_TURBULENCE_AT: return m.getLastTurbulenceAt() <= 0 || time <= m.getLastTurbulenceAt();
            default: return true;
        }
    }

    private static long satEnd(AnimationMeasurementTimes m, long kindEnd) {
        return kindEnd > 0 ? kindEnd : m.getLastSatMeasurementEnd();
    }

    private static boolean measuredOrForecast(long time, long lastMeasurement, long measurementEnd, long firstForecast) {
        long measuredUntil = Math.max(lastMeasurement, measurementEnd);
        if (measuredUntil <= 0 && firstForecast <= 0) return true;
        return time <= measuredUntil || (firstForecast > 0 && time >= firstForecast);
    }
}
