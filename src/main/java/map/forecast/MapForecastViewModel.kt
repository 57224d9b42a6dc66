/*
 * Holds the state of the map forecast screen and loads the animation overview over HTTP.
 * loadAnimation only builds a loader for a new URL, and reload then schedules it with auth. The
 * scheduler calls onLoadSuccess, which wraps the model in an AnimationOverviewLoadingResult
 * published on result, or onLoadError, which emits on errors. The chosen type, height and time
 * step each sit in their own state flow. getTimeOfStep turns a step index into a time taken from
 * the last loaded model.
 */
package map.forecast

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import org.apache.http.client.methods.HttpGet
import ch.ubique.libs.net.CachedFileLoader
import ch.ubique.libs.net.Loader
import de.weldaro.warnapp.model.AnimationOverviewModel
import de.weldaro.warnapp.shared.map.PrognoseHeight
import de.weldaro.warnapp.shared.map.PrognoseType
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import app.weather.loader.HeaderGsonLoader
import app.weather.loader.RequestScheduler
import prognose.PrognoseTypes
import app.map.render.ChannelSource

/**
 * loads AnimationOverviewModel contains information for map forecast
 */
class MapForecastViewModel : ViewModel() {
    /**
     * Loader for currentUrl; loadAnimation and reload replace it and unschedule the old one first,
     * so its request is dropped.
     */
    private var animationLoader: HeaderGsonLoader<AnimationOverviewModel>? = null

    /**
     * loadAnimation compares against this to skip a repeated URL, and reload builds its request
     * from it.
     */
    private var currentUrl: String? = null

    private val mutableResult: MutableStateFlow<AnimationOverviewLoadingResult?> =
        MutableStateFlow(null)
    val result = mutableResult.asStateFlow()
    private val mutableErrors = ChannelSource<Exception>()
    val errors: Flow<Exception> = mutableErrors.asFlow()
    var baseTime: Long = 0

    private val mutablePrognoseType: MutableStateFlow<PrognoseType> =
        MutableStateFlow(PrognoseType.PROGNOSE_PRODUCT_BODENWETTER)
    val prognoseType = mutablePrognoseType.asStateFlow()
    private val mutableSelectedHeight =
        MutableStateFlow(PrognoseHeight.P_850_HPA)
    /**
     * Null while the current type takes no height, but the chosen height stays in
     * mutableSelectedHeight and returns when a height-selectable type is picked; it also stays
     * null until something collects.
     */
    val selectedHeight: StateFlow<PrognoseHeight?> = combine(
        prognoseType, mutableSelectedHeight
    ) { type, height ->
        height.takeIf { PrognoseTypes.isHeightSelectable(type) }
    }.stateIn(viewModelScope, SharingStarted.WhileSubscribed(), null)
    private val mutableTimeStepIndex = MutableStateFlow<Int?>(null)
    val timeStepIndex: StateFlow<Int?> = mutableTimeStepIndex.asStateFlow()

    private val mutableStatus = MutableStateFlow("")
    val status: MutableStateFlow<String> = mutableStatus

    val availableTypes = PrognoseTypes.allTypes()
    private val supportedHeights = listOf(
        PrognoseHeight.H_6000_FT,
        PrognoseHeight.H_5000_FT,
        PrognoseHeight.H_4000_FT,
        PrognoseHeight.H_3000_FT,
        PrognoseHeight.H_2000_FT,
        PrognoseHeight.H_1500_FT,
        PrognoseHeight.H_1000_FT,
        PrognoseHeight.H_500_FT,
        PrognoseHeight.SFC,
    )

    private val mutableAvailableHeights = MutableStateFlow<List<PrognoseHeight>>(
        emptyList()
    )
    val availableHeights: StateFlow<List<PrognoseHeight>> =
        mutableAvailableHeights.asStateFlow()

    /**
     * Same flow as mutableSelectedHeight, so it gives the raw height even where selectedHeight is
     * null.
     */
    val heightState = mutableSelectedHeight

