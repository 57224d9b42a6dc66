package de.cyvarel.flugwetter.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import app.binding.StationGraphDragTutorialBinding
import de.weldaro.warnapp.shared.general.PrognoseGraphClickResult
import de.cyvarel.flugwetter.R
import app.util.dpToPx

/**
 * Hint that loops an arrow animation next to the graph scroll view, first to the right, then
 * mirrored to the left. It only takes drag touches while dragEnabled is true.
 */
class StationGraphDragTutorial @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) : DraggableOverlayView(context, attrs, defStyleAttr, defStyleRes) {

    private var dragEnabled = false

    /**
     * Animations of the dragging/drop hints.
     */
    private var rightAnimation: Animation? = null
    private var leftAnimation: Animation? = null

    override val isDraggable: Boolean
        get() = dragEnabled

    init {
        StationGraphDragTutorialBinding.inflate(LayoutInflater.from(context), this)
    }

    /**
     * Listeners are detached before cancelling, so an end callback raised by the cancel cannot
     * schedule the next loop step.
     */
    private fun cancelAnimations() {
        animation?.cancel()
        with(rightAnimation) {
            this?.setAnimationListener(null)
            this?.cancel()
        }
        with(leftAnimation) {
            this?.setAnimationListener(null)
            this?.cancel()
        }
        clearAnimation()
    }

    fun hide() {
        cancelAnimations()
        visibility = GONE
    }

    fun playAnimation(
        animation: Animation, scrollViewX: Float,
        mirror: Boolean
    ) {
        // Precondition: only if visibility still visible we should restart animations.
        if (visibility != VISIBLE) return
        // The arrow stays hidden during the pause between loop steps.
        alpha = 0f
        animation.reset()
        // Runs 500 ms later, so hide or a new placeAt may have happened meanwhile. The identity
        // check drops steps for animations that placeAt has since replaced.
        postDelayed({
            // continue only for the current animations, and only while still visible.
            if (visibility == VISIBLE && (leftAnimation == animation || rightAnimation == animation)) {
                // correctly set the mirror of the rotation to show the arrow in the correct position.
                rotationY = if (mirror) 180f else 0f
                // Position the view at the correct position relative to the graph scroll view.
                x = scrollViewX + (if (mirror) -1f else 1f) * 6.dpToPx(context)
                // Fades back in from the alpha 0 set before the pause.
                animate().alpha(1f).start()
                // Mirrored steps play the left animation, and its end schedules an unmirrored
                // right step, so the two alternate.
                startAnimation(if (mirror) leftAnimation else rightAnimation)
            }
        }, 500)
    }

    override fun setData(data: List<PrognoseGraphClickResult>) {
        // Do nothing for this view, since we don't have to set data for this.
    }

    override fun placeAt(x: Float, y: Float) {
        super.placeAt(x, y)
        cancelAnimations()
        // The parent has to be a ViewGroup containing the graph scroll view.
        val parent = parent as ViewGroup
        // UNSPECIFIED gives the natural width before layout, which is needed to centre the hint on
        // x.
        this.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)
        // Calculate the correct position of the dragging/drop tutorial.
        val myX = x - measuredWidth / 2.0f
        // Scroll view is the layout that contains our graphs,
        // we require it in order to properly place the view relative to it.
        val scrollView = parent.findViewById<View>(R.id.graphScrollView)
        // The startX is the start position of the dragging/drop tutorial relative to the scroll view.
        val startX: Float = scrollView.x + myX
        // For example, startX 100 px with 6 dp at density 2 gives endX 112 px.
        val endX = startX + 6.dpToPx(context)

        this.x = endX
        this.y = scrollView.y + y +
                context.resources.getDimensionPixelSize(R.dimen.spacing_medium)
        // The end of the right step starts a mirrored step from startX. The end of the left step
        // restarts the right step from startX.
        val animationStartListenerRight = object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) {}
            override fun onAnimationEnd(animation: Animation) {
                playAnimation(animation, startX, true)
            }

            override fun onAnimationRepeat(animation: Animation) {}
        }
        val animationStartListenerLeft = object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) {}
            override fun onAnimationEnd(animation: Animation) {
                playAnimation(animation, startX, false)
            }

            override fun onAnimationRepeat(animation: Animation) {}
        }
        // Fresh instances on every placeAt make older pending delayed steps fail their identity
        // check.
        rightAnimation = AnimationUtils.loadAnimation(context, R.anim.translate_huge_space_right)
        leftAnimation = AnimationUtils.loadAnimation(context, R.anim.translate_huge_space_left)
        rightAnimation?.setAnimationListener(animationStartListenerRight)
        leftAnimation?.setAnimationListener(animationStartListenerLeft)

        // Configure the dragging/drop tutorial view.
        rotationY = 0f
        alpha = 0f
        this.animate().alpha(1f).start()
        startAnimation(rightAnimation)
    }
}
