/*
 * Implements the shared date helpers for the app. Calendar arithmetic runs on one UTC calendar
 * guarded by synchronized blocks, and formatting is handed to DateFormatter with the locale from
 * LocaleUtils. The application context is kept, so resources stay reachable without holding the
 * passed context.
 */
package app.util;

import android.content.Context;

import de.weldaro.warnapp.shared.general.DateUtils;

import java.util.Calendar;
import java.util.TimeZone;

/**
 * Date utilities for the shared code, backed by a UTC calendar
 */
public class AppDateUtils extends DateUtils {
    private final Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
    private final Context context;

    public AppDateUtils(Context context) {
        this.context = context.getApplicationContext();
    }

    @Override
    public long addOneDayToTimestamp(long timeStamp) {
        // The calendar is shared and mutable, so each set-then-read sequence holds its lock. In
        // UTC, adding one day always adds exactly 24 hours.
        synchronized (calendar) {
            calendar.setTimeInMillis(timeStamp);
            calendar.add(Calendar.DATE, 1);
            return calendar.getTimeInMillis();
        }
    }

    @Override
    public String getDateWithWeekday(long dayTimestamp) {
        return DateFormatter.formatLongWeekdayDayMonth(dayTimestamp, LocaleUtils.getLocale(context));
    }
    @Override
    public int getHourOfDay(long timestamp) {
        synchronized (calendar) {
            calendar.setTimeInMillis(timestamp);
            // Returns the hour in UTC, not in the device time zone.
            return calendar.get(Calendar.HOUR_OF_DAY);
        }
    }

    @Override
    public String getShortDate(long dayTimestamp) {
        return DateFormatter.formatDayMonth(dayTimestamp, LocaleUtils.getLocale(context));
    }

    @Override
    public String getShortWeekday(long date) {
        return DateFormatter.getWeekdayName(date, context);
    }

    @Override
    public String getTimeString(long timestamp) {
        return DateFormatter.formatHourMinute(timestamp);
    }

    /**
     * Round a timestamp to the nearest start of a day (UTC)
     */
    @Override
    public long roundToDayUtc(long timeStamp) {
        synchronized (calendar) {
            calendar.setTimeInMillis(timeStamp);
            calendar.set(Calendar.MILLISECOND, 0);
            calendar.set(Calendar.SECOND, 0);
            calendar.set(Calendar.MINUTE, 0);

            // If time is 12:00 or later, increment to next day
            if (calendar.get(Calendar.HOUR_OF_DAY) >= 12) {
                calendar.add(Calendar.DATE, 1);
            }
            // The hour is checked before it is cleared to 0, so 11:59 becomes 00:00 of the same
            // day and 12:00 becomes 00:00 of the following day.
            calendar.set(Calendar.HOUR_OF_DAY, 0);
            return calendar.getTimeInMillis();
        }
    }
}
