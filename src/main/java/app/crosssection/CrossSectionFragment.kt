/*
 * Shows a vertical cross-section forecast along the flight route in a bottom sheet laid over a
 * forecast map, building on MapForecastParentFragment and reporting to a parent
 * FlightPlanFragment. In onCreateView the graph views, the value popup and the sheet are wired up.
 * In onViewCreated crossSectionViewModel's state is collected, and each successful result loads
 * the animation overview, sets the scroll limits and feeds the height diagram to both graphs.
 * Scrolling the graph highlights the matching part of the route on the map overlay. Sliding the
 * sheet cross-fades the graph with the height slider controls and moves the map padding and the
 * toggle buttons. onCreateView must run before onViewCreated, because it fills prognoseGraphViews
 * and heightGraphPopups.
 */
package app.crosssection

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.updatePaddingRelative
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import app.flightplan.FlightPlanFragment
import app.floating.MapErrorView
import app.floating.MapLoadingView
import app.util.FlightRouteLabelOverlay
import app.util.MapProjection
import app.util.ViewState
import app.weather.WeatherUrls
import app.util.dpToPx
import app.viewmodel.FlightPlanViewModel
import com.google.android.material.bottomsheet.BottomSheetBehavior
import de.weldaro.warnapp.model.FlightType
import de.weldaro.warnapp.shared.general.HeightDiagram
import de.weldaro.warnapp.shared.general.MosmixForecast
import de.weldaro.warnapp.shared.general.PrognoseGraphClickResult
import de.weldaro.warnapp.shared.map.AnimationType
import de.weldaro.warnapp.shared.map.PrognoseHeightHelper
import de.weldaro.warnapp.shared.map.PrognoseType
import extensions.collectWithLifecycle
import de.cyvarel.flugwetter.db.FwStorageManager
import de.cyvarel.flugwetter.mapforecast.MapForecastParentFragment
import de.cyvarel.flugwetter.views.DraggableOverlayView
import de.cyvarel.flugwetter.views.graphs.BaseGraphView
import de.cyvarel.flugwetter.views.graphs.CrossSectionGraphView
import de.cyvarel.flugwetter.views.graphs.PrognoseGraphScrollView
import kotlin.math.max

/**
 * setSubtitle and onPrognoseTypeUpdated cast parentFragment to FlightPlanFragment, so hosting this
 * fragment under any other parent throws ClassCastException.
 */
class CrossSectionFragment : MapForecastParentFragment() {
    private val flightPlanViewModel by activityViewModels<FlightPlanViewModel>()
    /**
     * The factory reads the flight type once, when the view model is created. Later flight-type
     * changes reach the view model only through updateFlightType in the settings result listener.
     */
    private val crossSectionViewModel by viewModels<CrossSectionViewModel> {
        CrossSectionViewModel.Factory(
            flightPlanViewModel.selectedAirportId,
            flightPlanViewModel.flightTypeFlow.value
        )
    }

    /**
     * Holds the cross section and significant weather graphs. It is assigned in onCreateView, and
     * reading it earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var prognoseGraphViews : List<BaseGraphView>
    /**
     * Only the cross section graph gets a popup entry, so the data callbacks of the significant
     * weather graph find null and return early.
     */
    private val heightGraphPopups = mutableMapOf<BaseGraphView, DraggableOverlayView>()

    /**
     * Lazy, so requireContext is only called on first use, after the fragment is attached.
     */
    private val storageManager by lazy { FwStorageManager.getInstance(requireContext()) }

