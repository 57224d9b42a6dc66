/*
 * Uses a ViewPager with one empty page per day as a paging scroll engine: its horizontal scroll is
 * passed to each registered renderer as a negative content offset, and page events go to an
 * optional PagerListener. A down inside the first renderer's selection range arms the arrow so
 * later moves drag it instead of paging, while a short, still tap shows, moves or hides it. Day
 * count and current page survive state saving, and restoring the page waits until the view is laid
 * out.
 */
package de.cyvarel.flugwetter.views.graphs

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import android.os.SystemClock
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import androidx.core.view.ViewCompat
import androidx.customview.view.AbsSavedState
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import de.weldaro.warnapp.shared.general.PrognoseGraphRenderer
import app.util.dpToPx
import kotlin.math.abs

class PrognoseGraphViewPager(context: Context, attrs: AttributeSet?) : ViewPager(context, attrs) {
    private val renderers = mutableSetOf<PrognoseGraphRenderer>()
    /**
     * Page count reported by the adapter; only setNumberOfDays changes it, and that call always
     * notifies the adapter.
     */
    var numDays : Int = 0
        private set

    /**
     * Vertical band, 40 dp to 400 dp, where a tap shows the arrow; at density 2 that is 80..800
     * px.
     */
    private val topBound: Float
    private val bottomBound : Float
    private val touchSlop: Int
    private val longPressTimeout: Int
    private var downX: Float = 0.0f
    /**
     * Set only on ACTION_DOWN, so it holds the down y for the whole gesture.
     */
    private var lastY = 0.0f

    /**
     * True when the gesture began inside the first renderer's selection range; cleared after a
     * tap.
     */
    private var arrowArmed = false


    /**
     * Each page is an empty View; pages only give the pager numDays positions to scroll through.
     */
    private val adapter = object : PagerAdapter() {
        override fun getCount(): Int = numDays

        override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) = container.removeView(`object` as View)

