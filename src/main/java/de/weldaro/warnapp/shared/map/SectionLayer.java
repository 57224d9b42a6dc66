/*
 * Abstract contract for one layer of a section: it loads in a chosen SectionLoadingType mode, can
 * be cancelled, reports loaded and error state, and returns images or station data for a time.
 */
package de.weldaro.warnapp.shared.map;

public abstract class SectionLayer {

    public abstract void cancelLoading();

    public abstract void load(SectionLoadingType loadingType);

    public abstract long getTimeStep();

    public abstract boolean isLoaded();

    public abstract boolean hasError();

    public abstract void resetError();

    public abstract ImageHolder getImage(long time);

    public abstract WeatherstationDataHolder getWeatherstationData(long time, String key);
}
