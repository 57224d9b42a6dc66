/*
 * Lets the user slide its single child along the layout's orientation by changing the child's
 * margin on the gravity side, between 0 and the free space the child leaves. onInterceptTouchEvent
 * claims a gesture once it passes the touch slop, onTouchEvent then moves the child by each
 * event's delta and records velocities, and a release starts a fling that steps the child at
 * constant speed every 16 ms until it reaches either end. Every new touch cancels a running fling
 * and the hint animation from bounce(), which stays off after the first completed drag.
 */
package de.weldaro.warnapp.views;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.DecelerateInterpolator;
import android.widget.LinearLayout;
import android.widget.OverScroller;

public class SliderLayout extends LinearLayout {

	/**
	 * Positions in this layout's coordinates: downPoint is the gesture start for the slop test,
	 * lastPoint the previous event for incremental moves.
	 */
	private PointF downPoint = new PointF();
	private PointF lastPoint = new PointF();
	private ObjectAnimator bounceAnimator;
	private boolean dragging = false;

	private VelocityTracker velocityTracker;
	/**
	 * minFlingVelocity is in dp per second and goes through dpToPx before use.
	 */
	private final float maxFlingVelocity;
	private final float minFlingVelocity;
	private final int touchSlop;
	private OverScroller scroller;
	/**
	 * Read from the "animations" preferences and written back as false after the first drag.
	 */
	private boolean bounceEnabled;

	public SliderLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public SliderLayout(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		ViewConfiguration configuration = ViewConfiguration.get(context);
		touchSlop = configuration.getScaledTouchSlop();
		maxFlingVelocity = configuration.getScaledMaximumFlingVelocity();
		minFlingVelocity = 400.0f;
		scroller = new OverScroller(getContext());
		SharedPreferences sharedPreferences = getContext().getSharedPreferences("animations", Context.MODE_PRIVATE);
		bounceEnabled = sharedPreferences.getBoolean("PREFKEY_BOUNCE_PARAM", true);
	}

	/**
	 * Kept so stopFling can remove the pending step from the message queue.
	 */
	private Runnable flingRunnable;

	private boolean flinging;

	/**
	 * Example: at density 2, 400 dp becomes 800 px.
	 */
	private float dpToPx(float dp) {
		return dp * getResources().getDisplayMetrics().density;
	}

	/**
	 * Replaces any running fling and raises the speed to at least the minimum, keeping the
	 * direction: at density 2, -300 px/s becomes -800.
	 */
	private void fling(float velocity) {
		stopFling();
		float sign = Math.signum(velocity);
		float absInitial = Math.max(Math.abs(velocity), dpToPx(minFlingVelocity));
		startFling(sign * absInitial);
	}

	// returns true while the child is still inside its drag range
	private boolean moveChild(float displacement) {
		boolean hitBounds = false;
		// The gravity-side margin is the child's offset; for right or bottom gravity the
		// displacement is subtracted so positive values still move right or down. Example: range
		// 300, left margin 290, displacement 20 gives min(310, 300) = 300, a bound, so false is
		// returned.
		LayoutParams params = (LayoutParams) getChildAt(0).getLayoutParams();
		if (getOrientation() == HORIZONTAL) {
			if ((getGravity() & Gravity.HORIZONTAL_GRAVITY_MASK) == Gravity.LEFT) {
				params.leftMargin = (int) Math.max(0, Math.min(params.leftMargin + displacement, getDragRange()));
				hitBounds = params.leftMargin == 0 || params.leftMargin == getDragRange();
			} else {
				params.rightMargin = (int) Math.max(0, Math.min(params.rightMargin - displacement, getDragRange()));
				hitBounds = params.rightMargin == 0 || params.rightMargin == getDragRange();
			}
		} else {
			if ((getGravity() & Gravity.VERTICAL_GRAVITY_MASK) == Gravity.TOP) {
				params.topMargin = (int) Math.max(0, Math.min(params.topMargin + displacement, getDragRange()));
				hitBounds = params.topMargin == 0 || params.topMargin == getDragRange();
			} else {
				params.bottomMargin = (int) Math.max(0, Math.min(params.bottomMargin - displacement, getDragRange()));
				hitBounds = params.bottomMargin == 0 || params.bottomMargin == getDragRange();
			}
		}
		getChildAt(0).setLayoutParams(params);

		return !hitBounds;
	}

	/**
	 * Free space along the orientation: width 500, child 300 and padding 10 on each side give 180;
	 * with no child it is 0.
	 */
	private int getDragRange() {
		if (getChildCount() > 0) {
			View child = getChildAt(0);
			if (getOrientation() == HORIZONTAL) {
				return getWidth() - child.getWidth() - getPaddingLeft() - getPaddingRight();
			}
			return getHeight() - child.getHeight() - getPaddingTop() - getPaddingBottom();
		}
		return 0;
	}

