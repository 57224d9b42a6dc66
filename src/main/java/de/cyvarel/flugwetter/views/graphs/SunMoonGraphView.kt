/*
 * Graph view for sun and moon data. It gives BaseGraphView a renderer from createSunMoon, scaled
 * to the display density and using the context's date utilities and colour scheme.
 */
package de.cyvarel.flugwetter.views.graphs

import android.content.Context
import android.util.AttributeSet
import de.weldaro.warnapp.shared.general.PrognoseGraphRenderer
import theme.ColorSchemeProvider
import app.util.AppDateUtils

class SunMoonGraphView(context: Context, attrs: AttributeSet?=null, defStyleAttr: Int=0) : BaseGraphView(context, attrs, defStyleAttr) {

    /**
     * Two-argument form used when inflating from layout XML; it passes 0 as the default style.
     */
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    init {
        // Transparent pixels let the background show through. The renderer is set in init so it
        // exists before the base class attaches its listener.
        isOpaque = false
        setRenderer(this)
        renderer = PrognoseGraphRenderer.createSunMoon(resources.displayMetrics.density, AppDateUtils(context), PrognoseGraphRenderer2(this), ColorSchemeProvider.getColorScheme(context))
    }
}
