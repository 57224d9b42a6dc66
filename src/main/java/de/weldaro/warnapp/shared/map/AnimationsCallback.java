/*
 * Abstract callbacks through which the animation layer reports time, time-range,
 * global-range-transition, invalid-frame and section-loading events, asks for shaders or the
 * loaders to start, and obtains the AnimationsOverlayCallbacks used for label drawing.
 */
package de.weldaro.warnapp.shared.map;

public abstract class AnimationsCallback {
    public abstract AnimationsOverlayCallbacks overlayCallbacks();

    public abstract void jumpToTime(long j);

    public abstract void loadShaderResources();

    public abstract void onGlobalRangeTransition(long j, GlobalRangeTransition globalRangeTransition);

    public abstract void onInvalidFrame(boolean z, boolean z2, long j, long j2, boolean z3);

    public abstract void onSectionLoadingError();

    public abstract void onSectionLoadingStateChanged();

    public abstract void onTimeChanged(long j, long j2, boolean z, boolean z2, String str);

    public abstract void onTimeRangesChanged(long j, long j2, long j3, long j4, long j5);

    public abstract void startImageAndSectionLoader();
}
