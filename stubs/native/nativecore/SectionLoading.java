// Stand-in for the native core, which can't be had: the section loading and time reporting shared
// by the animation and image overlay stand-ins (StubAnimationOverlayHandler,
// StubImageInterpolateOverlayHandler).
package nativecore;

import de.weldaro.warnapp.shared.map.AnimationsCallback;
import de.weldaro.warnapp.shared.map.GlobalRange;
import de.weldaro.warnapp.shared.map.Section;
import de.weldaro.warnapp.shared.map.SectionLayer;
import de.weldaro.warnapp.shared.map.SectionLoadingType;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Loads the given layers of sections (nearest to the given time first; a section lacking a layer
 * skips it) and tells the AnimationsCallback what the Java side waits for:
 * onSectionLoadingStateChanged after each section, onSectionLoadingError for a layer that failed,
 * onTimeRangesChanged when the time span is known, and for a time onTimeChanged (its section's
 * given layers are loaded) or onInvalidFrame (loading, error, or no data at that time). Layer
 * names are layer keys of the sections (Section.getSectionLayer resolves them); null means every
 * key of each section.
 */
final class SectionLoading {
    private final AnimationsCallback callback;
    private final AtomicInteger generation = new AtomicInteger();
    private volatile SectionLayer loadingLayer;

    SectionLoading(AnimationsCallback callback) {
        this.callback = callback;
    }

    void cancel() {
        generation.incrementAndGet();
        SectionLayer layer = loadingLayer;
        if (layer != null) layer.cancelLoading();
    }

    /**
     * Blocks until the layers are loaded or failed, or loading was cancelled. One load runs at a
     * time; a load still waiting for its turn when cancel is called does nothing.
     */
    void load(List<Section> sections, final long time, List<String> layers) {
        int started = generation.get();
        synchronized (this) {
            if (sections == null) return;
            ArrayList<Section> order = new ArrayList<>(sections);
            order.sort(Comparator.comparingLong(s -> distance(s, time)));
            for (Section section : order) {
                if (generation.get() != started) return;
                ArrayList<String> keys = keys(section, layers);
                section.setRequiredLayers(new ArrayList<>(keys));
                boolean error = false;
                for (String key : keys) {
                    if (generation.get() != started) return;
                    SectionLayer layer = section.getSectionLayer(key);
                    if (layer == null) continue;
                    if (!layer.isLoaded()) {
                        layer.resetError();
                        loadingLayer = layer;
                        try {
                            layer.load(loadingTypeFor(key));
                        } catch (RuntimeException e) {
                            error = true;
                        } finally {
                            loadingLayer = null;
                        }
                    }
                    if (layer.hasError()) error = true;
                }
                if (callback != null) {
                    if (error) callback.onSectionLoadingError();
                    callback.onSectionLoadingStateChanged();
                }
            }
        }
    }

    /** True when every given layer that a section has is loaded. */
    static boolean loaded(List<Section> sections, List<String> layers) {
        if (sections == null) return true;
        for (Section section : sections) {
            for (String key : keys(section, layers)) {
                SectionLayer layer = section.getSectionLayer(key);
                if (layer != null && !layer.isLoaded()) return false;
            }
        }
        return true;
    }

    private static ArrayList<String> keys(Section section, List<String> layers) {
        if (layers != null) return new ArrayList<>(layers);
        ArrayList<String> keys = section.getSectionLayerKeys();
        return keys != null ? keys : new ArrayList<>();
    }

    /** "ORTE..." layers hold station values (JSON), every other layer images. */
    static SectionLoadingType loadingTypeFor(String key) {
        return key != null && key.startsWith("ORTE") ? SectionLoadingType.JSON_WEATHER_DATA : SectionLoadingType.IMAGE_RECT;
    }

    static long distance(Section s, long time) {
        if (time < s.getStart()) return s.getStart() - time;
        if (time > s.getEnd()) return time - s.getEnd();
        return 0;
    }

    /** The first section with start <= time <= end, or null. */
    static Section sectionAt(List<Section> sections, long time) {
        if (sections == null) return null;
        for (Section s : sections) {
            if (s.getStart() <= time && time <= s.getEnd()) return s;
        }
        return null;
    }

    /**
     * Tells the callback the frame state at time from the given layers (null: every layer) of the
     * section there; sections null means not given yet (loading).
     */
    void reportTime(List<Section> sections, long time, long now, List<String> layers) {
        if (callback == null) return;
        if (sections == null) {
            callback.onInvalidFrame(true, false, time, time, false);
            return;
        }
        Section s = sectionAt(sections, time);
        if (s == null) {
            callback.onInvalidFrame(false, false, time, time, false);
            return;
        }
        boolean loaded = true, error = false;
        for (String key : keys(s, layers)) {
            SectionLayer layer = s.getSectionLayer(key);
            if (layer == null) continue;
            if (layer.hasError()) error = true;
            if (!layer.isLoaded()) loaded = false;
        }
        if (loaded) {
            callback.onTimeChanged(time, time, time < now, false, "");
        } else {
            callback.onInvalidFrame(!error, error, time, time, false);
        }
    }

    /**
     * onTimeRangesChanged(previous frame, first available, last available, next frame, now): the
     * span of the global ranges, or without ranges of the sections; nothing when neither is known.
     */
    void reportTimeRanges(List<GlobalRange> ranges, List<Section> sections, long time, long now) {
        if (callback == null) return;
        long min = Long.MAX_VALUE, max = Long.MIN_VALUE;
        if (ranges != null) {
            for (GlobalRange r : ranges) {
                min = Math.min(min, r.getStart());
                max = Math.max(max, r.getEnd());
            }
        }
        if (min > max && sections != null) {
            for (Section s : sections) {
                min = Math.min(min, s.getStart());
                max = Math.max(max, s.getEnd());
            }
        }
        if (min > max) return;
        long prev = min, next = max;
        if (sections != null) {
            for (Section s : sections) {
                if (s.getStart() <= time && s.getStart() > prev) prev = s.getStart();
                if (s.getStart() > time && s.getStart() < next) next = s.getStart();
            }
        }
        callback.onTimeRangesChanged(prev, min, max, next, now);
    }
}
