/*
 * Graph view that draws weather icons. It builds its renderer with createWeatherIcon and an icon
 * switch that can be changed later, and it hands every touch event to an optional TouchCallback.
 */
package de.cyvarel.flugwetter.views.graphs

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import de.weldaro.warnapp.shared.general.PrognoseGraphRenderer
import theme.ColorSchemeProvider
import app.util.AppDateUtils

class WeatherIconView(context: Context, attrs: AttributeSet?=null, defStyleAttr: Int=0) : BaseGraphView(context, attrs, defStyleAttr) {

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    var touchCallback: TouchCallback? = null

    init {
        isOpaque = false
        setRenderer(this)
        // Builds the first renderer with icons on, so renderer is set before the base class uses
        // it.
        setDrawIcons(true)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // With no callback it returns false, so the touch is not consumed and goes on to the
        // parent.
        return touchCallback?.onTouch(event) ?: false
    }

    /**
     * Builds a whole new renderer each time. Any data or data listener given to the previous
     * renderer stays with it and does not carry over.
     */
    fun setDrawIcons(drawIcons: Boolean) {
        renderer = PrognoseGraphRenderer.createWeatherIcon(
            resources.displayMetrics.density,
            AppDateUtils(context),
            PrognoseGraphRenderer2(this),
            ColorSchemeProvider.getColorScheme(context), drawIcons
        )
    }
}
