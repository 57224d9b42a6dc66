/*
 * Draws a filled clock face with hour and minute hands set from a millisecond timestamp. setTime
 * turns the time into two rotation angles and invalidates the drawable. draw() rotates the canvas
 * around the centre once for each hand, and save/restore keeps the two rotations from adding up.
 */
package app.drawable;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

import java.util.Calendar;

public class ClockDrawable extends Drawable {
	private final Paint facePaint = new Paint();
	private final Paint handPaint;
	private float hourAngle;
	private float minuteAngle;
	public ClockDrawable(int bounds, float width) {
		facePaint.setStyle(Paint.Style.FILL);
		facePaint.setAntiAlias(true);
		facePaint.setColor(bounds);
		handPaint = new Paint();
		handPaint.setAntiAlias(true);
		handPaint.setStrokeWidth(width);
		handPaint.setColor(Color.WHITE);
		handPaint.setStrokeCap(Paint.Cap.ROUND);
	}
	public void setTime(long unixTimestamp) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(unixTimestamp);
		// Only minutes count here; seconds are dropped, and Calendar uses the default time zone.
		// Example for 3:30: the minute angle is 180. Calendar.HOUR runs 0 to 11, so the hour angle
		// is 180/12 + 90 = 105, and the hour hand moves between marks as the minutes pass.
		minuteAngle = 360F * ((float) calendar.get(Calendar.MINUTE) / 60F);
		hourAngle = minuteAngle / 12F + 360F * ((float) calendar.get(Calendar.HOUR) / 12F);
		invalidateSelf();
	}
	@Override
	public void draw(Canvas canvas) {
		int pivotX = canvas.getWidth() / 2;
		int pivotY = canvas.getHeight() / 2;
		canvas.drawCircle((float) pivotX, (float) pivotY, (float) pivotX, facePaint);
		canvas.save();
		canvas.rotate(hourAngle, (float) pivotX, (float) pivotY);
		// Each hand is drawn straight up from the centre towards 12 o'clock, and the rotation
		// turns it clockwise. The hour hand ends at height/3.66 and the longer minute hand at
		// height/6.
		canvas.drawLine((float) pivotX, (float) pivotY, (float) pivotX, canvas.getHeight() / 3.66F, handPaint);
		canvas.restore();
		canvas.save();
		canvas.rotate(minuteAngle, (float) pivotX, (float) pivotY);
		canvas.drawLine((float) pivotX, (float) pivotY, (float) pivotX, canvas.getHeight() / 6, handPaint);
		canvas.restore();
	}
	@Override
	public void setAlpha(int i) {
	}
	@Override
	public void setColorFilter(ColorFilter cf) {
	}
	@Override
	public int getOpacity() {
		return PixelFormat.UNKNOWN;
	}
}
