/*
 * Setting row keyed by id; Adapter holds the ColumnAdapters that convert flightType and timeRange
 * to and from stored strings.
 */
package app.storage

import app.cash.sqldelight.ColumnAdapter
import de.weldaro.warnapp.model.FlightType
import de.weldaro.warnapp.model.TimeRange

data class CalbevexSetting (
  val id: String,
  val flightType: FlightType,
  val timeRange: TimeRange
) {
  class Adapter(
    val flightTypeAdapter: ColumnAdapter<FlightType, kotlin.String>,
    val timeRangeAdapter: ColumnAdapter<TimeRange, kotlin.String>
  )
}
