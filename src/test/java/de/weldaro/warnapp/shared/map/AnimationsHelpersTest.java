/*
 * Checks how AnimationsHelpers maps times to x positions and back, on an axis of two GlobalRanges
 * with a gap between them, including where a section's start and end fall.
 */
package de.weldaro.warnapp.shared.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AnimationsHelpersTest {

    private static final long HOUR = 3_600_000L;

    @Test
    public void timeAxisOverTwoRangesWithAGap() {
        AnimationsHelpers.setStummfilmLength(2 * HOUR);
        // past hour at 0.001 px/ms (3600 px), then a gap of 2 h at the widest scale (7200 px),
        // then a forecast hour from 3 h on at half the scale (1800 px)
        GlobalRange past = new GlobalRange(0, HOUR, "past", 0.001, "past");
        GlobalRange forecast = new GlobalRange(3 * HOUR, 4 * HOUR, "forecast", 0.0005, "forecast");
        ArrayList<GlobalRange> ranges = new ArrayList<>(List.of(past, forecast));

        assertEquals(3600 + 7200 + 1800, AnimationsHelpers.totalLength(ranges), 1e-6);
        assertEquals(1800, AnimationsHelpers.xForAnimationRangeTime(new AnimationRangeTime(HOUR / 2, null), ranges), 1e-6);
        // 3.5 h lies half an hour into the forecast range: the 10,800 px before that range plus
        // 1,800,000 ms × 0.0005 = 900 px.
        assertEquals(10800 + 900, AnimationsHelpers.xForAnimationRangeTime(new AnimationRangeTime(3 * HOUR + HOUR / 2, null), ranges), 1e-6);

        AnimationRangeTime inForecast = AnimationsHelpers.timeForCurrentX(10800 + 900, ranges);
        assertEquals(3 * HOUR + HOUR / 2, inForecast.getTime());
        assertNull(inForecast.getRangeTransition());
        // x = 7,200 lies 3,600 px into the 7,200 px gap, so the transition from past to forecast
        // is half done.
        AnimationRangeTime inGap = AnimationsHelpers.timeForCurrentX(3600 + 3600, ranges);
        assertSame(past, inGap.getRangeTransition().getFromRange());
        assertSame(forecast, inGap.getRangeTransition().getToRange());
        assertEquals(0.5, inGap.getRangeTransition().getProgress(), 1e-9);
        // An x beyond the axis end at 12,600 px gives time 0.
        assertEquals(0, AnimationsHelpers.timeForCurrentX(20000, ranges).getTime());

        // a section starting in the time gap begins where the forecast range begins
        assertEquals(10800, AnimationsHelpers.xForSectionStart(2 * HOUR, ranges), 1e-6);
        assertEquals(3600, AnimationsHelpers.xForSectionEnd(HOUR - 1, HOUR, ranges), 1e-6);
    }
}
