/*
 * Shows a map of airport, GAFOR and SIGMET (FIR or UIR) warnings with a time slider, mode toggles
 * and a popup for tapped items. onViewCreated binds the views and wires the map, toggles, seekbar
 * and popup, and onStart then loads WarningOverlayData through a scheduled HeaderGsonLoader.
 * showData hands the data to the WarningOverlayHandler and sets the seekbar to the data's time
 * range. Each seekbar move calls setTime on the handler, and the per-type levels it returns tint
 * the toggle indicators. The inner MapCallbacks draws label and icon textures for the renderer and
 * passes map taps to the popup through posts on a Handler.
 */
package de.cyvarel.flugwetter

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.os.Bundle
import android.os.Handler
import android.util.TypedValue
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.fragment.app.Fragment

import org.apache.http.client.methods.HttpGet
import ch.ubique.libs.net.CachedFileLoader

import app.weather.WeatherUrls
import app.floating.MapErrorView
import app.floating.MapLoadingView
import app.floating.MapSimpleTextErrorView
import app.weather.loader.HeaderGsonLoader
import app.weather.loader.RequestScheduler
import app.map.render.GaforLoader
import app.map.render.TextureFactory
import app.map.render.WarningIconLoader
import app.map.render.drawIcon
import app.map.render.drawOutlinedText
import app.map.render.getLevelColor
import app.util.AirportLabelOverlay
import app.util.DateFormatter
import app.util.GpsPositionOverlay
import app.util.ScreenHelper

import de.weldaro.warnapp.animationen.AnimationScroller
import de.weldaro.warnapp.model.EmptySection
import de.weldaro.warnapp.shared.map.AirportOverlayHandler
import de.weldaro.warnapp.shared.map.AirportWarning
import de.weldaro.warnapp.shared.map.AnimationType
import de.weldaro.warnapp.shared.map.GaforRegion
import de.weldaro.warnapp.shared.map.GaforWarning
import de.weldaro.warnapp.shared.map.GlobalRange
import de.weldaro.warnapp.shared.map.MapOverlayFactory
import de.weldaro.warnapp.shared.map.Section
import de.weldaro.warnapp.shared.map.SigmetWarning
import de.weldaro.warnapp.shared.map.TextureHolder
import de.weldaro.warnapp.shared.map.TextureSize
import de.weldaro.warnapp.shared.map.TypeLevel
import de.weldaro.warnapp.shared.map.WarningLevel
import de.weldaro.warnapp.shared.map.WarningOverlayCallbacks
import de.weldaro.warnapp.shared.map.WarningOverlayData
import de.weldaro.warnapp.shared.map.WarningOverlayHandler
import de.weldaro.warnapp.views.SliderLayout
import de.weldaro.warnapp.views.map.MapView
import de.cyvarel.flugwetter.db.FwMetadataManager
import de.cyvarel.flugwetter.db.FwStorageManager
import de.cyvarel.flugwetter.model.WarningCodeFont

/**
 * The layout is inflated by the Fragment constructor, so every lateinit view below is valid only
 * after onViewCreated has run and until the view is destroyed.
 */
class WarningsFragment : Fragment(R.layout.fragment_warnings) {

    private lateinit var toolbar: Toolbar
    private lateinit var frame: ViewGroup
    private lateinit var map: MapView
    private lateinit var gaforToggle: View
    private lateinit var gaforToggleIndicator: View
    private lateinit var airportToggle: View
    private lateinit var airportToggleIndicator: View
    private lateinit var sigmetDrawer: SliderLayout
    private lateinit var sigmetToggle: View
    private lateinit var sigmetToggleIndicator: View
    private lateinit var sigmetMiniToggle: ImageView
    private lateinit var sigmetFirToggle: ImageView
    private lateinit var sigmetFirToggleIndicator: View
    private lateinit var sigmetUirToggle: ImageView
    private lateinit var sigmetUirToggleIndicator: View
    private lateinit var seekbar: AnimationScroller
    private lateinit var seekbarMarker: View
    private lateinit var seekbarMarkerText: TextView
    private lateinit var seekbarMarkerBubble: View
    private lateinit var seekbarMarkerLine: View

