/*
 * Draws a spinning progress arc whose start turns steadily while its length grows and shrinks in
 * turn. Two endlessly repeating ObjectAnimators drive the angle and arc fields through the
 * Property objects. Each setter calls invalidateSelf, so draw() repaints on every animation frame.
 * Each repeat of the arc animator flips the growing flag and, when growing resumes, moves
 * rotationOffset so the arc carries on from where it stopped. The running flag keeps start() and
 * stop() from acting twice, and arcBounds stays all zeros until onBoundsChange fills it.
 */
package app.drawable;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.util.Property;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

@SuppressLint("NewApi")
public class CircularProgressDrawable extends Drawable implements Animatable {
	private static final Interpolator linearInterpolator = new LinearInterpolator();
	private static final Interpolator decelerateInterpolator = new DecelerateInterpolator();
	/**
	 * Called from the arc animator's repeat listener; it only forwards to the private toggleSweep.
	 */
	static void onCycleRepeat(CircularProgressDrawable circularProgressDrawable) {
		circularProgressDrawable.toggleSweep();
	}
	private final RectF arcBounds = new RectF();
	/**
	 * Lets the angle animator read and write angle through getAngle and setAngle, and setAngle's
	 * invalidateSelf is what repaints each frame.
	 */
	private Property<CircularProgressDrawable, Float> angleProperty
		= new Property<CircularProgressDrawable, Float>(Float.class, "angle") {
			public Float get(CircularProgressDrawable object) {
				return Float.valueOf(object.getAngle());
			}
			public void set(CircularProgressDrawable object, Float value) {
				object.setAngle(value.floatValue());
			}
		};
	private Property<CircularProgressDrawable, Float> arcProperty
		= new Property<CircularProgressDrawable, Float>(Float.class, "arc") {
			public Float get(CircularProgressDrawable object) {
				return Float.valueOf(object.getArc());
			}
			public void set(CircularProgressDrawable object, Float value) {
				object.setArc(value.floatValue());
			}
		};
	private ObjectAnimator angleAnimator;
	private ObjectAnimator arcAnimator;
	private float angle;
	private float arc;
	private boolean growing;
	private Paint paint;
	private boolean running;
	private float rotationOffset;
	private float strokeWidth;

	public CircularProgressDrawable(int bounds, float width) {
		strokeWidth = width;
		paint = new Paint();
		paint.setAntiAlias(true);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(width);
		paint.setColor(bounds);
		initAnimators();
	}
	private void initAnimators() {
		(angleAnimator = ObjectAnimator.ofFloat(this, angleProperty, new float[] {360F})).setInterpolator(linearInterpolator);
		angleAnimator.setDuration(2000L);
		angleAnimator.setRepeatMode(ValueAnimator.RESTART);
		angleAnimator.setRepeatCount(ValueAnimator.INFINITE);
		(arcAnimator = ObjectAnimator.ofFloat(this, arcProperty, new float[] {300F})).setInterpolator(decelerateInterpolator);
		arcAnimator.setDuration(600L);
		arcAnimator.setRepeatMode(ValueAnimator.RESTART);
		arcAnimator.setRepeatCount(ValueAnimator.INFINITE);
		arcAnimator.addListener(new Animator.AnimatorListener() {
			public void onAnimationCancel(Animator animation) {
			}
			public void onAnimationEnd(Animator animation) {
			}
			public void onAnimationRepeat(Animator animation) {
				onCycleRepeat(CircularProgressDrawable.this);
			}
			public void onAnimationStart(Animator animation) {
			}
		});
	}
	public void setAngle(float degrees) {
		angle = degrees;
		invalidateSelf();
	}
	public float getAngle() {
		return angle;
	}
	public void setArc(float degrees) {
		arc = degrees;
		invalidateSelf();
	}
	public float getArc() {
		return arc;
	}
	@Override
	public void draw(Canvas canvas) {
		// The 30-degree extra keeps some arc visible at both extremes. While growing, the sweep is
		// arc + 30, so it goes from 30 to 330 as arc goes from 0 to 300. While shrinking, the
		// start moves forward by arc and the sweep is 330 - arc, so the tail chases the head from
		// 330 down to 30.
		float extraArc = growing ? 30F : -30F;
		float angleStart = angle - rotationOffset;
		float angleSweep = arc;
		if(!growing) {
			angleStart = angleStart + arc;
			angleSweep = 360F - arc + extraArc;
		} else {
			angleSweep = arc + extraArc;
		}
		canvas.drawArc(arcBounds, angleStart, angleSweep, false, paint);
	}
	@Override
	public void setAlpha(int alpha) {
		paint.setAlpha(alpha);
	}
	@Override
	public void setColorFilter(ColorFilter cf) {
		paint.setColorFilter(cf);
	}
	@Override
	public int getOpacity() {
		return PixelFormat.TRANSLUCENT;
	}
	@Override
	public boolean isRunning() {
		return running;
	}
	@Override
	public void start() {
		if(!isRunning()) {
			running = true;
			angleAnimator.start();
			arcAnimator.start();
			invalidateSelf();
		}
	}
	@Override
	public void stop() {
		// Cancelling leaves angle, arc, growing and rotationOffset at their current values;
		// nothing here resets them.
		if(isRunning()) {
			running = false;
			angleAnimator.cancel();
			arcAnimator.cancel();
			invalidateSelf();
		}
	}
	@Override
	protected void onBoundsChange(Rect bounds) {
		super.onBoundsChange(bounds);
		// A stroke is centred on its path, so insetting by half the stroke width plus half a pixel
		// keeps the ring's outer edge inside the bounds.
		arcBounds.left = bounds.left + (strokeWidth / 2F) + 0.5F;
		arcBounds.right = bounds.right - (strokeWidth / 2F) - 0.5F;
		arcBounds.top = bounds.top + (strokeWidth / 2F) + 0.5F;
		arcBounds.bottom = bounds.bottom - (strokeWidth / 2F) - 0.5F;

	}
	private void toggleSweep() {
		growing = !growing;
		// Worked example: a shrinking cycle ends with its start at angle - offset + 300 and a
		// sweep of 30. Growing then restarts with arc 0 and its start at angle - (offset + 60),
		// which is the same point mod 360, also with a sweep of 30, so the switch shows no jump.
		if(growing) {
			// advance the start by the part of the circle the arc does not reach
			rotationOffset = (rotationOffset + (360F - 300F)) % 360F;
		}
	}
}
