/*
 * Sets up a non-opaque graph view that draws a cross-section diagram; the init block builds its
 * renderer and stores it on the view.
 */
package de.cyvarel.flugwetter.views.graphs

import android.content.Context
import android.util.AttributeSet
import app.util.AppDateUtils
import de.weldaro.warnapp.shared.general.PrognoseGraphRenderer
import theme.ColorSchemeProvider

class CrossSectionGraphView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : BaseGraphView(context, attrs, defStyle) {

    init {
        isOpaque = false
        setRenderer(this)
        // The factory receives the display density, a date helper, a wrapper around this view and
        // the context's color scheme.
        val renderer = PrognoseGraphRenderer.createCrossSection(
                resources.displayMetrics.density,
                AppDateUtils(context),
                PrognoseGraphRenderer2(this),
                ColorSchemeProvider.getColorScheme(context)
        )
        this.renderer = renderer
    }
}
