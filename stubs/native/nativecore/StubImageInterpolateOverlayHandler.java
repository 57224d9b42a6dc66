// Stand-in for the native core, which can't be had: an ImageInterpolateOverlayHandler that keeps
// what it is given and draws nothing. Created by OverlayFactory for addImageOverlay (with an
// AnimationsCallback) and addRadarHomescreenOverlay (without).
package nativecore;

import de.weldaro.warnapp.shared.map.AnimationType;
import de.weldaro.warnapp.shared.map.AnimationsCallback;
import de.weldaro.warnapp.shared.map.GlobalRangeTransition;
import de.weldaro.warnapp.shared.map.ImageInterpolateOverlayHandler;
import de.weldaro.warnapp.shared.map.MapViewRenderer;
import de.weldaro.warnapp.shared.map.Section;
import de.weldaro.warnapp.shared.map.TextureHolder;

import java.util.ArrayList;

/**
 * With a callback: startLoadingSections (blocking) loads every layer of both section lists
 * (SectionLoading) and reports onTimeRangesChanged, onSectionLoadingStateChanged /
 * onSectionLoadingError and the frame state; setTime reports onGlobalRangeTransition (when given)
 * and the frame state (onTimeChanged or onInvalidFrame). Without a callback it only keeps state.
 */
public class StubImageInterpolateOverlayHandler extends ImageInterpolateOverlayHandler {
    /**
     * The mutable state is guarded by the instance lock, but every callback and SectionLoading
     * call runs after the lock is released. startLoadingSections copies both lists and turns a
     * null list into an empty one. So allSections returns null only before the first load, and
     * reportTime then passes null on to SectionLoading. startImageLoaderThread ignores count and
     * force and always returns true.
     */
    private final MapViewRenderer renderer;
    private final AnimationsCallback callback;
    private final SectionLoading loading;

    private TextureHolder colorMap, fromImage, toImage, patternTexture;
    private boolean hidden, multiply;
    private long time;
    private GlobalRangeTransition transition;
    private ArrayList<Section> sections, additionalSections;
    private ArrayList<AnimationType> animationTypes;

    public StubImageInterpolateOverlayHandler(MapViewRenderer renderer, AnimationsCallback callback) {
        this.renderer = renderer;
        this.callback = callback;
        this.loading = new SectionLoading(callback);
    }

    public MapViewRenderer getRenderer() { return renderer; }
    public AnimationsCallback getCallback() { return callback; }
    public synchronized TextureHolder getColorMap() { return colorMap; }
    public synchronized TextureHolder getFromImage() { return fromImage; }
    public synchronized TextureHolder getToImage() { return toImage; }
    public synchronized TextureHolder getPatternTexture() { return patternTexture; }
    public synchronized boolean isHidden() { return hidden; }
    public synchronized boolean isMultiply() { return multiply; }
    public synchronized long getTime() { return time; }
    public synchronized GlobalRangeTransition getTransition() { return transition; }
    public synchronized ArrayList<Section> getSections() { return sections; }
    public synchronized ArrayList<Section> getAdditionalSections() { return additionalSections; }
    public synchronized ArrayList<AnimationType> getAnimationTypes() { return animationTypes; }

    private synchronized ArrayList<Section> allSections() {
        if (sections == null && additionalSections == null) return null;
        ArrayList<Section> all = new ArrayList<>();
        if (sections != null) all.addAll(sections);
        if (additionalSections != null) all.addAll(additionalSections);
        return all;
    }

    private void reportTime() {
        long t;
        synchronized (this) { t = time; }
        loading.reportTime(allSections(), t, System.currentTimeMillis(), null);
    }

    @Override public synchronized void clearLoadedImages() {
        fromImage = null;
        toImage = null;
    }

    @Override public synchronized void setColorMap(TextureHolder colorMap) { this.colorMap = colorMap; }

    @Override public synchronized void setHidden(boolean hidden) { this.hidden = hidden; }

    @Override public synchronized void setImages(TextureHolder fromImage, TextureHolder toImage) {
        this.fromImage = fromImage;
        this.toImage = toImage;
    }

    @Override public synchronized void setMultiply(boolean multiply) { this.multiply = multiply; }

    @Override public synchronized void setPatternTexture(TextureHolder patternTexture) { this.patternTexture = patternTexture; }

    @Override public void setTime(long time, GlobalRangeTransition transition) {
        synchronized (this) {
            this.time = time;
            this.transition = transition;
        }
        if (callback == null) return;
        if (transition != null) callback.onGlobalRangeTransition(time, transition);
        reportTime();
    }

    @Override public boolean startImageLoaderThread(int count, boolean force) {
        if (callback != null) reportTime();
        return true;
    }

    @Override public void startLoadingSections(ArrayList<Section> sections, ArrayList<Section> additionalSections, long time,
                                               ArrayList<AnimationType> animationTypes) {
        synchronized (this) {
            this.sections = sections != null ? new ArrayList<>(sections) : new ArrayList<>();
            this.additionalSections = additionalSections != null ? new ArrayList<>(additionalSections) : new ArrayList<>();
            this.time = time;
            this.animationTypes = animationTypes;
        }
        if (callback == null) return;
        ArrayList<Section> all = allSections();
        loading.reportTimeRanges(null, all, time, System.currentTimeMillis());
        loading.load(all, time, null);
        reportTime();
    }
}
