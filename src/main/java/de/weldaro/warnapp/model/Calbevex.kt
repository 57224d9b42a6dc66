package de.weldaro.warnapp.model

import de.weldaro.warnapp.shared.general.HeightDiagram
import de.weldaro.warnapp.shared.general.MosmixForecast
import de.weldaro.warnapp.shared.general.ThreeHourSummary
import de.cyvarel.flugwetter.flightplan.airport.calbevex.MosmixForecastDayWrapper

/**
 * Unlike CalbevexDto, days are wrapped, summaries may be null, and forecastStart stays 0 unless
 * set.
 */
data class Calbevex(
    val run: Long,
    val forecast: MosmixForecast,
    val days: ArrayList<MosmixForecastDayWrapper>,
    val heightDiagram: HeightDiagram,
    var threeHourSummaries: ArrayList<ThreeHourSummary>?,
    var forecastStart: Long = 0
)