    /**
     * Holds the most recently scheduled loader, so that a new load can unschedule the old one and
     * the success callback can ask whether the result came from cache.
     */
    private var warningsLoader: HeaderGsonLoader<WarningOverlayData>? = null
    private var warningData: WarningOverlayData? = null
    /**
     * Stays true until the first result that did not come from cache arrives, and it decides in
     * showData whether the seekbar is reset to the data range.
     */
    private var firstLoad = true

    private lateinit var airportOverlayHandler: AirportOverlayHandler
    private lateinit var warningsOverlayCallback: WarningOverlayCallbacks
    /**
     * Created in setUpMap, so every use goes through a safe call and does nothing while it is
     * still null.
     */
    private var warningOverlayHandler: WarningOverlayHandler? = null
    private var selectionView: WarningsPopup? = null
    /**
     * Handler bound to the looper of the thread that created the fragment, used to queue popup
     * show and hide so they run after the current callback returns.
     */
    private val handler = Handler()

    /**
     * Starts as AIRPORT, which matches the airport toggle that setUpToggles marks as selected
     * first.
     */
    private var animationType = AnimationType.AIRPORT
    /**
     * Remembers the last SIGMET variant chosen, so the main SIGMET toggle reopens it. Only
     * updateToggleStates changes it.
     */
    private var sigmetType = AnimationType.SIGMET_FIR

    /**
     * The setup order matters: setUpMap must run before setUpToggles, because updateToggleStates
     * uses airportOverlayHandler and the warning overlay handler. refreshMode runs last and pushes
     * the starting mode to the overlay.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        toolbar = view.findViewById(R.id.toolbar)
        frame = view.findViewById(R.id.warnings_frame_layout)
        map = view.findViewById(R.id.map)
        gaforToggle = view.findViewById(R.id.map_overlay_toggle_gafor)
        gaforToggleIndicator = view.findViewById(R.id.map_overlay_toggle_gafor_indicator)
        airportToggle = view.findViewById(R.id.map_overlay_toggle_airport)
        airportToggleIndicator = view.findViewById(R.id.map_overlay_toggle_airport_indicator)
        sigmetDrawer = view.findViewById(R.id.map_overlay_sigmet_drawer)
        sigmetToggle = view.findViewById(R.id.map_overlay_toggle_sigmet)
        sigmetToggleIndicator = view.findViewById(R.id.map_overlay_toggle_sigmet_indicator)
        sigmetMiniToggle = view.findViewById(R.id.map_overlay_toggle_sigmet_mini)
        sigmetFirToggle = view.findViewById(R.id.map_overlay_toggle_sigmet_fir)
        sigmetFirToggleIndicator = view.findViewById(R.id.map_overlay_toggle_sigmet_fir_indicator)
        sigmetUirToggle = view.findViewById(R.id.map_overlay_toggle_sigmet_uir)
        sigmetUirToggleIndicator = view.findViewById(R.id.map_overlay_toggle_sigmet_uir_indicator)
        seekbar = view.findViewById(R.id.animationen_seekbar)
        seekbarMarker = view.findViewById(R.id.animationen_seekbar_marker)
        seekbarMarkerText = view.findViewById(R.id.animationen_seekbar_marker_text)
        seekbarMarkerBubble = view.findViewById(R.id.animationen_seekbar_marker_bubble)
        seekbarMarkerLine = view.findViewById(R.id.animationen_seekbar_marker_line)

        setUpToolbar()
        setUpMap()
        setUpToggles()
        setUpSeekbar()
        setUpSelectionView()
        refreshMode()
    }

    /**
     * Runs each time the fragment becomes visible again, so the warnings are fetched anew.
     * loadWarnings cancels any loader still scheduled.
     */
    override fun onStart() {
        super.onStart()
        loadWarnings()
    }

    private fun setUpToolbar() {
        toolbar.setNavigationOnClickListener(ScreenHelper.createClickListener(this, false))
        // The subtitle starts at the current time and is replaced by the slider time once
        // updateSeekbarMarker runs.
        toolbar.subtitle = DateFormatter.formatWeekdayDateTimeUtc(System.currentTimeMillis())
        toolbar.inflateMenu(R.menu.warnings)
        toolbar.setOnMenuItemClickListener { return@setOnMenuItemClickListener onMenuItemClick(it) }
    }

