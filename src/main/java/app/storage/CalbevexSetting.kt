package app.storage

import app.cash.sqldelight.ColumnAdapter
import de.weldaro.warnapp.model.FlightType
import de.weldaro.warnapp.model.TimeRange

data class CalbevexSetting (
  val id: String,
  val flight_type: FlightType,
  val time_range: TimeRange
) {
  /**
   * Each adapter's decode must accept every string its encode wrote.
   */
  class CalbevexSettingAdapter(
    val flight_typeAdapter: ColumnAdapter<FlightType, kotlin.String>,
    val time_rangeAdapter: ColumnAdapter<TimeRange, kotlin.String>
  )
}
