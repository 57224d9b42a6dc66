package de.weldaro.warnapp.shared.general;

import java.io.Serializable;

/**
 * One interval of a prognose graph, from start to end (ms since the epoch), as returned by
 * PrognoseGraphRenderer.setData. No check that start is not after end.
 */
public final class TimeInterval implements Serializable {
    protected final long start;

    protected final long end;

    public TimeInterval(long start, long end) {
        this.start = start;
        this.end = end;
    }

    public long getStart() {
        return start;
    }

    public long getEnd() {
        return end;
    }

    @Override
    public String toString() {
        return "TimeInterval" + "{" +
                "start=" + start +
                "," + "end=" + end +
                "}";
    }
}
