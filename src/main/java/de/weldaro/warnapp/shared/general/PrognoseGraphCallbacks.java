package de.weldaro.warnapp.shared.general;

import de.weldaro.warnapp.shared.map.TextureHolder;
import de.weldaro.warnapp.shared.map.TextureSize;
import de.weldaro.warnapp.shared.map.WindUnit;

import java.util.ArrayList;

/**
 * Hooks that the host supplies to every PrognoseGraphRenderer factory. They cover text lookup,
 * time formatting and texture creation. No method has a default, so every one must be implemented.
 */
public abstract class PrognoseGraphCallbacks {
    public abstract void invalidate();

    /**
     * get the start times of the days in the current time window
     * @param startInSeconds start time in seconds
     * @param highestNumberOfDays maximum number of days
     * @return ArrayList of all start times of the given day window
     */
    public abstract ArrayList<Long> getDayStartTimes(long startInSeconds, long highestNumberOfDays);

    public abstract WindUnit getUsedWindUnit();

    public abstract void moveToDay(int day);

    /**
     * translate a string resource key to its text
     * @param resourceKey key of the string resource
     * @return the resolved string
     */
    public abstract String parseStringResourceKeyToString(String resourceKey);

    public abstract String runString(long start, long duration);

    public abstract TextureHolder textureHolderCloudCoverageScale();

    /**
     * isRightArrow uses the same meaning as the flag of the same name in
     * PrognoseGraphRenderer.moveArrowPosition and setArrowPosition.
     */
    public abstract TextureHolder textureHolderForArrowMask(float width, float height, boolean isRightArrow);

    public abstract TextureHolder textureHolderForObject(PrognoseGraphTextureType type, Icon icon, float width, float height);

    public abstract TextureHolder textureHolderForString(String string, PrognoseGraphFontSize fontSize, boolean isWhite, int backgroundColor, float width, float height);

    public abstract TextureHolder textureHolderForWind(int degree, int speed, float width, float height);

    public abstract TextureHolder textureHolderIcingScale();

    public abstract TextureHolder textureHolderOrographyScale();

    public abstract TextureHolder textureHolderStdTemperatureScale();

    public abstract TextureHolder textureHolderTemperatureScale();

    public abstract TextureHolder textureHolderTurbulenceScale();

    /**
     * Takes the same string and font size as textureHolderForString, so a measured size and a
     * drawn texture agree only when both get identical inputs.
     */
    public abstract TextureSize textureSizeForString(String string, PrognoseGraphFontSize fontSize);

    public abstract String timestampToDateString(long timestampInSeconsd);

    public abstract String timestampToString(long timestampInSeconsd);

    /**
     * notify the outer wrapper about the content size.
     */
    public abstract void updateContentSize(float whiteWidth, float opaqueWidth);

}
