/*
 * Vertical drawer that inflates its own content, handle and upper handle part and moves them only
 * through translationY. Collapsed puts the content at minus its height and the handle at minus the
 * upper handle's height; expanded puts the content at 0 and the handle at minus its own height. A
 * drag moves the handle while it is between those offsets and the content once it rests at one of
 * them; a quick short touch toggles the drawer, and any other release settles it to the nearer
 * state. A Behavior on the scroll view content adds tap toggling and passes upward over-scrolls to
 * the drawer.
 */
package de.weldaro.warnapp.views;

import android.content.Context;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;

import de.cyvarel.flugwetter.R;

	public class SimpleSlidingDrawer extends CoordinatorLayout {

	/**
	 * Changed only in animation end actions, so during an animation it still holds the previous
	 * state.
	 */
	private boolean expanded = false;
	private View contentView, handleView, upperHandleView;

	public SimpleSlidingDrawer(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public SimpleSlidingDrawer(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		inflate(context, R.layout.view_simple_sliding_drawer, this);
		setClipToPadding(false);
		setClipChildren(false);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		contentView = findViewById(R.id.legend_drawer_content);
		handleView = findViewById(R.id.legend_drawer_handle);
		upperHandleView = findViewById(R.id.legened_drawer_upper_part_handle);

		// Reapplies the rest offsets after every layout, since both depend on view heights that
		// can change.
		addOnLayoutChangeListener((v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) -> onLayoutChanged(v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom));
		// The behavior is typed for a NestedScrollView, so the content is expected to be one
		// inside this coordinator.
		CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) contentView.getLayoutParams();
		params.setBehavior(new DrawerScrollBehavior());
		contentView.setLayoutParams(params);
	}

    /**
     * Start of the current gesture; startPoint is null while no gesture is tracked, and a release
     * is acted on only when it is set.
     */
    private class TouchState {
		public PointF startPoint = null;
		public long startTime;
		public float contentStartY;
		public float handleStartY;
	}

	private TouchState touchState = new TouchState();

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if(event.getPointerCount() > 1) {
			return false;
		}

		boolean onContent = isTouchInside(event, contentView);
		boolean onHandle = isTouchInside(event, handleView);

		switch(event.getActionMasked()) {
			case MotionEvent.ACTION_MOVE:
				// When no DOWN was recorded here, the first MOVE becomes the start of the gesture.
				if(touchState.startPoint == null) {
					touchState.startPoint = new PointF(event.getRawX(), event.getRawY());
					touchState.startTime = System.currentTimeMillis();
					touchState.contentStartY = contentView.getTranslationY();
                    touchState.handleStartY = handleView.getTranslationY();
				}
                // While the handle is between its rest offsets it follows the finger, clamped to
                // [-handle height, 0]; e.g. start offset -20 and a finger moved 30 px down gives
                // -20 + 30 = 10, clamped to 0.
                if(handleView.getTranslationY() != -upperHandleView.getHeight() && handleView.getTranslationY() != -handleView.getHeight()) {
                    float lastHandleY = Math.max(-handleView.getHeight(), Math.min(0, touchState.handleStartY - (touchState.startPoint.y - event.getRawY())));
                    handleView.setTranslationY(lastHandleY);
                } else {
                    // The offset is clamped to [-content height, 0].
                    float lastContentY = Math.max(-contentView.getHeight(), Math.min(0, touchState.contentStartY - (touchState.startPoint.y - event.getRawY())));
                    contentView.setTranslationY(lastContentY);
                }
				return true;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				if(touchState.startPoint == null) {
					return false;
				}
				float deltaX = Math.abs(touchState.startPoint.x - event.getRawX());
				float deltaY = Math.abs(touchState.startPoint.y - event.getRawY());
				// A release within 100 px on both axes and under 300 ms counts as a tap and
				// toggles the drawer; anything else snaps to the nearer state.
				if(deltaX < 100 && deltaY < 100 && (System.currentTimeMillis() - touchState.startTime < 300)) {
					animateDrawer();
				} else {
					settleDrawer();
				}
				// Clears the gesture so a later release without a tracked start returns false.
				touchState.startPoint = null;
				break;
			case MotionEvent.ACTION_DOWN:
			    // touches on the collapsed content are not handled here
			    if((!onContent || expanded) && (onHandle || onContent)) {
                    touchState.startPoint = new PointF(event.getRawX(), event.getRawY());
                    touchState.startTime = System.currentTimeMillis();
                    touchState.contentStartY = contentView.getTranslationY();
                    touchState.handleStartY = handleView.getTranslationY();
                } else {
			        return false;
                }
				break;
		}

		return true;
	}

	/**
	 * Lets the Behavior toggle the drawer it is attached to.
	 */
	static void handleTap(SimpleSlidingDrawer slider) {
	    slider.animateDrawer();
    }

    /**
     * Sees touches before the scroll view does, turning taps into drawer toggles and claiming
     * upward moves the scroll view can no longer absorb.
     */
    private class DrawerScrollBehavior extends Behavior<NestedScrollView> {

	    public DrawerScrollBehavior() {
        }

	    public PointF downPoint = null;

        @Override
        public boolean onInterceptTouchEvent(CoordinatorLayout parent, NestedScrollView child, MotionEvent ev) {
            switch(ev.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    downPoint = new PointF(ev.getRawX(), ev.getRawY());
                    break;
                case MotionEvent.ACTION_UP:
                    if(downPoint != null) {
                        // Same 100 px tap window as the drawer, but the 300 ms limit uses the
                        // event's own timestamps instead of the wall clock.
                        if (Math.abs(downPoint.x - ev.getRawX()) < 100 &&
                                Math.abs(downPoint.y - ev.getRawY()) < 100 &&
                                ev.getEventTime() - ev.getDownTime() < 300) {
                            handleTap(SimpleSlidingDrawer.this);
                        }
                    }
                    break;
            }

            // intercept only upward moves once the scroll view cannot scroll further down
            boolean moveUp = lastY > ev.getY();
            // Updated on every intercepted event, DOWN and UP included, so each comparison is
            // against the previous event's y.
            lastY = ev.getY();
            if(!moveUp || child.canScrollVertically(1)) {
                return false;
            }

            return true;
        }

        private float lastY = -1f;
    }

	/**
	 * Edges count as inside; getX and getY include translation, so this tests where the view is
	 * currently drawn.
	 */
	private boolean isTouchInside(MotionEvent event, View view) {
		return event.getX() >= view.getX() && event.getX() <= view.getX() + view.getWidth() && event.getY() >= view.getY() && event.getY() <= view.getY() + view.getHeight();
	}

	/**
	 * Toggles by animating the content to the other rest offset; the expanded flag and the handle
	 * change only in the end action.
	 */
	private void animateDrawer() {
		if (expanded) {
			contentView.animate()
			           .translationY(-contentView.getHeight())
			           .withEndAction(() -> collapseDrawer());
		} else {
			contentView.animate()
			           .translationY(0)
			           .withEndAction(() -> expandDrawer());
		}
	}

	private void collapseDrawer() {
	    expanded = false;
		handleView.animate().translationY(-upperHandleView.getHeight());
	}

	private void expandDrawer() {
	    expanded = true;
		handleView.animate().translationY(-handleView.getHeight());
	}

	private void settleDrawer() {
		// Halfway threshold: with content height 400, an offset of -250 is below -200 and
		// collapses, while -150 expands.
		if (contentView.getTranslationY() < -contentView.getHeight() / 2f) {
			contentView.animate()
			           .translationY(-contentView.getHeight())
			           .withEndAction(() -> collapseAfterSettle());
		} else {
			contentView.animate()
			           .translationY(0)
			           .withEndAction(() -> expandAfterSettle());
		}
	}

    private void collapseAfterSettle() {
	    expanded = false;
	    handleView.animate().translationY(-upperHandleView.getHeight());
	}

	private void expandAfterSettle() {
	    // Leaves the handle alone when already expanded, whereas collapse always reanimates it.
	    if(!expanded) {
	        expanded = true;
	        handleView.animate().translationY(-handleView.getHeight());
        }
    }

	/**
	 * Snaps both views to the rest offsets of the current state without animation.
	 */
	private void onLayoutChanged(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
		if (expanded) {
			contentView.setTranslationY(0);
			handleView.setTranslationY(-handleView.getHeight());
		} else {
			contentView.setTranslationY(-contentView.getHeight());
			handleView.setTranslationY(-upperHandleView.getHeight());
		}
	}
}
