/*
 * Sets up a non-opaque graph view that draws a data-type header and hands each touch event to an
 * optional callback instead of handling it.
 */
package de.cyvarel.flugwetter.views.graphs

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import app.util.AppDateUtils
import de.weldaro.warnapp.shared.general.PrognoseGraphRenderer
import theme.ColorSchemeProvider

class DataTypeHeaderView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : BaseGraphView(context, attrs, defStyle) {

    /**
     * Receives every touch on this view; while it is null, touches are reported as not handled.
     */
    var touchCallback: TouchCallback? = null

    init {
        isOpaque = false
        setRenderer(this)
        val renderer = PrognoseGraphRenderer.createDataTypeHeader(
                resources.displayMetrics.density,
                AppDateUtils(context),
                PrognoseGraphRenderer2(this),
                ColorSchemeProvider.getColorScheme(context)
        )
        this.renderer = renderer
    }

    /**
     * With no callback set this returns false, so the touch is not consumed here and goes back to
     * the parent.
     */
    override fun onTouchEvent(event: MotionEvent): Boolean = touchCallback?.onTouch(event) ?: false
}
