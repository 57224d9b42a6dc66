/*
 * Shows a popup that lists graph values for a clicked point and puts it just above or below that
 * point, kept within the parent's width. setData rebuilds the rows only when the combined title,
 * unit and value strings change. placeAt then measures the current content, clamps x and shifts
 * the arrow so it still points at the click when clamping moved the popup. setData should
 * therefore run before placeAt, so the measurement covers the new rows. showAbove comes from the
 * styled attribute and defaults to true.
 */
package de.cyvarel.flugwetter.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.binding.StationGraphPopupEntryBinding
import app.binding.StationGraphPopupViewBinding
import de.weldaro.warnapp.shared.general.PrognoseGraphClickResult
import de.cyvarel.flugwetter.StyleableAttrs
import de.cyvarel.flugwetter.R
import kotlin.math.max
import kotlin.math.min

class StationGraphPopupView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null,
    defStyleAttr: Int = 0, defStyleRes: Int = 0
) :
    DraggableOverlayView(context, attrs, defStyleAttr, defStyleRes) {

    private val binding: StationGraphPopupViewBinding
    /**
     * Key of the rows currently shown. Identical data skips the rebuild.
     */
    private var lastTitles: String? = null
    private var showAbove = true

    init {
        binding = StationGraphPopupViewBinding.inflate(LayoutInflater.from(context), this)
        showAbove = true
        clipToPadding = false
        readAttributes(attrs)
    }

    private fun readAttributes(attrs: AttributeSet?) {
        val a = context.theme.obtainStyledAttributes(
            attrs, StyleableAttrs.popupViewAttrs, 0, 0
        )
        // Reads index 0 of popupViewAttrs and falls back to true when the attribute is not set.
        showAbove = a.getBoolean(0, true)
        a.recycle()
    }

    override fun setData(data: List<PrognoseGraphClickResult>) {
        // Because the key includes the value, a changed value also rebuilds every row.
        val newTitles = data.joinToString { it.titleRes + it.unitRes + it.value }
        if (lastTitles != newTitles) {
            binding.content.removeAllViews()
            lastTitles = newTitles
            for (e in data) {
                val entry = StationGraphPopupEntryBinding.inflate(
                    LayoutInflater.from(context),
                    binding.content,
                    false
                )
                // titleRes and unitRes hold string resource names, which are looked up at runtime
                // through getIdentifier.
                entry.title.setText(resources.getIdentifier(e.titleRes, "string", context.packageName))
                entry.value.setText(e.value)
                if (e.unitRes.isNotEmpty()) {
                    entry.unit.setText(resources.getIdentifier(e.unitRes, "string", context.packageName))
                }
                // An empty unitRes hides the unit view entirely.
                entry.unit.visibility = if (e.unitRes.isNotEmpty()) VISIBLE else GONE
                binding.content.addView(entry.root)
            }
        }
    }

    override fun placeAt(x: Float, y: Float) {
        super.placeAt(x, y)
        val parent = parent as ViewGroup
        this.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)
        val myX = x - measuredWidth / 2.0f
        val arrowHorizontalOffset = resources.getDimensionPixelSize(
            R.dimen.spacing_tiny
        )
        val screenPadding = resources.getDimensionPixelSize(R.dimen.spacing_small)
        val maxX = parent.width.toFloat()
        // Keeps the popup inside the parent, allowing screenPadding of overhang per side. For
        // example, parent width 400, padding 10 and measured width 200 limit x to -10..210.
        val fixedX = min(
            max(myX, -screenPadding.toFloat()), maxX + screenPadding -
                    measuredWidth
        )
        setX(fixedX)
        // With showAbove the bottom edge sits spacing_tiny above y; otherwise it sits spacing_tiny
        // below y.
        setY(y - measuredHeight + if (showAbove) -arrowHorizontalOffset else arrowHorizontalOffset)
        // Measures how far clamping moved the popup off centre, relative to half the inner width.
        // With width 200, padding 10 and click x 50, myX is -50, clamped to -10, giving -40/90 ≈
        // -0.44 and a locFraction of about 0.28.
        val distanceScale =
            (myX - getX()) / (measuredWidth / 2f - screenPadding)
        val locFraction = 0.5f + distanceScale / 2f
        // The vertical line stays hidden here but is still translated below.
        binding.arrowLineVertical.visibility = GONE
        // Calculate the correct position of the arrow which points to the location of the click
        val halfArrowWidth = resources.getDimension(R.dimen.favorite_popup_arrow_width) /
                2.0f
        binding.arrow.measure(
            View.MeasureSpec.UNSPECIFIED,
            View.MeasureSpec.UNSPECIFIED
        )
        val marginInDevicePixel = screenPadding.toFloat()
        val availableWidth = measuredWidth - screenPadding * 2
        // Continuing the example, 10 + 180 × 0.28 ≈ 60, which is the click's offset from the
        // popup's left edge. Subtracting half the arrow width centres the arrow there.
        val xTransformation = marginInDevicePixel - halfArrowWidth + availableWidth * locFraction
        binding.arrow.translationX = xTransformation
        binding.arrowLineHorizontal.translationX = xTransformation
        binding.arrowLineVertical.translationX = xTransformation
    }
}
