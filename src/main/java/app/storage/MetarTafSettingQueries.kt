/*
 * Reads and writes rows of the metarTafSetting table through a SqlDriver, converting the four enum
 * columns with the adapters passed in. Reads go through IdQuery, which runs its SELECT again each
 * time it is executed and listens on the table name. insertOrReplace notifies that same name after
 * writing, so queries that are being observed refresh after a write.
 */
package app.storage

import app.cash.sqldelight.Query
import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlCursor
import app.cash.sqldelight.db.SqlDriver
import de.weldaro.warnapp.model.LengthUnit
import de.weldaro.warnapp.model.MessageType
import de.weldaro.warnapp.model.Sort
import de.weldaro.warnapp.model.StationType

class MetarTafSettingQueries(
  driver: SqlDriver,
  private val metarTafSettingAdapter: MetarTafSetting.Adapter
) : TransacterImpl(driver) {
  /**
   * Passes the MetarTafSetting constructor as the mapper, so the fields follow column order.
   */
  fun getById(id: kotlin.String): Query<MetarTafSetting> = getById(id) { id_, perimeter, perimeterRoute, message_type, station_type, sort, length_unit ->
    MetarTafSetting(
      id_,
      perimeter,
      perimeterRoute,
      message_type,
      station_type,
      sort,
      length_unit
    )
  }

  /**
   * Reads columns by position, 0 to 6, so SELECT * must return them in the same order as the
   * insert list. NULL in column 0 or in columns 3 to 6 throws at the !!, while a NULL perimeter
   * stays null. For example, a stored message_type string goes through messageTypeAdapter.decode
   * before it reaches the mapper.
   */
  fun <T : kotlin.Any> getById(id: kotlin.String, mapper: (
    id: kotlin.String,
    perimeter: kotlin.Long?,
    perimeterRoute: kotlin.Long?,
    messageType: MessageType,
    stationType: StationType,
    sort: Sort,
    lengthUnit: LengthUnit,
  ) -> T): Query<T> = IdQuery(id) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getLong(1),
      cursor.getLong(2),
      metarTafSettingAdapter.messageTypeAdapter.decode(cursor.getString(3)!!),
      metarTafSettingAdapter.stationTypeAdapter.decode(cursor.getString(4)!!),
      metarTafSettingAdapter.sortAdapter.decode(cursor.getString(5)!!),
      metarTafSettingAdapter.lengthUnitAdapter.decode(cursor.getString(6)!!)
    )
  }

  fun insertOrReplace(
    id: kotlin.String,
    perimeter: kotlin.Long?,
    perimeterRoute: kotlin.Long?,
    message_type: MessageType,
    station_type: StationType,
    sort: Sort,
    length_unit: LengthUnit,
  ) {
    // INSERT OR REPLACE replaces a row that collides with the new one on a unique key instead of
    // failing.
    driver.execute(
      identifier = 1937213112,
      sql = """
          |INSERT OR REPLACE INTO metarTafSetting(id, perimeter, perimeter_route, message_type, station_type, sort, length_unit)
          |VALUES (?,?,?, ?,?,?,?)
        """.trimMargin(),
      parameters = 7
    ) {
      bindString(0, id)
      // A null perimeter binds SQL NULL.
      bindLong(1, perimeter)
      bindLong(2, perimeterRoute)
      bindString(3, metarTafSettingAdapter.messageTypeAdapter.encode(message_type))
      bindString(4, metarTafSettingAdapter.stationTypeAdapter.encode(station_type))
      bindString(5, metarTafSettingAdapter.sortAdapter.encode(sort))
      bindString(6, metarTafSettingAdapter.lengthUnitAdapter.encode(length_unit))
    }
    // This runs only after the write, so listeners added through IdQuery read the updated table.
    notifyQueries(1937213112) { emit -> emit("metarTafSetting") }
  }

  private inner class IdQuery<out T : kotlin.Any>(
    val id: kotlin.String,
    mapper: (SqlCursor) -> T
  ) : Query<T>(mapper) {
    override fun addListener(listener: Query.Listener) {
      driver.addListener("metarTafSetting", listener = listener)
    }

    override fun removeListener(listener: Query.Listener) {
      driver.removeListener("metarTafSetting", listener = listener)
    }

    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> = driver.executeQuery(1869587077, """
        |SELECT *
        |FROM metarTafSetting
        |WHERE id = ?
      """.trimMargin(), mapper, 1) {
      bindString(0, id)
    }

    override fun toString(): kotlin.String = "metarTafSetting.sq:select"
  }
}
