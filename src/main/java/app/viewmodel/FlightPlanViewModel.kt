/*
 * Holds the flight plan screen's selections and settings, restoring them from a saved-state bundle
 * and persisting them through two repositories. On creation it reads the bundle, migrates old
 * shared preferences once, registers a provider that writes the current selections back, and then
 * loads the flight plan and metar/taf settings. Settings are keyed either by FLIGHT_PLAN_SETTINGS
 * or, when favorite is set, by the selected airport id string, which depends on currentTab and the
 * airport LiveData. Setters update the observable value and, when asked, write the whole setting
 * back, so the enum fields must already have been loaded.
 */
package app.viewmodel

import android.app.Application
import android.content.Context
import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import de.weldaro.warnapp.db.FlightPlanRepository
import de.weldaro.warnapp.db.MetarTafRepository
import de.weldaro.warnapp.model.FlightType
import de.weldaro.warnapp.model.LengthUnit
import de.weldaro.warnapp.model.MessageType
import de.weldaro.warnapp.model.Sort
import de.weldaro.warnapp.model.StationType
import de.weldaro.warnapp.model.TimeRange
import de.weldaro.warnapp.shared.general.Airport
import de.weldaro.warnapp.shared.general.FwMetadataDatabase
import de.cyvarel.flugwetter.db.FwMetadataManager
import de.cyvarel.flugwetter.flightplan.FlightPlanType
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

