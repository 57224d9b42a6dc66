/*
 * Floating popup that lists the values behind a tapped graph point and places itself next to that
 * point. setData rebuilds the rows only when the data changed, adding a text row or an icon row
 * per result, then shrinks the row text until the content fits the parent's width. placeAt then
 * measures the filled popup, keeps it horizontally within the parent and shows it above or below
 * the touch point, so setData should come first.
 */
package de.cyvarel.flugwetter.views

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.binding.HeightGraphPopupBinding
import app.binding.StationGraphPopupEntryBinding
import app.binding.StationGraphPopupIconBinding
import de.weldaro.warnapp.shared.general.PrognoseGraphClickResult
import de.cyvarel.flugwetter.R
import de.cyvarel.flugwetter.StyleableAttrs
import kotlin.math.max
import kotlin.math.min

class HeightGraphPopupView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null,
    defStyleAttr: Int = 0, defStyleRes: Int = 0
) : DraggableOverlayView(context, attrs, defStyleAttr, defStyleRes) {

    private val binding: HeightGraphPopupBinding = HeightGraphPopupBinding.inflate(LayoutInflater.from(context), this)
    /**
     * Key of the data now shown; setData compares against it to skip rebuilding identical content.
     */
    private var renderedKey: String? = null

    private var showLabels = true

    init {
        clipToPadding = false
        readAttributes(attrs)
    }

    private fun addValueItem(r: PrognoseGraphClickResult, textViews: MutableList<TextView>) {
        val parent: ViewGroup = binding.content

        val root = StationGraphPopupEntryBinding.inflate(LayoutInflater.from(context), parent, false)
        root.title.setText(resources.getIdentifier(r.titleRes, "string", context.packageName))
        root.value.text = r.value
        if (r.unitRes.isNotEmpty()) {
            root.unit.setText(resources.getIdentifier(r.unitRes, "string", context.packageName))
        }
        root.unit.visibility = if (r.unitRes.isNotEmpty()) View.VISIBLE else View.GONE

        // Only text rows are collected, so the shrink loop in setData resizes titles, values and
        // units but never icons.
        textViews += listOf(root.value, root.title, root.unit)
        parent.addView(root.root)
    }

    private fun addIconItem(r: PrognoseGraphClickResult) {
        val parent: ViewGroup = binding.content
        val root = StationGraphPopupIconBinding.inflate(LayoutInflater.from(context), parent, false)
        // For icon rows the value field holds a drawable resource name, not a display value.
        root.root.setImageResource(resources.getIdentifier(r.value, "drawable", context.packageName))
        parent.addView(root.root)
    }

    private fun readAttributes(attrs: AttributeSet?) {
        val a = context.theme.obtainStyledAttributes(attrs, StyleableAttrs.heightGraphPopupView,
                0, 0)
        showLabels = a.getBoolean(0, true)
        a.recycle()
    }

    override fun setData(data: List<PrognoseGraphClickResult>) {
        // Joins titleRes, unitRes and value of every result with joinToString's default separator,
        // so a change in any field forces a rebuild.
        val key = data.joinToString { "${it.titleRes}${it.unitRes}${it.value}" }
        if (renderedKey == key) {
            return
        }

        binding.content.removeAllViews()
        renderedKey = key

        val textViews = mutableListOf<TextView>()
        for (r in data) {
            if (r.unitRes == "ICON") {
                addIconItem(r)
            } else {
                addValueItem(r, textViews)
            }
        }
        // measure(0, 0) passes UNSPECIFIED specs and yields the width the rows want without limit.
        binding.content.measure(0, 0)
        var w = binding.content.measuredWidth
        val parent = parent as View
        val parentWidth = parent.width
        var previousW = Int.MAX_VALUE
        // Shrink the texts until the content fits into the parent, or until shrinking no longer
        // makes it narrower
        while (parentWidth > 0 && w > parentWidth && w < previousW) {
            previousW = w
            textViews.forEach {
                // Each pass scales every text by 0.9, e.g. 20px becomes 18px and then 16.2px; a
                // parent width of 0, not laid out yet, skips shrinking.
                it.setTextSize(TypedValue.COMPLEX_UNIT_PX, it.textSize * 0.9f)
            }
            binding.content.measure(0, 0)
            w = binding.content.measuredWidth
        }
    }

    override fun placeAt(_x: Float, _y: Float) {
        super.placeAt(_x, _y)

        val parent = parent as ViewGroup

        measure(0, 0)

        var x = _x - measuredWidth / 2.0f

        val spaceTopDp = resources.getDimensionPixelSize(R.dimen.spacing_huger)
        val spaceSidesDp = resources.getDimensionPixelSize(R.dimen.spacing_small)

        // Keep the popup horizontally within the parent's bounds
        x = max(x, parent.x - spaceSidesDp)
        // The popup may overhang each parent edge by spaceSidesDp; e.g. parent x 0, width 1000,
        // popup 300, side space 8: a tap at 50 gives -100, clamped to -8. min runs last, so it
        // wins when the popup is too wide for both bounds.
        x = min(x, parent.x + parent.width + spaceSidesDp - measuredWidth)

        this.x = x

        // Show above the touch point if there is room, otherwise below it
        val y = _y - measuredHeight
        // E.g. height 200, top space 40: a tap at y 300 exceeds 240 and puts the popup at 60; a
        // tap at y 100 puts it at 140, below the finger.
        this.y = if (_y > measuredHeight + spaceTopDp) y - spaceTopDp else _y + spaceTopDp

    }


}
