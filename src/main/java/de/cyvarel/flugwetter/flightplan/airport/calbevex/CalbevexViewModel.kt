/*
 * Loads a Calbevex forecast for one airport and flight type through RequestScheduler and exposes
 * it, with its days wrapped for display, as a StateFlow of ViewState. Raw DTO results go into
 * dataState, and calbevexFlow maps them to the display model only while it has a collector. Each
 * load call unschedules the previous request before scheduling its own, and onCleared unschedules
 * the last one. Scroll positions are kept in a separate flow and ignored while the forecast is
 * loading or in an error state.
 */
package de.cyvarel.flugwetter.flightplan.airport.calbevex

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.util.AppViewModelFactory
import app.util.ViewState
import app.weather.WeatherUrls
import app.weather.loader.RequestScheduler
import org.apache.http.client.methods.HttpGet
import ch.ubique.libs.net.CachedFileLoader
import ch.ubique.libs.net.GsonLoader
import de.weldaro.warnapp.model.FlightType
import de.weldaro.warnapp.model.Calbevex
import de.weldaro.warnapp.model.CalbevexDto
import de.cyvarel.flugwetter.model.ScrollPosition
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import java.util.Locale

typealias  WrappedForecast = MosmixForecastDayWrapper

/**
 * Loads a calbevex per airport and flight type, and keeps the list scroll position.
 */
class CalbevexViewModel(language: String) : ViewModel() {

    private var loader: GsonLoader<CalbevexDto?>? = null

    private val dataState = MutableStateFlow<ViewState<CalbevexDto?>>(ViewState.Loading)

    /**
     * The mapping lambda runs only once a collector subscribes, after construction, so locale,
     * declared further down, is already set when it is read.
     */
    private val calbevexFlow: StateFlow<ViewState<Calbevex?>> =
        dataState.map { viewState ->
            viewState.map { dto ->
                dto?.let {
                    Calbevex(
                        run = it.run,
                        forecast = it.forecast,
                        days = ArrayList(it.days.map { day -> WrappedForecast(locale, day) }),
                        heightDiagram = it.heightDiagram,
                        threeHourSummaries = it.threeHourSummaries
                    )
                }
            }
        }
            .stateIn(viewModelScope, SharingStarted.WhileSubscribed(), ViewState.Loading)

    private val scrollState = MutableStateFlow(ScrollPosition())
    private val scrollPositionFlow = scrollState.asStateFlow()

    private val locale = Locale(language)

    val scrollPosition: StateFlow<ScrollPosition> get() = scrollPositionFlow

    val calbevex: StateFlow<ViewState<Calbevex?>> get() = calbevexFlow

    override fun onCleared() {
        super.onCleared()
        loader?.let { RequestScheduler.unschedule(it) }
    }

    fun load(airportId: String, flightType: FlightType) {
        // Drops the previous request from the scheduler before replacing the reference, so at most
        // one loader from this view model stays scheduled.
        loader?.let { RequestScheduler.unschedule(it) }
        val newLoader = WeatherUrls.calbevex(airportId, flightType).let {
            GsonLoader<CalbevexDto?>(
                HttpGet(it),
                CalbevexDto::class.java
            )
        }
        loader = newLoader
        dataState.value = dataState.value.toLoading()
        RequestScheduler.scheduleWithAuth(
            newLoader,
            { data: CalbevexDto?, _ ->
                dataState.value = ViewState.Success(data)
            },
            { exception: Exception ->
                if (exception !is CachedFileLoader.NoPreResultAvailableException) {
                    // The error state carries the exception, the previous value of the current
                    // state and a retry that repeats this load with the same airport and flight
                    // type.
                    dataState.value = ViewState.ViewStateWithData(
                        exception,
                        request = { load(airportId, flightType) },
                        dataState.value.previousValue
                    )
                }
            },
            true
        )
    }

    fun updateScrollPosition(item: Int, offset: Float) {
        // Positions reported while loading or in an error state are dropped, so a list rebuilt
        // without a loaded forecast cannot overwrite the stored position.
        if (calbevexFlow.value is ViewState.Loading || calbevexFlow.value is ViewState.ViewStateWithData) return
        scrollState.update { ScrollPosition(item, offset) }
    }

    class CalbevexViewModelFactory(private val language: String) :
        AppViewModelFactory<CalbevexViewModel>() {
        override fun create(): CalbevexViewModel {
            return CalbevexViewModel(language)
        }
    }
}
