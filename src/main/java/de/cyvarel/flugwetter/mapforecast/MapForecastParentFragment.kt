/*
 * Drives a forecast map screen. onCreateView binds the layout, builds the animation overlay
 * through MapOverlayFactory, and wires the timeline seekbar, product toggles, height slider, day
 * buttons and the product selection dialog. onViewCreated subscribes to the MapForecastViewModel
 * flows and rebuilds the legend, the layout and the loaded data whenever the product, height,
 * status or day step changes. Loaded overview data goes to the shared AnimationOverlayHandler on
 * background threads, and the handler reports back through AnimationCallbacks, which post their UI
 * work onto the seekbar so it runs on the main thread. onCreate must run before onCreateView, and
 * onCreateView creates animationOverlayHandler before any listener or observer uses it. Subclasses
 * show the title and subtitle, map a clicked product to the one to show, and react to product
 * changes.
 */
package de.cyvarel.flugwetter.mapforecast

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.TimeInterpolator
import android.annotation.SuppressLint
import android.content.Context
import android.content.SharedPreferences
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.BlurMaskFilter
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.DashPathEffect
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.PointF
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.PorterDuffXfermode
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.text.format.DateFormat
import android.util.Log
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateInterpolator
import android.widget.TextView
import android.widget.ToggleButton
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.updateLayoutParams
import androidx.fragment.app.viewModels
import androidx.transition.TransitionManager
import com.google.gson.Gson
import ch.ubique.libs.net.CachedFileLoader
import com.google.android.material.slider.Slider
import com.google.android.material.transition.MaterialArcMotion
import com.google.android.material.transition.MaterialContainerTransform
import app.binding.MainMapBinding
import app.floating.MapErrorView
import app.floating.MapLoadingView
import app.floating.MapSimpleTextErrorView
import app.floating.OverlayInfoView
import app.binding.MapLegendTextOnlyBinding
import de.weldaro.warnapp.model.AnimationOverviewModel
import de.weldaro.warnapp.model.DataSection
import de.weldaro.warnapp.model.DataSectionFile
import de.weldaro.warnapp.shared.map.AnimationOverlayHandler
import de.weldaro.warnapp.shared.map.AnimationType
import de.weldaro.warnapp.shared.map.AnimationsCallback
import de.weldaro.warnapp.shared.map.AnimationsOverlayCallbacks
import de.weldaro.warnapp.shared.map.GlobalRange
import de.weldaro.warnapp.shared.map.GlobalRangeTransition
import de.weldaro.warnapp.shared.map.IcingLineStyle
import de.weldaro.warnapp.shared.map.LightningCallback
import de.weldaro.warnapp.shared.map.MapOverlayFactory
import de.weldaro.warnapp.shared.map.OrteOverlayCallbacks
import de.weldaro.warnapp.shared.map.PreloadingType
import de.weldaro.warnapp.shared.map.PrognoseHeight
import de.weldaro.warnapp.shared.map.PrognoseHeightHelper
import de.weldaro.warnapp.shared.map.PrognoseType
import de.weldaro.warnapp.shared.map.TextureHolder
import de.weldaro.warnapp.shared.map.TextureSize
import de.weldaro.warnapp.shared.map.WarnregionTriangulation
import de.weldaro.warnapp.shared.map.WindUnit
import de.weldaro.warnapp.shared.map.WwCodeMetadata
import de.weldaro.warnapp.util.MapPositionUtil
import de.cyvarel.flugwetter.R
import de.cyvarel.flugwetter.db.FwStorageManager
import de.cyvarel.flugwetter.views.PrognoseTypeSelectionDialogView
import app.drawable.ClockDrawable
import extensions.isDailyProduct
import extensions.observeFlow
import extensions.selectionType
import extensions.temperatureRange
import extensions.titleRes
import androidx.fragment.app.Fragment
import app.util.DateFormatter
import app.util.FontStyleHelper
import app.util.LegendDrawables
import app.util.LegendInflater
import app.util.AirportLabelOverlay
import app.util.GpsPositionOverlay
import app.util.ScreenHelper
import app.util.ViewUtils
import java.io.IOException
import java.io.InputStreamReader
import java.util.Calendar
import java.util.TimeZone
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min
import kotlinx.coroutines.flow.filterNotNull
import warn.map.render.BitmapTexture
import map.forecast.AnimationOverviewLoadingResult
import map.forecast.MapForecastViewModel
import app.map.render.AssetUtils
import app.map.render.WwCodeRenderer

/**
 * Base fragment for the forecast map. Concrete subclasses implement the four abstract hooks near
 * the end and may override fitMapPosition, updateLayoutForPrognose, getTypesOutsideRange and
 * onAnimationTimeUpdate.
 */
abstract class MapForecastParentFragment : Fragment() {

    /**
     * Selects which overlay factory method setupMapOverlays calls and which MapPositionUtil group
     * the map position is saved to and restored from.
     */
    enum class Area {
        DE,
        EU
    }

    /**
     * Read by setupMapOverlays, onPause, onStop and fitMapPosition; DE maps to Group.NORMAL and EU
     * to Group.KARTEN_AUSSICHTEN.
     */
    private var area: Area = Area.EU
    /**
     * Last range transition reported by the seekbar or by the overlay handler; it is null while
     * the current time lies inside a single range. It is passed back to the handler with every
     * setTime call.
     */
    private var globalRangeTransition: GlobalRangeTransition? = null
    /**
     * True while the range transition panel is shown. updateRangeTransition compares it with the
     * new transition to detect show/hide changes, and updateTimeInfo leaves the marker text alone
     * while it is true.
     */
    private var rangeTransitionActive = false
    /**
     * Legend list inside the legend drawer, found in onCreateView. updateLegend does nothing while
     * it is null, and addLegendStripe asserts it is non-null.
     */
    private var legendContainer: ViewGroup? = null
    /**
     * Set in onCreateView; the public binding getter throws a NullPointerException if read before
     * that.
     */
    private var _binding: MainMapBinding? = null

    /**
     * Created by setupMapOverlays during onCreateView. Reading it earlier throws
     * UninitializedPropertyAccessException, so onCreateView calls setupMapOverlays before touching
     * the handler.
     */
    protected lateinit var animationOverlayHandler: AnimationOverlayHandler

    /**
     * Scoped to this fragment, so it survives view recreation and its cached result can be reused
     * when the view is rebuilt.
     */
    protected val viewModel: MapForecastViewModel by viewModels()

    /**
     * Each key is a PrognoseType name stored as true once that product was shown, plus the long
     * "PREFERENCE_KEY_RUN" holding the forecast run those selections belong to.
     */
    private lateinit var sharedPref: SharedPreferences
    /**
     * Read once in onCreate; the wind and jet legend bars are labelled in this unit.
     */
    private lateinit var usedWindUnit: WindUnit

    /**
     * Non-null view of _binding for the time between onCreateView and the end of the view
     * lifecycle.
     */
    val binding: MainMapBinding
        get() = _binding!!

    /**
     * Both lateinit fields are filled here because onCreateView and the observers read them.
     */
    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        // Private preference file shared by every instance of this fragment; see the sharedPref
        // field for its key layout.
        sharedPref = requireContext().getSharedPreferences("PROGNOSE_TYPES", Context.MODE_PRIVATE)

