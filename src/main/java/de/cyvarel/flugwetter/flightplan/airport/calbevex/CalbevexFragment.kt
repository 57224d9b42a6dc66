/*
 * Shows forecast graphs for the airport selected in the activity-wide FlightPlanViewModel. Data is
 * loaded through CalbevexViewModel when the fragment is created, on retry, and when the
 * settings-changed fragment result arrives. Each ViewState is then rendered: the inline
 * loading/error view expands or collapses, and a Success state feeds the visible graphs. The day
 * position is shared both ways between the graph view pager and a Compose horizontal weather pager
 * through graphViewModel.updateScrollPosition. Click results and viewport changes from each graph
 * drive a draggable popup mapped to that graph, and the binding exists only between onCreateView
 * and onDestroyView.
 */
package de.cyvarel.flugwetter.flightplan.airport.calbevex

import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.collectAsState
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import app.airport.ui.AirportTabsFragment
import app.binding.FlightPlanAirportCalbevexBinding
import extensions.collectWithLifecycle
import app.util.DateFormatter
import app.util.ScreenHelper
import app.util.ViewState
import app.viewmodel.FlightPlanViewModel
import de.weldaro.warnapp.model.Calbevex
import de.weldaro.warnapp.shared.general.PrognoseGraphClickResult
import de.cyvarel.flugwetter.R
import de.cyvarel.flugwetter.db.FwStorageManager
import de.cyvarel.flugwetter.views.DraggableOverlayView
import de.cyvarel.flugwetter.views.graphs.BaseGraphView
import de.cyvarel.flugwetter.views.graphs.HeightGraphView
import de.cyvarel.flugwetter.views.graphs.PrognoseGraphViewPager
import de.cyvarel.flugwetter.views.graphs.TouchCallback

class CalbevexFragment : Fragment() {

    companion object {
        private val TAG = CalbevexFragment::class.java.canonicalName!!
        val tag: String
            get() = TAG

        fun newInstance() = CalbevexFragment()
    }

    /**
     * Set after the first Success state that has data. It limits the jump to the first current day
     * to once per fragment instance, and it is not reset when the view is destroyed.
     */
    private var graphsInitialized = false
    /**
     * Null outside the view lifecycle; nonNullBinding throws if it is read then.
     */
    private var binding: FlightPlanAirportCalbevexBinding? = null
    private lateinit var prognoseGraphViews: List<BaseGraphView>
    /**
     * Only five of the seven graphs get a popup here. For dataTypeHeader and sunMoonGraph the
     * lookup yields null, so their data callbacks return early.
     */
    private val popupViews = mutableMapOf<BaseGraphView, DraggableOverlayView>()

    /**
     * Activity-scoped, so it is shared with other fragments of the same activity; it supplies the
     * airport selection and the flight type.
     */
    private val calbevexViewModel: FlightPlanViewModel by activityViewModels()
    private val graphViewModel: CalbevexViewModel by viewModels {
        CalbevexViewModel.CalbevexViewModelFactory(requireContext().getString(R.string.language_code))
    }
    private val storageManager: FwStorageManager by lazy { FwStorageManager.getInstance(requireContext()) }

    private val nonNullBinding: FlightPlanAirportCalbevexBinding
        get() = binding!!

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The load starts before any view exists and runs once per fragment creation, not per view
        // recreation. It throws if no airport is selected yet.
        requestCalbevex()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        val b = FlightPlanAirportCalbevexBinding.inflate(inflater, container, false)

        prognoseGraphViews = listOf(
            b.dataTypeHeader,
            b.heightGraph,
            b.temperatureAndPrecipitationGraph,
            b.windAndGustGraph,
            b.pressureGraph,
            b.weatherIcons,
            b.sunMoonGraph,
        )

        popupViews[b.heightGraph] = b.heightGraphPopup
        popupViews[b.temperatureAndPrecipitationGraph] = b.temperatureAndPrecipitationGraphPopup
        popupViews[b.windAndGustGraph] = b.windAndGustGraphPopup
        popupViews[b.pressureGraph] = b.pressureGraphPopup
        popupViews[b.weatherIcons] = b.weatherIconsPopup

        b.loadingErrorInline.setRetryCallback { requestCalbevex() }

        popupViews.values.forEach {
            it.callback = object : DraggableOverlayView.DragCallback {
                override fun onRelease() {
                    // Releasing any popup hides every popup that was made transparent because its
                    // last click result was empty.
                    popupViews.values.forEach { popup -> popup.hideIfTransparent() }
                }


                override fun onTap() {
                    nonNullBinding.viewPager.hideArrow()
                }

                override fun onDrag(x: Float, y: Float) {
                    // Dragging counts as having used the handle, so the tutorial is marked as done
                    // and stays hidden from then on.
                    dismissDragTutorialView()
                    nonNullBinding.viewPager.moveArrow(x.toDouble(), y.toDouble())
                }
            }
        }

