/*
 * Entry point to the storage layer: exposes both query classes and builds instances from a driver
 * and the two setting adapters.
 */
package app.storage

import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlDriver
import app.cash.sqldelight.db.SqlSchema
import database.newInstance
import database.schema

interface WeatherDatabase {
    val calbevexSettingQueries: CalbevexSettingQueries
    val metarTafSettingQueries: MetarTafSettingQueries

    companion object {
        val Schema: SqlSchema<QueryResult.Value<Unit>>
            get() = WeatherDatabase::class.schema

        /**
         * The adapters are positional, with MetarTafSetting's first; swapping them does not
         * compile because their types differ.
         */
        operator fun invoke(driver: SqlDriver,
                            metarTafSettingAdapter: MetarTafSetting.Adapter,
                            calbevexSettingAdapter: CalbevexSetting.Adapter,
        ): WeatherDatabase = WeatherDatabase::class.newInstance(driver, metarTafSettingAdapter, calbevexSettingAdapter )
    }
}
