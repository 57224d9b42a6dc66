/*
 * Opens the SQLite file flugwetter.db through SQLDelight's Android driver and builds
 * WeatherDatabase on it. Enum adapters are registered so that the enum fields of METAR/TAF and
 * flight plan settings can be stored as column values. Repositories reach the database through the
 * companion's getInstance.
 */
package de.weldaro.warnapp.db

import android.content.Context
import app.map.render.SingletonHolder
import app.storage.CalbevexSetting
import app.storage.MetarTafSetting
import app.storage.WeatherDatabase
import app.cash.sqldelight.EnumColumnAdapter
import app.cash.sqldelight.db.SqlDriver
import app.cash.sqldelight.driver.android.AndroidSqliteDriver

class FlugWetterDatabase private constructor(context: Context) {
    private val driver: SqlDriver = AndroidSqliteDriver(WeatherDatabase.Schema, context, "flugwetter.db")

    /**
     * Each enum-typed column needs its own EnumColumnAdapter argument here. EnumColumnAdapter
     * stores the enum's name, so renaming an enum constant breaks rows that are already stored.
     */
    val db = WeatherDatabase(
        driver, MetarTafSetting.Adapter(
            messageTypeAdapter = EnumColumnAdapter(),
            stationTypeAdapter = EnumColumnAdapter(),
            sortAdapter = EnumColumnAdapter(),
            lengthUnitAdapter = EnumColumnAdapter()
        ), CalbevexSetting.Adapter(
            flightTypeAdapter = EnumColumnAdapter(),
            timeRangeAdapter = EnumColumnAdapter()
        )
    )

    companion object : SingletonHolder<FlugWetterDatabase, Context>(::FlugWetterDatabase)
}