    override fun setTitle(title: String) {
        binding.mapPrognoseTypeSelection.visibility = View.VISIBLE
        binding.mapPrognoseTypeSelection.text = title
    }
    override fun setSubtitle(subtitle: String) {
        (parentFragment as FlightPlanFragment).showSubtitle(subtitle)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val resultView = super.onCreateView(inflater, container, savedInstanceState)

        prognoseGraphViews = listOf(binding.crossSection, binding.significantWeather)

        // Dragging the popup moves the graph's arrow by normalized coordinates and counts as the
        // handle having been dragged, which hides the drag tutorial for good.
        heightGraphPopups[binding.crossSection] = binding.heightGraphPopup
        binding.heightGraphPopup.callback = object: DraggableOverlayView.DragCallback {
            override fun onDrag(normalizedX: Float, normalizedY: Float) {
                markFavoriteDetailDragged()
                binding.graphScrollView.moveArrow(normalizedX.toDouble(), normalizedY.toDouble())
            }

            override fun onTap() {
                binding.graphScrollView.hideArrow()
            }

            override fun onRelease() {
                binding.heightGraphPopup.hideIfTransparent()
            }
        }

        // The previous, next and daily-PFD toggles never appear in this screen.
        binding.mapOverlayTogglePrevious.visibility = View.GONE
        binding.mapOverlayToggleNext.visibility = View.GONE
        binding.mapOverlayTogglePfdDaily.visibility = View.GONE

        // This is the toggle padding at slideOffset 0. onSlide adds the sheet's travel on top of
        // it.
        val buttonBottomMargin = 130.dpToPx(requireContext())
        // The user cannot drag the sheet; it changes state only through the toggle button,
        // updateLayoutForPrognose and the posted layout block below.
        val bottomSheetBehavior = BottomSheetBehavior.from(binding.bottomSheet).apply {
            isDraggable = false
            state = BottomSheetBehavior.STATE_COLLAPSED
        }

        /* Wait for the layout to finish before setting the peek height. */
        resultView.post {
            // The fragment may be detached before the posted runnable runs. In that case the
            // runnable stops here instead of crashing in dpToPx.
            val currentContext = context ?: return@post
            bottomSheetBehavior.peekHeight = 100.dpToPx(currentContext).toInt() + binding.bottomSheetDragHeader.height

            // This is the height the sheet needs to show the whole cross section graph.
            val bottomSheetVisibleHeight = binding.crossSection.height +
                    binding.bottomSheet.paddingBottom +
                    binding.bottomSheetDragHeader.height

            // Example: a 600 px graph, 40 px of padding and a 60 px header give 700 px. In a 1400
            // px parent the ratio is 0.5, so the sheet half-expands to 0.5. When the ratio reaches
            // 1 or more the graph cannot fit. BottomSheetBehavior rejects a halfExpandedRatio of 1
            // or more, so the sheet stays collapsed and only becomes hideable.
            val ratio = bottomSheetVisibleHeight / binding.bottomSheetParent.height.toFloat()
            if (ratio >= 1.0f) {
                bottomSheetBehavior.isHideable = true
            } else {
                bottomSheetBehavior.halfExpandedRatio = ratio
                bottomSheetBehavior.state = BottomSheetBehavior.STATE_HALF_EXPANDED
            }
        }

        bottomSheetBehavior.addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
            // Records only the last collapsed or half-expanded state, so repeated callbacks for
            // the same state do not refit the map twice.
            private var lastState: Int? = null

            override fun onStateChanged(bottomSheet: View, newState: Int) {
                if (lastState != null && newState == lastState) {
                    // Only handle each new state once.
                    return
                }
                // Dragging and settling states are ignored. The map is refit only once the sheet
                // rests in one of the two states used here.
                if (newState == BottomSheetBehavior.STATE_COLLAPSED ||
                    newState == BottomSheetBehavior.STATE_HALF_EXPANDED) {

                    updateMapBounds()

                    lastState = newState

                    // For the two icing products the toggle shows which icing product is active.
                    // For all other products a selected toggle means the sheet is collapsed and
                    // the height controls are visible.
                    val icingMode = viewModel.prognoseType.value
                    if (icingMode == PrognoseType.PROGNOSE_PRODUCT_VEREISUNG_KOMPOSIT || icingMode == PrognoseType.PROGNOSE_PRODUCT_VEREISUNG) {
                        binding.mapOverlayShowHeightSliderToggle.isSelected = icingMode == PrognoseType.PROGNOSE_PRODUCT_VEREISUNG
                    } else {
                        binding.mapOverlayShowHeightSliderToggle.isSelected = newState == BottomSheetBehavior.STATE_COLLAPSED
                    }
                }
            }

            override fun onSlide(bottomSheet: View, slideOffset: Float) {
                // Scales the offset so the graph reaches full opacity slightly before the
                // half-expanded point. Example: with a ratio of 0.5 the divisor is 0.471, so at
                // slideOffset 0.471 the value is 1. Past that point it exceeds 1, and the height
                // controls' alpha goes negative.
                val smoothedSlideOffset = slideOffset / (bottomSheetBehavior.halfExpandedRatio - 0.029f)

                binding.crossSection.alpha = smoothedSlideOffset
                binding.heightGraphPopup.alpha = smoothedSlideOffset

                // Fade out the height controls while the graph fades in.
                binding.heightSliderBackground.alpha = 1f - smoothedSlideOffset
                binding.heightSliderFrame.alpha = 1f - smoothedSlideOffset
                binding.heightSliderHint.alpha = 1f - smoothedSlideOffset
                binding.topHeight.alpha = 1f - smoothedSlideOffset
                binding.bottomHeight.alpha = 1f - smoothedSlideOffset

                // This is 0 at the half-expanded point and 1 when fully expanded; below
                // half-expanded it is negative. Example: with a ratio of 0.5, a slideOffset of
                // 0.75 gives 0.5, so the significant weather graph is half faded in and the title
                // half faded out.
                val initialSwUimSlideOffset = (slideOffset - bottomSheetBehavior.halfExpandedRatio) / (1f - bottomSheetBehavior.halfExpandedRatio)
                binding.significantWeather.alpha = initialSwUimSlideOffset
                binding.mapPrognoseTypeSelection.alpha = 1f - initialSwUimSlideOffset

                // This is the sheet's travel from peek height to the top. The toggle padding and
                // the map's bottom padding grow linearly with it, so they follow the top edge of
                // the sheet. Example: with a 1400 px parent and a 200 px peek the travel is 1200,
                // so at slideOffset 0.5 the map padding is 200 + 600 = 800 px.
                val toggleMarginBottom = binding.bottomSheetParent.height - bottomSheetBehavior.peekHeight
                binding.mapOverlayToggles.updatePaddingRelative(bottom = (buttonBottomMargin + slideOffset * toggleMarginBottom).toInt())
                binding.mapView.setBoundsPaddingBottom(
                    (bottomSheetBehavior.peekHeight + slideOffset * toggleMarginBottom).toInt()
                )
            }
        })

        return resultView
    }

    /**
     * Called with a prognose type to set which controls are visible and selected. The height
     * slider toggle gets a different click action per type.
     */
    override fun updateLayoutForPrognose(type: PrognoseType) {
        val bottomSheet = BottomSheetBehavior.from(binding.bottomSheet)

        when (type) {
            PrognoseType.PROGNOSE_PRODUCT_VEREISUNG_KOMPOSIT -> {
                // In composite icing the toggle switches to plain icing. In plain icing it
                // switches back, and the sheet collapses so the height slider is reachable.
                binding.mapOverlayShowHeightSliderToggle.setOnClickListener { onUiVereisungProduct(it) }
                binding.mapOverlayShowHeightSliderToggle.isSelected = false
            }
            PrognoseType.PROGNOSE_PRODUCT_VEREISUNG -> {
                binding.mapOverlayShowHeightSliderToggle.setOnClickListener { onUiVereisungKompositProduct(it) }
                bottomSheet.state = BottomSheetBehavior.STATE_COLLAPSED
                binding.mapOverlayShowHeightSliderToggle.isSelected = true
            }
            else -> {
                binding.mapOverlayShowHeightSliderToggle.setOnClickListener { toggleBottomSheet(bottomSheet, it) }
                binding.mapOverlayShowHeightSliderToggle.isSelected = bottomSheet.state == BottomSheetBehavior.STATE_COLLAPSED
            }
        }

        binding.mapOverlayShowGust.visibility = if(type == PrognoseType.PROGNOSE_PRODUCT_BODENWIND || type == PrognoseType.PROGNOSE_PRODUCT_BODENWIND_BOEN) View.VISIBLE else View.GONE
        binding.mapOverlayShowGust.isSelected = type == PrognoseType.PROGNOSE_PRODUCT_BODENWIND_BOEN
        // Heights are forwarded only when the helper returns a non-empty array. A null or empty
        // result leaves the previously set heights in place.
        PrognoseHeightHelper.heights(type)?.also {
            if (it.isNotEmpty()) {
                viewModel.setAvailableHeights(it.toList())
            }
        }

        // The height slider exists only for upper wind, turbulence and plain icing. The toggle
        // also stays visible in composite icing so the user can switch to plain icing.
        val showHeightSlider =
            type == PrognoseType.PROGNOSE_PRODUCT_HOEHENWIND ||
                type == PrognoseType.PROGNOSE_PRODUCT_TURBULENZ ||
                type == PrognoseType.PROGNOSE_PRODUCT_VEREISUNG
        binding.heightSliderGroup.visibility = if(showHeightSlider) View.VISIBLE else View.GONE
        binding.mapOverlayShowHeightSliderToggle.visibility =
            if ((type != PrognoseType.PROGNOSE_PRODUCT_VEREISUNG_KOMPOSIT) && !showHeightSlider) {
                View.GONE
            } else {
                View.VISIBLE
            }
        binding.mapOverlayShowCbToggle.visibility = if(type == PrognoseType.PROGNOSE_PRODUCT_KONVEKTION || type == PrognoseType.PROGNOSE_PRODUCT_KONVEKTION_WITH_BASE_TOP) View.VISIBLE else View.GONE
        binding.mapOverlayShowCbToggle.isSelected = type == PrognoseType.PROGNOSE_PRODUCT_KONVEKTION_WITH_BASE_TOP

        // The thermal switch appears for all four thermal products, and each thermal toggle is
        // selected for its own product.
        binding.thermalSwitch.visibility =  if(type == PrognoseType.PROGNOSE_PRODUCT_THERMIK_PFD_DAILY || type == PrognoseType.PROGNOSE_PRODUCT_THERMIK_PFD_HOURLY || type == PrognoseType.PROGNOSE_PRODUCT_THERMIK_MITTLERES_STEIGEN || type == PrognoseType.PROGNOSE_PRODUCT_THERMIK_THERMIKHOEHE) View.VISIBLE else View.GONE

        binding.mapOverlayTogglePfdDaily.isSelected = type == PrognoseType.PROGNOSE_PRODUCT_THERMIK_PFD_DAILY
        binding.mapOverlayTogglePfdHourly.isSelected = type == PrognoseType.PROGNOSE_PRODUCT_THERMIK_PFD_HOURLY
        binding.mapOverlayToggleMediumClimb.isSelected = type == PrognoseType.PROGNOSE_PRODUCT_THERMIK_MITTLERES_STEIGEN
        binding.mapOverlayToggleDryConvection.isSelected = type == PrognoseType.PROGNOSE_PRODUCT_THERMIK_THERMIKHOEHE

        // Daily PFD replaces the time seekbar with a day selector. The seekbar marker also needs a
        // loaded result.
        binding.thermalPfdDaySelection.visibility =
            if (type == PrognoseType.PROGNOSE_PRODUCT_THERMIK_PFD_DAILY) View.VISIBLE else View.GONE
        binding.seekbar.visibility =
            if (type != PrognoseType.PROGNOSE_PRODUCT_THERMIK_PFD_DAILY) View.VISIBLE else View.GONE
        binding.seekbarMarker.visibility =
            if (type != PrognoseType.PROGNOSE_PRODUCT_THERMIK_PFD_DAILY && viewModel.result.value != null) View.VISIBLE else View.GONE
    }

    /**
     * A daily PFD request is served by the hourly PFD type, and every other type passes through
     * unchanged.
     */
    override fun resolvePrognoseType(prognoseType: PrognoseType): PrognoseType =
        when(prognoseType) {
            PrognoseType.PROGNOSE_PRODUCT_THERMIK_PFD_DAILY -> PrognoseType.PROGNOSE_PRODUCT_THERMIK_PFD_HOURLY
            else -> prognoseType
        }

    override fun fitMapPosition() {
        /* Do nothing, the map position is set in updateMapBounds */
    }

    /**
     * Only instrument flights report outdated animation types, and only icing composite and
     * turbulence are checked. requireNotNull throws IllegalArgumentException if no result has been
     * loaded yet.
     */
    override fun getTypesOutsideRange(animationOutdatedBefore: Long): ArrayList<AnimationType> {
        if(flightPlanViewModel.flightTypeFlow.value != FlightType.INSTRUMENT) {
            return arrayListOf()
        }

        val animationOverviewModel = requireNotNull(viewModel.result.value).animationOverviewModel
        return animationOverlayHandler.typesOutsideRange(
            animationOverviewModel.animationMeasurementTimes,
            arrayListOf(AnimationType.PROGNOSE_ICING_COMPOSITE, AnimationType.PROGNOSE_TURBULENCE_AT),
            animationOutdatedBefore, true
        ) ?: arrayListOf()
    }

    override fun onPrognoseTypeUpdated(prognoseType: PrognoseType) {
        (parentFragment as FlightPlanFragment).applyPrognoseType(prognoseType)
    }

    /**
     * Any state other than collapsed, for example hidden, goes to collapsed. So the toggle
     * alternates between collapsed and half-expanded.
     */
    private fun toggleBottomSheet(bottomSheetBehavior: BottomSheetBehavior<*>, v: View) {
        bottomSheetBehavior.state = if (bottomSheetBehavior.state == BottomSheetBehavior.STATE_COLLAPSED) {
            BottomSheetBehavior.STATE_HALF_EXPANDED
        } else {
            BottomSheetBehavior.STATE_COLLAPSED
        }
    }

    private fun onUiVereisungProduct(v: View) {
        viewModel.setPrognoseType(PrognoseType.PROGNOSE_PRODUCT_VEREISUNG)
    }

    private fun onUiVereisungKompositProduct(v: View) {
        viewModel.setPrognoseType(PrognoseType.PROGNOSE_PRODUCT_VEREISUNG_KOMPOSIT)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Loading and Empty both show the spinner. Success hides only the error view. The spinner
        // stays up until a height diagram and a request with both run and time are present.
        viewLifecycleOwner.collectWithLifecycle(crossSectionViewModel.crossSectionState) { state ->
            when(state) {
                ViewState.Loading, ViewState.Empty -> {
                    MapLoadingView.show(binding.floatingViews)
                    MapErrorView.hide(binding.floatingViews)
                }
                is ViewState.Success -> {
                    MapErrorView.hide(binding.floatingViews)

                    if (state.data == null) {
                        return@collectWithLifecycle
                    }

                    val animationOverviewUrl = WeatherUrls.WAWFOR_ANIMATION_OVERVIEW(state.data.wawforAnimationOverviewPath)
                    // loadAnimation's boolean result decides whether the map forecast is reloaded
                    // for the new animation overview.
                    if (viewModel.loadAnimation(animationOverviewUrl)) {
                        viewModel.reload()
                    }

                    val heightDiagram = state.data.heightDiagram ?: return@collectWithLifecycle

                    updateScrollLimits(heightDiagram)

                    // The scroll position is reset to the start only before the graph first shows
                    // data, so refreshes keep the user's position.
                    if (!binding.crossSection.showsData) {
                        binding.graphScrollView.currScrollPos = binding.graphScrollView.minScroll.toFloat()
                    }

                    if (state.data.requestDto.run == null ||
                        state.data.requestDto.time == null) {
                        return@collectWithLifecycle
                    }

                    MapLoadingView.hide(binding.floatingViews)

                    // The graphs get an empty station forecast with zero timestamps, so only the
                    // height diagram and the request time carry data.
                    val mosmixForecast = MosmixForecast(
                        0L, 0L, 0L,
                        arrayListOf(), arrayListOf(), arrayListOf(), arrayListOf(), arrayListOf(),
                        arrayListOf(), arrayListOf(), arrayListOf(), arrayListOf(), arrayListOf(),
                        arrayListOf(), arrayListOf(), arrayListOf()
                    )
                    prognoseGraphViews.forEach { graphView ->
                        graphView.setForecastData(
                            state.data.time,
                            0L,
                            mosmixForecast,
                            heightDiagram,
                            arrayListOf(),
                            false
                        )
                    }
                }
                is ViewState.ViewStateWithData -> {
                    // This handles the error state. The spinner is swapped for an error view whose
                    // retry action repeats the state's request.
                    MapLoadingView.hide(binding.floatingViews)
                    MapErrorView.showError(
                        binding.floatingViews,
                        state.error
                    ) {
                        state.request()
                    }
                }
            }
        }

        // When the settings change, the current flight type is pushed into the cross-section view
        // model and the seekbar's change listener is fired again.
        parentFragment?.parentFragmentManager?.setFragmentResultListener("RESULT_CALBEVEX_SETTINGS_CHANGED", viewLifecycleOwner) { _, _ ->
            crossSectionViewModel.updateFlightType(flightPlanViewModel.flightTypeFlow.value)
            binding.seekbar.triggerOnSeekbarChangedListener()
        }

        // listOfNotNull drops route points that are not set, so a route without waypoints has just
        // its two endpoints.
        val flightRoute = listOfNotNull(flightPlanViewModel.routeCurrentAirport.value, flightPlanViewModel.routeWaypoint1.value,
            flightPlanViewModel.routeWaypoint2.value, flightPlanViewModel.routeDestination.value)
        val routeLabelOverlay = FlightRouteLabelOverlay.createOverlay(
            resources.displayMetrics.density, binding.mapView, flightRoute
        )

        // The scroll view draws each graph through its renderer, so both graphs scroll together.
        prognoseGraphViews.forEach { binding.graphScrollView.addRenderer(it.renderer) }
        
        binding.graphScrollView.setOnScrollChangedListener(object : PrognoseGraphScrollView.OnScrollChangedListener {
            override fun onTap() {
                heightGraphPopups.values.forEach { it.hideIfTransparent() }
            }

            override fun onDragStart() {
                markFavoriteDetailDragged()
            }

            override fun onScrollPositionChanged(posRatio: Float) {
                // Maps the scroll position to a fraction of the route. Example: a 1000 px graph
                // and a maxScroll of 3000 give max 3958.33. At posRatio 1000 the start is about
                // 0.253 and the end about 0.505.
                val max: Float = binding.crossSection.width * 0.9583333f + binding.graphScrollView.maxScroll
                val startInverse: Float = posRatio / max
                val endInverse: Float = binding.crossSection.width / max
                routeLabelOverlay.setHighlightedRoutePart(startInverse, startInverse + endInverse)
            }

        })

        prognoseGraphViews.forEach {
            it.dataHandleCallback = object : BaseGraphView.DataHandleCallback {
                private val popup = heightGraphPopups[it]

                // The view work is run through runOnUiThread, which runs it at once on the main
                // thread and otherwise posts it there.
                override fun onViewportChanged(dataX: Float, dataY: Float) {
                    popup ?: return

                    requireActivity().runOnUiThread {
                        // dataY is relative to the graph, and adding its top gives a position in
                        // the same parent as the popup.
                        val graphY = dataY + it.top
                        popup.placeAt(dataX, graphY)

                        // Show drag hint if this is the cross section graph view and the popup
                        // window was made visible.
                        if (it is CrossSectionGraphView &&
                            !storageManager.isFavoriteDetailGraphHandleDragged() &&
                            popup.visibility == View.VISIBLE) {
                            with(binding.dragTutorialView) {
                                visibility = View.VISIBLE
                                placeAt(dataX, graphY)
                            }
                        }
                    }
                }

                override fun onClickResultsChanged(data: List<PrognoseGraphClickResult>) {
                    popup ?: return

                    requireActivity().runOnUiThread {
                        // With no results the popup is only made transparent. A later tap or
                        // release then hides it through hideIfTransparent.
                        if (data.isNotEmpty()) {
                            popup.setData(data)
                            popup.show()
                        } else {
                            popup.makeTransparent()
                        }
                    }
                }
            }
        }

        // Max scroll depends on the graph width, so it is recomputed after every layout change of
        // the graph if data is present.
        binding.crossSection.addOnLayoutChangeListener { _, _, _, _, _, _, _, _, _ ->
            crossSectionViewModel.crossSectionState.value.dataOrNull()?.heightDiagram?.also {
                updateScrollLimits(it)
            }
        }
    }

    /**
     * The flag is persisted, so the drag tutorial stays hidden on later visits too.
     */
    private fun markFavoriteDetailDragged() {
        storageManager.setFavoriteDetailGraphHandleDragged(true)
        binding.dragTutorialView.hide()
    }

    /**
     * Fits the map to the bounding box of the route airports. minOf throws NoSuchElementException
     * if the list is empty.
     */
    private fun updateMapBounds() {
        val airports = flightPlanViewModel.getRouteAirports()
        val minLat = airports.minOf { it.lat }.toDouble()
        val maxLat = airports.maxOf { it.lat }.toDouble()
        val minLon = airports.minOf { it.lon }.toDouble()
        val maxLon = airports.maxOf { it.lon }.toDouble()

        // 1000 dp is converted to pixels, then scaled into projected units per map pixel. South
        // gets twice the margin to leave room for the sheet.
        val paddingDp = 1000
        val bottomSheetOffset = paddingDp.dpToPx(requireContext())
        val west = MapProjection.projectX(minLon)
        val north = MapProjection.projectY(maxLat)
        val east = MapProjection.projectX(maxLon)
        val south = MapProjection.projectY(minLat)

        // Posted so that mapView.bounds has its measured size. Example: a 0.02-unit span over a
        // 1000 px map gives widthProp 0.00002, so 3000 px of offset adds 0.06 units per side.
        binding.mapView.post {
            val mapBounds = binding.mapView.bounds
            val heightProp = (south - north) / (mapBounds.bottom - mapBounds.top)
            val widthProp = (east - west)  / (mapBounds.right - mapBounds.left)

            binding.mapView.animateToArea(
                west - widthProp * bottomSheetOffset,
                north - heightProp * bottomSheetOffset,
                east + widthProp * bottomSheetOffset,
                south + heightProp * 2 * bottomSheetOffset
            )
        }
    }

    /**
     * The view shows 24 orography samples per graph width, and max scroll is the width of the
     * extra samples. Example: a width of 960 and 72 samples give 40 × 48 = 1920. With fewer than
     * 24 samples the value is negative and is clamped to minScroll.
     */
    private fun updateScrollLimits(heightDiagram: HeightDiagram) {
        binding.crossSection.post {
            val currentMaxScroll = ((binding.crossSection.width / 24.0f) * (heightDiagram.orography.size - 24)).toInt()
            binding.graphScrollView.maxScroll = max(binding.graphScrollView.minScroll, currentMaxScroll)
        }
    }

    companion object {
        val CLASS_NAME = CrossSectionFragment::class.java.canonicalName!!

        fun newInstance(): CrossSectionFragment {
            return CrossSectionFragment()
        }
    }

    /**
     * Every animation time change on the map is forwarded so the cross section follows the same
     * time.
     */
    override fun onAnimationTimeUpdate(animationTimeMs: Long) {
        crossSectionViewModel.updateAnimationTime(animationTimeMs)
    }
}
