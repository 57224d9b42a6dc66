/*
 * Wraps one MosmixForecastDay with display values computed once at construction: colours and texts
 * for precipitation and potential flight distance, localized day and date labels, and whether the
 * day is past, today or future compared with now in UTC. If the ISO date cannot be parsed, both
 * labels keep the raw dayDate string and the day counts as future.
 */
package de.cyvarel.flugwetter.flightplan.airport.calbevex

import app.colors.Colors
import app.util.DateFormatter
import app.util.NumberFormatter
import de.weldaro.warnapp.shared.general.MosmixForecastDay
import java.text.ParseException
import java.util.Calendar
import java.util.Date
import java.util.Locale

class MosmixForecastDayWrapper constructor(locale: Locale, val forecast: MosmixForecastDay) {
    enum class DateEnum {
        PAST_DAY,
        TODAY,
        FUTURE_DAY
    }

    private val hasPrecipitation: Boolean

    val precipitationColor: Long

    val precipitationText: String
    private val hasFlightDistance: Boolean

    val flightDistanceColor: Long
    val flightDistanceText: String

    var dayLabel: String
        private set
    var dateLabel: String
        private set
    private val date: Date?
    var dateEnum: DateEnum
        private set

    init {
        // Precipitation counts from 5 upward, excluding 32767; for example 4 gives the neutral
        // colour and 5 the precipitation colour, while the text is formatted either way.
        hasPrecipitation = forecast.precipitation >= 5 && forecast.precipitation != 32767
        precipitationColor = if (hasPrecipitation) Colors.precipitation() else Colors.neutral()
        precipitationText = NumberFormatter.format(forecast.precipitation, 0, "")
        // Any positive distance except 32767 gets the flight distance colour; zero or less stays
        // neutral.
        hasFlightDistance =
            forecast.potentialFlightDistance > 0 && forecast.potentialFlightDistance.toInt() != 32767
        flightDistanceColor =
            if (hasFlightDistance) Colors.flightDistance() else Colors.neutral()
        flightDistanceText = NumberFormatter.format(forecast.potentialFlightDistance, 0, "")
        this.dayLabel = forecast.dayDate
        this.dateLabel = forecast.dayDate
        this.date = try {
            DateFormatter.getIsoDateFormat().parse(forecast.dayDate)
        } catch (e: ParseException) {
            null
        }
        this.dateEnum = DateEnum.FUTURE_DAY
        if (this.date != null) {
            this.dayLabel =
                DateFormatter.formatWeekdayDayMonth(this.date.time, locale)
            this.dateLabel =
                DateFormatter.formatLongWeekdayDate(this.date.time, locale)
            val forecastCal: Calendar =
                Calendar.getInstance(DateFormatter.utcZone)
            forecastCal.setTime(this.date)
            val now: Calendar =
                Calendar.getInstance(DateFormatter.utcZone)

            // Year is compared too because day of year repeats every year; a date with the same
            // day number in an earlier year would otherwise count as today. Otherwise a parsed
            // instant before now is past and anything later is future.
            if (forecastCal.get(Calendar.DAY_OF_YEAR) == now.get(Calendar.DAY_OF_YEAR)
                && forecastCal.get(Calendar.YEAR) == now.get(Calendar.YEAR)
            ) {
                this.dateEnum = DateEnum.TODAY
            } else if (forecastCal.timeInMillis < now.timeInMillis) {
                this.dateEnum = DateEnum.PAST_DAY
            } else {
                this.dateEnum = DateEnum.FUTURE_DAY
            }
        }
    }
}
