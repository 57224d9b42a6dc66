/*
 * Formats and parses timestamps for display in UTC, mostly with German patterns and locale. Most
 * formatters are created lazily on first use and kept in private fields of this object, so later
 * calls reuse the same SimpleDateFormat. The locale-taking ones rebuild theirs when the locale
 * differs from the one remembered beside it. Each cached formatter gets the UTC zone right after
 * creation, while formatBerlinDate, parseIsoDate and formatRunTime build theirs per call.
 * isSameDay picks the shorter end part for both range formatters, and parseIsoDate feeds isToday.
 */
package app.util

import android.annotation.SuppressLint
import android.content.Context
import de.cyvarel.flugwetter.R
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/**
 * Date formatting util methods.
 */
@SuppressLint("SimpleDateFormat")
object DateFormatter {
    /**
     * Exposed to Java callers as a plain static field; every formatter and calendar here except
     * formatBerlinDate uses this zone.
     */
    @JvmField
    val utcZone: TimeZone = TimeZone.getTimeZone("UTC")

    /**
     * getIsoDateFormat hands out this one instance, so all callers share it and its UTC zone.
     */
    private val isoDateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH)

    fun getIsoDateFormat(): SimpleDateFormat {
        return isoDateFormat
    }

    /**
     * Runs after the isoDateFormat initializer above it, so the shared ISO format already has the
     * UTC zone before getIsoDateFormat can return it.
     */
    init {
        isoDateFormat.timeZone = utcZone
    }

    private var weekdayDayMonthFormat: SimpleDateFormat? = null
    private var weekdayDayMonthLocale: Locale? = null
    @JvmStatic
    fun formatWeekdayDayMonth(date: Long, locale: Locale): String {
        // The format is rebuilt only when none exists yet or the locale differs from the last one
        // recorded in weekdayDayMonthLocale.
        if (weekdayDayMonthFormat == null || locale != weekdayDayMonthLocale) {
            weekdayDayMonthLocale = locale
            weekdayDayMonthFormat = SimpleDateFormat("EE, dd. MMM", locale)
            weekdayDayMonthFormat!!.timeZone = utcZone
        }
        val formatted = weekdayDayMonthFormat!!.format(Date(date))
        // Removes a period directly before a comma, which appears when the short weekday name ends
        // in a period, so German 'Mo., ' becomes 'Mo, '.
        return formatted.replace(".,", ",")
    }

    /**
     * Builds a new formatter per call and uses the Europe/Berlin zone instead of UTC, so the day
     * changes at German local midnight, daylight saving included.
     */
    @JvmStatic
    fun formatBerlinDate(time: Long): String {
        val format = SimpleDateFormat("dd.MM.yyyy", Locale.GERMAN)
        val timezone = TimeZone.getTimeZone("Europe/Berlin")
        format.timeZone = timezone
        return format.format(Date(time))
    }

    /**
     * Reads the string as midnight UTC; parse throws ParseException when the string does not begin
     * with a yyyy-MM-dd date.
     */
    fun parseIsoDate(dateString: String): Date {
        val isoParser = SimpleDateFormat("yyyy-MM-dd", Locale.GERMAN)
        isoParser.timeZone = utcZone
        return isoParser.parse(dateString)
    }

    private var longWeekdayDateFormat: SimpleDateFormat? = null
    private var longWeekdayDateLocale: Locale? = null
    /**
     * Holds the object's lock across the check, the rebuild and the format, so a locale switch in
     * one call cannot swap the formatter while another call uses it; formatDayMonth and
     * formatLongWeekdayDayMonth lock the same way.
     */
    @JvmStatic
    @Synchronized
    fun formatLongWeekdayDate(date: Long, locale: Locale): String {
        if (longWeekdayDateFormat == null || locale != longWeekdayDateLocale) {
            longWeekdayDateLocale = locale
            longWeekdayDateFormat = SimpleDateFormat("EEEE, d. MMMM", locale)
            longWeekdayDateFormat!!.timeZone = utcZone
        }
        return longWeekdayDateFormat!!.format(Date(date))
    }

    private var dayMonthFormat: SimpleDateFormat? = null
    private var dayMonthLocale: Locale? = null
    @JvmStatic
    @Synchronized
    fun formatDayMonth(date: Long, locale: Locale): String {
        if (dayMonthFormat == null || locale != dayMonthLocale) {
            dayMonthLocale = locale
            dayMonthFormat = SimpleDateFormat("dd. MMM", locale)
            dayMonthFormat!!.timeZone = utcZone
        }
        return dayMonthFormat!!.format(Date(date))
    }

    private var longWeekdayDayMonthFormat: SimpleDateFormat? = null
    private var longWeekdayDayMonthLocale: Locale? = null
    @JvmStatic
    @Synchronized
    fun formatLongWeekdayDayMonth(date: Long, locale: Locale): String {
        if (longWeekdayDayMonthFormat == null || locale != longWeekdayDayMonthLocale) {
            longWeekdayDayMonthLocale = locale
            longWeekdayDayMonthFormat = SimpleDateFormat("EEEE, dd. MMM", locale)
            longWeekdayDayMonthFormat!!.timeZone = utcZone
        }
        return longWeekdayDayMonthFormat!!.format(Date(date))
    }

    /**
     * Start is truncated to 00:00 UTC of its day, then one UTC midnight per day is added while it
     * is not after end, so end is inclusive: 15:00 on one day to 00:00 two days later gives three
     * entries, and an end before the first midnight gives an empty list.
     */
    @JvmStatic
    fun listDaysBetween(start: Long, end: Long): ArrayList<Long> {
        val result = ArrayList<Long>()
        val date = Calendar.getInstance(utcZone)
        date.timeInMillis = start
        date[Calendar.HOUR_OF_DAY] = 0
        date[Calendar.MINUTE] = 0
        date[Calendar.SECOND] = 0
        date[Calendar.MILLISECOND] = 0
        while (date.timeInMillis <= end) {
            result.add(date.timeInMillis)
            date.add(Calendar.DATE, 1)
        }
        return result
    }

    private var hourMinuteFormat: SimpleDateFormat? = null
    @JvmStatic
    fun formatHourMinute(time: Long): String {
        if (hourMinuteFormat == null) {
            hourMinuteFormat = SimpleDateFormat("HH:mm", Locale.GERMAN)
            hourMinuteFormat!!.timeZone = utcZone
        }

        return hourMinuteFormat!!.format(Date(time))
    }

    private var timeFormat: SimpleDateFormat? = null
    @JvmStatic
    fun formatTimeWithDelta(time: Long, runTime: Long): String {
        if (timeFormat == null) {
            timeFormat = SimpleDateFormat("HH:mm", Locale.GERMAN)
            timeFormat!!.timeZone = utcZone
        }
        // Whole minutes from time to runTime, truncated toward zero: a runTime 30 minutes later
        // gives '12:00 +30min', equal times give '12:00 00min', and 15 minutes earlier gives
        // '12:00 -15min', with the minus coming from the number itself.
        val delta = (runTime - time) / (60 * 1000)
        return timeFormat!!.format(time) + String.format(Locale.GERMAN, "%s%02dmin", if (delta > 0) " +" else " ", delta)
    }

    private var weekdayDateTimeFormat: SimpleDateFormat? = null
    @JvmStatic
    fun formatWeekdayDateTimeUtc(time: Long): String {
        if (weekdayDateTimeFormat == null) {
            weekdayDateTimeFormat = SimpleDateFormat("EE, d. MMM, HH:mm", Locale.GERMAN)
            weekdayDateTimeFormat!!.timeZone = utcZone
        }
        val formatted = weekdayDateTimeFormat!!.format(time)
        // The pattern has no zone field, so ' UTC' is appended literally after the same
        // period-before-comma cleanup.
        return formatted.replace(".,", ",") + " UTC"
    }

    @JvmStatic
    fun getWeekdayName(time: Long, context: Context): String {
        val date = Calendar.getInstance(utcZone)
        date.timeInMillis = time
        // Calendar numbers weekdays from 1 for Sunday to 7 for Saturday, so each case maps one UTC
        // weekday to its string resource.
        when (date[Calendar.DAY_OF_WEEK]) {
            1 -> return context.resources.getString(R.string.weekday_so)
            2 -> return context.resources.getString(R.string.weekday_mo)
            3 -> return context.resources.getString(R.string.weekday_di)
            4 -> return context.resources.getString(R.string.weekday_mi)
            5 -> return context.resources.getString(R.string.weekday_do)
            6 -> return context.resources.getString(R.string.weekday_fr)
            7 -> return context.resources.getString(R.string.weekday_sa)
            else -> return ""
        }
    }

    private var weekdayDateFormat: SimpleDateFormat? = null
    fun formatWeekdayDate(time: Long): String {
        if (weekdayDateFormat == null) {
            weekdayDateFormat = SimpleDateFormat("EE, d. MMM", Locale.GERMAN)
            weekdayDateFormat!!.timeZone = utcZone
        }
        return weekdayDateFormat!!.format(time)
    }

    private var weekdayDateHourFormat: SimpleDateFormat? = null
    fun formatWeekdayDateHourUtc(time: Long): String {
        if (weekdayDateHourFormat == null) {
            weekdayDateHourFormat = SimpleDateFormat("EE, d. MMM, HH", Locale.GERMAN)
            weekdayDateHourFormat!!.timeZone = utcZone
        }
        // Shows only the hour, e.g. 'Mo, 5. Jan, 14 UTC' when the short weekday ends in a period.
        return weekdayDateHourFormat!!.format(time).replace(".,", ",") + " UTC"
    }

    private var dateTimeFormat: SimpleDateFormat? = null
    fun formatDateTimeWithZone(time: Long): String {
        if (dateTimeFormat == null) {
            dateTimeFormat = SimpleDateFormat("dd.MM.yyyy HH:mm", Locale.GERMAN)
            dateTimeFormat!!.timeZone = utcZone
        }
        // The zone ID is read back from the formatter, 'UTC' here, giving 'dd.MM.yyyy HH:mm UTC'.
        return dateTimeFormat!!.format(time) + " " + dateTimeFormat!!.timeZone.id
    }

    private var endTimeOnlyFormat: SimpleDateFormat? = null
    /**
     * Shares dateTimeFormat with formatDateTimeWithZone, so whichever runs first creates it. On
     * the same UTC day the end shows only its time, as 'dd.MM.yyyy HH:mm – HH:mm UTC'; otherwise
     * both ends carry the full date, followed by a single zone ID.
     */
    fun formatDateTimeRange(start: Long, end: Long): String {
        if (dateTimeFormat == null) {
            dateTimeFormat = SimpleDateFormat("dd.MM.yyyy HH:mm", Locale.GERMAN)
            dateTimeFormat!!.timeZone = utcZone
        }
        if (endTimeOnlyFormat == null) {
            endTimeOnlyFormat = SimpleDateFormat("HH:mm", Locale.GERMAN)
            endTimeOnlyFormat!!.timeZone = utcZone
        }
        return if (isSameDay(start, end)) {
            String.format(
                    "%1\$s \u2013 %2\$s %3\$s",
                    dateTimeFormat!!.format(start),
                    endTimeOnlyFormat!!.format(end),
                    dateTimeFormat!!.timeZone.id)
        } else {
            String.format(
                    "%1\$s \u2013 %2\$s %3\$s",
                    dateTimeFormat!!.format(start),
                    dateTimeFormat!!.format(end),
                    dateTimeFormat!!.timeZone.id)
        }
    }

    private var multilineDateTimeFormat: SimpleDateFormat? = null
    private var endTimeFormat: SimpleDateFormat? = null
    @JvmStatic
    fun formatRange(start: Long, end: Long): String {
        if (multilineDateTimeFormat == null) {
            multilineDateTimeFormat = SimpleDateFormat("EE, d. MMM\nHH:mm", Locale.GERMAN)
            multilineDateTimeFormat!!.timeZone = utcZone
        }
        // Same UTC day gives two lines, the date on the first and 'HH:mm – HH:mm' on the second.
        // Different days flatten each end to 'weekday, day month, HH:mm' on its own line, with the
        // dash closing the first.
        return if (isSameDay(start, end)) {
            if (endTimeFormat == null) {
                endTimeFormat = SimpleDateFormat("HH:mm", Locale.GERMAN)
                endTimeFormat!!.timeZone = utcZone
            }
            var formatted = multilineDateTimeFormat!!.format(start)
            formatted = formatted.replace(".,", ",")
            formatted + " – " + endTimeFormat!!.format(end)
        } else {
            (multilineDateTimeFormat!!.format(start).replace("\n", ", ").replace(".,", ",") +
                    " – \n" +
                    multilineDateTimeFormat!!.format(end).replace("\n", ", ").replace(".,", ","))
        }
    }

    /**
     * Compares year, month and day of the parsed date with the current instant, both in UTC, so
     * near midnight the result follows the UTC day, not the device's local day; malformed input
     * throws through parseIsoDate.
     */
    fun isToday(dateString: String): Boolean {
        val date = parseIsoDate(dateString)
        val today = Date()
        val dateCalendar = Calendar.getInstance(utcZone)
        val calendar = Calendar.getInstance(utcZone)
        dateCalendar.time = date
        calendar.time = today
        return (dateCalendar[Calendar.YEAR] == calendar[Calendar.YEAR] &&
                dateCalendar[Calendar.MONTH] == calendar[Calendar.MONTH] &&
                dateCalendar[Calendar.DAY_OF_MONTH] == calendar[Calendar.DAY_OF_MONTH])
    }

    private var compactDateFormat: SimpleDateFormat? = null
    /**
     * Compares both instants as yyyyMMdd strings in UTC, so 23:59 and 00:01 of the next UTC day
     * count as different days although two minutes apart.
     */
    fun isSameDay(start: Long, end: Long): Boolean {
        if (compactDateFormat == null) {
            compactDateFormat = SimpleDateFormat("yyyyMMdd", Locale.GERMAN)
            compactDateFormat!!.timeZone = utcZone
        }
        val startStr = compactDateFormat!!.format(start)
        val endStr = compactDateFormat!!.format(end)
        return startStr == endStr
    }

    /**
     * Renders the run time as 'yyyy-MM-dd HH' in UTC and substitutes it for the {DATE} placeholder
     * of the prognose_run_time string.
     */
    fun formatRunTime(runTime: Long, context: Context): String {
        val cal = Calendar.getInstance()
        cal.timeInMillis = runTime
        // Changing a Calendar's zone keeps its instant, so setting UTC after the time only changes
        // which field values are printed.
        cal.timeZone = TimeZone.getTimeZone("UTC")
        val formatted = android.text.format.DateFormat.format("yyyy-MM-dd HH", cal).toString()
        return context.getString(R.string.prognose_run_time).replace("{DATE}", formatted)
    }
}
