// Stand-in for the native core, which can't be had: Robolectric shadow of the static natives of
// PrognoseGraphRenderer's CppProxy, answering with the Java nativecore.StubPrognoseGraphRenderer.
package shadows;

import de.weldaro.warnapp.shared.general.DateUtils;
import de.weldaro.warnapp.shared.general.PrognoseGraphCallbacks;
import de.weldaro.warnapp.shared.general.PrognoseGraphRenderer;

import nativecore.StubPrognoseGraphRenderer;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Robolectric routes each static native of the CppProxy here. Every create method goes through the
 * private create and builds a StubPrognoseGraphRenderer, tagged with a kind string equal to the
 * factory name without its create prefix. Factories that lack the draggable, switchable-count or
 * lastDayNight parameters fill them with false, 0 and false. Only createHomescreenRenderer passes
 * its own draggable flag and count, and only createWeatherIcon passes its own lastDayNight.
 * getNumberOfDaysForWidth never reads displayScale.
 */
@Implements(className = "de.weldaro.warnapp.shared.general.PrognoseGraphRenderer$CppProxy", isInAndroidSdk = false)
public class ShadowPrognoseGraphRenderer {
    private static PrognoseGraphRenderer create(String kind, float displayScale, DateUtils dateUtils, PrognoseGraphCallbacks callbacks,
                                                boolean darkMode, boolean draggable, int switchable, boolean lastDayNight) {
        return new StubPrognoseGraphRenderer(kind, displayScale, dateUtils, callbacks, darkMode, draggable, switchable, lastDayNight);
    }

    @Implementation
    protected static PrognoseGraphRenderer createCrossSection(float displayScale, DateUtils dateUtils, PrognoseGraphCallbacks callbacks, boolean darkMode) {
        return create("CrossSection", displayScale, dateUtils, callbacks, darkMode, false, 0, false);
    }

    @Implementation
    protected static PrognoseGraphRenderer createDataTypeHeader(float displayScale, DateUtils dateUtils, PrognoseGraphCallbacks callbacks, boolean darkMode) {
        return create("DataTypeHeader", displayScale, dateUtils, callbacks, darkMode, false, 0, false);
    }

    @Implementation
    protected static PrognoseGraphRenderer createDewPointTempHumidity(float displayScale, DateUtils dateUtils, PrognoseGraphCallbacks callbacks, boolean darkMode) {
        return create("DewPointTempHumidity", displayScale, dateUtils, callbacks, darkMode, false, 0, false);
    }

    @Implementation
    protected static PrognoseGraphRenderer createHeightDiagram(float displayScale, DateUtils dateUtils, PrognoseGraphCallbacks callbacks, boolean darkMode) {
        return create("HeightDiagram", displayScale, dateUtils, callbacks, darkMode, false, 0, false);
    }

    @Implementation
    protected static PrognoseGraphRenderer createPressure(float displayScale, DateUtils dateUtils, PrognoseGraphCallbacks callbacks, boolean darkMode) {
        return create("Pressure", displayScale, dateUtils, callbacks, darkMode, false, 0, false);
    }

    @Implementation
    protected static PrognoseGraphRenderer createSignificantWeather(float displayScale, DateUtils dateUtils, PrognoseGraphCallbacks callbacks, boolean darkMode) {
        return create("SignificantWeather", displayScale, dateUtils, callbacks, darkMode, false, 0, false);
    }

    @Implementation
    protected static PrognoseGraphRenderer createSunCloud(float displayScale, DateUtils dateUtils, PrognoseGraphCallbacks callbacks, boolean darkMode) {
        return create("SunCloud", displayScale, dateUtils, callbacks, darkMode, false, 0, false);
    }

    @Implementation
    protected static PrognoseGraphRenderer createSunMoon(float displayScale, DateUtils dateUtils, PrognoseGraphCallbacks callbacks, boolean darkMode) {
        return create("SunMoon", displayScale, dateUtils, callbacks, darkMode, false, 0, false);
    }

    @Implementation
    protected static PrognoseGraphRenderer createTempPrecipitation(float displayScale, DateUtils dateUtils, PrognoseGraphCallbacks callbacks, boolean darkMode) {
        return create("TempPrecipitation", displayScale, dateUtils, callbacks, darkMode, false, 0, false);
    }

    @Implementation
    protected static PrognoseGraphRenderer createWindGust(float displayScale, DateUtils dateUtils, PrognoseGraphCallbacks callbacks, boolean darkMode) {
        return create("WindGust", displayScale, dateUtils, callbacks, darkMode, false, 0, false);
    }

    @Implementation
    protected static PrognoseGraphRenderer createHomescreenRenderer(float displayScale, DateUtils dateUtils, PrognoseGraphCallbacks callbacks,
                                                                    boolean darkMode, boolean isDraggable, int numberOfSwitchableObjectsToRight) {
        return create("HomescreenRenderer", displayScale, dateUtils, callbacks, darkMode, isDraggable, numberOfSwitchableObjectsToRight, false);
    }

    @Implementation
    protected static PrognoseGraphRenderer createWeatherIcon(float displayScale, DateUtils dateUtils, PrognoseGraphCallbacks callbacks,
                                                             boolean darkMode, boolean lastDayNight) {
        return create("WeatherIcon", displayScale, dateUtils, callbacks, darkMode, false, 0, lastDayNight);
    }

    /** As many days as intended: the stand-in draws nothing, so any width fits them. */
    @Implementation
    protected static int getNumberOfDaysForWidth(float displayScale, int intendedDays) {
        return intendedDays;
    }
}
