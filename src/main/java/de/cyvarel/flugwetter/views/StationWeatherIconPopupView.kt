/*
 * Shows a weather icon and a text for the first graph result, and places itself centred on x with
 * its bottom edge at y, clamped horizontally. setData renders the icon from the result's titleRes,
 * parsed as an integer, and its unitRes. It hides the icon when titleRes is null or empty and
 * always sets the text from value. placeAt measures the current content, so it reflects whatever
 * setData last filled in.
 */
package de.cyvarel.flugwetter.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.binding.StationWeatherIconPopupViewBinding
import de.weldaro.warnapp.shared.general.Icon
import de.weldaro.warnapp.shared.general.PrognoseGraphClickResult
import de.cyvarel.flugwetter.R
import app.map.render.IconRenderer
import app.util.dpToPx
import kotlin.math.max
import kotlin.math.min

class StationWeatherIconPopupView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null,
    defStyleAttr: Int = 0, defStyleRes: Int = 0
) :
    DraggableOverlayView(context, attrs, defStyleAttr, defStyleRes) {

    private val binding: StationWeatherIconPopupViewBinding

    init {
        binding = StationWeatherIconPopupViewBinding.inflate(LayoutInflater.from(context), this)
        clipToPadding = false
        // Lets children draw past the view's bounds, in addition to into the padding set below.
        clipChildren = false
        val screenPaddingTop = resources.getDimensionPixelSize(R.dimen.spacing_tiny)
        val screenPaddingBottom = resources.getDimensionPixelSize(R.dimen.spacing_medium)
        val screenPaddingHorizontal = resources.getDimensionPixelSize(R.dimen.spacing_small)
        setPaddingRelative(
            screenPaddingHorizontal,
            screenPaddingTop,
            screenPaddingHorizontal,
            screenPaddingBottom
        )
    }

    override fun setData(data: List<PrognoseGraphClickResult>) {
        // An empty list returns early and leaves the previous content untouched.
        val result = data.firstOrNull() ?: return

        if (result.titleRes.isNullOrEmpty()) {
            binding.weatherIcon.visibility = GONE
        } else {
            binding.weatherIcon.visibility = VISIBLE
            // The icon is rendered as a 35 dp square bitmap.
            val iconSize = 35.dpToPx(context).toInt()
            val bitmap = IconRenderer.render(
                context, Icon(
                    result.unitRes, result.titleRes.toInt()
                ), iconSize, iconSize
            )
            binding.weatherIcon.setImageBitmap(bitmap)
            val paddingInDp = 4
            val paddingInPx = paddingInDp.dpToPx(context).toInt()
            // Only "WW" gets bottom-only padding; every other unitRes gets 4 dp on all sides.
            if (result.unitRes == "WW") {
                // Only add padding to the bottom for "WW" icons.
                binding.weatherIcon.setPadding(0, 0, 0, paddingInPx)
            } else {
                binding.weatherIcon.setPadding(
                    paddingInPx, paddingInPx,
                    paddingInPx, paddingInPx
                )
            }
        }
        // The text is set whether or not the icon is shown.
        binding.timeRangeSelection.setText(result.value)
    }

    override fun placeAt(x: Float, y: Float) {
        super.placeAt(x, y)
        val parent = parent as ViewGroup
        this.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)
        val myX = x - measuredWidth / 2f
        val screenPadding = resources.getDimensionPixelSize(R.dimen.spacing_small)
        // Example: parent width 400, padding 10 and measured width 100 allow x from -10 to 310.
        val maxX = parent.width + screenPadding
        val fixedX = min(
            max(
                myX,
                -screenPadding.toFloat()
            ), (maxX - measuredWidth).toFloat()
        )
        setX(fixedX)
        // Unlike the graph popup, no offset is added, so the bottom edge sits exactly at y.
        setY(y - measuredHeight)
    }
}
