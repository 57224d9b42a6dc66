package app.storage

import app.cash.sqldelight.ColumnAdapter
import de.weldaro.warnapp.model.LengthUnit
import de.weldaro.warnapp.model.MessageType
import de.weldaro.warnapp.model.Sort
import de.weldaro.warnapp.model.StationType

/**
 * perimeter and perimeterRoute may be null, stored as NULL. The four enum fields are never null.
 */
data class MetarTafSetting (
  val id: String,
  val perimeter: Long?,
  val perimeterRoute: Long?,
  val messageType: MessageType,
  val stationType: StationType,
  val sort: Sort,
  val lengthUnit: LengthUnit
) {
  /**
   * Each adapter must decode every string its own encode produced, or reading a saved row fails.
   */
  class Adapter(
    val messageTypeAdapter: ColumnAdapter<MessageType, kotlin.String>,
    val stationTypeAdapter: ColumnAdapter<StationType, kotlin.String>,
    val sortAdapter: ColumnAdapter<Sort, kotlin.String>,
    val lengthUnitAdapter: ColumnAdapter<LengthUnit, kotlin.String>
  )
}
