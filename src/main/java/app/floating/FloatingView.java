/*
 * Fades overlay views in and out inside a FrameLayout frame. Subclasses inflate a layout into
 * themselves and use the static helpers: showView adds an overlay and fades it in, findShowing
 * returns the first overlay of a class that is not fading out, and hideView fades one out. The
 * hiding flag ties these together, because an overlay that is fading out no longer counts as
 * shown, and it is detached once its fade stops.
 */
package app.floating;

import app.util.ViewUtils;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;

public abstract class FloatingView extends FrameLayout {

    /**
     * Both interpolators are static and shared by every overlay: fading in decelerates, and fading
     * out runs linearly.
     */
    private static final Interpolator decelerateInterpolator = new DecelerateInterpolator();

    private static final Interpolator linearInterpolator = new LinearInterpolator();

    /**
     * True while fading out. findShowing and hideView skip views with this flag set, so a fading
     * view counts as already gone.
     */
    private boolean hiding = false;

    protected FloatingView(Context context, int layout) {
        super(context);
        addView(LayoutInflater.from(context).inflate(layout, this, false));
    }

    static void finishHide(FloatingView view) {
        view.detach();
    }

    void animateOut() {
        hiding = true;
        // The duration scales with the current alpha, so a partly visible view fades at the same
        // rate as a full one: alpha 0.4 gives 100 ms and full opacity gives 250 ms. Both cancel
        // and end call finishHide, so an interrupted fade-out still detaches the view.
        animate().alpha(0.0f)
            .setDuration((long) (250 * getAlpha()))
            .setInterpolator(linearInterpolator)
            .setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationCancel(Animator animation) {
                    finishHide(FloatingView.this);
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    finishHide(FloatingView.this);
                }
            });
    }

    protected static void hideView(View view,
                                   Class<? extends FloatingView> viewClass) {
        // Only this helper tolerates a null frame, which it logs; findShowing and showView cast
        // without a null check.
        if (view == null) {
            Log.w("FloatingView", "hide() with a null frame");
            return;
        }

        ViewUtils.checkViewType(view, FrameLayout.class);
        FrameLayout frame = (FrameLayout) view;
        // Only the first matching child that is not already fading is hidden. With two stacked
        // overlays of the class, each call fades out one, starting with the one added earliest.
        for (int i = 0, num = frame.getChildCount(); i < num; i++) {
            View child = frame.getChildAt(i);
            if (viewClass.isInstance(child)) {
                FloatingView floatingView = (FloatingView) child;
                if (!floatingView.isHiding()) {
                    floatingView.animateOut();
                    break;
                }
            }
        }
    }

    private boolean isHiding() {
        return hiding;
    }

    protected static FloatingView findShowing(View frame,
                                              Class<? extends FloatingView> viewClass) {
        ViewUtils.checkViewType(frame, FrameLayout.class);
        FrameLayout lv = (FrameLayout) frame;
        for (int i = 0, num = lv.getChildCount(); i < num; i++) {
            View view = lv.getChildAt(i);
            if (viewClass.isInstance(view)) {
                FloatingView errorView = (FloatingView) view;
                if (!errorView.isHiding()) {
                    return errorView;
                }
            }
        }
        return null;
    }

    private void detach() {
        ViewUtils.removeFromParent(this);
    }

    protected static void showView(View view, FloatingView floatingView) {
        ViewUtils.checkViewType(view, FrameLayout.class);
        FrameLayout frame = (FrameLayout) view;
        frame.addView(floatingView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT,
                Gravity.TOP | Gravity.CENTER_HORIZONTAL));
        floatingView.setAlpha(0);
        floatingView.animateIn();
    }

    public void animateIn() {
        // Clearing the flag and dropping the listener lets an overlay that was fading out come
        // back without being detached when this animation ends.
        hiding = false;
        animate().alpha(1.0f)
                .setDuration(250)
                .setInterpolator(decelerateInterpolator)
                .setListener(null);
    }
}
