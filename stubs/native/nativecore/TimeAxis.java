// Stand-in for the native core, which can't be had: the time-axis maths of AnimationsHelpers in
// Java, reached through shadows.ShadowAnimationsHelpers.
package nativecore;

import de.weldaro.warnapp.shared.map.AnimationMeasurementTimes;
import de.weldaro.warnapp.shared.map.AnimationRangeTime;
import de.weldaro.warnapp.shared.map.AnimationType;
import de.weldaro.warnapp.shared.map.GlobalRange;
import de.weldaro.warnapp.shared.map.GlobalRangeTransition;

import java.util.List;

/**
 * Maps times to x positions and back over a list of GlobalRanges, as AnimationScroller uses them.
 *
 * Ranges are laid out left to right in list order. Range i is (end - start) * millisecondsToPixel
 * long (the field holds pixels per millisecond: AnimationScroller stores its pixelPerMilli in it).
 * Between two neighbouring ranges lies a gap of stummfilmLength * maxMillisecondsToPixel(ranges),
 * the "Stummfilm" (2 h at the widest scale by AnimationScroller's setting), also when the ranges
 * meet in time; a boundary time therefore has two x positions, the end of one range and the start
 * of the next. An x inside a gap is a transition from the left range to the right one, its time
 * moving linearly from the left range's end to the right range's start.
 *
 * Times outside every range are clamped for the section helpers (before the first range: 0,
 * after the last: totalLength, inside a time gap: the next range's start or the previous range's
 * end); timeForCurrentX gives time 0 for an x outside [0, totalLength].
 */
public final class TimeAxis {
    private static volatile long stummfilmLength;

    private TimeAxis() {
    }

    public static void setStummfilmLength(long length) {
        stummfilmLength = length;
    }

    /** 0 until setStummfilmLength is called (AnimationScroller sets 2 h when it is loaded). */
    public static long stummfilmLength() {
        return stummfilmLength;
    }

    public static double maxMillisecondsToPixel(List<GlobalRange> ranges) {
        double max = 0;
        if (ranges != null) {
            for (GlobalRange r : ranges) max = Math.max(max, r.getMillisecondsToPixel());
        }
        return max;
    }

    /** Width of the gap between two neighbouring ranges. */
    public static double gapLength(List<GlobalRange> ranges) {
        return stummfilmLength * maxMillisecondsToPixel(ranges);
    }

    /** Length of range i alone (negative spans count as 0). */
    static double rangeLength(GlobalRange r) {
        return Math.max(0, r.getEnd() - r.getStart()) * r.getMillisecondsToPixel();
    }

    /** x where range i starts. */
    public static double rangeStartX(List<GlobalRange> ranges, int i) {
        double gap = gapLength(ranges);
        double x = 0;
        for (int k = 0; k < i; k++) x += rangeLength(ranges.get(k)) + gap;
        return x;
    }

    /** x where range i ends. */
    public static double rangeEndX(List<GlobalRange> ranges, int i) {
        return rangeStartX(ranges, i) + rangeLength(ranges.get(i));
    }

    /** All ranges and the gaps between them; 0 for no ranges. */
    public static double totalLength(List<GlobalRange> ranges) {
        if (ranges == null || ranges.isEmpty()) return 0;
        return rangeEndX(ranges, ranges.size() - 1);
    }

    private static double xInRange(List<GlobalRange> ranges, int i, long time) {
        GlobalRange r = ranges.get(i);
        return rangeStartX(ranges, i) + (time - r.getStart()) * r.getMillisecondsToPixel();
    }

    /** Index of the first range with start <= time <= end, or -1. */
    static int rangeContaining(List<GlobalRange> ranges, long time) {
        for (int i = 0; i < ranges.size(); i++) {
            GlobalRange r = ranges.get(i);
            if (r.getStart() <= time && time <= r.getEnd()) return i;
        }
        return -1;
    }

    /** Index of the last range that ends before time, or -1 (time before every range). */
    private static int lastRangeBefore(List<GlobalRange> ranges, long time) {
        int result = -1;
        for (int i = 0; i < ranges.size(); i++) {
            if (ranges.get(i).getEnd() < time) result = i;
        }
        return result;
    }

    private static int indexOf(List<GlobalRange> ranges, GlobalRange range) {
        if (range == null) return -1;
        for (int i = 0; i < ranges.size(); i++) if (ranges.get(i) == range) return i;
        for (int i = 0; i < ranges.size(); i++) {
            GlobalRange r = ranges.get(i);
            if (r.getStart() == range.getStart() && r.getEnd() == range.getEnd()) return i;
        }
        return -1;
    }