	private void startFling(float initialVelocity) {
		flinging = true;
		// Posting each step 16 ms later and moving velocity/60 per step approximates the velocity
		// in px per second.
		postDelayed(flingRunnable = () -> onFlingStep(initialVelocity), 16);
	}

	private void onFlingStep(float currentVelocity) {
		if (flinging) {
			// The velocity never decays: 1200 px/s moves the child 20 px each step until moveChild
			// reports a bound.
			float displacement = currentVelocity / 60;
			boolean hitBound = !moveChild(displacement);
			if (hitBound) {
				flinging = false;
				return;
			}
			startFling(currentVelocity);
		}
	}

	private void stopFling() {
		removeCallbacks(flingRunnable);
		flingRunnable = null;
		flinging = false;
	}

	/**
	 * Reset runs when interception sees DOWN, ensure before any movement is recorded, and recycle
	 * once a gesture ends.
	 */
	private void resetVelocityTracker() {
		if (velocityTracker == null)
			velocityTracker = VelocityTracker.obtain();
		else
			velocityTracker.clear();
	}

	private void recycleVelocityTracker() {
		if (velocityTracker != null) {
			velocityTracker.recycle();
			velocityTracker = null;
		}
	}

	private void ensureVelocityTracker() {
		if (velocityTracker == null) {
			velocityTracker = VelocityTracker.obtain();
		}
	}

	/**
	 * Uses laid-out bounds without translation; the child is cast to ViewGroup, so it must be one.
	 */
	private boolean isTouchOnChild(MotionEvent event) {
		ViewGroup child = (ViewGroup) getChildAt(0);
		return event.getX() >= child.getLeft() && event.getX() < child.getRight()
				&& event.getY() >= child.getTop() && event.getY() < child.getBottom();
	}

	@Override
	public void addView(View child, int index, ViewGroup.LayoutParams params) {
		// Only child 0 is ever measured and moved, so a second child is rejected.
		if(getChildCount() >= 1) {
			throw new IllegalArgumentException("We have a one-child policy here..");
		}
		super.addView(child, index, params);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		ensureVelocityTracker();

		// Any touch stops the hint animation and a running fling, so the finger takes over from
		// the current position.
		cancelBounce();
		stopFling();
		switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN: {
				if (getChildCount() == 0) {
					return false;
				}
				if (!isTouchOnChild(event)) {
					return false;
				}

				// A touch while the scroller still runs counts as a drag at once and stops the
				// parent from intercepting.
				dragging = !scroller.isFinished();
				if (dragging) {
					ViewParent parent = getParent();
					if (parent != null) {
						parent.requestDisallowInterceptTouchEvent(true);
					}
				}
				if (!scroller.isFinished()) {
					scroller.abortAnimation();
				}

				downPoint.set(event.getX(), event.getY());
				lastPoint.set(event.getX(), event.getY());
				break;
			}
			case MotionEvent.ACTION_POINTER_DOWN:
				break;
			case MotionEvent.ACTION_POINTER_UP:
				break;
			case MotionEvent.ACTION_MOVE:
				float delta;

				// Moves with more than one pointer are ignored and do not update lastPoint.
				if (event.getPointerCount() > 1) {
					break;
				}

				if (getOrientation() == HORIZONTAL) {
					delta = Math.abs(downPoint.x - event.getX());
				} else {
					delta = Math.abs(downPoint.y - event.getY());
				}

				// The drag starts once the distance from the DOWN point exceeds the system touch
				// slop; from then on the parent may not intercept.
				if (!dragging && delta > touchSlop) {
					ViewParent parent = getParent();
					if (parent != null) {
						parent.requestDisallowInterceptTouchEvent(true);
					}
					dragging = true;
				}
				if (dragging) {
					// The child shifts by the difference from the previous event, not from the
					// DOWN point.
					float dx;
					if (getOrientation() == HORIZONTAL) {
						dx = event.getX() - lastPoint.x;
					} else {
						dx = event.getY() - lastPoint.y;
					}

					moveChild(dx);
				}
				lastPoint.set(event.getX(), event.getY());
				break;
			case MotionEvent.ACTION_CANCEL:
			case MotionEvent.ACTION_UP:
				if (dragging) {
					// Pixels per second capped at the system maximum; only the orientation's axis
					// is used, truncated to int.
					velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
					int currentVelocity;
					if (getOrientation() == HORIZONTAL) {
						currentVelocity = (int) velocityTracker.getXVelocity();
					} else {
						currentVelocity = (int) velocityTracker.getYVelocity();
					}
					// A truncated velocity of 0 still ends at an edge: flingToEdge sends the child
					// toward margin 0.
					if (currentVelocity == 0) {
						flingToEdge();
					} else {
						fling(currentVelocity);
					}
					dragging = false;
					recycleVelocityTracker();
					// The first completed drag turns the hint off in memory and in preferences.
					if(bounceEnabled) {
						bounceEnabled = false;
						getContext().getSharedPreferences("animations", Context.MODE_PRIVATE).edit().putBoolean("PREFKEY_BOUNCE_PARAM", false).apply();
					}
				}
				break;
		}

