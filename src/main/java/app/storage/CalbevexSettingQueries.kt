package app.storage

import de.weldaro.warnapp.model.FlightType
import de.weldaro.warnapp.model.TimeRange
import h3.e_2
import h3.g_2
import i3.b_2
import i3.c_2
import i3.d_2

/**
 * Each query call passes the same number to both steps, which ties the statement to its change
 * notification.
 */
class CalbevexSettingQueries(
  driver: d_2,
  private val calbevexSettingAdapter: CalbevexSetting.CalbevexSettingAdapter,
) : g_2(driver) {
  fun selectById(id: String): e_2<CalbevexSetting> = selectById(id) { id_, flight_type, time_range ->
    CalbevexSetting(
      id_,
      flight_type,
      time_range
    )
  }

  /**
   * Columns are read by position from SELECT *, so this relies on the table order id, flight_type,
   * time_range; a null in any column fails the !! assertion.
   */
  fun <T : Any> selectById(id: String, mapper: (
    id: String,
    flight_type: FlightType,
    time_range: TimeRange,
  ) -> T): e_2<T> = SelectByIdQuery(id) { cursor ->
    mapper(
      cursor.a(0)!!,
      calbevexSettingAdapter.flight_typeAdapter.b(cursor.a(1)!!),
      calbevexSettingAdapter.time_rangeAdapter.b(cursor.a(2)!!)
    )
  }

  fun insert(
    id: String,
    flight_type: FlightType,
    time_range: TimeRange,
  ) {
    c().I(-755382727, """
        |INSERT OR REPLACE INTO calbevexSetting(id, flight_type, time_range)
        |VALUES (?,?,?)
        """.trimMargin(), 3) {
          // Positions 0 to 2 follow the order of the three ? placeholders.
          b(0, id)
          b(1, calbevexSettingAdapter.flight_typeAdapter.a(flight_type))
          b(2, calbevexSettingAdapter.time_rangeAdapter.a(time_range))
        }
    // The name emitted here must match the table written above.
    d(-755382727) { emit ->
      emit("calbevexSetting")
    }
  }

  private inner class SelectByIdQuery<out T : Any>(
    public val id: String,
    mapper: (c_2) -> T,
  ) : e_2<T>(mapper) {
    override fun <R> a(mapper: (c_2) -> b_2<R>): b_2<R> = c().w(-823008762, """
    |SELECT *
    |FROM calbevexSetting
    |WHERE id = ?
    """.trimMargin(), mapper, 1) {
      b(0, id)
    }

    override fun toString(): String = "calbevexSetting.sq:select"
  }
}