    /**
     * x of a time. With a transition between two neighbouring ranges of the list, the position in
     * their gap given by the transition's progress; otherwise the time in the first range that
     * holds it, or within the time gap between two ranges the proportional place in their x gap,
     * or 0 before the first range and totalLength after the last.
     */
    public static double xForAnimationRangeTime(AnimationRangeTime rangeTime, List<GlobalRange> ranges) {
        if (rangeTime == null || ranges == null || ranges.isEmpty()) return 0;
        GlobalRangeTransition transition = rangeTime.getRangeTransition();
        if (transition != null) {
            int from = indexOf(ranges, transition.getFromRange());
            int to = indexOf(ranges, transition.getToRange());
            if (from >= 0 && to == from + 1) {
                double p = Math.max(0, Math.min(1, transition.getProgress()));
                return rangeEndX(ranges, from) + p * gapLength(ranges);
            }
        }
        long time = rangeTime.getTime();
        int i = rangeContaining(ranges, time);
        if (i >= 0) return xInRange(ranges, i, time);
        int before = lastRangeBefore(ranges, time);
        if (before < 0) return 0;
        if (before == ranges.size() - 1) return totalLength(ranges);
        GlobalRange left = ranges.get(before);
        GlobalRange right = ranges.get(before + 1);
        double span = right.getStart() - left.getEnd();
        double p = span > 0 ? (time - left.getEnd()) / span : 0;
        p = Math.max(0, Math.min(1, p));
        return rangeEndX(ranges, before) + p * gapLength(ranges);
    }

    /**
     * Time (and transition) at x: inside a range its time there (transition null); inside a gap a
     * transition from the left to the right range with progress = share of the gap passed; time 0
     * and no transition outside [0, totalLength] or without ranges.
     */
    public static AnimationRangeTime timeForCurrentX(double x, List<GlobalRange> ranges) {
        if (ranges == null || ranges.isEmpty() || Double.isNaN(x) || x < 0 || x > totalLength(ranges)) {
            return new AnimationRangeTime(0, null);
        }
        double gap = gapLength(ranges);
        double start = 0;
        for (int i = 0; i < ranges.size(); i++) {
            GlobalRange r = ranges.get(i);
            double len = rangeLength(r);
            double end = start + len;
            if (x <= end) {
                if (x >= start) {
                    double mpp = r.getMillisecondsToPixel();
                    long t = mpp > 0 ? r.getStart() + Math.round((x - start) / mpp) : r.getStart();
                    return new AnimationRangeTime(Math.min(t, Math.max(r.getStart(), r.getEnd())), null);
                }
            }
            if (i + 1 < ranges.size() && x > end && x < end + gap) {
                GlobalRange next = ranges.get(i + 1);
                double p = (x - end) / gap;
                long t = r.getEnd() + Math.round(p * (next.getStart() - r.getEnd()));
                return new AnimationRangeTime(t, new GlobalRangeTransition(r, next, p));
            }
            start = end + gap;
        }
        GlobalRange last = ranges.get(ranges.size() - 1);
        return new AnimationRangeTime(last.getEnd(), null);
    }

    /**
     * x where a section starting at time begins: in the first range holding the time; in a time
     * gap the start of the next range; 0 before the first range, totalLength after the last.
     * (AnimationScroller passes start + 1 so that a shared boundary resolves in the range that
     * starts there.)
     */
    public static double xForSectionStart(long time, List<GlobalRange> ranges) {
        if (ranges == null || ranges.isEmpty()) return 0;
        int i = rangeContaining(ranges, time);
        if (i >= 0) return xInRange(ranges, i, time);
        int before = lastRangeBefore(ranges, time);
        if (before < 0) return 0;
        if (before == ranges.size() - 1) return totalLength(ranges);
        return rangeStartX(ranges, before + 1);
    }

    /**
     * x where a section ending at endTime ends: the range is picked by lookupTime (AnimationScroller
     * passes end - 1, so a shared boundary resolves in the range that ends there) and endTime is
     * placed in it; in a time gap the end of the previous range; 0 before the first range,
     * totalLength after the last.
     */
    public static double xForSectionEnd(long lookupTime, long endTime, List<GlobalRange> ranges) {
        if (ranges == null || ranges.isEmpty()) return 0;
        int i = rangeContaining(ranges, lookupTime);
        if (i >= 0) return xInRange(ranges, i, endTime);
        int before = lastRangeBefore(ranges, lookupTime);
        if (before < 0) return 0;
        return rangeEndX(ranges, before);
    }

    /**
     * The earliest forecast start among the given types: RADAR the first precipitation forecast,
     * BLITZ the first lightning forecast, SAT_* the first cloud forecast, ORTE_* the first station
     * forecast (values of 0 or less count as unknown; other types have none). Without any, the
     * measurement times' now; 0 without measurement times.
     */
    public static long firstForecastTime(AnimationMeasurementTimes times, List<AnimationType> types) {
        if (times == null) return 0;
        long first = Long.MAX_VALUE;
        if (types != null) {
            for (AnimationType type : types) {
                if (type == null) continue;
                long t;
                switch (type) {
                    case RADAR: t = times.getFirstPrecipitationForecast(); break;
                    case BLITZ: t = times.getFirstBlitzForecast(); break;
                    case SAT_IR: case SAT_HRV: case SAT_RGB: t = times.getFirstCloudForecast(); break;
                    case ORTE_TEMPERATUR: case ORTE_DRUCK: case ORTE_WIND: case ORTE_SICHT: case ORTE_CEILING:
                        t = times.getFirstOrteForecast(); break;
                    default: t = 0;
                }
                if (t > 0) first = Math.min(first, t);
            }
        }
        return first == Long.MAX_VALUE ? times.getNow() : first;
    }
}
