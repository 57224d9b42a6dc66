/*
 * Clips the layout and its children to a rounded rectangle. It does this by installing an outline
 * provider and turning on outline clipping once, at construction.
 */
package de.cyvarel.flugwetter.views.roundcorners

import android.content.Context
import android.graphics.Outline
import android.util.AttributeSet
import android.view.View
import android.view.ViewOutlineProvider
import android.widget.LinearLayout
import de.cyvarel.flugwetter.R

/**
 * A LinearLayout whose content is clipped to rounded corners (radius R.dimen.popup_corner_radius).
 */
class RoundLinearLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    init {
        val radius = resources.getDimension(R.dimen.popup_corner_radius)
        outlineProvider = object : ViewOutlineProvider() {
            override fun getOutline(view: View, outline: Outline) {
                // Uses the view's current size each time the outline is queried, so the corners
                // follow size changes. The radius is read from resources once.
                outline.setRoundRect(0, 0, view.width, view.height, radius)
            }
        }
        clipToOutline = true
    }
}
