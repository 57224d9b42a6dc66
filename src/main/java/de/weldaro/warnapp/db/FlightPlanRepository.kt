/*
 * Reads and writes flight plan settings under a string id, using the calbevexSetting queries of
 * the shared FlugWetterDatabase. The constructor is private, so callers get an instance through
 * the companion's getInstance.
 */
package de.weldaro.warnapp.db

import android.content.Context
import app.map.render.SingletonHolder
import app.storage.CalbevexSetting
import app.storage.CalbevexSettingQueries
import de.weldaro.warnapp.model.FlightType
import de.weldaro.warnapp.model.TimeRange

/**
 * Repository for stored flight plan settings.
 */
class FlightPlanRepository private constructor(context: Context) {
    private val queries: CalbevexSettingQueries =
        FlugWetterDatabase.getInstance(context).db.calbevexSettingQueries

    /**
     * Null while no setting is stored under id.
     */
    fun loadFlightPlanSetting(id: String): CalbevexSetting? = queries.selectById(id).executeAsOneOrNull()

    /**
     * Passes flightType and timeRange unchanged to the insert query; the enum column adapters
     * registered in FlugWetterDatabase convert them for storage.
     */
    fun storeFlightPlanSetting(id: String, flightType: FlightType, timeRange: TimeRange) =
        queries.insert(id, flightType, timeRange)

    companion object : SingletonHolder<FlightPlanRepository, Context>(::FlightPlanRepository)
}
