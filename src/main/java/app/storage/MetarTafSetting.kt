package app.storage

import app.cash.sqldelight.ColumnAdapter
import de.weldaro.warnapp.model.LengthUnit
import de.weldaro.warnapp.model.MessageType
import de.weldaro.warnapp.model.Sort
import de.weldaro.warnapp.model.StationType

/**
 * perimeter and perimeter_route may be null, stored as NULL. The four enum fields are never null.
 */
data class MetarTafSetting (
  val id: String,
  val perimeter: Long?,
  val perimeter_route: Long?,
  val message_type: MessageType,
  val station_type: StationType,
  val sort: Sort,
  val length_unit: LengthUnit
) {
  /**
   * Each adapter must decode every string its own encode produced, or reading a saved row fails.
   */
  class MetarTafSettingAdapter(
    val message_typeAdapter: ColumnAdapter<MessageType, kotlin.String>,
    val station_typeAdapter: ColumnAdapter<StationType, kotlin.String>,
    val sortAdapter: ColumnAdapter<Sort, kotlin.String>,
    val length_unitAdapter: ColumnAdapter<LengthUnit, kotlin.String>
  )
}