        usedWindUnit = FwStorageManager.getInstance(requireContext()).getUsedWindUnit()
    }

    /**
     * Builds the view in a fixed order: bind, create overlays (this sets animationOverlayHandler),
     * wire listeners, push the seekbar time into the handler, load colour maps, then restore
     * previously viewed products from preferences.
     */
    @SuppressLint("NewApi")
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Inflate the layout for this fragment
        val rootView = inflater.inflate(R.layout.fragment_map_forecast, container, false)
        _binding = MainMapBinding.bind(rootView)

        // configure overlays
        setupMapOverlays()

        // Local copy so the listeners below capture this binding instance instead of calling the
        // getter each time.
        val binding = binding

        val scroller = binding.seekbar
        // Every time change, whether from the user, playback or a programmatic setTime, goes
        // through onAnimationBarChanged.
        scroller.setOnAnimationBarChangeListener { time, transition, fromUser ->
            onAnimationBarChanged(time, transition, fromUser)
        }
        // The timeline starts at the current wall-clock time until overview data arrives and
        // onAnimationOverviewLoaded may move it to the model's now.
        scroller.setTime(System.currentTimeMillis())

        // The list toggle and the title area both open the same selection dialog.
        binding.mapOverlayToggleList.isSelected = true
        binding.mapPrognoseTypeSelection.setOnClickListener { openPrognoseTypeSelection() }
        binding.mapOverlayToggleList.setOnClickListener { openPrognoseTypeSelection() }

        // The view model decides which type is previous or next; updatePrognoseTypeNavigation
        // disables these buttons at either end of availableTypes.
        binding.mapOverlayTogglePrevious.setOnClickListener { viewModel.selectPreviousType() }

        binding.mapOverlayToggleNext.setOnClickListener { viewModel.selectNextType() }

        // The seekbar is given the play button, so it can reflect playback state, and the click
        // toggles between start and stop.
        val playButton = binding.playbuttonLayout.root
        scroller.setPlayButton(playButton)
        playButton.setOnClickListener {
            if (scroller.isAnimationRunning()) {
                scroller.stopAnimation()
            } else {
                scroller.startAnimation()
            }
        }

        // Tapping the time marker stops playback and jumps back to now; the second argument passes
        // no range transition.
        binding.seekbarMarkerText.setOnClickListener {
            binding.seekbar.stopAnimation()
            binding.seekbar.setTime(System.currentTimeMillis(), null)
        }
        binding.seekbarMarkerText.text = DateFormatter.formatDateTimeWithZone(System.currentTimeMillis())

        // The legend layout is inflated into the drawer first, so the list container can be looked
        // up inside it.
        LegendInflater.inflateLegend(binding.legendDrawer, R.layout.section_animation_legend)
        legendContainer = binding.legendDrawer.findViewById<ViewGroup>(R.id.legend_drawer_content_list)

        // The transition panel starts hidden. Both clock views get a ClockDrawable background,
        // which updateRangeTransition later casts to ClockDrawable, so these backgrounds must not
        // be replaced.
        binding.sectionAnimationRangeTransitionLayout.root.visibility = View.GONE
        ViewUtils.setBackgroundCompat(binding.sectionAnimationRangeTransitionLayout.prevClock,
                ClockDrawable(
                        ContextCompat.getColor(requireContext(), R.color.animationen_rangetransition_clock),
                        resources.getDimension(R.dimen.map_rangetransition_clockhandle_width)))
        ViewUtils.setBackgroundCompat(binding.sectionAnimationRangeTransitionLayout.nextClock,
                ClockDrawable(
                        ContextCompat.getColor(requireContext(), R.color.animationen_rangetransition_clock),
                        resources.getDimension(R.dimen.map_rangetransition_clockhandle_width)))

        // A null type is ignored through the early return. Otherwise the subclass may map the
        // clicked type to another one before it is set on the view model, and the dialog closes.
        binding.prognoseTypeSelectionDialog.setPrognoseTypeSelectionCallback(object : PrognoseTypeSelectionDialogView.SelectionCallback {
            override fun onPrognoseTypeClicked(prognoseType: PrognoseType?) {
                val selected = resolvePrognoseType(prognoseType ?: return)
                viewModel.setPrognoseType(selected)
                closePrognoseTypeSelection()
            }

            override fun onConfirm() {
                closePrognoseTypeSelection()
            }
        })

        // Tapping the dimmed backdrop closes the dialog without changing the product.
        binding.prognoseTypeSelectionDialogBackgroundDimmer.setOnClickListener { closePrognoseTypeSelection() }

        // The toggle's isSelected mirrors the current variant (see updateLayoutForPrognose). A click
        // switches to the other variant of the pair.
        binding.mapOverlayShowGust.setOnClickListener {
            viewModel.setPrognoseType(if (it.isSelected) PrognoseType.PROGNOSE_PRODUCT_BODENWIND
            else PrognoseType.PROGNOSE_PRODUCT_BODENWIND_BOEN)
        }

        // Same pairing as the gust toggle: it is selected while VEREISUNG is shown, so a click
        // switches to VEREISUNG_KOMPOSIT, and from any other state to VEREISUNG.
        binding.mapOverlayShowHeightSliderToggle.setOnClickListener {
            viewModel.setPrognoseType(if (it.isSelected) PrognoseType.PROGNOSE_PRODUCT_VEREISUNG_KOMPOSIT
            else PrognoseType.PROGNOSE_PRODUCT_VEREISUNG)
        }

        // Selected while KONVEKTION_WITH_BASE_TOP is shown; a click switches to plain KONVEKTION,
        // otherwise to the variant with base and top.
        binding.mapOverlayShowCbToggle.setOnClickListener {
            viewModel.setPrognoseType(if (it.isSelected) PrognoseType.PROGNOSE_PRODUCT_KONVEKTION
            else PrognoseType.PROGNOSE_PRODUCT_KONVEKTION_WITH_BASE_TOP)
        }

        // The four thermal buttons each select one fixed product; updateLayoutForPrognose marks
        // the active one as selected.
        binding.mapOverlayTogglePfdDaily.setOnClickListener { viewModel.setPrognoseType(PrognoseType.PROGNOSE_PRODUCT_THERMIK_PFD_DAILY) }
        binding.mapOverlayTogglePfdHourly.setOnClickListener { viewModel.setPrognoseType(PrognoseType.PROGNOSE_PRODUCT_THERMIK_PFD_HOURLY) }
        binding.mapOverlayToggleMediumClimb.setOnClickListener { viewModel.setPrognoseType(PrognoseType.PROGNOSE_PRODUCT_THERMIK_MITTLERES_STEIGEN) }
        binding.mapOverlayToggleDryConvection.setOnClickListener { viewModel.setPrognoseType(PrognoseType.PROGNOSE_PRODUCT_THERMIK_THERMIKHOEHE) }

        // The slider value is an index into availableHeights. Values past the list end are
        // skipped, because the list can shrink before valueTo is updated by the heights observer.
        binding.heightSlider.addOnChangeListener { _, value, _ ->
            val heights = viewModel.availableHeights.value
            val index = value.toInt()
            if (heights.lastIndex < index) return@addOnChangeListener
            binding.heightSliderHint.text = PrognoseHeightHelper.nameFlightLevel(heights[index])
            // move the hint along with the slider thumb
            val constraintSet = ConstraintSet()
            constraintSet.clone(binding.mapOverlayToggles)
            // Bias is 1 minus the relative position. For example, value 0 of valueTo 4 gives bias
            // 1 and puts the hint at the bottom, value 4 gives 0 at the top, and value 2 gives
            // 0.5.
            constraintSet.setVerticalBias(R.id.heightSliderHint,
                    1 - binding.heightSlider.value / binding.heightSlider.valueTo)
            constraintSet.applyTo(binding.mapOverlayToggles)
        }
        // The hint is shown only while dragging. The height is committed to the view model only on
        // release, so dragging does not start a reload for each step.
        binding.heightSlider.addOnSliderTouchListener(object : Slider.OnSliderTouchListener {
            @SuppressLint("RestrictedApi")
            override fun onStartTrackingTouch(slider: Slider) {
                binding.heightSliderHint.visibility = View.VISIBLE
            }

            @SuppressLint("RestrictedApi")
            override fun onStopTrackingTouch(slider: Slider) {
                binding.heightSliderHint.visibility = View.GONE
                viewModel.setSelectedHeight(viewModel.availableHeights.value[slider.value.toInt()])
            }
        })
        // the slider is rotated, so its width follows the container's height
        binding.heightSliderFrame.addOnLayoutChangeListener { changedView, _, _, _, _, _, _, _, _ ->
            if (binding.heightSlider.width != changedView.height) {
                // Resized only when the width differs, so the layout change this causes does not
                // keep resizing again in a loop.
                binding.heightSlider.updateLayoutParams<ViewGroup.LayoutParams> {
                    width = changedView.height
                }
            }
        }

        binding.seekbar.setHasMeassurements(false)
        // Button i stands for day step i (0 to 2), matching the indices used by timeStepIndex and
        // getTimeOfStep.
        listOf(binding.thermalPfdDay1, binding.thermalPfdDay2, binding.thermalPfdDay3).forEachIndexed { i, btn ->
            btn.setOnClickListener { selectDay(btn, i) }
        }

        animationOverlayHandler.setUseGeoInterpolationForRadar(true)

        // When the view is recreated and the view model still holds a result, the seekbar's now is
        // set to that model's first precipitation forecast before the handler is synced.
        viewModel.result.value?.animationOverviewModel?.let {
            binding.seekbar.setNow(it.firstPrecipitationForecast)
        }
        // Pushes the seekbar's starting time into the handler; globalRangeTransition is still null
        // on the first creation.
        animationOverlayHandler.setTime(binding.seekbar.time, globalRangeTransition)
        loadShaderResources()

        // initialize previously selected products from preferences
        try {
            // Every key except the run key must be a PrognoseType name. valueOf throws
            // IllegalArgumentException for any other name, and the catch then clears the whole
            // file, including the stored run.
            val selectedTypes = sharedPref.all.keys
                .filter { it != "PREFERENCE_KEY_RUN" }
                .map { PrognoseType.valueOf(it) }
                .toSet()

            binding.prognoseTypeSelectionDialog.setPreviouslySelected(selectedTypes)
        } catch (e: Exception) {
            with(sharedPref.edit()) {
                clear()
                apply()
            }
        }

        return rootView
    }

    /**
     * Stops section and image loading that was started for this view before the view goes away.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        animationOverlayHandler.stopLoading()
    }

    /**
     * The map position is saved under the area's group so that fitMapPosition can restore it
     * later.
     */
    override fun onPause() {
        super.onPause()
        val group = if (area == Area.DE) MapPositionUtil.Group.NORMAL
        else MapPositionUtil.Group.KARTEN_AUSSICHTEN
        MapPositionUtil.savePosition(binding.mapView, group)
        binding.mapView.onPause()
    }

    /**
     * Title, subtitle and the subclass hook are re-applied from the view model's current values,
     * since the flows may not emit again on resume.
     */
    override fun onResume() {
        super.onResume()
        binding.mapView.onResume()
        setTitle(getString(viewModel.prognoseType.value.titleRes()))
        updateSubtitle(viewModel.selectedHeight.value, viewModel.status.value)
        onPrognoseTypeUpdated(viewModel.prognoseType.value)
    }

    /**
     * reload is paired with cancelLoading in onStop, so loading runs only while the fragment is
     * started.
     */
    override fun onStart() {
        super.onStart()
        viewModel.reload()
    }

    override fun onStop() {
        super.onStop()
        viewModel.cancelLoading()
        // Playback is stopped so the timeline does not keep advancing while the screen is hidden.
        binding.seekbar.stopAnimation()
        val group = if (area == Area.DE) MapPositionUtil.Group.NORMAL
        else MapPositionUtil.Group.KARTEN_AUSSICHTEN
        MapPositionUtil.savePosition(binding.mapView, group)
    }

    /**
     * Restores the saved camera of the area's group once the map view is ready; it is called from
     * setupMapOverlays after the overlays exist.
     */
    open fun fitMapPosition() {
        val group = if (area == Area.DE) MapPositionUtil.Group.NORMAL
        else MapPositionUtil.Group.KARTEN_AUSSICHTEN
        MapPositionUtil.restorePositionWhenReady(binding.mapView, group)
    }

    /**
     * Daily products ignore the seekbar, because their time comes from the day buttons through
     * timeStepIndex. A null transition hides the transition panel here, while a non-null
     * transition reaches the panel through AnimationCallbacks.onGlobalRangeTransition.
     */
    private fun onAnimationBarChanged(time: Long, transition: GlobalRangeTransition?, fromUser: Boolean) {
        if (!viewModel.prognoseType.value.isDailyProduct()) {
            globalRangeTransition = transition
            animationOverlayHandler.setTime(time, globalRangeTransition)
            if (globalRangeTransition == null) {
                updateRangeTransition(null)
            }
        }
    }

    /**
     * Does nothing unless the fragment is visible. Colour maps are reloaded first so the handler
     * has them, and then the handler's image loader runs on its own named thread.
     */
    private fun startImageLoader() {
        if (!isVisible) return
        loadShaderResources()
        Thread({
            animationOverlayHandler.startImageLoaderThread(0, false)
            Log.d("Destructor", "Sectionloaderthread")
        }, "ImageLoaderThread").start()
    }

    /**
     * Clears any existing overlays and adds one animation overlay for the current area. The !!
     * throws if the factory returns null. Country regions come from a bundled JSON asset; if
     * reading it throws IOException, the method returns before the GPS and airport overlays are
     * attached and before fitMapPosition runs.
     */
    private fun setupMapOverlays() {
        MapOverlayFactory.removeAllOverlays(binding.mapView.mapRenderer)
        binding.mapView.setBoundsPadding(0, 0, 0,
                resources.getDimensionPixelSize(R.dimen.map_forecast_boundspadding_bottom))
        val pointCallbacks = AcceptAllStationClicks()
        // EU uses the Europe factory with a trailing true flag; DE uses the default factory.
        val handler: AnimationOverlayHandler = if (area == Area.EU) {
            MapOverlayFactory.addAnimationOverlayEurope(binding.mapView.mapRenderer, AnimationCallbacks(),
                    OrteLabelCallbacks(requireContext()), pointCallbacks, LightningIconCallback(context), true)!!
        } else {
            MapOverlayFactory.addAnimationOverlay(binding.mapView.mapRenderer, AnimationCallbacks(),
                    OrteLabelCallbacks(requireContext()), pointCallbacks, LightningIconCallback(context))!!
        }
        animationOverlayHandler = handler
        try {
            // Gson needs the generic list type from WarnregionTriangulationListType to build a
            // typed ArrayList; use closes the asset stream afterwards.
            requireContext().assets.open("laender_large_triangulated.json").use { stream ->
            animationOverlayHandler.setCountryRegions(Gson().fromJson<ArrayList<WarnregionTriangulation>>(InputStreamReader(stream),
                    WarnregionTriangulationListType().type))
            }
        } catch (e: IOException) {
            e.printStackTrace()
            return
        }
        GpsPositionOverlay.attach(binding.mapView)
        AirportLabelOverlay.attach(binding.mapView)
        fitMapPosition()
    }

    /**
     * Morphs the list toggle into the selection dialog. Visibility changes are made after
     * beginDelayedTransition so the transition can capture the before and after states, and the
     * backdrop dimmer fades in to alpha 1.
     */
    private fun openPrognoseTypeSelection() {
        val binding = binding
        val transform = MaterialContainerTransform()
        transform.startView = binding.mapOverlayToggleList
        transform.endView = binding.prognoseTypeSelectionDialog
        transform.addTarget(binding.prognoseTypeSelectionDialog)
        transform.setPathMotion(MaterialArcMotion())
        transform.scrimColor = Color.TRANSPARENT
        TransitionManager.beginDelayedTransition(binding.newanimationMainFramelayout, transform)
        binding.mapOverlayToggleList.visibility = View.INVISIBLE
        binding.prognoseTypeSelectionDialog.visibility = View.VISIBLE
        binding.prognoseTypeSelectionDialogBackgroundDimmer.visibility = View.VISIBLE
        binding.prognoseTypeSelectionDialogBackgroundDimmer.animate().alpha(1f)
    }

    /**
     * Reverse of openPrognoseTypeSelection. The dimmer becomes GONE only in withEndAction, after
     * its fade to alpha 0, so it stays visible while it fades.
     */
    fun closePrognoseTypeSelection() {
        val binding = binding
        val transform = MaterialContainerTransform()
        transform.startView = binding.prognoseTypeSelectionDialog
        transform.endView = binding.mapOverlayToggleList
        transform.addTarget(binding.mapOverlayToggleList)
        transform.setPathMotion(MaterialArcMotion())
        transform.scrimColor = Color.TRANSPARENT
        TransitionManager.beginDelayedTransition(binding.newanimationMainFramelayout, transform)
        binding.mapOverlayToggleList.visibility = View.VISIBLE
        binding.prognoseTypeSelectionDialog.visibility = View.GONE
        binding.prognoseTypeSelectionDialogBackgroundDimmer.animate().alpha(0f).withEndAction {
            binding.prognoseTypeSelectionDialogBackgroundDimmer.visibility = View.GONE
        }
    }

    /**
     * Shows, animates or hides the range transition panel. The early return skips all work when no
     * transition was active and none is given. The labels and clocks are set up only when the
     * panel turns on, while alpha and slide offsets are updated on every call with a transition.
     */
    private fun updateRangeTransition(transition: GlobalRangeTransition?) {
        val wasActive = rangeTransitionActive
        val changed = wasActive != (transition != null)
        if (!wasActive && !changed) {
            return
        }
        rangeTransitionActive = transition != null
        val layout = binding.sectionAnimationRangeTransitionLayout
        if (transition != null) {
            if (changed) {
                // While the panel is shown the marker shows this symbol instead of a time;
                // updateTimeInfo does not overwrite it while rangeTransitionActive is true.
                binding.seekbarMarkerText.text = "\u21bb"
                layout.rootFrame.visibility = View.VISIBLE
                // Phones in portrait hide the clocks and use 20 dp top padding for the next range;
                // other screens show both clocks with 120 dp padding.
                val compact = !ScreenHelper.isTablet(context) && ScreenHelper.isPortrait(context)
                layout.prevTitle.text = transition.fromRange.title
                layout.prevDatetime.text =
                        DateFormatter.formatRange(transition.fromRange.start, transition.fromRange.end)
                layout.nextTitle.text = transition.toRange.title
                layout.nextDatetime.text =
                        DateFormatter.formatRange(transition.toRange.start, transition.toRange.end)
                if (compact) {
                    layout.prevClock.visibility = View.GONE
                    layout.nextClock.visibility = View.GONE
                    layout.nextRange.setPadding(0,
                            TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20f, resources.displayMetrics).toInt(), 0, 0)
                } else {
                    layout.prevClock.visibility = View.VISIBLE
                    layout.nextClock.visibility = View.VISIBLE
                    layout.nextRange.setPadding(0,
                            TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 120f, resources.displayMetrics).toInt(), 0, 0)
                    (layout.prevClock.background as ClockDrawable).setTime(transition.fromRange.end)
                    (layout.nextClock.background as ClockDrawable).setTime(transition.toRange.start)
                }
            }
            val progress = transition.progress.toFloat()
            val root = layout.root
            // Fades in at the ends and stays opaque in the middle. For example, progress 0 gives
            // alpha 0, progress 0.1 gives 0.5, progress 0.3 gives 1.5 clamped to 1, and progress
            // 0.9 gives 0.5 again.
            root.alpha = min(1f, 2.5f - abs(progress - 0.5f) * 5)
            // AccelerateInterpolator(2f) returns progress to the fourth power, so the ranges move
            // slowly at first. For example, progress 0.5 gives 0.0625.
            val interpolator: TimeInterpolator = AccelerateInterpolator(2f)
            val prevInterpolation = interpolator.getInterpolation(progress)
            val nextInterpolation = interpolator.getInterpolation(1 - progress)
            // The previous range slides left by up to half the panel width as progress reaches 1,
            // while the next range starts half a width to the right and arrives at 0 at progress
            // 1.
            layout.prevRange.translationX = -root.width / 2 * prevInterpolation
            layout.nextRange.translationX = root.width / 2 * nextInterpolation
        } else {
            layout.root.visibility = View.GONE
        }
        Log.d("rangeTransition", "" + transition)
    }

    /**
     * The buttons are compared by selection type, so paired variants such as wind and gust count
     * as one position in availableTypes.
     */
    private fun updatePrognoseTypeNavigation(type: PrognoseType) {
        val selectionType = type.selectionType()
        binding.mapOverlayTogglePrevious.isEnabled = selectionType != viewModel.availableTypes.first()
        binding.mapOverlayToggleNext.isEnabled = selectionType != viewModel.availableTypes.last()
    }

    /**
     * The status line gets the flight-level name appended when a height is given, and the height's
     * other name after that only when it differs from the flight-level name, so the same text
     * never appears twice.
     */
    private fun updateSubtitle(height: PrognoseHeight?, status: String) {
        var subtitle = status
        if (height != null) {
            val flightLevel = PrognoseHeightHelper.nameFlightLevel(height)
            val name = PrognoseHeightHelper.name(height)
            val withFlightLevel = "$status, $flightLevel"
            subtitle = if (name != flightLevel) {
                "$withFlightLevel, $name"
            } else {
                withFlightLevel
            }
        }
        setSubtitle(subtitle)
    }

    /**
     * Inflates one colour stripe into the legend list. A titleRes of 0 leaves the title as the
     * layout defines it. The colour and label backgrounds are set only when the layout contains
     * those views. The assertion assumes legendContainer is set, which updateLegend checks before
     * calling.
     */
    private fun addLegendStripe(titleRes: Int, layoutRes: Int, colors: Drawable?, labels: Drawable?) {
        val view = requireActivity().layoutInflater.inflate(layoutRes, legendContainer, false)
        val title = view.findViewById<TextView>(R.id.legend_drawer_title)
        if (titleRes != 0) {
            title.setText(titleRes)
            title.visibility = View.VISIBLE
        }
        val colorsView = view.findViewById<View>(R.id.legend_drawer_colors)
        if (colorsView != null) {
            colorsView.visibility = View.VISIBLE
            ViewUtils.setBackgroundCompat(colorsView, colors)
        }
        val labelsView = view.findViewById<View>(R.id.legend_drawer_labels)
        if (labelsView != null) {
            labelsView.visibility = View.VISIBLE
            ViewUtils.setBackgroundCompat(labelsView, labels)
        }
        legendContainer!!.addView(view)
    }

    /**
     * Rebuilds the legend from scratch for the product. Entries appear in the order they are
     * added. Products without a branch, and HOEHENWIND without a selected height, leave the list
     * empty, and the drawer is then hidden.
     */
    private fun updateLegend(type: PrognoseType) {
        val container = legendContainer
        if (container != null) {
            container.removeAllViews()
            when (type) {
                PrognoseType.PROGNOSE_PRODUCT_BODENWETTER -> {
                    val item = MapLegendTextOnlyBinding.inflate(LayoutInflater.from(requireContext()), container, true)
                    item.icon.setImageResource(R.drawable.ic_legend_icon_pressure_1015)
                    item.icon.visibility = View.VISIBLE
                    item.legendDrawerTitle.text = getString(R.string.legend_title_floor_pressure)
                    item.legendDrawerText.text = getString(R.string.legend_pressure_isobar)
                    addLegendStripe(R.string.legend_title_cloud_coverage, R.layout.item_map_legend_stripe,
                            LegendDrawables.cloudCoverColorBar, LegendDrawables.cloudCoverBar(resources))
                }
                PrognoseType.PROGNOSE_PRODUCT_BODENTEMPERATUR -> {
                    val item = MapLegendTextOnlyBinding.inflate(LayoutInflater.from(requireContext()), container, true)
                    item.icon.setImageResource(R.drawable.ic_legend_icon_pressure_1015)
                    item.icon.visibility = View.VISIBLE
                    item.legendDrawerTitle.text = getString(R.string.legend_title_floor_pressure)
                    item.legendDrawerText.text = getString(R.string.legend_pressure_isobar)
                    addLegendStripe(R.string.legend_title_surface_temperature, R.layout.item_map_legend_stripe,
                            LegendDrawables.surfaceTemperatureColorBar, LegendDrawables.getTemperatureLabelBar(resources))
                }
                PrognoseType.PROGNOSE_PRODUCT_BODENVORHERSAGE -> {
                    val item = MapLegendTextOnlyBinding.inflate(LayoutInflater.from(requireContext()), container, true)
                    item.icon.setImageResource(R.drawable.ic_legend_icon_pressure_1015)
                    item.icon.visibility = View.VISIBLE
                    item.legendDrawerTitle.text = getString(R.string.legend_title_floor_pressure)
                    item.legendDrawerText.text = getString(R.string.legend_pressure_isobar)
                    addLegendStripe(R.string.legend_title_cloud_coverage_middle, R.layout.item_map_legend_stripe,
                            LegendDrawables.cloudCoverColorBar, LegendDrawables.cloudCoverBar(resources))
                    // View.inflate with a parent attaches the section directly, so it sits between
                    // the two stripes.
                    View.inflate(container.context, R.layout.section_forecast_bodenvorhersage_legend, container)
                    addLegendStripe(0, R.layout.item_map_legend_stripe,
                            LegendDrawables.getPrecipitationColorBar(), LegendDrawables.getPrecipitationBar(resources))
                }
                PrognoseType.PROGNOSE_PRODUCT_BODENWIND,
                PrognoseType.PROGNOSE_PRODUCT_BODENWIND_BOEN -> {
                    val titleRes = if (type == PrognoseType.PROGNOSE_PRODUCT_BODENWIND) R.string.legend_title_wind
                    else R.string.legend_title_wind_gust
                    addLegendStripe(titleRes, R.layout.item_map_legend_stripe,
                            LegendDrawables.getGustColorBar(), LegendDrawables.getGustBar(requireContext(), usedWindUnit))
                }
                // This legend depends on the selected height, which is why the selectedHeight
                // observer rebuilds it for HOEHENWIND. Surface height adds a gust entry, the view
                // model decides whether geopotential is listed, and the stripe labels come from
                // the height's temperature range.
                PrognoseType.PROGNOSE_PRODUCT_HOEHENWIND -> {
                    val height = viewModel.selectedHeight.value
                    if (height != null) {
                        View.inflate(container.context, R.layout.section_no_data_legend, container)
                        val wind = MapLegendTextOnlyBinding.inflate(LayoutInflater.from(requireContext()), container, true)
                        wind.icon.setImageResource(R.drawable.ic_windspeed_65)
                        wind.icon.rotation = 135f
                        wind.icon.visibility = View.VISIBLE
                        wind.legendDrawerTitle.text = getString(R.string.legend_title_height_wind)
                        wind.legendDrawerText.text = getString(R.string.legend_windfieder)
                        if (height == PrognoseHeight.SFC) {
                            val gust = MapLegendTextOnlyBinding.inflate(LayoutInflater.from(requireContext()), container, true)
                            gust.icon.setImageResource(R.drawable.ic_windspeed_85)
                            gust.icon.rotation = 135f
                            gust.icon.visibility = View.VISIBLE
                            gust.icon.setColorFilter(ContextCompat.getColor(requireContext(), R.color.wind_gust_color),
                                    PorterDuff.Mode.SRC_IN)
                            gust.legendDrawerTitle.text = getString(R.string.legend_title_gust)
                            gust.legendDrawerText.text = getString(R.string.legend_windfieder)
                        }
                        if (!viewModel.hidesGeopotential(height)) {
                            val geopotential = MapLegendTextOnlyBinding.inflate(LayoutInflater.from(requireContext()), container, true)
                            geopotential.icon.setImageResource(R.drawable.ic_legend_icon_pressure_552)
                            geopotential.icon.visibility = View.VISIBLE
                            geopotential.legendDrawerTitle.text = getString(R.string.legend_title_geopotential)
                            geopotential.legendDrawerText.text = getString(R.string.legend_pressure_isohypse)
                        }
                        val temperature = MapLegendTextOnlyBinding.inflate(LayoutInflater.from(requireContext()), container, true)
                        temperature.icon.setImageResource(R.drawable.ic_legend_icon_temp_0)
                        temperature.icon.visibility = View.VISIBLE
                        temperature.legendDrawerTitle.text = getString(R.string.legend_title_high_temperature)
                        temperature.legendDrawerText.text = getString(R.string.legend_isotherm)
                        addLegendStripe(0, R.layout.item_map_legend_stripe, LegendDrawables.humidityColorBar,
                                LegendDrawables.getCenteredLabelBar(resources, height.temperatureRange()))
                    }
                }
                PrognoseType.PROGNOSE_PRODUCT_VEREISUNG_KOMPOSIT,
                PrognoseType.PROGNOSE_PRODUCT_VEREISUNG -> {
                    if (type == PrognoseType.PROGNOSE_PRODUCT_VEREISUNG_KOMPOSIT) {
                        val item = MapLegendTextOnlyBinding.inflate(LayoutInflater.from(requireContext()), container, true)
                        item.icon.setImageResource(R.drawable.ic_legend_icon_icing)
                        item.icon.visibility = View.VISIBLE
                        item.legendDrawerTitle.text = getString(R.string.legend_title_icing_label)
                        item.legendDrawerText.text = getString(R.string.legend_icing_label_boundaries)
                    } else {
                        // The container was just emptied, so findViewById finds the title inside
                        // the no-data section inflated on the line above.
                        View.inflate(container.context, R.layout.section_no_data_legend, container)
                        container.findViewById<TextView>(R.id.title).setText(R.string.no_icing_data)
                    }
                    addLegendStripe(R.string.legend_title_icing, R.layout.item_map_legend_stripe,
                            LegendDrawables.icingColorBar, LegendDrawables.getIcingBar(resources))
                }
                PrognoseType.PROGNOSE_PRODUCT_TURBULENZ -> {
                    val noData = MapLegendTextOnlyBinding.inflate(LayoutInflater.from(requireContext()), container, true)
                    noData.legendDrawerTitle.text = getString(R.string.legend_title_no_data_turbulence)
                    addLegendStripe(R.string.legend_title_turbulence, R.layout.item_map_legend_stripe_double_lined_label,
                            LegendDrawables.turbulenceColorBar, LegendDrawables.turbulenceBar(resources))
                    val wind = MapLegendTextOnlyBinding.inflate(LayoutInflater.from(requireContext()), container, true)
                    wind.icon.setImageResource(R.drawable.ic_windspeed_65)
                    wind.icon.rotation = 135f
                    wind.icon.visibility = View.VISIBLE
                    wind.legendDrawerTitle.text = getString(R.string.legend_title_height_wind)
                    wind.legendDrawerText.text = getString(R.string.legend_windfieder)
                    addLegendStripe(R.string.legend_title_jet, R.layout.item_map_legend_stripe,
                            LegendDrawables.jetColorBar, LegendDrawables.getSpeedBar(resources, usedWindUnit))
                }
                PrognoseType.PROGNOSE_PRODUCT_KONVEKTION,
                PrognoseType.PROGNOSE_PRODUCT_KONVEKTION_WITH_BASE_TOP -> {
                    if (type == PrognoseType.PROGNOSE_PRODUCT_KONVEKTION_WITH_BASE_TOP) {
                        val item = MapLegendTextOnlyBinding.inflate(LayoutInflater.from(requireContext()), container, true)
                        item.icon.setImageResource(R.drawable.ic_legend_icon_convection)
                        item.icon.visibility = View.VISIBLE
                        item.legendDrawerTitle.text = getString(R.string.legend_title_convection_label)
                        item.legendDrawerText.text = getString(R.string.legend_convection_label_boundaries)
                    }
                    addLegendStripe(R.string.legend_title_convection_cbhor, R.layout.item_map_legend_stripe_double_lined_label,
                            LegendDrawables.convectionColorBar, LegendDrawables.getConvectionBar(resources))
                    addLegendStripe(R.string.legend_title_convection_cloud_coverage, R.layout.item_map_legend_stripe,
                            LegendDrawables.cloudCoverColorBar,
                            LegendDrawables.cloudCoverBar(resources))
                }
                PrognoseType.PROGNOSE_PRODUCT_THERMIK_THERMIKHOEHE -> {
                    addLegendStripe(R.string.legend_title_dry_convection, R.layout.item_map_legend_stripe_rotated,
                            LegendDrawables.altitudeColorBar, LegendDrawables.getAltitudeBar(requireContext()))
                }
                PrognoseType.PROGNOSE_PRODUCT_THERMIK_MITTLERES_STEIGEN -> {
                    addLegendStripe(R.string.legend_title_medium_climb, R.layout.item_map_legend_stripe,
                            LegendDrawables.rainRateColorBar, LegendDrawables.getRainRateBar(resources))
                }
                PrognoseType.PROGNOSE_PRODUCT_THERMIK_PFD_HOURLY -> {
                    addLegendStripe(R.string.legend_title_pfd_hourly, R.layout.item_map_legend_stripe,
                            LegendDrawables.windDirectionColorBar, LegendDrawables.getWindDirectionBar(resources))
                }
                PrognoseType.PROGNOSE_PRODUCT_THERMIK_PFD_DAILY -> {
                    addLegendStripe(R.string.legend_title_pfd_daily, R.layout.item_map_legend_stripe_rotated,
                            LegendDrawables.ceilingColorBar, LegendDrawables.getCeilingBar(requireContext()))
                }
                else -> {
                }
            }
            // An empty legend hides the whole drawer instead of showing an empty panel.
            if (container.childCount > 0) {
                binding.legendDrawer.visibility = View.VISIBLE
            } else {
                binding.legendDrawer.visibility = View.GONE
            }
        }
    }

    /**
     * Daily products are loaded as one range of day files; every other product loads the model's
     * sections and ranges directly.
     */
    private fun loadAnimationData(model: AnimationOverviewModel) {
        if (viewModel.prognoseType.value.isDailyProduct()) {
            loadDailySections(model)
        } else {
            loadSections(model)
        }
    }

    /**
     * Runs on a new thread. The whole day data forms one global range. dayIndex is the number of
     * whole days from the day data's start to the seekbar time, using 86,400,000 ms per day. For
     * example, 30 h after start gives 1, and -1 h truncates to 0. The index is clamped to 0..2 for
     * timeStepIndex.
     */
    private fun loadDailySections(model: AnimationOverviewModel) {
        Thread({
            val dayData = model.potentialFlightDistanceDayData
            animationOverlayHandler.setGlobalRanges(arrayListOf(GlobalRange(dayData.start, dayData.end, "", 0.0, "")))
            animationOverlayHandler.setActivePrognoseType(viewModel.prognoseType.value, viewModel.selectedHeight.value)
            val dayIndex = ((binding.seekbar.time - dayData.start) / 86400000).toInt()
            if (dayIndex > 2) {
                // When the seekbar is more than two days past the start and the third day is
                // already selected, the handler time is set to the start of day 3 on the UI
                // thread.
                if (viewModel.timeStepIndex.value == 2) {
                    binding.thermalPfdDay3.post {
                        animationOverlayHandler.setTime(model.potentialFlightDistanceDayData.start + 2 * 86400000, null)
                    }
                }
            }
            viewModel.setTimeStepIndex(max(0, min(dayIndex, 2)))
            // One section per file, starting at start + index × timeStep with equal start and end,
            // each holding a single file under the fixed key with offset 0.
            val sections = dayData.files.mapIndexed { index, file ->
                val time = dayData.start + index * file.timeStep
                DataSection(time, time, dayData.rangeId,
                        hashMapOf("POT_FLT_DIST_DAY" to DataSectionFile(0L, file.file)))
            }
            // The load starts at the start of the unclamped dayIndex day.
            animationOverlayHandler.startLoadingSections(ArrayList(sections), dayData.start + dayIndex * 86400000,
                    model.animationMeasurementTimes, ArrayList(), PreloadingType.DEFAULT_MOBILE)
            Log.d("Destructor", "Sectionloaderthread")
        }, "SectionLoaderThread").start()
    }

    private fun loadSections(model: AnimationOverviewModel) {
        // Captured before the thread starts, so the background work uses this view's binding.
        val binding = binding
        Thread({
            animationOverlayHandler.setGlobalRanges(model.ranges)
            animationOverlayHandler.setActivePrognoseType(viewModel.prognoseType.value, viewModel.selectedHeight.value)
            animationOverlayHandler.startLoadingSections(ArrayList(model.data), binding.seekbar.time,
                    model.animationMeasurementTimes, ArrayList(), PreloadingType.DEFAULT_MOBILE)
            Log.d("Destructor", "Sectionloaderthread")
        }, "SectionLoaderThread").start()
    }

    /**
     * NoPreResultAvailableException is treated as loading still in progress: the error view is
     * hidden and the loading view shown. Any other exception shows the error view with a retry
     * that calls reload.
     */
    private fun onError(e: Exception) {
        if (e is CachedFileLoader.NoPreResultAvailableException) {
            MapErrorView.hide(binding.newanimationMainFramelayout)
            MapLoadingView.show(binding.newanimationMainFramelayout)
            return
        }
        MapErrorView.showError(binding.newanimationMainFramelayout, e) { viewModel.reload() }
        MapLoadingView.hide(binding.newanimationMainFramelayout)
        OverlayInfoView.hide(binding.newanimationMainFramelayout)
        e.printStackTrace()
    }

    /**
     * No-op hook; onSectionLoadingError calls it on the main thread while the fragment is added.
     */
    private fun handleSectionLoadingError() {}

    /**
     * Labels the day buttons, updates the run, syncs the seekbar with the model and starts
     * loading. The seekbar time is reset to now only on the first load or when the run changed, so
     * a reload keeps the position the user chose.
     */
    private fun onAnimationOverviewLoaded(result: AnimationOverviewLoadingResult) {
        val dayButtons = listOf(binding.thermalPfdDay1, binding.thermalPfdDay2, binding.thermalPfdDay3)
        // There is one button for each day file, so three files at most fit. Today's date is
        // labelled with the "today" string and other days with their weekday name.
        result.animationOverviewModel.potentialFlightDistanceDayData.files.forEachIndexed { index, file ->
            val button = dayButtons[index]
            val time = DateFormatter.parseIsoDate(file.dayDate).time
            val text = if (DateFormatter.isToday(file.dayDate)) {
                requireContext().getString(R.string.today)
            } else {
                DateFormatter.getWeekdayName(time, requireContext())
            }
            button.textOff = text
            button.textOn = text
            button.text = text
        }
        val model = result.animationOverviewModel
        // The helper is told whether this model comes after the WAWFOR change before any heights
        // or legends are computed from it.
        PrognoseHeightHelper.setIsAfterWawforChange(model.isAfterWawforChange)
        viewModel.setRun(model.run)
        MapErrorView.hide(binding.newanimationMainFramelayout)
        MapLoadingView.hide(binding.newanimationMainFramelayout)
        binding.seekbar.setNow(model.now)
        binding.seekbar.setData(model)
        if (result.firstLoad || result.runChanged) {
            binding.seekbar.setTime(model.now)
            binding.seekbar.postInvalidate()
        }
        // a new run invalidates the stored selections, except the current one
        if (sharedPref.getLong("PREFERENCE_KEY_RUN", 0L) != model.run) {
            // Only the current product's flag survives. The new run is stored so the next load
            // with the same run keeps the selections, and the dialog is reset.
            val editor = sharedPref.edit()
            val keys = sharedPref.all.keys.filter { it != "PREFERENCE_KEY_RUN" }
            val current = viewModel.prognoseType.value.name
            for (key in keys) {
                if (key != current) {
                    editor.remove(key)
                }
            }
            editor.putLong("PREFERENCE_KEY_RUN", model.run)
            editor.apply()
            binding.prognoseTypeSelectionDialog.reset()
        }
        binding.prognoseTypeSelectionDialog.setRunText(model.run)
        loadAnimationData(model)
    }

    /**
     * Sets the seekbar and the view model to the day's time. The timeStepIndex observer then
     * unchecks the other day buttons and moves the overlay for daily products.
     */
    private fun selectDay(button: ToggleButton, index: Int) {
        button.isChecked = true
        val time = viewModel.getTimeOfStep(index)
        binding.seekbar.setTime(time)
        viewModel.setTimeStepIndex(index)
    }

    /**
     * Shows and selects the controls that fit the product. The selected state of each paired
     * toggle decides what its click switches to in onCreateView.
     */
    open fun updateLayoutForPrognose(prognoseType: PrognoseType) {
        // Wind options
        binding.mapOverlayShowGust.visibility =
            if (prognoseType == PrognoseType.PROGNOSE_PRODUCT_BODENWIND
                || prognoseType == PrognoseType.PROGNOSE_PRODUCT_BODENWIND_BOEN
            ) View.VISIBLE else View.GONE
        binding.mapOverlayShowGust.isSelected = prognoseType == PrognoseType.PROGNOSE_PRODUCT_BODENWIND_BOEN

        // Height options
        PrognoseHeightHelper.heights(prognoseType)?.takeIf { it.isNotEmpty() }?.toList()?.let {
            viewModel.setAvailableHeights(it)
        }
        // Only HOEHENWIND, TURBULENZ and VEREISUNG show the slider; VEREISUNG_KOMPOSIT shows the
        // icing toggle but no slider.
        binding.heightSliderGroup.visibility = if (
            prognoseType == PrognoseType.PROGNOSE_PRODUCT_HOEHENWIND
            || prognoseType == PrognoseType.PROGNOSE_PRODUCT_TURBULENZ
            || prognoseType == PrognoseType.PROGNOSE_PRODUCT_VEREISUNG
        ) View.VISIBLE else View.GONE
        binding.mapOverlayShowHeightSliderToggle.visibility =
            if (prognoseType != PrognoseType.PROGNOSE_PRODUCT_VEREISUNG
                && prognoseType != PrognoseType.PROGNOSE_PRODUCT_VEREISUNG_KOMPOSIT
            ) View.GONE else View.VISIBLE
        binding.mapOverlayShowHeightSliderToggle.isSelected = prognoseType == PrognoseType.PROGNOSE_PRODUCT_VEREISUNG

        binding.mapOverlayShowCbToggle.visibility =
            if (prognoseType != PrognoseType.PROGNOSE_PRODUCT_KONVEKTION
                && prognoseType != PrognoseType.PROGNOSE_PRODUCT_KONVEKTION_WITH_BASE_TOP
            ) View.GONE else View.VISIBLE
        binding.mapOverlayShowCbToggle.isSelected =
            prognoseType == PrognoseType.PROGNOSE_PRODUCT_KONVEKTION_WITH_BASE_TOP

        // timeline options
        val isDaily = prognoseType == PrognoseType.PROGNOSE_PRODUCT_THERMIK_PFD_DAILY

        // The thermal button row is visible for the four thermal products.
        binding.thermalSwitch.visibility =
            if (prognoseType != PrognoseType.PROGNOSE_PRODUCT_THERMIK_PFD_DAILY
                && prognoseType != PrognoseType.PROGNOSE_PRODUCT_THERMIK_PFD_HOURLY
                && prognoseType != PrognoseType.PROGNOSE_PRODUCT_THERMIK_MITTLERES_STEIGEN
                && prognoseType != PrognoseType.PROGNOSE_PRODUCT_THERMIK_THERMIKHOEHE
            ) View.GONE else View.VISIBLE
        binding.mapOverlayTogglePfdDaily.isSelected =
            prognoseType == PrognoseType.PROGNOSE_PRODUCT_THERMIK_PFD_DAILY
        binding.mapOverlayTogglePfdHourly.isSelected =
            prognoseType == PrognoseType.PROGNOSE_PRODUCT_THERMIK_PFD_HOURLY
        binding.mapOverlayToggleMediumClimb.isSelected =
            prognoseType == PrognoseType.PROGNOSE_PRODUCT_THERMIK_MITTLERES_STEIGEN
        binding.mapOverlayToggleDryConvection.isSelected =
            prognoseType == PrognoseType.PROGNOSE_PRODUCT_THERMIK_THERMIKHOEHE

        // The daily product swaps the timeline for the day buttons. The marker also stays hidden
        // until a result exists, because it shows times from that result.
        binding.thermalPfdDaySelection.visibility = if (isDaily) View.VISIBLE else View.GONE
        binding.seekbar.visibility = if (isDaily) View.GONE else View.VISIBLE
        binding.seekbarMarker.visibility =
            if (isDaily || viewModel.result.value == null) View.GONE else View.VISIBLE
    }

    /**
     * Asks the handler which animation types have no data at the given time. requireNotNull throws
     * IllegalStateException when the view model has no result yet, and a null answer from the
     * handler becomes an empty list.
     */
    protected open fun getTypesOutsideRange(time: Long): ArrayList<AnimationType> {
        val result = requireNotNull(viewModel.result.value)
        val measurementTimes = result.animationOverviewModel.animationMeasurementTimes
        return animationOverlayHandler.typesOutsideRange(measurementTimes, ArrayList(), time, true) ?: ArrayList()
    }

    /**
     * All observers are tied to the view lifecycle, so they stop when the view is destroyed.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        viewLifecycleOwner.observeFlow(viewModel.result) { result ->
            if (result != null) {
                onAnimationOverviewLoaded(result)
            }
        }
        // Load errors go to onError.
        viewLifecycleOwner.observeFlow(viewModel.errors) { onError(it) }
        // Handles a product change in order: store it as viewed, set the title, rebuild legend and
        // navigation, reload the data, then update the dialog highlight, the layout and the
        // subclass. updateLayoutForPrognose may publish new heights, which in turn selects a
        // height and triggers another load through the observers below.
        viewLifecycleOwner.observeFlow(viewModel.prognoseType) { newForecast ->
            // add to shared preferences to restore previous selection on the next view
            with(sharedPref.edit()) {
                putBoolean(newForecast.name, true)
                apply()
            }

            setTitle(getString(newForecast.titleRes()))

            updateLegend(newForecast)
            updatePrognoseTypeNavigation(newForecast)

            viewModel.result.value?.animationOverviewModel?.let {
                loadAnimationData(it)
            }

            // update UI
            binding.prognoseTypeSelectionDialog.setHighlightedPrognoseType(newForecast)
            updateLayoutForPrognose(newForecast)
            onPrognoseTypeUpdated(newForecast)
        }
        // valueTo is set before value so the new index is within range. For example, five heights
        // give 0..4, with the labels showing the last and first height at top and bottom.
        viewLifecycleOwner.observeFlow(viewModel.availableHeights) { heights ->
            if (heights.isEmpty()) return@observeFlow

            binding.heightSlider.valueTo = heights.size.toFloat() - 1
            binding.topHeight.text = PrognoseHeightHelper.nameFlightLevel(heights.last())
            binding.bottomHeight.text = PrognoseHeightHelper.nameFlightLevel(heights.first())

            // Select a new Height based on the new list of available Heights
            val newHeight = PrognoseHeightHelper.bestNewHeight(viewModel.heightState.value,
                    viewModel.prognoseType.value)

            viewModel.setSelectedHeight(newHeight!!)
            binding.heightSlider.value = heights.indexOf(newHeight).toFloat()
        }
        // A new height changes the subtitle and the data to load. Only HOEHENWIND has a
        // height-dependent legend, so only that legend is rebuilt here.
        viewLifecycleOwner.observeFlow(viewModel.selectedHeight) { newHeight ->
            updateSubtitle(newHeight, viewModel.status.value)

            viewModel.result.value?.animationOverviewModel?.let {
                loadAnimationData(it)
            }

            if (viewModel.prognoseType.value == PrognoseType.PROGNOSE_PRODUCT_HOEHENWIND) {
                updateLegend(viewModel.prognoseType.value)
            }
        }
        viewLifecycleOwner.observeFlow(viewModel.status) { status ->
            updateSubtitle(viewModel.selectedHeight.value, status)
        }
        // Exactly one day button is checked to match the index. For daily products the overlay
        // also jumps to that step's time, because the seekbar is hidden for them.
        viewLifecycleOwner.observeFlow(viewModel.timeStepIndex.filterNotNull()) { timeStepIndex ->
            binding.thermalPfdDay1.isChecked = timeStepIndex == 0
            binding.thermalPfdDay2.isChecked = timeStepIndex == 1
            binding.thermalPfdDay3.isChecked = timeStepIndex == 2

            if (viewModel.prognoseType.value.isDailyProduct()) {
                val time = viewModel.getTimeOfStep(timeStepIndex)
                animationOverlayHandler.setTime(time, null)
            }
        }
    }

    /**
     * Returns early when not added, because requireContext would throw. Each texture is decoded
     * from assets and assigned to an animation type. Some scales serve two types. Precipitation
     * gets both a pattern and a colour map. One try covers all of them, so the first failure skips
     * every later map and is only logged.
     */
    protected fun loadShaderResources() {
        if (!isAdded) return

        try {
            animationOverlayHandler.setRadarOverlayColorMaps(BitmapTexture(AssetUtils.decodeAsset(requireContext(), "shader_scales/precip_scale_17.png"), false))
            animationOverlayHandler.setColorMap(BitmapTexture(AssetUtils.decodeAsset(requireContext(), "shader_scales/sat_ir_scale.png"), false), AnimationType.SAT_IR)
            animationOverlayHandler.setColorMap(BitmapTexture(AssetUtils.decodeAsset(requireContext(), "shader_scales/prognose/cloud_hpa_scale.png"), false),
                    AnimationType.PROGNOSE_CLOUD_COVER_0_800_HPA)
            animationOverlayHandler.setColorMap(BitmapTexture(AssetUtils.decodeAsset(requireContext(), "shader_scales/prognose/cloud_hpa_scale.png"), false),
                    AnimationType.PROGNOSE_CLOUD_COVER_400_800_HPA)
            animationOverlayHandler.setColorMap(BitmapTexture(AssetUtils.decodeAsset(requireContext(), "shader_scales/prognose/convection_scale.png"), false),
                    AnimationType.PROGNOSE_CB_HORIZONTAL_EXTENT)
            animationOverlayHandler.setColorMap(BitmapTexture(AssetUtils.decodeAsset(requireContext(), "shader_scales/prognose/cloud_surface_scale.png"), false),
                    AnimationType.PROGNOSE_CLOUD_COVER_SURFACE_TOT)
            animationOverlayHandler.setColorMap(BitmapTexture(AssetUtils.decodeAsset(requireContext(), "shader_scales/prognose/temp_2m_scale.png"), false), AnimationType.PROGNOSE_TEMP_2M)
            animationOverlayHandler.setColorMap(BitmapTexture(AssetUtils.decodeAsset(requireContext(), "shader_scales/prognose/icing_scale.png"), false), AnimationType.PROGNOSE_ICING_AT)
            animationOverlayHandler.setColorMap(BitmapTexture(AssetUtils.decodeAsset(requireContext(), "shader_scales/prognose/icing_scale.png"), false), AnimationType.PROGNOSE_ICING_COMPOSITE)
            animationOverlayHandler.setColorMap(BitmapTexture(AssetUtils.decodeAsset(requireContext(), "shader_scales/prognose/icon_wind_scale.png"), false), AnimationType.PROGNOSE_WIND_10M)
            animationOverlayHandler.setColorMap(BitmapTexture(AssetUtils.decodeAsset(requireContext(), "shader_scales/prognose/temp_at_scale.png"), false), AnimationType.PROGNOSE_TEMP_AT)
            animationOverlayHandler.setColorMap(BitmapTexture(AssetUtils.decodeAsset(requireContext(), "shader_scales/prognose/turbulence_at_scale.png"), false),
                    AnimationType.PROGNOSE_TURBULENCE_AT)
            val handler = animationOverlayHandler
            val pattern = BitmapTexture(AssetUtils.decodeAsset(requireContext(), "shader_scales/prognose/precipitation_pattern_forecast.png"), false)
            val type = AnimationType.PROGNOSE_PRECIPITATION
            handler.setPatternTexture(pattern, type)
            animationOverlayHandler.setColorMap(BitmapTexture(AssetUtils.decodeAsset(requireContext(), "shader_scales/prognose/wawfor_precip_scale.png"), false), type)
            animationOverlayHandler.setColorMap(BitmapTexture(AssetUtils.decodeAsset(requireContext(), "shader_scales/prognose/jet_scale.png"), false), AnimationType.PROGNOSE_WIND_AT)
            animationOverlayHandler.setColorMap(BitmapTexture(AssetUtils.decodeAsset(requireContext(), "shader_scales/prognose/pfd_h_scale.png"), false), AnimationType.PROGNOSE_THERMIK_PFD_H)
            animationOverlayHandler.setColorMap(BitmapTexture(AssetUtils.decodeAsset(requireContext(), "shader_scales/prognose/pfd_d_and_dry_convection_scale.png"), false),
                    AnimationType.PROGNOSE_THERMIK_PFD_D)
            animationOverlayHandler.setColorMap(BitmapTexture(AssetUtils.decodeAsset(requireContext(), "shader_scales/prognose/pfd_d_and_dry_convection_scale.png"), false),
                    AnimationType.PROGNOSE_THERMIK_THERMIKHOEHE)
            animationOverlayHandler.setColorMap(BitmapTexture(AssetUtils.decodeAsset(requireContext(), "shader_scales/prognose/medium_climb_scale.png"), false),
                    AnimationType.PROGNOSE_THERMIK_MITTLERES_STEIGEN)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * No-op by default; updateTimeInfo calls it with the time it received as its first argument on
     * every time change while the fragment is added.
     */
    open fun onAnimationTimeUpdate(time: Long) {}

    abstract fun setTitle(forecast: String)

    abstract fun setSubtitle(prognose: String)

    abstract fun onPrognoseTypeUpdated(prognoseType: PrognoseType)

    abstract fun resolvePrognoseType(p: PrognoseType): PrognoseType

    /**
     * Receives events from the overlay handler. Most handlers post their work to the seekbar's
     * message queue so that views are changed on the main thread.
     */
    private inner class AnimationCallbacks : AnimationsCallback() {

        /**
         * The jump goes through the seekbar, so its listener forwards the new time to the handler
         * as for any other change.
         */
        override fun jumpToTime(timeMs: Long) {
            binding.seekbar.post { binding.seekbar.setTime(timeMs) }
        }

        override fun loadShaderResources() {
            this@MapForecastParentFragment.loadShaderResources()
        }

        /**
         * Stores the transition so later seekbar events reuse it, and redraws the transition
         * panel.
         */
        override fun onGlobalRangeTransition(
                fromTime: Long,
                globalRangeTransition: GlobalRangeTransition
        ) {
            this@MapForecastParentFragment.globalRangeTransition = globalRangeTransition
            updateRangeTransition(this@MapForecastParentFragment.globalRangeTransition)
        }

        /**
         * Fades in the dimmer and chooses one status overlay. isUpdating wins and shows the error
         * view with a retry that reloads the data. Power saving shows the loading view. Otherwise,
         * types without data at this time get the info view, or a generic missing-animation error
         * when no type is listed.
         */
        override fun onInvalidFrame(isPowerSaving: Boolean, isUpdating: Boolean, time: Long,
                                    measurementRunTime: Long, inFuture: Boolean
        ) {
            binding.seekbar.post {
                val container = binding.newanimationMainFramelayout
                val dimmer = binding.backgroundDimmer
                binding.seekbar.invalidate()

                if (dimmer.visibility != View.VISIBLE) {
                    dimmer.visibility = View.VISIBLE
                    // Clearing the listener removes the fade-out listener set in updateTimeInfo.
                    // ViewPropertyAnimator keeps a listener for later animations, so without this
                    // the end of this fade-in would set the dimmer to GONE.
                    dimmer.animate().alpha(1f).setDuration(200L)
                            .setListener(null)
                } else {
                    dimmer.animate().setListener(null)
                }

                if (isUpdating) {
                    if (!MapErrorView.isShowing(container)) {
                        MapErrorView.showError(container, null) {
                            viewModel.result.value?.animationOverviewModel?.let {
                                loadAnimationData(it)
                            }
                        }
                    }
                    MapLoadingView.hide(container)
                    MapSimpleTextErrorView.hide(container)
                    OverlayInfoView.hide(container)
                } else if (isPowerSaving) {
                    if (!MapLoadingView.isShowing(container)) {
                        MapLoadingView.show(container)
                    }
                    MapErrorView.hide(binding.newanimationMainFramelayout)
                    MapSimpleTextErrorView.hide(container)
                    OverlayInfoView.hide(container)
                } else {
                    val outsideTypes = getTypesOutsideRange(time)

                    if (outsideTypes.isNotEmpty()) {
                        // The simple text error is hidden only when the info view reports that it
                        // is showing.
                        if (OverlayInfoView.showForTypes(container, outsideTypes)) {
                            MapSimpleTextErrorView.hide(container)
                        }
                    } else if (!MapSimpleTextErrorView.isShowing(container)) {
                        MapSimpleTextErrorView.showMissingAnimationError(container)
                        OverlayInfoView.hide(container)
                    }
                    MapLoadingView.hide(container)
                    MapErrorView.hide(container)
                }
            }
        }

        /**
         * The posted block may run after the fragment was removed, hence the isAdded check before
         * touching the hook.
         */
        override fun onSectionLoadingError() {
            binding.seekbar.post {
                if (isAdded) {
                    binding.seekbar.invalidate()
                    handleSectionLoadingError()
                }
            }
        }

        override fun onSectionLoadingStateChanged() {
            binding.seekbar.post { binding.seekbar.invalidate() }
        }

        /**
         * The handler's baseTime is passed on as updateTimeInfo's time and currentTime as its
         * rangeTime, while inRealFuture arrives there as isPast.
         */
        @SuppressLint("NewApi")
        override fun onTimeChanged(currentTime: Long, baseTime: Long, inRealFuture: Boolean, inSimulatedFuture: Boolean, run: String
        ) {
            val binding = binding
            binding.seekbar.post { updateTimeInfo(baseTime, currentTime, binding, inRealFuture) }
        }

        /**
         * Runs on the main thread after each time change. It reconciles the status overlays with
         * data availability, fades out the dimmer, and updates the marker, its colours and the
         * status text from the view model's base time.
         */
        private fun updateTimeInfo(
                time: Long,
                rangeTime: Long,
                binding: MainMapBinding,
                isPast: Boolean
        ) {
            if (!isAdded) return

            onAnimationTimeUpdate(time)
            val outsideTypes = getTypesOutsideRange(rangeTime)

            // The loading, error and simple text views are hidden only when the info view reports
            // that it is shown; with no missing types, all four are hidden.
            if (outsideTypes.isNotEmpty()) {
                val container = binding.newanimationMainFramelayout
                if (OverlayInfoView.showForTypes(container, outsideTypes)) {
                    MapSimpleTextErrorView.hide(binding.newanimationMainFramelayout)
                    MapLoadingView.hide(binding.newanimationMainFramelayout)
                    MapErrorView.hide(binding.newanimationMainFramelayout)
                }
            } else {
                MapLoadingView.hide(binding.newanimationMainFramelayout)
                MapErrorView.hide(binding.newanimationMainFramelayout)
                MapSimpleTextErrorView.hide(binding.newanimationMainFramelayout)
                OverlayInfoView.hide(binding.newanimationMainFramelayout)
            }

            // The end listener makes the dimmer GONE after the fade; onInvalidFrame clears this
            // listener when it fades the dimmer back in.
            if (binding.backgroundDimmer.visibility != View.GONE) {
                binding.backgroundDimmer.animate().alpha(0f).setDuration(200L)
                        .setListener(object : AnimatorListenerAdapter() {
                            override fun onAnimationEnd(animation: Animator) {
                                binding.backgroundDimmer.visibility = View.GONE
                            }
                        })
            }

            // The instant stays the same when the time zone changes, so "HH" gives the base time's
            // hour in UTC.
            val calendar = Calendar.getInstance()
            calendar.timeInMillis = viewModel.baseTime
            calendar.timeZone = TimeZone.getTimeZone("UTC")

            val baseTimeFormatted: String = DateFormat.format("HH", calendar).toString()

            // Daily products show only the weekday name; the hourly status line and the marker are
            // for the timeline products.
            if (viewModel.prognoseType.value.isDailyProduct()) {
                viewModel.status.value = DateFormatter.getWeekdayName(time, requireContext())
            } else {
                binding.seekbarMarker.visibility = View.VISIBLE

                if (!rangeTransitionActive) {
                    binding.seekbarMarkerText.text = DateFormatter.formatDateTimeWithZone(time)
                }

                // The tag caches the last past/future state, null before the first call, so
                // backgrounds and text colour are changed only when that state flips.
                val prevPast = binding.seekbar.tag as Boolean?
                if (prevPast == null || prevPast != isPast) {
                    binding.seekbar.tag = isPast
                    binding.seekbarMarkerBubble.setBackgroundResource(if (isPast) R.drawable.animationen_popup_past else R.drawable.animationen_popup_future)
                    binding.seekbarMarkerLine.setBackgroundResource(if (isPast) R.color.seekbar_line_past else R.color.seekbar_line_future)
                    binding.seekbarMarkerText.setTextColor(ResourcesCompat.getColor(resources,
                            if (isPast) R.color.dwd_primary else R.color.white,
                            null))
                }
                binding.seekbar.invalidate()

                // Whole hours from the base time to the seekbar time. For example, 7,200,000 ms
                // gives 2, and the status ends in " [06 +2h]" for a base hour of 06.
                val diff = (binding.seekbar.time - viewModel.baseTime) / 3600000
                viewModel.status.value = DateFormatter.formatWeekdayDateHourUtc(time) + " [" + baseTimeFormatted + " +" + diff + "h]"
            }
        }

        /**
         * Only timeline products get new bounds; daily products move by day buttons instead.
         */
        override fun onTimeRangesChanged(
                minStartDate: Long,
                maxTime: Long,
                maxAverageTime: Long,
                maxPastTime: Long,
                maxFutureTime: Long
        ) {
            if (!viewModel.prognoseType.value.isDailyProduct()) {
                binding.seekbar.post {
                    binding.seekbar.setTimeBounds(maxTime, maxAverageTime, maxFutureTime)
                }
            }
        }

        /**
         * Each request creates a new MapOverlayCallbacks with its own paints and icon cache.
         */
        override fun overlayCallbacks(): AnimationsOverlayCallbacks {
            return MapOverlayCallbacks(requireContext())
        }

        /**
         * Starts the image loader and, when a result is already available, loads its sections for
         * the current product.
         */
        override fun startImageAndSectionLoader() {
            startImageLoader()
            viewModel.result.value?.animationOverviewModel?.let {
                loadAnimationData(it)
            }
        }
    }

    /**
     * Renders overlay labels into bitmaps wrapped as BitmapTexture. textPaint is shared: the draw
     * methods change its colour, typeface, path effect or colour filter for one call and reset
     * them afterwards, so calls must not run at the same time.
     */
    private inner class MapOverlayCallbacks(context: Context) : AnimationsOverlayCallbacks() {

        /**
         * Sets the icing dot size, the label spacing next to it, and, halved, the stroke width of
         * textPaint used for the icing line.
         */
        private val dotRadius = resources.getDimension(R.dimen.icing_style_dot_radius)
        private var spacing: Float
        private val textPaint: Paint
        private val textSize: Float
        private val outlinePaint: Paint
        private val bitmapPaint: Paint

        @SuppressLint("UseSparseArrays")
        private var iconCache: HashMap<String, Bitmap>

        init {
            val displayMetrics = context.resources.displayMetrics
            spacing = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20f, displayMetrics)
            textPaint = Paint()
            textPaint.style = Paint.Style.FILL
            textPaint.isAntiAlias = true
            textPaint.isFilterBitmap = true
            textPaint.color = Color.BLACK
            textPaint.textAlign = Paint.Align.CENTER
            textPaint.strokeWidth = dotRadius / 2f
            textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 14f, displayMetrics)
            textPaint.textSize = textSize
            FontStyleHelper.removeBold(textPaint)
            // The outline paint copies textPaint's size, alignment and font, then strokes 1 dp in
            // white, so labels drawn with both paints get a white rim.
            outlinePaint = Paint(textPaint)
            outlinePaint.style = Paint.Style.STROKE
            outlinePaint.color = Color.WHITE
            outlinePaint.strokeWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1f, displayMetrics)
            bitmapPaint = Paint(Paint.ANTI_ALIAS_FLAG)
            iconCache = HashMap()
        }

        /**
         * Looks the name up as a drawable resource after removing its extension. ".xml" names are
         * rendered through drawableToBitmap at their intrinsic size. Other names are decoded at a
         * quarter of their width and height (inSampleSize 4, so 200×200 becomes 50×50). Failed
         * decodes throw through the !! instead of caching null.
         */
        private fun getIcon(icon: String): Bitmap {
            var bmp = iconCache[icon]
            if (bmp == null) {
                if (icon.endsWith(".xml")) {
                    val resid = resources.getIdentifier(icon.replace(".xml", ""), "drawable",
                            requireContext().packageName)
                    bmp = drawableToBitmap(requireContext(), resid)
                    iconCache[icon] = bmp
                } else {
                    val options = BitmapFactory.Options()
                    options.inSampleSize = 4
                    val resid = resources.getIdentifier(icon.replace(".png", ""), "drawable",
                            requireContext().packageName)
                    val decoded = BitmapFactory.decodeResource(resources, resid, options)
                    iconCache[icon] = decoded!!
                    bmp = decoded
                }
            }
            return bmp!!
        }

        /**
         * Draws the drawable at its intrinsic size; createBitmap throws for drawables without a
         * positive intrinsic size.
         */
        private fun drawableToBitmap(context: Context, resId: Int): Bitmap {
            val drawable = ContextCompat.getDrawable(context, resId)!!
            val bmp = Bitmap.createBitmap(drawable.intrinsicWidth, drawable.intrinsicHeight,
                    Bitmap.Config.ARGB_8888)
            val canvas = Canvas(bmp)
            drawable.setBounds(0, 0, canvas.width, canvas.height)
            drawable.draw(canvas)
            return bmp
        }

        /**
         * Builds a blurred halo around the bitmap's shape. The first draw puts the shape, scaled
         * to fit, into an alpha mask. SRC_OUT then keeps only the part of a 1.05× enlarged copy
         * that lies outside it, leaving a rim. That rim is painted blurred in the given colour,
         * and the original is drawn on top unscaled.
         */
        fun addOutline(original: Bitmap, height: Int, width: Int, color: Int, blurRadius: Int): Bitmap {
            val alpha = Bitmap.createBitmap(width, height, Bitmap.Config.ALPHA_8)
            val mat = Matrix()
            val bmpRect = RectF(0f, 0f, original.width.toFloat(), original.height.toFloat())
            // Negative half of the 5% growth. For a 100 px wide bitmap this gives -2.5, so the
            // enlarged copy is shifted back by 2.5 px.
            val adjustX = (original.width - original.width * 1.05f) / 2f
            val adjustY = (original.height - original.height * 1.05f) / 2f
            mat.setRectToRect(bmpRect, RectF(0f, 0f, width - adjustX, height - adjustY), Matrix.ScaleToFit.CENTER)
            val mat1 = Matrix(mat)
            mat1.postScale(1.05f, 1.05f)
            mat1.postTranslate(adjustX, adjustY)
            val canvas = Canvas(alpha)
            canvas.drawBitmap(original, mat, bitmapPaint)
            bitmapPaint.xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_OUT)
            canvas.drawBitmap(original, mat1, bitmapPaint)
            val blurFilter = BlurMaskFilter(blurRadius.toFloat(), BlurMaskFilter.Blur.NORMAL)
            // reset drops the SRC_OUT mode before the paint is reused to draw the colour and blur
            // from the alpha mask.
            bitmapPaint.reset()
            bitmapPaint.isAntiAlias = true
            bitmapPaint.color = color
            bitmapPaint.maskFilter = blurFilter
            bitmapPaint.isFilterBitmap = true
            val bReturn = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
            val outlineCanvas = Canvas(bReturn)
            outlineCanvas.drawBitmap(alpha, 0f, 0f, bitmapPaint)
            outlineCanvas.drawBitmap(original, 0f, 0f, null)
            alpha.recycle()
            return bReturn
        }

        /**
         * Sizes the bitmap to the text plus 5 px each way and centres the text horizontally via
         * the translate and CENTER alignment. The baseline sits 2.5 px above the bottom. The white
         * stroke is drawn first and the fill over it.
         */
        override fun drawContourLabel(label: String, color: Int): TextureHolder {
            val bounds = Rect()
            textPaint.getTextBounds(label, 0, label.length, bounds)
            val height = bounds.height() + 5
            val width = textPaint.measureText(label).toInt() + 5
            val bmp = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
            val canvas = Canvas(bmp)
            canvas.translate((width / 2).toFloat(), 0f)
            val yPos = height - 5 / 2.0f
            canvas.drawText(label, 0f, yPos, outlinePaint)
            // Labels in any colour other than the paint's current colour, black from init, are
            // drawn bold; the typeface is reset to DEFAULT after drawing.
            if (color != textPaint.color) {
                textPaint.typeface = Typeface.DEFAULT_BOLD
            }
            val old = textPaint.color
            textPaint.color = color
            canvas.drawText(label, 0f, yPos, textPaint)
            textPaint.color = old
            textPaint.typeface = Typeface.DEFAULT
            return BitmapTexture(bmp)
        }

        /**
         * Draws a dot, black rim with an inner circle at 80% radius in the given colour, with
         * temperature labels to its right. bottomTemperature1 is always above the dot and
         * topTemperature below it. The other two values add an extra line only when non-zero and
         * different from their partner, so a value of 0 in those slots is never drawn.
         */
        override fun drawIcingStyleLabel(
                nw: Int,
                nh: Int,
                bottomTemperature: Int,
                bottomTemperature1: Int,
                topTemperature: Int,
                topTemperature1: Int,
                color: Int,
                lineStyle: IcingLineStyle
        ): TextureHolder {

            val bounds = Rect()
            // Height of the digits, used to reach the top of the uppermost label when starting the
            // vertical line.
            textPaint.getTextBounds("0123456789", 0, 10, bounds)

            val bmp = Bitmap.createBitmap(nw, nh, Bitmap.Config.ARGB_8888)

            val canvas = Canvas(bmp)
            val center = PointF(nw * 0.5f, nh * 0.5f)
            canvas.drawCircle(center.x, center.y, dotRadius, textPaint) // fill with black

            val old = textPaint.color
            textPaint.color = color
            canvas.drawCircle(center.x, center.y, dotRadius * 0.8f, textPaint) // fill with color
            textPaint.color = old

            val factor = 2f
            val labelSpacing = dotRadius * factor
            val labelMetrics = textPaint.fontMetrics
            // Line step is the font height minus 1.2 dot radii, so neighbouring label lines sit
            // closer than the full font height.
            val lineHeight = labelMetrics.descent - labelMetrics.ascent - dotRadius * 1.2f

            // values above the circle
            val upperLine = center.y - lineHeight / 2f
            var s = bottomTemperature1.toString()
            var xPos = center.x - textPaint.measureText(s) / 2f + labelSpacing
            canvas.drawText(s, xPos, upperLine, outlinePaint)
            canvas.drawText(s, xPos, upperLine, textPaint)
            var lineTop = upperLine - bounds.height()

            if (bottomTemperature != 0 && bottomTemperature != bottomTemperature1) {
                val topmostLine = center.y - lineHeight * 1.5f
                s = bottomTemperature.toString()
                xPos = center.x - textPaint.measureText(s) / 2f + labelSpacing
                canvas.drawText(s, xPos, topmostLine, outlinePaint)
                canvas.drawText(s, xPos, topmostLine, textPaint)
                lineTop = topmostLine - bounds.height()
            }

            // values below the circle
            var lineBottom = center.y + lineHeight + dotRadius / 2f
            s = topTemperature.toString()
            xPos = center.x - textPaint.measureText(s) / 2f + labelSpacing
            canvas.drawText(s, xPos, lineBottom, outlinePaint)
            canvas.drawText(s, xPos, lineBottom, textPaint)

            if (topTemperature1 != 0 && topTemperature1 != topTemperature) {
                lineBottom = center.y + lineHeight * 2f + dotRadius / 2f
                s = topTemperature1.toString()
                xPos = center.x - textPaint.measureText(s) / 2f + labelSpacing
                canvas.drawText(s, xPos, lineBottom, outlinePaint)
                canvas.drawText(s, xPos, lineBottom, textPaint)
            }

            // The line runs one dot radius right of the labels' centre line (3 × dotRadius from
            // the dot centre), from the top of the highest label to the last baseline.
            // DISCONTINUOUS dashes it with 2 radii drawn and 1 radius skipped.
            if (lineStyle != IcingLineStyle.NONE) {
                if (lineStyle == IcingLineStyle.DISCONTINUOUS) {
                    textPaint.pathEffect = DashPathEffect(floatArrayOf(factor * dotRadius, dotRadius), 0f)
                }
                val lineX = labelSpacing * 1.5f + center.x
                canvas.drawLine(lineX, lineTop, lineX, lineBottom, textPaint)
            }

            // The dash effect must be cleared here because textPaint is shared with the other
            // label methods.
            textPaint.pathEffect = null

            return BitmapTexture(bmp)
        }

        /**
         * Draws the ".xml" wind icon centred in an nw×nh bitmap, scaled by the icon height. For
         * example, a 40 px icon in an 80×80 label is doubled. Black icons get a white blurred
         * outline except at surface height. Coloured icons are tinted by SRC_ATOP, which colours
         * only their opaque pixels, and always get the outline.
         */
        override fun drawWindLabel(nw: Int, nh: Int, iconName: String, color: Int): TextureHolder {
            var bmp = Bitmap.createBitmap(nw, nh, Bitmap.Config.ARGB_8888)
            val canvas = Canvas(bmp)
            canvas.translate((nw / 2).toFloat(), (nh / 2).toFloat())

            val mat = Matrix()
            val iconBmp = getIcon("$iconName.xml")
            mat.postTranslate((-iconBmp.width / 2).toFloat(), (-iconBmp.height / 2).toFloat())
            mat.postScale(nh.toFloat() / iconBmp.height, nw.toFloat() / iconBmp.height, 0f, 0f)

            if (color == Color.BLACK) { // black colored wind
                canvas.drawBitmap(iconBmp, mat, textPaint)

                if (viewModel.selectedHeight.value != PrognoseHeight.SFC) {
                    // addOutline replaces the bitmap with a new one, so the returned texture wraps
                    // the outlined copy.
                    bmp = addOutline(bmp, bmp.width, bmp.height,
                            ContextCompat.getColor(requireContext(), R.color.white), 7)
                }
            } else { // custom colored wind
                textPaint.colorFilter = PorterDuffColorFilter(color, PorterDuff.Mode.SRC_ATOP)
                canvas.drawBitmap(iconBmp, mat, textPaint)
                bmp = addOutline(bmp, bmp.width, bmp.height,
                        ContextCompat.getColor(requireContext(), R.color.white), 7)
            }
            // Cleared on both paths because textPaint is shared.
            textPaint.colorFilter = null
            return BitmapTexture(bmp)
        }

        /**
         * Delegates to the shared WwCodeRenderer with an empty name.
         */
        override fun drawWwCode(
                nw: Int,
                nh: Int,
                code: Int
        ): TextureHolder {
            val renderer = WwCodeRenderer.getInstance(requireContext())
            return renderer.createTexture(nw, nh, "", code)
        }
    }

    /**
     * Decodes the white lightning icon again on each request. The context is nullable at
     * construction, and getIcon asserts that it is set.
     */
    private class LightningIconCallback(private val context: Context?) : LightningCallback() {

        override fun getIcon(): TextureHolder {
            val bitmap = BitmapFactory.decodeResource(context!!.resources,
                    R.drawable.icon_blitzmap_white)
            return BitmapTexture(bitmap)
        }
    }

    /**
     * Prepares paints, typefaces and weather code metadata, but every draw and measure method here
     * returns null; only label reordering does work.
     */
    private inner class OrteLabelCallbacks(context: Context) : OrteOverlayCallbacks() {
        private val spacing: Float
        private var wwCodeRenderer: WwCodeRenderer
        private val textPaint: Paint
        private val textSize: Float
        private val textHeight: Float
        private val outlinePaint: Paint
        private var weatherTypeface: Typeface
        private var gaforTypeface: Typeface
        private var wwCodeMetadata: Array<WwCodeMetadata>

        init {
            val displayMetrics = context.resources.displayMetrics

            spacing = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20f, displayMetrics)
            wwCodeRenderer = WwCodeRenderer.getInstance(context)

            textPaint = Paint()
            textPaint.style = Paint.Style.FILL
            textPaint.isAntiAlias = true
            textPaint.isFilterBitmap = true
            textPaint.color = Color.BLACK
            textPaint.textAlign = Paint.Align.CENTER
            textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 14f, displayMetrics)
            textPaint.textSize = textSize
            // Distance from baseline to the top of the glyphs minus the descent.
            textHeight = -textPaint.fontMetrics.ascent - textPaint.fontMetrics.descent
            FontStyleHelper.removeBold(textPaint)
            outlinePaint = Paint(textPaint)
            outlinePaint.style = Paint.Style.STROKE
            outlinePaint.color = Color.WHITE
            outlinePaint.strokeWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1f, displayMetrics)

            // createFromAsset throws if a font asset is missing. A missing weatherCodes.json is
            // only logged and leaves an empty metadata array.
            weatherTypeface = Typeface.createFromAsset(context.assets, "fonts/WeatherAuto.ttf")
            gaforTypeface = Typeface.createFromAsset(context.assets, "fonts/gafor.ttf")

            wwCodeMetadata = try {
                context.assets.open("weatherCodes.json").use { iStream ->
                Gson().fromJson(InputStreamReader(iStream), Array<WwCodeMetadata>::class.java)!!
                }
            } catch (e: IOException) {
                e.printStackTrace()
                arrayOf()
            }
        }

        override fun drawLabel(
            width: Int,
            height: Int,
            name: String,
            dataText: String,
            priority: Int,
            iconName: String
        ): TextureHolder? {
            return null
        }

        override fun drawSpiderPoint(color: Int): TextureHolder? {
            return null
        }

        override fun drawWindLabel(nw: Int,
                                   nh: Int,
                                   name: String,
                                   iconName: String,
                                   dataText: String,
                                   priority: Int,
                                   hasPin: Int
        ): TextureHolder? {
            return null
        }

        override fun drawWwCode(
                nw: Int,
                nh: Int,
                name: String,
                code: Int
        ): TextureHolder? {
            return null
        }

        override fun measureLabel(name: String): TextureSize? {
            return null
        }

        /**
         * Each request starts a new thread that calls the handler's reoderOrteOverlayLabels.
         */
        override fun requestAsyncReorderLabels() {
            // reorder the labels on a background thread
            Thread { animationOverlayHandler.reoderOrteOverlayLabels() }.start()
        }
    }

    companion object
}
