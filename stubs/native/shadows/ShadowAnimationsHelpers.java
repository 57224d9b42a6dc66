// Stand-in for the native core, which can't be had: Robolectric shadow of the static natives of
// AnimationsHelpers' CppProxy, answering with the Java nativecore.TimeAxis. The Stummfilm length
// lives in TimeAxis and is not reset between tests (AnimationScroller sets it once per class load).
package shadows;

import de.weldaro.warnapp.shared.map.AnimationMeasurementTimes;
import de.weldaro.warnapp.shared.map.AnimationRangeTime;
import de.weldaro.warnapp.shared.map.AnimationType;
import de.weldaro.warnapp.shared.map.GlobalRange;

import java.util.ArrayList;

import nativecore.TimeAxis;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Robolectric runs these static methods in place of the CppProxy natives. Each one passes its
 * arguments unchanged to the TimeAxis method of the same name and returns its result, so any state
 * shared between calls is kept in TimeAxis.
 */
@Implements(className = "de.weldaro.warnapp.shared.map.AnimationsHelpers$CppProxy", isInAndroidSdk = false)
public class ShadowAnimationsHelpers {
    @Implementation
    protected static long firstForecastTime(AnimationMeasurementTimes animationMeasurementTimes, ArrayList<AnimationType> arrayList) {
        return TimeAxis.firstForecastTime(animationMeasurementTimes, arrayList);
    }

    @Implementation
    protected static double maxMillisecondsToPixel(ArrayList<GlobalRange> arrayList) {
        return TimeAxis.maxMillisecondsToPixel(arrayList);
    }

    @Implementation
    protected static void setStummfilmLength(long j) {
        TimeAxis.setStummfilmLength(j);
    }

    @Implementation
    protected static long stummfilmLength() {
        return TimeAxis.stummfilmLength();
    }

    @Implementation
    protected static AnimationRangeTime timeForCurrentX(double d, ArrayList<GlobalRange> arrayList) {
        return TimeAxis.timeForCurrentX(d, arrayList);
    }

    @Implementation
    protected static double totalLength(ArrayList<GlobalRange> arrayList) {
        return TimeAxis.totalLength(arrayList);
    }

    @Implementation
    protected static double xForAnimationRangeTime(AnimationRangeTime animationRangeTime, ArrayList<GlobalRange> arrayList) {
        return TimeAxis.xForAnimationRangeTime(animationRangeTime, arrayList);
    }

    @Implementation
    protected static double xForSectionEnd(long j, long j2, ArrayList<GlobalRange> arrayList) {
        return TimeAxis.xForSectionEnd(j, j2, arrayList);
    }

    @Implementation
    protected static double xForSectionStart(long j, ArrayList<GlobalRange> arrayList) {
        return TimeAxis.xForSectionStart(j, arrayList);
    }
}
