/*
 * Loads and saves METAR/TAF settings under a string id through the metarTafSetting queries of the
 * shared FlugWetterDatabase. The private constructor leaves creation to the companion's
 * getInstance.
 */
package de.weldaro.warnapp.db

import android.content.Context
import app.map.render.SingletonHolder
import app.storage.MetarTafSetting
import app.storage.MetarTafSettingQueries
import de.weldaro.warnapp.model.LengthUnit
import de.weldaro.warnapp.model.MessageType
import de.weldaro.warnapp.model.Sort
import de.weldaro.warnapp.model.StationType

/**
 * Repository for stored METAR/TAF settings.
 */
class MetarTafRepository private constructor(context: Context) {
    private val queries: MetarTafSettingQueries =
        FlugWetterDatabase.getInstance(context).db.metarTafSettingQueries

    /**
     * Null while no setting is stored under id.
     */
    fun loadMetarTafSetting(id: String): MetarTafSetting? = queries.getById(id).executeAsOneOrNull()

    /**
     * Writes through insertOrReplace. The Int perimeters are widened to Long for their integer
     * columns, and a null perimeter stays null. The four enums are converted by the adapters
     * registered in FlugWetterDatabase.
     */
    fun storeMetarTafSetting(
        id: String,
        perimeter: Int?,
        perimeterRoute: Int?,
        messageType: MessageType,
        stationType: StationType,
        sort: Sort,
        lengthUnit: LengthUnit
    ) = queries.insertOrReplace(
        id,
        perimeter?.toLong(),
        perimeterRoute?.toLong(),
        messageType,
        stationType,
        sort, lengthUnit
    )

    companion object : SingletonHolder<MetarTafRepository, Context>(::MetarTafRepository)
}
