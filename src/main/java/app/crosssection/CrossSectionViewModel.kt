package app.crosssection

import androidx.lifecycle.ViewModel
import app.util.AppViewModelFactory
import app.util.ViewState
import app.weather.WeatherUrls
import app.weather.loader.RequestScheduler
import ch.ubique.libs.net.CachedFileLoader
import ch.ubique.libs.net.GsonLoader
import ch.ubique.libs.net.exception.StatusCodeException
import ch.ubique.libs.net.request.HttpPostGson
import com.google.gson.Gson
import de.weldaro.warnapp.model.CrossSection
import de.weldaro.warnapp.model.CrossSectionDto
import de.weldaro.warnapp.model.CrossSectionErrorResponseDto
import de.weldaro.warnapp.model.CrossSectionRequestDto
import de.weldaro.warnapp.model.FlightType
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * Loads the cross-section of a route (airport ids joined by commas) from the data host: a POST of
 * the [CrossSectionRequestDto]. The first request names no run and time; its answer gives the run,
 * the times it covers and the animation overview of the map. After that each time the map shows
 * asks for the cross-section of that run at that time (kept within the answer's times).
 * An error answer ([CrossSectionErrorResponseDto]) gives the run and the earliest time there is
 * data for; the error state's retry asks for those.
 */
class CrossSectionViewModel(
    private val airports: String,
    private var flightType: FlightType,
) : ViewModel() {

    private var loader: GsonLoader<CrossSectionDto>? = null

    /** The last answer: its run and time range bound the times asked for. */
    private var lastAnswer: CrossSectionDto? = null

    private var lastRequest: CrossSectionRequestDto? = null

    private val state = MutableStateFlow<ViewState<CrossSection?>>(ViewState.Loading)

    val crossSectionState: StateFlow<ViewState<CrossSection?>> = state.asStateFlow()

    init {
        load(CrossSectionRequestDto(airports, flightType, null, null))
    }

    override fun onCleared() {
        super.onCleared()
        loader?.let { RequestScheduler.unschedule(it) }
    }

    /** The new flight type is asked for at the run and time shown, or from the start. */
    fun updateFlightType(flightType: FlightType) {
        if (flightType == this.flightType) return
        this.flightType = flightType
        load(CrossSectionRequestDto(airports, flightType, lastRequest?.run, lastRequest?.time))
    }

    /** The map shows another time: the cross-section of that time (once the run is known). */
    fun updateAnimationTime(animationTimeMs: Long) {
        val answer = lastAnswer ?: return
        val time = animationTimeMs.coerceIn(answer.minTime, maxOf(answer.minTime, answer.maxTime))
        val request = CrossSectionRequestDto(airports, flightType, answer.run, time)
        if (request == lastRequest) return
        load(request)
    }

    private fun load(request: CrossSectionRequestDto) {
        loader?.let { RequestScheduler.unschedule(it) }
        val newLoader = GsonLoader(
            HttpPostGson(WeatherUrls.crossSection(request.airports, request.flightType), request),
            CrossSectionDto::class.java
        )
        loader = newLoader
        lastRequest = request
        state.value = state.value.toLoading()
        RequestScheduler.scheduleWithAuth(
            newLoader,
            { dto: CrossSectionDto, _ ->
                if (loader === newLoader) {
                    lastAnswer = dto
                    state.value = ViewState.Success(
                        CrossSection(request, dto.heightDiagram, dto.run, dto.time, dto.wawforAnimationOverviewPath)
                    )
                }
            },
            { exception: Exception ->
                if (loader === newLoader && exception !is CachedFileLoader.NoPreResultAvailableException) {
                    val errorAnswer = errorAnswer(exception)
                    val retry = if (errorAnswer != null) {
                        request.copy(run = errorAnswer.run, time = errorAnswer.minTime)
                    } else {
                        request
                    }
                    state.value = ViewState.ViewStateWithData(
                        exception,
                        request = { load(retry) },
                        state.value.previousValue
                    )
                }
            },
            true
        )
    }

    /** The error answer the host sent with an error status, or null for any other failure. */
    private fun errorAnswer(exception: Exception): CrossSectionErrorResponseDto? {
        val content = (exception as? StatusCodeException)?.content ?: return null
        return try {
            Gson().fromJson(String(content, Charsets.UTF_8), CrossSectionErrorResponseDto::class.java)
                ?.takeIf { it.run != 0L && it.minTime != 0L }
        } catch (e: RuntimeException) {
            null
        }
    }

    class Factory(private val airports: String, private val flightType: FlightType) :
        AppViewModelFactory<CrossSectionViewModel>() {
        override fun create(): CrossSectionViewModel = CrossSectionViewModel(airports, flightType)
    }
}
