/*
 * Sets up a non-opaque graph view that draws a height diagram; the init block creates its renderer
 * and stores it on the view.
 */
package de.cyvarel.flugwetter.views.graphs

import android.content.Context
import android.util.AttributeSet
import app.util.AppDateUtils
import de.weldaro.warnapp.shared.general.PrognoseGraphRenderer
import theme.ColorSchemeProvider

class HeightGraphView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : BaseGraphView(context, attrs, defStyle) {

    init {
        isOpaque = false
        setRenderer(this)
        // Same inputs as the sibling graph views: display density, a date helper, a wrapper around
        // this view and the color scheme.
        val renderer = PrognoseGraphRenderer.createHeightDiagram(
                resources.displayMetrics.density,
                AppDateUtils(context),
                PrognoseGraphRenderer2(this),
                ColorSchemeProvider.getColorScheme(context)
        )
        this.renderer = renderer
    }
}