    private fun onLoadSuccess(animationOverviewModel: AnimationOverviewModel, loader: Loader<AnimationOverviewModel>) {
        // Read before overwriting, so firstLoad and runChanged compare with the result before this
        // one; runChanged is false on the first load because previous is null.
        val previous = result.value?.animationOverviewModel
        mutableResult.value =
            AnimationOverviewLoadingResult(
                animationOverviewModel,
                result.value == null,
                (loader as CachedFileLoader<*>).loadedFromCache(),
                previous != null && previous.run != animationOverviewModel.run
            )
    }

    /**
     * The run of the loaded forecast: the base time of the "[HH +Nh]" offset in the status.
     */
    fun setRun(run: Long) {
        baseTime = run
    }

    private fun onLoadError(e: Exception) {
        mutableErrors.emit(e)
    }

    fun setTimeStepIndex(index: Int) {
        mutableTimeStepIndex.value = index
    }

    fun setSelectedHeight(prognoseHeight: PrognoseHeight) {
        mutableSelectedHeight.value = prognoseHeight
    }

    fun setPrognoseType(prognoseType: PrognoseType) {
        mutablePrognoseType.value = prognoseType
    }

    fun cancelLoading() {
        RequestScheduler.unschedule(animationLoader)
    }

    /**
     * Returns true only when a new loader was made; it is not scheduled here, so reload must
     * follow to fetch it.
     */
    fun loadAnimation(url: String): Boolean {
        // do not fetch data twice from the same url
        if (url != currentUrl) {
            animationLoader?.let {
                RequestScheduler.unschedule(it)
            }
            animationLoader =
                HeaderGsonLoader(
                    HttpGet(url), AnimationOverviewModel::class.java, true
                ).apply {
                    setAnnotationCheckEnabled(false)
                }
            currentUrl = url
            return true
        }
        return false
    }

    fun isHeightSupported(prognoseHeight: PrognoseHeight): Boolean {
        return supportedHeights.contains(prognoseHeight)
    }

    /**
     * Geopotential lines (isohypses) belong to pressure levels: the ground and the heights in
     * feet have none, so the legend leaves them out there.
     */
    fun hidesGeopotential(prognoseHeight: PrognoseHeight): Boolean {
        return isHeightSupported(prognoseHeight)
    }

    fun reload() {
        // Does nothing until loadAnimation has made a loader; the loader is rebuilt from
        // currentUrl rather than reused, then scheduled with auth.
        val loader = animationLoader ?: return
        RequestScheduler.unschedule(loader)
        animationLoader = HeaderGsonLoader(
            HttpGet(currentUrl), AnimationOverviewModel::class.java, true
        ).apply {
            setAnnotationCheckEnabled(false)
        }

        animationLoader?.let {
            RequestScheduler.scheduleWithAuth(it, this::onLoadSuccess, this::onLoadError, true)
        }
    }

    fun getTimeOfStep(currentTimeStepIndex: Int): Long {
        // Example: start 1000 and a first-file timeStep of 300 give 1000 + 2 * 300 = 1600 for
        // index 2; the first file's step is used for every index, and 0 comes back while nothing
        // is loaded.
        val animationOverviewModel = result.value?.animationOverviewModel
        return if (animationOverviewModel != null) {
            val timeStep =
                animationOverviewModel.potentialFlightDistanceDayData.files.first().timeStep
            animationOverviewModel.potentialFlightDistanceDayData.start + (currentTimeStepIndex * timeStep)
        } else {
            0
        }
    }

    fun selectNextType() {
        val currentIndex =
            availableTypes.indexOf(PrognoseTypes.normalize(prognoseType.value))
        if (currentIndex == availableTypes.lastIndex) return
        mutablePrognoseType.value = availableTypes[currentIndex + 1]
    }

    fun selectPreviousType() {
        val currentIndex =
            availableTypes.indexOf(PrognoseTypes.normalize(prognoseType.value))
        // At the first type nothing changes.
        if (currentIndex == 0) return
        mutablePrognoseType.value = availableTypes[currentIndex - 1]
    }

    fun setAvailableHeights(availableHeights: List<PrognoseHeight>) {
        mutableAvailableHeights.value = availableHeights
    }
}
