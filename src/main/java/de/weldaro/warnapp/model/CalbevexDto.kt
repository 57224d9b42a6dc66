/*
 * Holds one forecast, its days unwrapped, a height diagram and three-hour summaries that cannot be
 * null; run is mutable and stays 0 until assigned.
 */
package de.weldaro.warnapp.model

import de.weldaro.warnapp.shared.general.HeightDiagram
import de.weldaro.warnapp.shared.general.MosmixForecast
import de.weldaro.warnapp.shared.general.MosmixForecastDay
import de.weldaro.warnapp.shared.general.ThreeHourSummary

data class CalbevexDto(
    val forecast: MosmixForecast,
    val days: ArrayList<MosmixForecastDay>,
    val heightDiagram: HeightDiagram,
    var threeHourSummaries: ArrayList<ThreeHourSummary>,
    var run: Long = 0
)