        // The callbacks above read nonNullBinding only when they fire, which happens after this
        // assignment.
        binding = b
        return nonNullBinding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Any callback that fires after this point and touches nonNullBinding would throw.
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // savedInstanceState is captured so that the first-day jump is skipped after a state
        // restore.
        viewLifecycleOwner.collectWithLifecycle(graphViewModel.calbevex) { state ->
            renderCalbevexState(state, savedInstanceState)
        }
        nonNullBinding.viewPager.reattachPageListener()
        setupHorizontalWeatherPager()
        setupGraphs()

        // Registering with viewLifecycleOwner removes the listener with the view. A settings
        // change from the parent triggers a full reload. The settings screen is shown over the
        // parent, so it posts on the parent's own manager.
        parentFragment?.parentFragmentManager?.setFragmentResultListener(
            "RESULT_CALBEVEX_SETTINGS_CHANGED",
            viewLifecycleOwner
        ) { _, _ ->
            requestCalbevex()
        }

        // Raw touches on the weather icon row and the header row are forwarded to the view pager,
        // so swiping there pages the graphs too.
        val callback = object : TouchCallback {
            override fun onTouch(event: MotionEvent): Boolean {
                return nonNullBinding.viewPager.onTouchEvent(event)
            }
        }

        nonNullBinding.weatherIcons.touchCallback = callback
        nonNullBinding.dataTypeHeader.touchCallback = callback
    }

    private fun dismissDragTutorialView() {
        // This persisted flag is checked in placeTutorial; once it is true, the tutorial is never
        // placed again.
        storageManager.setFavoriteDetailGraphHandleDragged(true)
        nonNullBinding.dragTutorialView.hide()
    }

    private fun requestCalbevex() {
        // The message matches the default text of requireNotNull.
        val selectedAirport = calbevexViewModel.airportSelection.value
            ?: throw IllegalArgumentException("Required value was null.")

        // The flight type is read once at call time and is not observed, so changing it alone does
        // not reload from here.
        graphViewModel.load(selectedAirport.airportId, calbevexViewModel.flightTypeFlow.value)
    }

    private fun renderCalbevexState(
        state: ViewState<Calbevex?>,
        savedInstanceState: Bundle?,
    ) {
        when (state) {
            is ViewState.ViewStateWithData -> nonNullBinding.loadingErrorInline.expand()
            ViewState.Empty, ViewState.Loading -> nonNullBinding.loadingErrorInline.collapse()
            is ViewState.Success -> {
                // Null data renders nothing and leaves graphsInitialized unchanged.
                state.data?.let { calbevex ->
                    // number of past days, i.e. the index of the first current or future day
                    val firstCurrentOrFutureDay =
                        calbevex.days.count { it.dateEnum == MosmixForecastDayWrapper.DateEnum.PAST_DAY }
                    showRunInfo(calbevex.run)

                    // One timestamp is shared by all graphs, so they agree on the current time.
                    val time = System.currentTimeMillis()

                    nonNullBinding.viewPager.setNumberOfDays(calbevex.days.size)

                    // Hidden graphs get no data from this render.
                    prognoseGraphViews.filter { it.visibility == View.VISIBLE }.forEach { graphView ->
                        graphView.setForecastData(
                            time,
                            calbevex.run,
                            calbevex.forecast,
                            calbevex.heightDiagram,
                            ArrayList(calbevex.days.map { it.forecast }),
                            false,
                        )
                    }

                    // Example: days PAST, PAST, TODAY give firstCurrentOrFutureDay 2, so the pager
                    // jumps to index 2. The listener is detached meanwhile, which keeps
                    // onPageScrolled from firing, and (2, 0f) is pushed explicitly so the Compose
                    // pager follows. With no past days the pager stays at 0.
                    if (!graphsInitialized && firstCurrentOrFutureDay != 0 && savedInstanceState == null) {
                        nonNullBinding.viewPager.detachPageListener()
                        nonNullBinding.viewPager.selectDay(firstCurrentOrFutureDay, false)
                        nonNullBinding.viewPager.reattachPageListener()
                        graphViewModel.updateScrollPosition(firstCurrentOrFutureDay, 0f)
                    }

                    // This is set even when no jump happened, so later Success states, such as a
                    // reload after a settings change, keep the current day.
                    graphsInitialized = true
                }
            }
        }
    }

    private fun setupHorizontalWeatherPager() {
        // collectAsState starts from ViewState.Empty until the flow emits.
        nonNullBinding.overviewWeek.setContent {
            HorizontalWeatherPager(
                isLandscape = ScreenHelper.isTablet(requireContext()),
                viewState = graphViewModel.calbevex.collectAsState(ViewState.Empty),
                scrollPosition = graphViewModel.scrollPosition.collectAsState(),
                flightType = calbevexViewModel.flightTypeFlow.collectAsState(),
                onScrollPositionChanged = { index, offset ->
                    graphViewModel.updateScrollPosition(index, offset)
                    if (offset < 0.5f) {
                        // This rounds to the nearest day: index 2 with offset 0.3 selects day 2,
                        // and with offset 0.7 selects day 3.
                        nonNullBinding.viewPager.selectDay(index, false)
                    } else {
                        nonNullBinding.viewPager.selectDay(index + 1, false)
                    }
                },
                onDayClicked = { selectedIndex ->
                    nonNullBinding.viewPager.selectDay(selectedIndex, true)
                },
            )
        }
    }

    private fun setupGraphs() {
        val d = nonNullBinding

        // add graphs to graph renderer and setup other view dependencies
        for (graph in prognoseGraphViews) {
            // Every graph's renderer is attached, including those without a popup.
            d.viewPager.addRenderer(graph.renderer)

            graph.scrollCallback = object : BaseGraphView.ScrollCallback {
                override fun onScroll(dayIndex: Int) {
                    // The guard avoids setting the current item again when the pager is already on
                    // that day.
                    if (d.viewPager.currentItem != dayIndex) {
                        d.viewPager.currentItem = dayIndex
                    }
                }
            }

            graph.dataHandleCallback = object : BaseGraphView.DataHandleCallback {
                // The popup is looked up once per graph when the callback is created.
                private val popupView = popupViews[graph]

                private fun showData(
                    data: List<PrognoseGraphClickResult>,
                    popupView: DraggableOverlayView,
                ) {
                    // Empty results make the popup transparent instead of hiding it.
                    // hideIfTransparent hides it later, on a popup release or a pager tap.
                    if (data.isNotEmpty()) {
                        popupView.setData(data)
                        popupView.show()
                    } else {
                        popupView.makeTransparent()
                    }
                }

                private fun placeTutorial(
                    graph: BaseGraphView,
                    x: Float,
                    y: Float,
                    popupView: DraggableOverlayView,
                ) {
                    // y is shifted by the graph's top; the popup and the tutorial are both placed
                    // at that shifted y.
                    val top = graph.top + y

                    popupView.placeAt(x, top)

                    // The tutorial appears only for the height graph, only until the handle has
                    // been dragged once, and only while its popup is visible.
                    if (graph is HeightGraphView && !storageManager.isFavoriteDetailGraphHandleDragged() && popupView.visibility == View.VISIBLE) {
                        nonNullBinding.dragTutorialView.visibility = View.VISIBLE
                        nonNullBinding.dragTutorialView.placeAt(x, top)
                    }
                }

                override fun onViewportChanged(x: Float, y: Float) {
                    popupView ?: return
                    // runOnUiThread makes the view updates run on the UI thread whichever thread
                    // calls back. requireActivity throws if the fragment is detached.
                    requireActivity().runOnUiThread {
                        placeTutorial(graph, x, y, popupView)
                    }
                }

                override fun onClickResultsChanged(data: List<PrognoseGraphClickResult>) {
                    popupView ?: return
                    requireActivity().runOnUiThread {
                        showData(data, popupView)
                    }
                }
            }
        }

        // setup graph scroll listener
        d.viewPager.setListener(object : PrognoseGraphViewPager.PagerListener {
            override fun onTap() {
                popupViews.values.forEach { popup -> popup.hideIfTransparent() }
            }

            override fun onDragStart() {
                dismissDragTutorialView()
            }

            // The position goes to the view model, which the Compose pager collects. That pager's
            // onScrollPositionChanged then calls selectDay on this pager.
            override fun onPageScrolled(index: Int, offset: Float) {
                nonNullBinding.dragTutorialView.hide()
                graphViewModel.updateScrollPosition(index, offset)
            }

            override fun onPageSelected() {
                nonNullBinding.dragTutorialView.hide()
            }
        })
    }


    /**
     * The subtitle is set only when the parent is an AirportTabsFragment; otherwise nothing
     * happens.
     */
    private fun showRunInfo(run: Long) {
        (parentFragment as? AirportTabsFragment)?.setSubtitle(
            DateFormatter.formatRunTime(
                run,
                requireContext(),
            )
        )
    }

    fun refresh() {
        // This uses the last cached state without reloading. Only the run info is refreshed, and
        // only when data is present.
        graphViewModel.calbevex.value.dataOrNull()?.let {
            showRunInfo(it.run)
        }
    }

}
