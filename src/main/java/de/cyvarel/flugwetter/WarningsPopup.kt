/*
 * Drives a popup that lists warnings over a map and trades places with a tap-the-map hint view.
 * Each show method maps its warning type to WarningsPopupListModel rows, sets the title and hands
 * the rows to WarningsPopupAdapter. updateVisibility then either snaps an already visible popup
 * into place or animates it in after layout. hide slides the popup down and fades the hint back
 * in. All six views are looked up from rootView at construction, so its layout must contain every
 * id.
 */
package de.cyvarel.flugwetter

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View
import android.view.ViewGroup
import android.view.animation.DecelerateInterpolator
import android.widget.ImageButton
import android.widget.TextView
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.RecyclerView
import app.map.render.AssetUtils
import de.weldaro.warnapp.shared.map.AirportWarning
import de.weldaro.warnapp.shared.map.GaforRegion
import de.weldaro.warnapp.shared.map.GaforWarning
import de.weldaro.warnapp.shared.map.SigmetWarning
import de.cyvarel.flugwetter.model.WarningsPopupListModel

/**
 * The close button only forwards its click to closeListener; the popup doesn't hide itself.
 */
class WarningsPopup(rootView: View, closeListener: View.OnClickListener) {
    private val context = rootView.context

    private val hintView: View = rootView.findViewById(R.id.warnings_tap_map_hint)
    private val popup: ViewGroup = rootView.findViewById(R.id.warnings_popup)
    private val titleView: TextView = rootView.findViewById(R.id.warnings_popup_title)
    private val closeButton: ImageButton = rootView.findViewById(R.id.warnings_popup_close)
    private val warningList: RecyclerView = rootView.findViewById(R.id.warnings_popup_list)
    private val emptyView: TextView = rootView.findViewById(R.id.warnings_popup_empty)

    private val adapter = WarningsPopupAdapter()

    init {
        closeButton.setOnClickListener(closeListener)

        warningList.adapter = adapter
        warningList.addItemDecoration(
            DividerItemDecoration(
                rootView.context,
                DividerItemDecoration.VERTICAL
            )
        )
    }

    private fun updateVisibility() {
        // With zero items, the popup still opens and shows the empty text in place of the list.
        emptyView.visibility = if (adapter.itemCount == 0) View.VISIBLE else View.GONE

        if (popup.visibility == View.VISIBLE) {
            // set() instead of animateIn() if popup is already visible
            popup.animate().setListener(null).cancel()
            popup.translationY = 0f
            popup.alpha = 1f
            popup.visibility = View.VISIBLE
            hintView.visibility = View.GONE
        } else {
            // INVISIBLE still takes part in layout, so by the posted animateIn the popup has a
            // measured height.
            popup.visibility = View.INVISIBLE
            popup.post { animateIn() }
        }

        // Each new list starts at its first item.
        warningList.scrollToPosition(0)
    }

    private fun animateIn() {
        // Start shifted down by the popup's height minus the hint view's height
        popup.translationY = (popup.height - hintView.height).toFloat()
        popup.alpha = 0f
        popup.visibility = View.VISIBLE
        val popupAnimator = popup.animate()
        popupAnimator.setInterpolator(DecelerateInterpolator())
        popupAnimator.translationY(0f)
        popupAnimator.alpha(1f)
        // Removes any listener left by hide(), so the end of this animation doesn't set the popup
        // to GONE.
        popupAnimator.setListener(null)
        popupAnimator.start()

        hintView.alpha = 1f
        val hintAnimator = hintView.animate()
        hintAnimator.alpha(0f)
        // The hint ends up GONE whether the fade finishes or is cancelled.
        hintAnimator.setListener(object : AnimatorListenerAdapter() {
            override fun onAnimationCancel(animation: Animator) {
                hintView.visibility = View.GONE
            }

            override fun onAnimationEnd(animation: Animator) {
                hintView.visibility = View.GONE
            }
        })
        hintAnimator.start()
    }

    fun hide() {
        val popupAnimator = popup.animate()
        popupAnimator.cancel()
        // Uses the same offset as animateIn, so the popup leaves along the path it came in on.
        popupAnimator.translationY((popup.height - hintView.height).toFloat())
        popupAnimator.alpha(0f)
        // The popup is only set to GONE at the end or on cancel, so it stays visible and laid out
        // while it slides.
        popupAnimator.setListener(object : AnimatorListenerAdapter() {
            override fun onAnimationCancel(animation: Animator) {
                popup.visibility = View.GONE
            }

            override fun onAnimationEnd(animation: Animator) {
                popup.visibility = View.GONE
            }
        })
        popupAnimator.start()

        // The hint is made visible at alpha 0 so it can fade in.
        hintView.visibility = View.VISIBLE
        hintView.alpha = 0f
        val hintAnimator = hintView.animate()
        hintAnimator.cancel()
        // Otherwise animateIn's listener would set the hint to GONE when this fade-in ends.
        hintAnimator.setListener(null)
        hintAnimator.alpha(1f)
        hintAnimator.start()
    }

    fun showAirportWarnings(airport: String, warnings: ArrayList<AirportWarning>) {
        titleView.text = airport

        // All three show methods copy the same five fields into the list model, differing only in
        // title handling.
        val items: MutableList<WarningsPopupListModel> = ArrayList(warnings.size)
        for (warning in warnings) {
            val item = WarningsPopupListModel(
                warning.title,
                warning.validFrom,
                warning.validTo,
                warning.cancelledAt,
                warning.descriptionText
            )
            items.add(item)
        }

        adapter.submitWarnings(items)
        updateVisibility()
    }

    fun showGaforWarnings(regionId: Int, region: GaforRegion, warnings: ArrayList<GaforWarning>) {
        val titleTemplate = context.getString(R.string.gafor_map_popup_title)
        // The title comes from a string resource whose REGION_ID, REGION_NAME and REGION_ALTITUDE
        // placeholders are filled in pairs.
        val title = AssetUtils.replacePlaceholders(titleTemplate, "REGION_ID", regionId.toString(), "REGION_NAME", region.name, "REGION_ALTITUDE", region.altitude.toString())
        titleView.text = title

        val items: MutableList<WarningsPopupListModel> = ArrayList(warnings.size)
        for (warning in warnings) {
            val item = WarningsPopupListModel(
                    warning.title,
                    warning.validFrom,
                    warning.validTo,
                    warning.cancelledAt,
                    warning.descriptionText
            )
            items.add(item)
        }

        adapter.submitWarnings(items)
        updateVisibility()
    }

    fun showSigmetWarnings(warnings: ArrayList<SigmetWarning>) {
        // SIGMET warnings have no title, so any title left by an earlier call is cleared.
        titleView.text = null

        val items: MutableList<WarningsPopupListModel> = ArrayList(warnings.size)
        for (warning in warnings) {
            val item = WarningsPopupListModel(
                    warning.title,
                    warning.validFrom,
                    warning.validTo,
                    warning.cancelledAt,
                    warning.descriptionText
            )
            items.add(item)
        }

        adapter.submitWarnings(items)
        updateVisibility()
    }
}