		// Each event is recorded as a copy, except a release that ended a drag, since the tracker
		// is null by then.
		if (velocityTracker != null) {
			MotionEvent ev = MotionEvent.obtain(event);
			velocityTracker.addMovement(ev);
			ev.recycle();
		}
		return true;
	}

	public void cancelBounce() {
		if (bounceAnimator != null) {
			// Listeners are removed before end() so ending does not start the next leg; the offset
			// is then reset to 0.
			bounceAnimator.removeAllListeners();
			bounceAnimator.end();
			setTranslationX(0);
		}
	}

	@Override
	public int getGravity() {
		return gravity;
	}

	private int gravity;

	@Override
	public void setGravity(int gravity) {
		this.gravity = gravity;
		super.setGravity(gravity);
	}

	/**
	 * Hint animation: slides the layout left by half its height over 800 ms, back over 200 ms, and
	 * repeats until cancelBounce; height 100 gives -50 px.
	 */
	public void bounce() {
		if(!bounceEnabled) {
			return;
		}

		cancelBounce();
		final int bouncePixels = (int) (-getHeight() * 0.5);
		bounceAnimator = ObjectAnimator.ofFloat(this, "translationX", bouncePixels);
		bounceAnimator.setInterpolator(new DecelerateInterpolator());
		bounceAnimator.setDuration(800);
		bounceAnimator.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				// Chooses the next leg from the current offset, reusing this listener so the loop
				// continues.
				if (getTranslationX() != 0) {
					bounceAnimator = ObjectAnimator.ofFloat(SliderLayout.this, "translationX", 0);
					bounceAnimator.setInterpolator(new DecelerateInterpolator());
					bounceAnimator.setDuration(200);
					bounceAnimator.addListener(this);
				} else {
					bounceAnimator = ObjectAnimator.ofFloat(SliderLayout.this, "translationX", bouncePixels);
					bounceAnimator.setInterpolator(new DecelerateInterpolator());
					bounceAnimator.setDuration(800);
					bounceAnimator.addListener(this);
				}
				bounceAnimator.start();
			}
		});
		bounceAnimator.start();
	}

	public void flingToEdge() {
		// Both branches move the gravity-side margin toward 0: for left or top gravity a negative
		// velocity shrinks it, for right or bottom a positive one does, since moveChild subtracts
		// it.
		if (getOrientation() == HORIZONTAL ? (getGravity() & Gravity.HORIZONTAL_GRAVITY_MASK) == Gravity.LEFT : (getGravity() & Gravity.VERTICAL_GRAVITY_MASK) == Gravity.TOP) {
			fling(-dpToPx(minFlingVelocity));
		} else {
			fling(dpToPx(minFlingVelocity));
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		// Once dragging, every move is taken from the children.
		if (event.getAction() == MotionEvent.ACTION_MOVE && dragging) {
			return true;
		} else if (super.onInterceptTouchEvent(event)) {
			return true;
		}

		float delta;

		// Masking with 0xFF yields the action without the pointer index, as getActionMasked does.
		switch (event.getAction() & 0xFF) {
			case MotionEvent.ACTION_DOWN:
				downPoint.set(event.getX(), event.getY());
				lastPoint.set(event.getX(), event.getY());
				// A fresh tracker starts with the DOWN event so a later fling velocity covers the
				// whole gesture.
				resetVelocityTracker();
				velocityTracker.addMovement(event);
				break;
			case MotionEvent.ACTION_UP:
				dragging = false;
				recycleVelocityTracker();
				break;
			case MotionEvent.ACTION_CANCEL:
				dragging = false;
				recycleVelocityTracker();
				break;
			case MotionEvent.ACTION_MOVE:
				if (getOrientation() == HORIZONTAL) {
					delta = downPoint.x - event.getX();
				} else {
					delta = downPoint.y - event.getY();
				}
				// Crossing the slop in either direction claims the gesture; returning true then
				// routes later events to onTouchEvent.
				if (Math.abs(delta) > touchSlop) {
					dragging = true;
					ensureVelocityTracker();
					velocityTracker.addMovement(event);
					ViewParent parent = getParent();
					if (parent != null) {
						parent.requestDisallowInterceptTouchEvent(true);
					}
				}
				break;
			case MotionEvent.ACTION_POINTER_DOWN:
			case MotionEvent.ACTION_POINTER_UP:
				break;
		}

		return dragging;
	}

}