    /**
     * Attaches the GPS and airport-label overlays, then builds the warning overlay from the
     * callbacks, the GAFOR metadata, the metadata database and the favourites storage. The handler
     * is stored only after the GAFOR triangulations are set.
     */
    private fun setUpMap() {
        map.setBoundsPaddingBottom(resources.getDimensionPixelSize(R.dimen.map_warnings_boundspadding_bottom));
        GpsPositionOverlay.attach(map)
        airportOverlayHandler = AirportLabelOverlay.attach(map)
        warningsOverlayCallback = MapCallbacks(requireContext())
        val gaforMetadata = GaforLoader.loadGaforMetadata(requireContext())
        val metadata = FwMetadataManager.getInstance(requireContext()).db
        val storage = FwStorageManager.getInstance(requireContext()).favoriteStorage
        val overlayHandler = MapOverlayFactory.addWarningOverlay(
                map.getMapRenderer(), warningsOverlayCallback, gaforMetadata, metadata, storage)
        overlayHandler.setGaforRegions(GaforLoader.loadGaforTriangulations(requireContext()))
        warningOverlayHandler = overlayHandler
    }

    private fun setUpToggles() {
        airportToggle.isSelected = true

        gaforToggle.setOnClickListener { selectAnimationType(AnimationType.GAFOR) }
        airportToggle.setOnClickListener { selectAnimationType(AnimationType.AIRPORT) }
        // The lambda reads sigmetType when it is clicked, not when it is set up, so it always
        // reopens the variant chosen last.
        sigmetToggle.setOnClickListener { selectAnimationType(sigmetType) }
        sigmetFirToggle.setOnClickListener { selectAnimationType(AnimationType.SIGMET_FIR) }
        sigmetUirToggle.setOnClickListener { selectAnimationType(AnimationType.SIGMET_UIR) }

        // Runs again on every layout change of the drawer's content, so the drawer size follows
        // the rotation or text changes that resize the toggles.
        sigmetDrawer.getChildAt(0).addOnLayoutChangeListener { v, _, _, _, _, _, _, _, _ -> updateToggleSize(v) }

        updateToggleStates()
    }

    /**
     * Here v is the drawer's first child, its parent is the drawer, and child is v's first row.
     * The drawer gets width 2*width - childHeight and a negative right margin of width -
     * childHeight. For width 300 and childHeight 100 that gives a drawer width of 500 with 200
     * pixels pushed past the right edge, so the drawer can slide that part out of view.
     */
    private fun updateToggleSize(v: View) {
        val frame = v.parent as View
        val parent = v as ViewGroup
        val child = parent.getChildAt(0)

        val childHeight = child.height

        val width = v.width

        // the last applied sizes are kept in the view tags
        if (childHeight != child.tag as? Int || width != v.tag as? Int) {
            child.tag = childHeight
            v.tag = width

            // The layout params are changed after the current layout pass. flingToEdge is posted
            // once more so it runs on the layout that results.
            v.post {
                val params = frame.layoutParams as LinearLayout.LayoutParams
                params.width = 2 * width - childHeight
                params.rightMargin = -width + childHeight
                frame.layoutParams = params

                v.post { (frame as SliderLayout).flingToEdge() }
            }
        }
    }

    /**
     * Tapping the popup hides it through a post and clears the selection on the map.
     */
    private fun setUpSelectionView() {
        val root = requireView()
        selectionView = WarningsPopup(root, View.OnClickListener {
            handler.post { selectionView?.hide() }
            warningOverlayHandler?.resetSelection()
        })
    }

    private fun setUpSeekbar() {
        // When the handler is still null, orEmpty gives an empty list, so the indicators keep
        // their current state.
        seekbar.setOnAnimationBarChangeListener { time, _, _ ->
            updateIndicators(warningOverlayHandler?.setTime(time).orEmpty())
            updateSeekbarMarker(time)
        }
        seekbar.setTime(System.currentTimeMillis())

        // The marker stays hidden until the first updateSeekbarMarker call shows it.
        seekbarMarker.visibility = View.GONE
        seekbarMarkerText.text = DateFormatter.formatHourMinute(System.currentTimeMillis())
        // Tapping the marker text stops playback and jumps the slider back to the current time.
        seekbarMarkerText.setOnClickListener {
            seekbar.stopAnimation()
            seekbar.setTime(System.currentTimeMillis(), null)
        }
    }

