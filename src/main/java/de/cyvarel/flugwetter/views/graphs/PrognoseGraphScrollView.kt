/*
 * Scrolls a set of graph renderers horizontally in step. Drags and flings change currScrollPos,
 * whose setter clamps it to minScroll..maxScroll, passes the negated value to each renderer as its
 * content offset and notifies the listener. A fling runs in an OverScroller that computeScroll
 * reads on each animation frame. A gesture that starts inside the first renderer's selection range
 * drags a visible arrow instead of scrolling, and a short, still tap shows the arrow at the touch
 * point. Renderers must be added before the first touch.
 */
package de.cyvarel.flugwetter.views.graphs

import android.content.Context
import android.graphics.PointF
import android.os.SystemClock
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.VelocityTracker
import android.view.View
import android.view.ViewConfiguration
import android.widget.OverScroller
import de.weldaro.warnapp.shared.general.PrognoseGraphRenderer
import app.util.dpToPx
import kotlin.math.abs

class PrognoseGraphScrollView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : View(context, attrs, defStyle) {
    /**
     * Collects the samples of the current gesture; it is cleared on each down, so the fling speed
     * reflects only this gesture.
     */
    private var velocityTracker : VelocityTracker = VelocityTracker.obtain()
    private val viewConfiguration: ViewConfiguration
    private val minFlingVelocity: Int
    private val maxFlingVelocity: Int
    private var downX = 0f
    private var downY =0f
    private var lastX = 0f
    private var pointerId = 0

    /**
     * A lower friction lets a fling of a given speed travel further before the scroller stops.
     */
    private val scroller = OverScroller(context).also { it.setFriction(0.01f) }

    private val touchSlop: Int
    private val longPressTimeout: Int
    private var downPoint = PointF()
    private var arrowGrabbed = false

    /**
     * Allows scrolling 55 dp below zero, which gives the renderers a positive offset; at density 2
     * the limit is -110 px, or offset 110.
     */
    var minScroll = (-55).dpToPx(context).toInt()

    var maxScroll = 0
    set(value) {
        // Only the listener is notified here; currScrollPos is not re-clamped, so a position above
        // a lowered maximum stays until the next assignment.
        field = value
        onScrollChangedListener?.onScrollPositionChanged(currScrollPos)
    }

    var currScrollPos = 0f
    set(value) {
        // Example: with minScroll -110 and maxScroll 2000, assigning 2100 stores 2000 and each
        // renderer gets content offset -2000.
        field = value.coerceIn(minScroll.toFloat(), maxScroll.toFloat())
        renderers.forEach { r ->
            r.setContentOffset(-field.toDouble())
        }
        onScrollChangedListener?.onScrollPositionChanged(field)
    }

    private val renderers = mutableSetOf<PrognoseGraphRenderer>()

    private var onScrollChangedListener : OnScrollChangedListener? = null

    init{
        viewConfiguration = ViewConfiguration.get(context)
        minFlingVelocity = viewConfiguration.scaledMinimumFlingVelocity
        maxFlingVelocity = viewConfiguration.scaledMaximumFlingVelocity
        touchSlop = viewConfiguration.scaledTouchSlop
        longPressTimeout = ViewConfiguration.getLongPressTimeout()
    }

    private fun fling(v: Int) {
        // Only the x axis moves, bounded by minScroll..maxScroll; the posted frame makes
        // computeScroll apply each step.
        scroller.fling(currScrollPos.toInt(),0,v,0,minScroll, maxScroll, 0,0, 0, innerHeight / 2)
        postInvalidateOnAnimation()
    }

    private fun updateArrowPosition(x: Double, y: Double, visible : Boolean){
        // Keeps the arrow inside the view: with width 1080, x 1200 becomes 1075 and -3 becomes 0.
        val x2 = x.coerceIn(0.0, width - 5.0)
        renderers.forEach { renderer ->
            renderer.setArrowPosition(x2, y, visible, false)
        }
    }

    private fun stopScroll(){
        if(!scroller.isFinished){
            scroller.abortAnimation()
        }
        invalidate()
    }

    private val innerHeight get() = height - paddingTop - paddingBottom

