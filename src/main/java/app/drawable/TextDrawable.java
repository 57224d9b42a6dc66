/*
 * Draws a fixed piece of text, possibly over several lines, inside its bounds with an anti-aliased
 * paint. The constructor sets the text to black, centred and size 15, and the setters change the
 * paint afterwards. draw() picks the x position from the alignment and passes the text to
 * drawMultiline. The intrinsic size comes from the paint's text size and the measured text width.
 */
package app.drawable;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;

public class TextDrawable extends Drawable {
	private final Resources resources;
	private float offsetX;
	private final CharSequence text;
	private Paint textPaint;
	public TextDrawable(Resources res, CharSequence fromString) {
		resources = res;
		text = fromString;
		textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		setTextColor(0xFF000000);
		setTextAlign(Paint.Align.CENTER);
		setTextSizeDp(15F);
	}
	public void setTextColor(int color) {
		textPaint.setColor(color);
	}
	public void setTextAlign(Paint.Align align) {
		textPaint.setTextAlign(align);
	}
	public void setTextSize(float px) {
		textPaint.setTextSize(px);
	}
	public void setTextSizeDp(float dp) {
		// Converts through TypedValue with COMPLEX_UNIT_SP, so the pixel size follows the display
		// density and the user's font scale.
		setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, dp, resources.getDisplayMetrics()));
	}
	void drawMultiline(Canvas canvas, Paint paint, String _text, float x, float y) {
		String[] lineStrings = _text.split("\n");
		int padding = 0;
		// Each line's baseline moves down by the paint's line height (descent minus ascent), and
		// the total is truncated to int at each step. With ascent -14.2 and descent 3.9, the
		// baselines fall at y, y+18 and y+36.
		for(int i = 0; i < lineStrings.length; i++) {
			canvas.drawText(lineStrings[i], x, y + (float) padding, paint);
			padding = (int) (padding + (paint.descent() - paint.ascent()));
		}
	}
	@Override
	public void draw(Canvas canvas) {
		final Rect bounds = getBounds();
		float x = 0;
		switch(textPaint.getTextAlign()) {
		case LEFT:
			x = bounds.left;
			break;
		case CENTER:
			x = bounds.centerX();
			break;
		case RIGHT:
			x = bounds.right;
		}
		// Text is drawn above its baseline, so placing the baseline at top plus text size puts the
		// first line's glyphs roughly at the top of the bounds.
		drawMultiline(canvas, textPaint, text.toString(), x + offsetX, bounds.top + textPaint.getTextSize());
	}
	@Override
	public int getIntrinsicHeight() {
		return (int) textPaint.getTextSize();
	}
	@Override
	public int getIntrinsicWidth() {
		// Adding 0.5 before the int cast rounds the measured width to the nearest pixel; for
		// example, 40.6 becomes 41.
		return (int) (0.5D + textPaint.measureText(text, 0, text.length()));
	}
	@Override
	public void setAlpha(int alpha) {
		textPaint.setAlpha(alpha);
	}
	@Override
	public void setColorFilter(ColorFilter cf) {
		textPaint.setColorFilter(cf);
	}
	@Override
	public int getOpacity() {
		return PixelFormat.TRANSLUCENT;
	}
}