class FlightPlanViewModel(
    application: Application,
    savedStateHandle: SavedStateHandle,
) : AndroidViewModel(application) {
    /**
     * Read under the same key the provider is registered with in init; it is null on a first
     * creation, so every restored field below falls back to its default.
     */
    private val savedState: Bundle? = savedStateHandle["SAVED_STATE_PROVIDER"]

    // ==Settings==
    private val preferences =
        application.applicationContext
            .getSharedPreferences("MetarTafPreferences", Context.MODE_PRIVATE)

    // ===Settings metartaf===
    @JvmField val radius: MutableLiveData<Int?> = MutableLiveData<Int?>()
    @JvmField val corridor: MutableLiveData<Int?> = MutableLiveData<Int?>()
    @JvmField val messageType: MutableLiveData<MessageType?> = MutableLiveData<MessageType?>()
    @JvmField val stationType: MutableLiveData<StationType?> = MutableLiveData<StationType?>()
    @JvmField val lengthUnit: MutableLiveData<LengthUnit?> = MutableLiveData<LengthUnit?>()
    @JvmField val sort: MutableLiveData<Sort?> = MutableLiveData<Sort?>()
    /**
     * Stays null without a saved bundle until loadMetarTafSetting assigns the loaded setting's id
     * during init.
     */
    var metarTafId: String?

    // ===Settings flight plan===
    private val flightPlanRepository: FlightPlanRepository
    /**
     * Only loadFlightPlan changes this, and only when a stored setting is found.
     */
    var flightPlanId: String?
        private set
    /**
     * Private mutable flow behind flightTypeFlow, so outside code observes the value but changes
     * it only through setFlightType.
     */
    private val flightType: MutableStateFlow<FlightType>
    val flightTypeFlow: StateFlow<FlightType>
    private val timeRange: MutableStateFlow<TimeRange>
    private val timeRangeFlow: StateFlow<TimeRange>
    // =======================

    private val repository: MetarTafRepository
    private val database: FwMetadataDatabase

    // ===Settings tabs===
    val currentTab: MutableStateFlow<FlightPlanType>
    /**
     * Restored with getSerializable, so whatever the provider stores under this key has to read
     * back as an Airport.
     */
    val airportSelection: MutableLiveData<Airport?> =
        MutableLiveData<Airport?>(savedState?.getSerializable("STATE_TAB_FLUGHAFEN_ORT") as Airport?)

    // Flugroute
    val routeCurrentAirport: MutableLiveData<Airport?> =
        MutableLiveData<Airport?>(savedState?.getSerializable("STATE_TAB_FLUGROUTE_AKTUELLER_ORT") as Airport?)
    val routeWaypoint1: MutableLiveData<Airport?> =
        MutableLiveData<Airport?>(savedState?.getSerializable("STATE_TAB_FLUGROUTE_WEGPUNKT_1") as Airport?)
    val routeWaypoint2: MutableLiveData<Airport?> =
        MutableLiveData<Airport?>(savedState?.getSerializable("STATE_TAB_FLUGROUTE_WEGPUNKT_2") as Airport?)
    val routeDestination: MutableLiveData<Airport?> =
        MutableLiveData<Airport?>(savedState?.getSerializable("STATE_TAB_FLUGROUTE_ZIEL") as Airport?)
    // ================================

    // ===Favoriten=====
    var favorite: Boolean = savedState?.getBoolean("STATE_IS_FAVORITE", false) ?: false

    /**
     * Repositories and flows are assigned before loadSettings runs at the end, because loading
     * reads favorite and currentTab and writes the flows and LiveData.
     */
    init {
        database =
            FwMetadataManager.getInstance(application.applicationContext).getDB()
        repository =
            MetarTafRepository.getInstance(application.applicationContext)
        // With no bundle this yields null; with a bundle lacking the key, getString returns
        // FLIGHT_PLAN_SETTINGS.
        metarTafId = savedState?.getString("STATE_METAR_TAF_ID", "FLIGHT_PLAN_SETTINGS")
        flightPlanRepository =
            FlightPlanRepository.getInstance(application.applicationContext)
        flightPlanId = savedState?.getString("STATE_FLIGHT_PLAN_ID", "FLIGHT_PLAN_SETTINGS")
        // Starting values that loadFlightPlan replaces only if a stored setting exists.
        flightType = MutableStateFlow(FlightType.INSTRUMENT)
        flightTypeFlow = flightType.asStateFlow()
        timeRange = MutableStateFlow(TimeRange.FULL_DAY)
        timeRangeFlow = timeRange.asStateFlow()
        currentTab =
            MutableStateFlow(
                savedState?.getSerializable("STATE_CURRENT_TAB") as FlightPlanType? ?: FlightPlanType.AIRPORT
            )

        // Runs before loadSettings so that a setting migrated from legacy preferences is already
        // stored when loadMetarTafSetting requires the FLIGHT_PLAN_SETTINGS entry.
        migrateLegacyPreferences()

        // Save the current selections and setting ids when the saved state handle is persisted
        savedStateHandle.setSavedStateProvider("SAVED_STATE_PROVIDER") {
            bundleOf(
                "STATE_TAB_FLUGHAFEN_ORT" to airportSelection.value,
                "STATE_TAB_FLUGROUTE_AKTUELLER_ORT" to routeCurrentAirport.value,
                "STATE_TAB_FLUGROUTE_WEGPUNKT_1" to routeWaypoint1.value,
                "STATE_TAB_FLUGROUTE_WEGPUNKT_2" to routeWaypoint2.value,
                "STATE_TAB_FLUGROUTE_ZIEL" to routeDestination.value,
                "STATE_IS_FAVORITE" to favorite,
                "STATE_METAR_TAF_ID" to metarTafId,
                "STATE_FLIGHT_PLAN_ID" to flightPlanId,
                "STATE_CURRENT_TAB" to currentTab.value,
            )
        }

        loadSettings()
    }

    /**
     * With favorite set, the per-selection setting wins and the shared one is the fallback; if
     * neither exists the flows keep their current values. The favorite branch throws on the
     * airport tab when no airport is selected.
     */
    private fun loadFlightPlan() {
        val savedSetting =
            if (favorite) {
                flightPlanRepository.loadFlightPlanSetting(
                    this.selectedAirportId
                ) ?: flightPlanRepository.loadFlightPlanSetting("FLIGHT_PLAN_SETTINGS")
            } else {
                flightPlanRepository.loadFlightPlanSetting("FLIGHT_PLAN_SETTINGS")
            }
        savedSetting?.let {
            flightPlanId = it.id
            flightType.value = it.flightType
            timeRange.value = it.timeRange
        }
    }

    /**
     * The PREF_MIGRATED flag makes this run once; clearPreferences removes that flag, so migration
     * then runs again.
     */
    private fun migrateLegacyPreferences() {
        if (preferences.contains("PREF_MIGRATED")) {
            return
        }

        // Stored ints are used as indices into each entries list, so a value outside the list
        // throws; missing radius and corridor default to 50.
        repository.storeMetarTafSetting(
            "FLIGHT_PLAN_SETTINGS",
            preferences.getInt("Umkreis", 50),
            preferences.getInt("Korridor", 50),
            MessageType.entries[preferences.getInt("MeldungsArt", MessageType.ALL.value)],
            StationType.entries[preferences.getInt("StationsTyp", StationType.ALL.value)],
            Sort.entries[preferences.getInt("Sortierung", Sort.MESSAGE.value)],
            LengthUnit.entries[preferences.getInt("Einheit", LengthUnit.NM.value)],
        )

        val editor = preferences.edit()
        // Drops every legacy key before setting the flag, and apply writes asynchronously.
        editor.clear()
        editor.putBoolean("PREF_MIGRATED", true)
        editor.apply()
    }

    /**
     * Like the other setters, it saves the whole metar/taf setting rather than one field, so the
     * other enum LiveData must be non-null or the save throws.
     */
    fun setMessageType(
        messageType: MessageType,
        save: Boolean,
    ) {
        this.messageType.value = messageType
        if (save) {
            this.saveMetarTafSetting()
        }
    }

    fun setRadius(
        radius: Int,
        save: Boolean,
    ) {
        this.radius.value = radius
        if (save) {
            this.saveMetarTafSetting()
        }
    }

    fun setCorridor(
        corridor: Int,
        save: Boolean,
    ) {
        this.corridor.value = corridor
        if (save) {
            this.saveMetarTafSetting()
        }
    }

    fun setSort(
        sort: Sort,
        save: Boolean,
    ) {
        this.sort.value = sort
        if (save) {
            this.saveMetarTafSetting()
        }
    }

    fun setStationType(
        stationType: StationType,
        save: Boolean,
    ) {
        this.stationType.value = stationType
        if (save) {
            this.saveMetarTafSetting()
        }
    }

    /**
     * Uses the same key rule as loading, so saving with favorite set and a route A, B, D selected
     * stores the setting under "A,B,D".
     */
    fun saveFlightPlan() {
        var settingId = "FLIGHT_PLAN_SETTINGS"
        if (favorite) {
            settingId = this.selectedAirportId
        }
        flightPlanRepository.storeFlightPlanSetting(
            settingId,
            flightTypeFlow.value,
            timeRangeFlow.value,
        )
    }

    /**
     * Radius and corridor may be null and are passed on as such; any null enum value makes
     * requireNotNull throw IllegalArgumentException.
     */
    fun saveMetarTafSetting() {
        var settingId = "FLIGHT_PLAN_SETTINGS"
        if (favorite) {
            settingId = this.selectedAirportId
        }
        repository.storeMetarTafSetting(
            settingId,
            radius.value,
            corridor.value,
            requireNotNull(messageType.value),
            requireNotNull(stationType.value),
            requireNotNull(sort.value),
            requireNotNull(lengthUnit.value),
        )
    }

    fun getAirport(icao: String?): Airport = database.getAirport(icao)

    /**
     * selectedAirports are returned as comma separated list for storing/searching METAR/TAF and
     * FlightPlan data
     *
     * @return selected airportId(s) as comma separated list
     */
    val selectedAirportId: String
        get() =
            when (currentTab.value) {
                // Throws IllegalArgumentException when no airport is selected on this tab.
                FlightPlanType.AIRPORT -> requireNotNull(airportSelection.value).airportId

                // Null route slots are skipped, so current A, waypoint 2 C and destination D give
                // "A,C,D", and an empty route gives an empty string.
                FlightPlanType.FLIGHT_ROUTE ->
                    getRouteAirports().joinToString(
                        separator = ",",
                        transform = { it.airportId },
                    )
            }

    /**
     * Order is fixed as current, waypoint 1, waypoint 2, destination, with unset slots dropped.
     */
    fun getRouteAirports(): List<Airport> =
        listOfNotNull(
            routeCurrentAirport.value,
            routeWaypoint1.value,
            routeWaypoint2.value,
            routeDestination.value,
        )

    /**
     * Unlike loadFlightPlan, a missing FLIGHT_PLAN_SETTINGS entry makes this throw instead of
     * keeping the old values.
     */
    fun loadMetarTafSetting() {
        val settings =
            if (favorite) {
                repository.loadMetarTafSetting(this.selectedAirportId) ?: requireNotNull(
                    repository.loadMetarTafSetting("FLIGHT_PLAN_SETTINGS")
                )
            } else {
                requireNotNull(repository.loadMetarTafSetting("FLIGHT_PLAN_SETTINGS"))
            }

        // Recording the loaded id here lets the saved-state provider persist it.
        metarTafId = settings.id
        radius.value = settings.perimeter?.toInt()
        corridor.value = settings.perimeterRoute?.toInt()
        messageType.value = settings.messageType
        stationType.value = settings.stationType
        sort.value = settings.sort
        lengthUnit.value = settings.lengthUnit
    }

    /**
     * Call again after changing favorite, the tab or a selection, since both loads choose their
     * key from those values.
     */
    fun loadSettings() {
        loadFlightPlan()
        loadMetarTafSetting()
    }

    /**
     * Clears both tabs; afterwards selectedAirportId throws on the airport tab and is empty on the
     * route tab.
     */
    fun clearRoute() {
        airportSelection.value = null
        routeCurrentAirport.value = null
        routeWaypoint1.value = null
        routeWaypoint2.value = null
        routeDestination.value = null
    }

    /**
     * Saving stores this flight type together with the current time range under the key chosen by
     * favorite.
     */
    fun setFlightType(
        flightType: FlightType,
        save: Boolean,
    ) {
        this.flightType.value = flightType
        if (save) {
            saveFlightPlan()
        }
    }

    fun setLengthUnit(
        lengthUnit: LengthUnit,
        save: Boolean,
    ) {
        this.lengthUnit.value = lengthUnit
        if (save) {
            this.saveMetarTafSetting()
        }
    }

    /**
     * Removing every key, PREF_MIGRATED included, means the next ViewModel repeats the migration
     * with default values and overwrites the stored FLIGHT_PLAN_SETTINGS metar/taf entry.
     */
    companion object {
        @JvmStatic
        fun clearPreferences(context: Context) {
            context.getSharedPreferences(
                "MetarTafPreferences",
                Context.MODE_PRIVATE,
            ).edit().clear().apply()
        }
    }
}