    fun hideArrow(){
        renderers.forEach { it.hideArrow() }
    }

    fun moveArrow(x: Double, y: Double) {
        val x2 = x.coerceIn(0.0, width - 5.0)
        renderers.forEach {
            it.moveArrowPosition(x2, y, true)
        }
    }

    override fun computeScroll() {
        // Runs while drawing; each step goes through the currScrollPos setter, and another frame
        // is requested until the scroller finishes.
        if(scroller.computeScrollOffset()) {
            currScrollPos = scroller.currX.toFloat()
            postInvalidateOnAnimation()
        }
    }


    fun addRenderer(renderer: PrognoseGraphRenderer){
        renderers.add(renderer)
    }

    fun setOnScrollChangedListener(listener: OnScrollChangedListener) {
        onScrollChangedListener = listener
    }

    override fun onTouchEvent(e: MotionEvent): Boolean {

        when(e.action){
            MotionEvent.ACTION_DOWN -> {
                downX = e.x
                downY = e.y
                if(!scroller.isFinished) { scroller.abortAnimation() }
                stopScroll()
                velocityTracker.clear()
                velocityTracker.addMovement(e)
                lastX = e.x
                pointerId = e.getPointerId(0)
                downPoint.set(e.x, e.y)
                // Requires at least one renderer; first() throws on an empty set.
                val renderer = renderers.first()

                // A down inside the first renderer's selection range grabs the arrow for the
                // following moves.
                arrowGrabbed = downX in renderer.selectionStartX..renderer.selectionEndX

            }
            MotionEvent.ACTION_MOVE -> {
                // Dragging a visible, grabbed arrow keeps the parent from intercepting, reports a
                // drag start on each move and does not scroll.
                if(renderers.any{it.isArrowVisible} && arrowGrabbed) {
                    parent.requestDisallowInterceptTouchEvent(true)
                    onScrollChangedListener?.onDragStart()
                    moveArrow( e.x.coerceIn(0.0f, width - 10.0f).toDouble(), e.y.toDouble())
                } else {
                    if (abs((downPoint.x - e.x).toDouble()) > touchSlop) {
                        // Prevent ancestors from intercepting events after moving over scaledTouchSlop.
                        parent.requestDisallowInterceptTouchEvent(true)
                    } else {
                        parent.requestDisallowInterceptTouchEvent(false)
                    }
                    // Scrolls opposite to the finger: a 30 px move to the left raises the position
                    // by 30.
                    currScrollPos += (lastX - e.x)
                    lastX = e.x

                    velocityTracker.addMovement(e)
                }
            }
            MotionEvent.ACTION_UP->{
                // Units of 1000 give pixels per second, capped at maxFlingVelocity.
                velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity.toFloat())
                val xVelocity = velocityTracker.getXVelocity(pointerId).toInt()
                if(abs(xVelocity.toDouble()) > minFlingVelocity){
                    // Negated to match the drag direction: a rightward finger speed of 2000 px/s
                    // flings toward lower positions.
                    fling(-xVelocity)
                }

                val moveX = abs(e.x - downX)
                val moveY = abs(e.y - downY)
                // Time since the gesture's down event, compared below against the long-press
                // timeout.
                val moveMillis = abs(e.downTime - SystemClock.uptimeMillis())
                when (e.actionMasked){
                    MotionEvent.ACTION_UP -> {
                        // if moving in x or y direction is less than a certain threshold detect selection
                        if (moveX < touchSlop && moveY < touchSlop && moveMillis < longPressTimeout){
                            // A short, still tap shows the arrow at the down point and releases
                            // any grab.
                            updateArrowPosition(downX.toDouble(), downY.toDouble(), true)
                            onScrollChangedListener?.onTap()
                            arrowGrabbed = false
                        }
                    }
                }
            }
        }
        // Always consumes the event so this view keeps receiving the rest of the gesture.
        return true
    }


    interface OnScrollChangedListener {
        fun onScrollPositionChanged(scrollPos: Float)
        fun onTap()
        fun onDragStart()
    }

    companion object {
        const val DEFAULT_VISIBLE_DAYS = 8
    }

}
