package de.weldaro.warnapp.shared.general;

/**
 * A set of functions to deal with dates and times, like formatting of timestamps.
 *
 */
public abstract class DateUtils {

    /**
     * This class holds no state, and the subclass decides the timestamp unit and the time zone.
     */
    public abstract String getTimeString(long timestamp);

    public abstract int getHourOfDay(long timestamp);

    public abstract String getDateWithWeekday(long timestamp);

    public abstract String getShortWeekday(long timestamp);

    public abstract long roundToDayUtc(long timestamp);
    public abstract long addOneDayToTimestamp(long timestamp);

    public abstract String getShortDate(long timestamp);
}