    /**
     * The selection and the popup are cleared first, so no popup from the old mode stays on
     * screen. The toggle states are updated before refreshMode changes the overlay mode.
     */
    private fun selectAnimationType(type: AnimationType) {
        warningOverlayHandler?.resetSelection()
        selectionView?.let { handler.post(it::hide) }

        animationType = type
        updateToggleStates()
        sigmetDrawer.flingToEdge()
        refreshMode()
    }

    private fun updateSeekbarMarker(time: Long) {
        // Posted, so by the time it runs the fragment may be detached. The isAdded check skips the
        // view work in that case. Every time change also hides the error and loading views.
        seekbar.post {
            if (!isAdded) {
                return@post
            }
            MapErrorView.hide(frame)
            MapSimpleTextErrorView.hide(frame)
            MapLoadingView.hide(frame)
            seekbarMarker.visibility = View.VISIBLE
            seekbarMarkerText.text = DateFormatter.formatHourMinute(time)
            seekbar.invalidate()
            val subtitle = DateFormatter.formatWeekdayDateTimeUtc(time)
            toolbar.subtitle = subtitle
        }
    }

    /**
     * Every toggle is cleared first, so exactly one main toggle is left selected. Airport labels
     * are hidden only in the else branch, which covers AIRPORT and any other type. The last line
     * refreshes the indicators for the current slider time.
     */
    private fun updateToggleStates() {
        gaforToggle.isSelected = false
        airportToggle.isSelected = false
        sigmetToggle.isSelected = false
        sigmetMiniToggle.isSelected = false
        sigmetFirToggle.isSelected = false
        sigmetUirToggle.isSelected = false

        when (animationType) {
            AnimationType.SIGMET_FIR -> {
                sigmetToggle.isSelected = true
                sigmetType = AnimationType.SIGMET_FIR
                airportOverlayHandler.setHidden(false)
            }
            AnimationType.SIGMET_UIR -> {
                sigmetToggle.isSelected = true
                sigmetType = AnimationType.SIGMET_UIR
                airportOverlayHandler.setHidden(false)
            }
            AnimationType.GAFOR -> {
                gaforToggle.isSelected = true
                airportOverlayHandler.setHidden(false)
            }
            else -> {
                airportToggle.isSelected = true
                airportOverlayHandler.setHidden(true)
            }
        }
        // The mini toggle is always selected and copies the drawable of the active SIGMET variant,
        // so the drawer's handle shows which variant the main toggle will open.
        when (sigmetType) {
            AnimationType.SIGMET_UIR -> {
                sigmetUirToggle.isSelected = true
                sigmetMiniToggle.isSelected = true
                sigmetMiniToggle.setImageDrawable(sigmetUirToggle.drawable)
            }
            else -> {
                sigmetFirToggle.isSelected = true
                sigmetMiniToggle.isSelected = true
                sigmetMiniToggle.setImageDrawable(sigmetFirToggle.drawable)
            }
        }

        updateIndicators(warningOverlayHandler?.setTime(seekbar.time).orEmpty())
    }

