/*
 * Animator listener that sets the binding's background dimmer to GONE, removing it from layout,
 * once the observed animation ends.
 */
package de.cyvarel.flugwetter.mapforecast

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View

import app.binding.MainMapBinding

class BottomSheetHideListener(private val binding: MainMapBinding) : AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator) {
        binding.backgroundDimmer.visibility = View.GONE
    }
}