        // Pages are their own keys, so a page matches only the same View instance.
        override fun isViewFromObject(view: View, `object`: Any) = view === `object`

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val view = View(this@PrognoseGraphViewPager.context)
            container.addView(view)
            return view
        }

    }

    /**
     * Forwards paging progress and page selection to the listener, if one is set.
     */
    private val pageChangeListener = object : ViewPager.SimpleOnPageChangeListener(){
        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            listener?.onPageScrolled(position, positionOffset)
        }

        override fun onPageSelected(position: Int) {
            listener?.onPageSelected()
        }
    }

    private var listener : PrognoseGraphViewPager.PagerListener? = null

    init {
        setAdapter(adapter)
        topBound = 40.dpToPx(context).toFloat()
        bottomBound = 400.dpToPx(context).toFloat()
        val viewConfiguration = ViewConfiguration.get(context)
        touchSlop = viewConfiguration.scaledTouchSlop
        longPressTimeout = ViewConfiguration.getLongPressTimeout()
    }

    fun reattachPageListener(){
        // Removing first keeps the listener from being registered twice.
        removeOnPageChangeListener(pageChangeListener)
        addOnPageChangeListener(pageChangeListener)
    }

    fun hideArrow(){
        renderers.forEach { it.hideArrow() }
    }

    fun moveArrow(x: Double, y: Double) {
        val x2 = x.coerceIn(0.0, width - 5.0)
        renderers.forEach {
            it.moveArrowPosition(x2, y, true)
        }
    }

    fun selectDay(day: Int, smooth: Boolean) {
        // Skips the call when the day is already shown, so no page change is requested.
        if(day != currentItem) {
            setCurrentItem(day, smooth)
        }
    }

    fun addRenderer(renderer: PrognoseGraphRenderer){
        renderers.add(renderer)
    }

    private fun updateArrowPosition(x: Double, y: Double, visible : Boolean){
        val x2 = x.coerceIn(0.0, width - 5.0)
        renderers.forEach { renderer ->
            renderer.setArrowPosition(x2, y, visible, false)
        }
    }

    fun detachPageListener(){
        removeOnPageChangeListener(pageChangeListener)
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean = try {
        // An IllegalArgumentException from the pager's own intercept logic is swallowed and the
        // event is not intercepted.
        super.onInterceptTouchEvent(ev)
    } catch (ex: IllegalArgumentException){
        false
    }

    override fun onRestoreInstanceState(state: Parcelable?) {
        if(state is SavedState){
            // Restores the pager state first, then the day count, so the adapter reports enough
            // pages before setCurrentItem runs.
            super.onRestoreInstanceState(state.superState)
            setNumberOfDays(state.numDays)
            // If layout is complete the page is restored now; otherwise the restore waits for the
            // next layout change.
            if(ViewCompat.isLaidOut(this) && !isLayoutRequested){
                reattachPageListener()
                // Restores only a page within range and only while the pager is still on page 0,
                // so a page chosen meanwhile is kept.
                if(state.currentItem < numDays && currentItem == 0)
                    setCurrentItem(state.currentItem, false)
            } else {
                addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                    override fun onLayoutChange(v: View?, left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) {
                        // Removes itself so the restore runs only on the first layout change.
                        v!!.removeOnLayoutChangeListener(this)
                        reattachPageListener()
                        if(state.currentItem < numDays && currentItem == 0){
                            setCurrentItem(state.currentItem, false)
                        }
                    }
                })
            }
        } else {
            super.onRestoreInstanceState(state)
        }
    }

    /**
     * Adds the current page and day count to the pager's own state; a null super state gives null.
     */
    override fun onSaveInstanceState(): Parcelable? = super.onSaveInstanceState()?.run {
        SavedState(this).apply {
            currentItem = this@PrognoseGraphViewPager.currentItem
            numDays = this@PrognoseGraphViewPager.numDays
        }
    }

    override fun onScrollChanged(l: Int, t: Int, oldl: Int, oldt: Int) {
        super.onScrollChanged(l, t, oldl, oldt)
        // l is the pager's horizontal scroll; with 1000 px pages, showing page 2 gives l 2000 and
        // offset -2000.
        setContentOffset(-l.toDouble())
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        when(event.actionMasked){
            MotionEvent.ACTION_DOWN -> {
                lastY = event.y
                downX = event.x
                // Needs at least one renderer; first() throws on an empty set.
                val renderer = renderers.first()

                arrowArmed = downX in renderer.selectionStartX..renderer.selectionEndX
            }

        }

        // Read before the tap handling below, so it reflects whether the arrow was visible when
        // this event arrived.
        val showArrow = renderers.any { it.isArrowVisible }

        val moveX = abs(event.x - downX)
        // lastY is the down y, so this is the vertical distance from the down point.
        val moveY = abs(event.y - lastY)
        val moveMillis = abs(event.downTime - SystemClock.uptimeMillis())

        when (event.actionMasked){
            MotionEvent.ACTION_UP -> {
                // if moving in x or y direction is less than a certain threshold detect selection
                if (moveX < touchSlop && moveY < touchSlop && moveMillis < longPressTimeout){
                    // Example at density 2: a tap at y 200 lies inside 80..800 and places the
                    // arrow at y 120, measured from topBound.
                    val inBounds = (lastY in topBound..bottomBound)

                    // A tap outside the band hides a visible, armed arrow; any other tap
                    // repositions the arrow and shows it only when inside the band.
                    if(showArrow && arrowArmed && !inBounds){
                        hideArrow()
                    } else {
                        updateArrowPosition(downX.toDouble(), lastY - topBound.toDouble(), inBounds)
                    }
                    listener?.onTap()
                    arrowArmed = false
                }
            }
        }

        // Dragging an armed, visible arrow keeps the parent from intercepting and bypasses paging
        // for this move.
        if(showArrow && arrowArmed && event.actionMasked == MotionEvent.ACTION_MOVE){
            requestDisallowInterceptTouchEvent(true)
            listener?.onDragStart()
            moveArrow(event.x.coerceIn(0.0f, width - 10.0f).toDouble(), event.y.toDouble())
            return true
        } else {
            // Otherwise the pager handles the event; an IllegalArgumentException from it leaves
            // the event unhandled.
            requestDisallowInterceptTouchEvent(false)
            try {
                return super.onTouchEvent(event)
            } catch (ex: IllegalArgumentException){
                // the event is then reported as not handled
            }
        }
        // Reached only when the pager's own handling threw.
        return false
    }

    /**
     * Pushes the same offset to each registered renderer.
     */
    fun setContentOffset(offset: Double) = renderers.forEach {
        it.setContentOffset(offset)
    }

    fun setListener(listener: PrognoseGraphViewPager.PagerListener) {
        this.listener = listener
    }

    fun setNumberOfDays(days: Int) {
        // The adapter must be notified after a count change so the pager sees the new number of
        // pages.
        this.numDays = days
        adapter.notifyDataSetChanged()
    }

    interface PagerListener {
        fun onTap()
        fun onDragStart()
        fun onPageScrolled(position: Int, positionOffset: Float)
        fun onPageSelected()
    }

    companion object {
        const val DEFAULT_VISIBLE_DAYS = 8
    }

    /**
     * Stores numDays and then currentItem after the superclass state; the reading constructor must
     * use the same order as writeToParcel.
     */
    private class SavedState : AbsSavedState {
        constructor(superState: Parcelable) : super(superState)
        constructor(source: Parcel, loader: ClassLoader?) : super(source, loader){
            numDays = source.readInt()
            currentItem = source.readInt()
        }

        var currentItem : Int = 0
        var numDays : Int = 0

        override fun writeToParcel(out: Parcel, flags: Int) {
            super.writeToParcel(out, flags)
            out.writeInt(numDays)
            out.writeInt(currentItem)
        }

        companion object {
            @Suppress("unused")
            @JvmField
            val CREATOR = object : Parcelable.ClassLoaderCreator<SavedState> {
                override fun createFromParcel(source: Parcel, loader: ClassLoader) = SavedState(source, loader)
                override fun newArray(size: Int) = Array<SavedState?>(size){null}
                override fun createFromParcel(source: Parcel) = SavedState(source, null)
            }
        }
    }
}