    /**
     * For each of the four types, only the first matching entry counts. The indicator is hidden
     * for NONE and otherwise tinted with that level's colour. A type missing from the list leaves
     * its indicator as it was. The main SIGMET indicator follows only the variant equal to
     * sigmetType.
     */
    private fun updateIndicators(warnings: List<TypeLevel>) {
        warnings.firstOrNull { it.type == AnimationType.GAFOR }?.let { tl ->
            val color = ColorStateList.valueOf(tl.level.getLevelColor(requireContext()))
            gaforToggleIndicator.visibility = if (tl.level == WarningLevel.NONE) View.GONE else View.VISIBLE
            ViewCompat.setBackgroundTintList(gaforToggleIndicator, color)
        }
        warnings.firstOrNull { it.type == AnimationType.AIRPORT }?.let { tl ->
            val color = ColorStateList.valueOf(tl.level.getLevelColor(requireContext()))
            airportToggleIndicator.visibility = if (tl.level == WarningLevel.NONE) View.GONE else View.VISIBLE
            ViewCompat.setBackgroundTintList(airportToggleIndicator, color)
        }
        warnings.firstOrNull { it.type == AnimationType.SIGMET_FIR }?.let { tl ->
            val color = ColorStateList.valueOf(tl.level.getLevelColor(requireContext()))
            sigmetFirToggleIndicator.visibility = if (tl.level == WarningLevel.NONE) View.GONE else View.VISIBLE
            ViewCompat.setBackgroundTintList(sigmetFirToggleIndicator, color)
            if (tl.type == sigmetType) {
                sigmetToggleIndicator.visibility = if (tl.level == WarningLevel.NONE) View.GONE else View.VISIBLE
                ViewCompat.setBackgroundTintList(sigmetToggleIndicator, color)
            }
        }
        warnings.firstOrNull { it.type == AnimationType.SIGMET_UIR }?.let { tl ->
            val color = ColorStateList.valueOf(tl.level.getLevelColor(requireContext()))
            sigmetUirToggleIndicator.visibility = if (tl.level == WarningLevel.NONE) View.GONE else View.VISIBLE
            ViewCompat.setBackgroundTintList(sigmetUirToggleIndicator, color)
            if (tl.type == sigmetType) {
                sigmetToggleIndicator.visibility = if (tl.level == WarningLevel.NONE) View.GONE else View.VISIBLE
                ViewCompat.setBackgroundTintList(sigmetToggleIndicator, color)
            }
        }
    }

    private fun onMenuItemClick(item: MenuItem): Boolean {
        if (item.itemId == R.id.menu_information) {
            val language = getString(R.string.language_code)
            val mode = when (animationType) {
                AnimationType.SIGMET_FIR, AnimationType.SIGMET_UIR -> "sigmet"
                AnimationType.GAFOR -> "gafor"
                else -> "airport"
            }
            // For example, in SIGMET UIR mode with language code L this gives
            // warnings_legend/sigmet_L.html.
            val url = "warnings_legend/${mode}_$language.html"
            InfoPopupDialogFragment.newInstance(url).show(parentFragmentManager, InfoPopupDialogFragment.getClassName())
            return true
        }
        return false
    }

    /**
     * Called when the mode changes, so the title and the overlay mode always change together.
     */
    private fun refreshMode() {
        setToolbarTitle()
        warningOverlayHandler?.setMode(animationType)
    }

    private fun setToolbarTitle() {
        val title = when (animationType) {
            AnimationType.SIGMET_FIR -> R.string.title_sigmet_fir
            AnimationType.SIGMET_UIR -> R.string.title_sigmet_uir
            AnimationType.AIRPORT -> R.string.title_warnings_airport
            else -> R.string.title_gafor_warnings
        }

        toolbar.setTitle(title)
    }

    /**
     * Cached results always reset the seekbar. A result that is not from cache resets it only the
     * first time. For example, a cached result followed by a network result resets it twice and
     * clears firstLoad. After that, a later network result only swaps the data and keeps the time
     * the user chose.
     */
    private fun showData(data: WarningOverlayData, fromCache: Boolean) {
        MapErrorView.hide(frame)
        MapLoadingView.hide(frame)

        warningData = data
        warningOverlayHandler?.setData(data)

        if (fromCache || firstLoad) {
            if (!fromCache) {
                firstLoad = false
            }
            val time = System.currentTimeMillis()
            val range = GlobalRange(data.rangeStart, data.rangeEnd, "", 0.0, "")
            seekbar.setNow(time)
            // A single range and a single empty section span the data period, so the seekbar shows
            // one continuous stretch with no measurements.
            val sections = arrayListOf<Section>(EmptySection(data.rangeStart, data.rangeEnd))
            seekbar.setData(sections, arrayListOf(range))
            seekbar.setTimeBounds(data.rangeStart, data.rangeEnd, time)
            seekbar.setHasMeassurements(false)
            // Moves the marker to the current time and also hides any error or loading view still
            // shown.
            updateSeekbarMarker(time)
            seekbar.postInvalidate()
        }
    }

