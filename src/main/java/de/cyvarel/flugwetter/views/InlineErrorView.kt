/*
 * Error banner that slides out of and into view by animating its top margin, and that retries the
 * failed action when tapped. collapse and expand check isHidden, which covers a running collapse
 * as well as a view that is not visible, and then cancel any running animator, so one animation at
 * a time drives the margin. Taps pass a debouncer and may open the system connectivity panel;
 * otherwise they collapse the banner and run the callback. The parent must give it
 * MarginLayoutParams.
 */
package de.cyvarel.flugwetter.views

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.content.Intent
import android.os.Build
import android.provider.Settings
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.DecelerateInterpolator
import android.view.animation.Interpolator
import android.view.animation.LinearInterpolator
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import app.binding.ErrorInlineBinding
import app.util.ClickDebouncer
import app.util.ConnectivityChecker
import de.cyvarel.flugwetter.R
import theme.ColorSchemeProvider

class InlineErrorView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null,
    defStyleAttr: Int = 0, defStyleRes: Int = 0
) : LinearLayout(context, attrs, defStyleAttr, defStyleRes) {

    private var animator: ValueAnimator? = null
    /**
     * True only while a collapse animation runs; once it ends, the GONE visibility keeps isHidden
     * true.
     */
    private var hidden: Boolean = false
    private var retryCallback: (Runnable)? = null

    private val isHidden: Boolean get() {
        return hidden || visibility != View.VISIBLE
    }

    init {
        ErrorInlineBinding.inflate(LayoutInflater.from(context), this)
        orientation = VERTICAL

        val outValue = TypedValue()
        context.theme.resolveAttribute(android.R.attr.selectableItemBackground, outValue, true)
        foreground = ContextCompat.getDrawable(context, outValue.resourceId)
        setBackgroundResource(R.color.background_inline_error)

        val sidePadding = resources.getDimensionPixelSize(R.dimen.spacing_large)
        val topBottomPadding = resources.getDimensionPixelSize(R.dimen.spacing_medium)
        setPaddingRelative(sidePadding, topBottomPadding, sidePadding, topBottomPadding)
    }

    fun collapse() {
        if (isHidden) {
            return
        }
        hidden = true
        val h = height
        animator?.cancel()
        // The margin moves from 0 to -height over 250 ms; e.g. a 120px banner ends at topMargin
        // -120, fully above its slot, before being set GONE.
        val anim = ValueAnimator.ofInt(0, h)
        anim.addUpdateListener { animation -> onCollapseUpdate(this, animation) }
        anim.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {}
            override fun onAnimationEnd(animation: Animator) {
                visibility = View.GONE
                hidden = false
            }
            override fun onAnimationCancel(animation: Animator) {}
            override fun onAnimationRepeat(animation: Animator) {}
        })
        anim.duration = 250
        anim.interpolator = LINEAR_INTERPOLATOR
        anim.start()
        animator = anim
    }

    fun expand() {
        if (!isHidden) {
            return
        }
        hidden = false
        clearAnimation()
        animator?.cancel()
        val h = height
        // Reverse of collapse: topMargin runs from -height up to 0 and slows towards the end.
        val anim = ValueAnimator.ofInt(-h, 0)
        anim.addUpdateListener { animation -> onExpandUpdate(this, animation) }
        anim.duration = 250
        anim.interpolator = DECELERATE_INTERPOLATOR
        anim.start()
        animator = anim
        // Set after the cancel, because cancelling a running collapse calls its onAnimationEnd,
        // which sets the view GONE.
        visibility = View.VISIBLE
    }

    override fun onFinishInflate() {
        super.onFinishInflate()

        if (isHidden) {
            // A banner inflated as not visible starts shifted up by its own measured height.
            translationY = measuredHeight * -1f
        }

        setOnClickListener({ _ -> onRetryClick(this) })
    }

    fun setRetryCallback(retryCallback: Runnable) {
        this.retryCallback = retryCallback
    }

    companion object {
        private val DECELERATE_INTERPOLATOR: Interpolator = DecelerateInterpolator()
        private val LINEAR_INTERPOLATOR: Interpolator = LinearInterpolator()

        /**
         * Negates the animated value so the margin grows more negative as the collapse proceeds.
         */
        private fun onCollapseUpdate(errorView: InlineErrorView, animation: ValueAnimator) {
            val layoutParams = errorView.layoutParams as ViewGroup.MarginLayoutParams
            val h = -(animation.animatedValue as Int)
            layoutParams.topMargin = h
            errorView.layoutParams = layoutParams
        }

        private fun onExpandUpdate(errorView: InlineErrorView, animation: ValueAnimator) {
            val layoutParams = errorView.layoutParams as ViewGroup.MarginLayoutParams
            val h = animation.animatedValue as Int
            layoutParams.topMargin = h
            errorView.layoutParams = layoutParams
        }

        private fun onRetryClick(errorView: InlineErrorView) {
            // Taps within the debouncer's window are ignored.
            if (ClickDebouncer.isCalledTooSoon()) {
                return
            }

            // Without a connection, offer the system connectivity panel instead of retrying
            if (Build.VERSION.SDK_INT >= 29) {
                val context = errorView.context
                if (!ConnectivityChecker.isConnected(context)) {
                    val activity = ColorSchemeProvider.findActivity(context)
                    if (activity != null) {
                        val panelIntent =
                                Intent(Settings.Panel.ACTION_INTERNET_CONNECTIVITY)
                        // Returns without collapsing, so the banner stays up while the connection
                        // is fixed; with no Activity found it falls through to a normal retry.
                        activity.startActivityForResult(panelIntent, 13)
                        return
                    }
                }
            }

            // Collapses before the callback runs; an expand during this collapse cancels it and
            // slides the banner back in.
            errorView.collapse()
            errorView.retryCallback?.run()
        }
    }
}
