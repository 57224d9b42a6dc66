/*
 * Lets a holder handle a view's touch events; returning true consumes the event.
 */
package de.cyvarel.flugwetter.views.graphs

import android.view.MotionEvent

interface TouchCallback {
    fun onTouch(event: MotionEvent): Boolean
}
