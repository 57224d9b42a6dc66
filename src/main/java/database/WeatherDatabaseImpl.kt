package database

import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.AfterVersion
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlDriver
import app.cash.sqldelight.db.SqlSchema
import app.storage.CalbevexSetting
import app.storage.CalbevexSettingQueries
import app.storage.MetarTafSetting
import app.storage.MetarTafSettingQueries
import app.storage.WeatherDatabase
import kotlin.reflect.KClass

// The parts of the database that SQLDelight's Gradle plugin would generate from calbevexSetting.sq
// and metarTafSetting.sq; under Maven there is no generator, so they are written here by hand.

internal val KClass<WeatherDatabase>.schema: SqlSchema<QueryResult.Value<Unit>>
    get() = WeatherDatabaseImpl.Schema

internal fun KClass<WeatherDatabase>.newInstance(
    driver: SqlDriver,
    metarTafSettingAdapter: MetarTafSetting.Adapter,
    calbevexSettingAdapter: CalbevexSetting.Adapter,
): WeatherDatabase = WeatherDatabaseImpl(driver, metarTafSettingAdapter, calbevexSettingAdapter)

private class WeatherDatabaseImpl(
    driver: SqlDriver,
    metarTafSettingAdapter: MetarTafSetting.Adapter,
    calbevexSettingAdapter: CalbevexSetting.Adapter,
) : TransacterImpl(driver), WeatherDatabase {
    override val calbevexSettingQueries: CalbevexSettingQueries =
        CalbevexSettingQueries(driver, calbevexSettingAdapter)
    override val metarTafSettingQueries: MetarTafSettingQueries =
        MetarTafSettingQueries(driver, metarTafSettingAdapter)

    object Schema : SqlSchema<QueryResult.Value<Unit>> {
        override val version: Long
            get() = 1

        /**
         * Columns in the order the SELECT * readers expect; id is the primary key, so INSERT OR
         * REPLACE replaces a setting instead of adding a second row for it.
         */
        override fun create(driver: SqlDriver): QueryResult.Value<Unit> {
            driver.execute(null, """
                |CREATE TABLE calbevexSetting (
                |  id TEXT NOT NULL PRIMARY KEY,
                |  flight_type TEXT NOT NULL,
                |  time_range TEXT NOT NULL
                |)
                """.trimMargin(), 0)
            driver.execute(null, """
                |CREATE TABLE metarTafSetting (
                |  id TEXT NOT NULL PRIMARY KEY,
                |  perimeter INTEGER,
                |  perimeter_route INTEGER,
                |  message_type TEXT NOT NULL,
                |  station_type TEXT NOT NULL,
                |  sort TEXT NOT NULL,
                |  length_unit TEXT NOT NULL
                |)
                """.trimMargin(), 0)
            return QueryResult.Unit
        }

        override fun migrate(
            driver: SqlDriver,
            oldVersion: Long,
            newVersion: Long,
            vararg callbacks: AfterVersion,
        ): QueryResult.Value<Unit> = QueryResult.Unit
    }
}