    /**
     * The URL depends on the language string. The old loader is unscheduled, so only the newest
     * request sends results to this fragment.
     */
    private fun loadWarnings() {
        val url = WeatherUrls.getWarningsUrl(getString(R.string.language_code))
        val request = HttpGet(url)

        val loader = HeaderGsonLoader(request, WarningOverlayData::class.java, false)
        warningsLoader?.let { RequestScheduler.unschedule(it) }
        warningsLoader = loader

        RequestScheduler.scheduleWithAuth(loader, { data, _ ->
            try { showData(data!!, warningsLoader?.loadedFromCache() ?: false) } catch (e: IllegalStateException) {
                MapErrorView.showError(frame, e) { loadWarnings() }
                MapLoadingView.hide(frame)
            }
        }, { e: Exception ->
            if (e is CachedFileLoader.NoPreResultAvailableException) {
                MapLoadingView.show(frame)
            } else {
                e.printStackTrace()
                MapErrorView.showError(frame, e) { loadWarnings() }
                MapLoadingView.hide(frame)
            }
        }, true)
    }

    /**
     * The renderer runs only while the fragment is resumed.
     */
    override fun onResume() {
        super.onResume()
        map.resumeRenderer()
    }

    override fun onPause() {
        super.onPause()
        map.pauseRenderer()
    }

    /**
     * The renderer is shut down together with the view. A new view creates a new map in
     * onViewCreated.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        map.shutdownRenderer()
    }

    /**
     * Error and loading views are removed when the fragment is hidden. onStart loads the data
     * again when it comes back.
     */
    override fun onStop() {
        super.onStop()

        MapErrorView.hide(frame)
        MapLoadingView.hide(frame)
    }

