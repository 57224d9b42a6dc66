/*
 * Lays its child drawables side by side, each taking a share of the width set by its weight, and
 * draws them in array order.
 */
package app.drawable;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

public class WeightedDrawable extends Drawable {
	private final Drawable[] layers;
	private final float[] weights;
	public WeightedDrawable(Drawable[] drawables, float[] weights2) {
		layers = drawables;
		weights = weights2;
	}
	@Override
	public void draw(Canvas canvas) {
		int boundsWidth = getBounds().width();
		int boundsHeight = getBounds().height();
		float left = 0;
		// Weights are fractions of the width, laid out from x = 0 at full height: weights 0.25 and
		// 0.75 in 200 px give 0 to 50 and 50 to 200. A null layer takes no space, and the weights
		// array must be at least as long as the layers array.
		for(int i = 0; i < layers.length; i++) {
			if(layers[i] != null) {
				layers[i].setBounds(Math.round(boundsWidth * left), 0,
					Math.round(boundsWidth * (left + weights[i])), boundsHeight);
				left += weights[i];
				layers[i].draw(canvas);
			}
		}
	}
	@Override
	public void setAlpha(int alpha) {
		throw new UnsupportedOperationException();
	}
	@Override
	public void setColorFilter(ColorFilter cf) {
		throw new UnsupportedOperationException();
	}
	@Override
	public int getOpacity() {
		return PixelFormat.TRANSLUCENT;
	}
}
