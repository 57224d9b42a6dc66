/*
 * Reads and writes rows of the calbevexSetting table keyed by id, turning flight type and time
 * range into strings and back through the adapters given to the constructor. insert uses INSERT OR
 * REPLACE, so writing an existing id overwrites that row, and then notifies listeners on the table
 * name. Each SelectByIdQuery registers its listeners under that same name, so a live query re-runs
 * after any insert.
 */
package app.storage

import de.weldaro.warnapp.model.FlightType
import de.weldaro.warnapp.model.TimeRange
import app.cash.sqldelight.Query
import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlCursor
import app.cash.sqldelight.db.SqlDriver

class CalbevexSettingQueries(
  driver: SqlDriver,
  private val calbevexSettingAdapter: CalbevexSetting.Adapter,
) : TransacterImpl(driver) {
  fun selectById(id: String): Query<CalbevexSetting> = selectById(id) { id_, flight_type, time_range ->
    CalbevexSetting(
      id_,
      flight_type,
      time_range
    )
  }

  /**
   * Columns are read by position, assuming SELECT * yields id, flight_type and time_range in that
   * order; each !! throws if a stored column is null.
   */
  fun <T : Any> selectById(id: String, mapper: (
    id: String,
    flight_type: FlightType,
    time_range: TimeRange,
  ) -> T): Query<T> = SelectByIdQuery(id) { cursor ->
    mapper(
      cursor.getString(0)!!,
      calbevexSettingAdapter.flightTypeAdapter.decode(cursor.getString(1)!!),
      calbevexSettingAdapter.timeRangeAdapter.decode(cursor.getString(2)!!)
    )
  }

  fun insert(
    id: String,
    flight_type: FlightType,
    time_range: TimeRange,
  ) {
    driver.execute(-755382727, """
        |INSERT OR REPLACE INTO calbevexSetting(id, flight_type, time_range)
        |VALUES (?,?,?)
        """.trimMargin(), 3) {
          // Bind indices start at zero and follow the three placeholders in order.
          bindString(0, id)
          bindString(1, calbevexSettingAdapter.flightTypeAdapter.encode(flight_type))
          bindString(2, calbevexSettingAdapter.timeRangeAdapter.encode(time_range))
        }
    notifyQueries(-755382727) { emit ->
      emit("calbevexSetting")
    }
  }

  private inner class SelectByIdQuery<out T : Any>(
    public val id: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Query.Listener) {
      driver.addListener("calbevexSetting", listener = listener)
    }

    override fun removeListener(listener: Query.Listener) {
      driver.removeListener("calbevexSetting", listener = listener)
    }

    /**
     * The id is bound again on every execute, so a re-run after a notification reads the row as it
     * is then.
     */
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> = driver.executeQuery(-823008762, """
    |SELECT *
    |FROM calbevexSetting
    |WHERE id = ?
    """.trimMargin(), mapper, 1) {
      bindString(0, id)
    }

    override fun toString(): String = "calbevexSetting.sq:select"
  }
}