    /**
     * Gives the warning overlay its label and icon textures and receives its tap events. The
     * paints and sizes are built once for each instance and used again on every draw.
     */
    private inner class MapCallbacks constructor(private val context: Context) : WarningOverlayCallbacks() {
        private val iconMetadata = WarningIconLoader.loadWarningIconMetadata(
                context)
        private val favouriteIcon = BitmapFactory.decodeResource(context.getResources(), R.drawable.icon_favourits)
        /**
         * The 3dp radius of the dot drawn at an airport's position. Twice this value is the gap
         * left above the label text.
         */
        private val bubbleRadius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3f, context.getResources().displayMetrics)
        private val textPaint = AirportLabelOverlay.createTextPaint(context)
        private val airportTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 32f, context.getResources().displayMetrics)
        private val gaforTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 25f, context.getResources().displayMetrics)
        /**
         * Shared paint that drawIcon changes on every call by setting text size, colour and
         * typeface, so each icon sets all three before drawing.
         */
        private val labelPaint = Paint(textPaint).apply {
            textSize = airportTextSize
        }
        private val outlinePaint = Paint(textPaint).apply {
            color = Color.WHITE
            style = Paint.Style.STROKE
            strokeWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1f, context.resources.displayMetrics)
        }

        /**
         * Width is the text width plus twice the text size, and height is four times the text
         * height. For bounds of 60 by 20 and a text size of 30, the result is 120 by 80.
         */
        override fun airportLabelSize(airport: String): TextureSize {
            val bounds = Rect()
            textPaint.getTextBounds(airport, 0, airport.length, bounds)
            return TextureSize(
                    bounds.width() + 2 * textPaint.textSize.toInt(),
                    4 * bounds.height())
        }

        /**
         * Unselected labels use the overlay's default text size, while selected labels use 17dp in
         * black. Copies of the paints are made on each call so the shared paints stay unchanged.
         * The text is drawn outline first, then fill, below the origin. At the origin it draws the
         * favourite icon, centred, or an outlined dot.
         */
        override fun drawAirportLabel(airport: String, favourite: Boolean, selected: Boolean, size: TextureSize): TextureHolder {
            val textSize = if (!selected) AirportLabelOverlay.getTextSize(context) else TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 17f, context.getResources().displayMetrics)
            val textColor = when (selected) {
                true -> Color.BLACK
                else -> ContextCompat.getColor(context, R.color.airport_warnings_none)
            }
            val outlinePaint = Paint(this.outlinePaint).apply { this.textSize = textSize }
            val paint = Paint(textPaint).apply { this.textSize = textSize; color = textColor }

            return TextureFactory.createTexture(size) {
                val xShift = 0f
                // The baseline sits one ascent below the origin plus two dot radii, so the top of
                // the text clears the dot.
                val yShift = -outlinePaint.ascent() + 2 * bubbleRadius

                drawText(airport, xShift, yShift, outlinePaint)
                drawText(airport, xShift, -paint.ascent() + 2 * bubbleRadius, paint)

                if (favourite) {
                    drawBitmap(favouriteIcon, -favouriteIcon.width / 2f, -favouriteIcon.height / 2f, paint)
                } else {
                    drawCircle(0f, 0f, bubbleRadius, outlinePaint)
                    drawCircle(0f, 0f, bubbleRadius, paint)
                }
            }
        }

        /**
         * Picks the icon metadata group for the mode, then the entry for the key. If nothing
         * matches, the texture is left empty.
         */
        override fun drawIcon(mode: AnimationType, key: String, level: WarningLevel, size: TextureSize): TextureHolder {
            return TextureFactory.createTexture(size) {
                val meta = when (mode) {
                    AnimationType.AIRPORT -> iconMetadata?.airport
                    AnimationType.SIGMET_FIR, AnimationType.SIGMET_UIR -> iconMetadata?.sigmet
                    AnimationType.GAFOR -> iconMetadata?.gafor
                    else -> null
                }
                val newMeta = meta?.find { it.key == key }

                if (newMeta != null) {
                    // Airport mode uses the 25dp size, and every other mode uses 32dp.
                    labelPaint.textSize = when (mode) {
                        AnimationType.AIRPORT -> gaforTextSize
                        else -> airportTextSize
                    }
                    labelPaint.color = level.getLevelColor(context)
                    val font = WarningIconLoader.getWarningFont(newMeta)
                    // Special-case icons are bitmaps tinted with the level colour and scaled to 80
                    // percent of the text size. For example, 64 pixels of text size give a square
                    // of 51 pixels.
                    if (font == WarningCodeFont.SPECIAL_CASE) {
                        val bitmap = WarningIconLoader.getIconBitmap(context, key, labelPaint.color)
                        if (bitmap != null) {
                            val scaledBitmap = Bitmap.createScaledBitmap(bitmap, (labelPaint.textSize * 0.8).toInt(), (labelPaint.textSize * 0.8).toInt(), false)
                            this.drawIcon(scaledBitmap, labelPaint)
                        }
                    } else {
                        // Every other code is drawn as outlined text in the font chosen for the
                        // entry.
                        labelPaint.typeface = font?.toTypeFace(context)
                        this.drawOutlinedText(context, newMeta.value, labelPaint)
                    }
                }
            }
        }

        /**
         * A square whose side is the 32dp text size, turned into whole pixels.
         */
        override fun iconSize(): TextureSize {
            return TextureSize(airportTextSize.toInt(), airportTextSize.toInt())
        }

        /**
         * Hiding is posted, so it runs after the overlay's callback has returned.
         */
        override fun resetSelection() {
            selectionView?.let { handler.post(it::hide) }
        }

        /**
         * The popup is filled through a post, so a tap that arrives while setUpSelectionView has
         * not yet run is dropped.
         */
        override fun clickedAirport(airport: String, warnings: ArrayList<AirportWarning>) {
            selectionView?.let { handler.post { it.showAirportWarnings(airport, warnings) } }
        }

        override fun clickedGafor(index: Int, region: GaforRegion, warnings: ArrayList<GaforWarning>) {
            selectionView?.let { handler.post { it.showGaforWarnings(index, region, warnings) } }
        }

        override fun clickedSigmet(warnings: ArrayList<SigmetWarning>) {
            selectionView?.let { handler.post { it.showSigmetWarnings(warnings) } }
        }
    }

    companion object {
        @JvmStatic
        fun create(): WarningsFragment {
            return WarningsFragment()
        }
    }
}
