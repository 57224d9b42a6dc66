/*
 * Turns touches on an overlay into drag, tap and release callbacks, while subclasses fill the
 * content through setData and position it through placeAt. ACTION_DOWN records the finger position
 * in parent coordinates and the base position last given to placeAt. Later MOVE events report a
 * proposed new base position through onDrag, and a short, still ACTION_UP reports onTap. The view
 * never moves itself here. makeTransparent followed by hideIfTransparent turns the overlay GONE,
 * and show restores both alpha and visibility.
 */
package de.cyvarel.flugwetter.views

import android.content.Context
import android.os.SystemClock
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ViewConfiguration
import androidx.constraintlayout.widget.ConstraintLayout
import de.weldaro.warnapp.shared.general.PrognoseGraphClickResult
import kotlin.math.abs

abstract class DraggableOverlayView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null,
    defStyleAttr: Int = 0, defStyleRes: Int = 0
) :
    ConstraintLayout(context, attrs, defStyleAttr, defStyleRes) {

    /**
     * Set on ACTION_DOWN and cleared only by a tap. MOVE events produce onDrag only while it is
     * true.
     */
    private var dragging = false
    private var touchDownX = 0f
    private var touchDownY = 0f

    /**
     * Copied into dragStartX/Y on ACTION_DOWN, so each drag is measured from where placeAt last
     * put the overlay.
     */
    private var baseX = 0f
    private var baseY = 0f
    private var dragStartX = 0f
    private var dragStartY = 0f

    var callback: DragCallback? = null

    /**
     * When false, touches go to the plain ConstraintLayout handling and no callback fires.
     */
    open val isDraggable: Boolean
        get() = true

    private var touchSlop = 0
    private var longPressTimeout = 0

    init {
        // Get touch-related values initialized
        val viewConfiguration = ViewConfiguration.get(context)
        // Slop is in pixels for this display and the timeout is in milliseconds; both limit what
        // counts as a tap.
        touchSlop = viewConfiguration.scaledTouchSlop
        longPressTimeout = ViewConfiguration.getLongPressTimeout()
    }

    abstract fun setData(data: List<PrognoseGraphClickResult>)

    open fun placeAt(x: Float, y: Float) {
        baseX = x
        baseY = y
    }

    /**
     * Adds the view's own x to the local touch x, which keeps touch positions comparable even when
     * the view is moved between events.
     */
    private val MotionEvent.screenX: Float
        get() = this@DraggableOverlayView.x + this.x

    private val MotionEvent.screenY: Float
        get() = this@DraggableOverlayView.y + this.y

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (!isDraggable) return super.onTouchEvent(event)
        if (event.actionMasked == MotionEvent.ACTION_DOWN) {
            touchDownX = event.screenX
            touchDownY = event.screenY
            dragStartX = baseX
            dragStartY = baseY
            dragging = true
            // Returning true claims the gesture, so the following MOVE and UP events reach this
            // view.
            return true
        }

        // Fires for every event after ACTION_DOWN other than MOVE, including UP and CANCEL, so a
        // tap reports onRelease before onTap.
        if (event.actionMasked != MotionEvent.ACTION_MOVE) {
            // call the release callback when we figured out that we are not scrolling anymore.
            callback?.onRelease()
        }
        val deltaX = event.screenX - touchDownX
        val deltaY = event.screenY - touchDownY
        // Milliseconds since the gesture's ACTION_DOWN.
        val duration = abs(event.downTime - SystemClock.uptimeMillis())
        // A short touch without movement is reported as a tap.
        if (event.actionMasked == MotionEvent.ACTION_UP &&
            abs(deltaX.toFloat()) < touchSlop &&
            abs(deltaY.toFloat()) < touchSlop &&
            duration < longPressTimeout
        ) {
            dragging = false
            callback?.onTap()
            return true
        } else if (this.visibility == VISIBLE &&
            dragging && event.actionMasked == MotionEvent.ACTION_MOVE
        ) {
            // Keeps ancestors such as a scrolling container from taking over the gesture mid-drag.
            requestDisallowInterceptTouchEvent(true)
            // For example, base x 100, finger down at 150 and now at 170 gives an onDrag x of 120.
            callback?.onDrag(
                event.screenX - touchDownX + dragStartX,
                event.screenY - touchDownY + dragStartY
            )
            return true
        }
        // Any other event gives interception back to the ancestors.
        requestDisallowInterceptTouchEvent(false)
        return super.onTouchEvent(event)
    }

    fun hideIfTransparent() {
        if (alpha == 0f) {
            visibility = GONE
        }
    }

    fun show() {
        alpha = 1f
        visibility = VISIBLE
    }

    fun makeTransparent() {
        alpha = 0f
    }

    interface DragCallback {
        fun onDrag(x: Float, y: Float)

        fun onTap()

        fun onRelease()
    }
}
