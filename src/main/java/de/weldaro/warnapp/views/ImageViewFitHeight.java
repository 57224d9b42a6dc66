/*
 * Image view that scales its drawable to the view's height, keeps its aspect ratio and centres it
 * horizontally, recomputing the image matrix on resize and whenever a new bitmap or resource is
 * set.
 */
package de.weldaro.warnapp.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class ImageViewFitHeight extends AppCompatImageView {
	public ImageViewFitHeight(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public void updateImageMatrix() {
		if(getDrawable() != null) {
			// Example: view 300×200, drawable 100×50 gives factor 200/50 = 4 and a scaled width of
			// 400, so the image is shifted by (300 - 400)/2 = -50, cropping both sides evenly.
			float scaleFactor = 1.0f * getHeight() / getDrawable().getIntrinsicHeight();
			Matrix imageMatrix = getImageMatrix();
			imageMatrix.reset();
			imageMatrix.setScale(scaleFactor, scaleFactor);
			imageMatrix.postTranslate((getWidth() - scaleFactor * getDrawable().getIntrinsicWidth())/2f, 0f);
			setImageMatrix(imageMatrix);
		}
	}
	
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		updateImageMatrix();
	}
	
	@Override
	public void setImageBitmap(Bitmap bm) {
		super.setImageBitmap(bm);
		updateImageMatrix();
	}
	
	@Override
	public void setImageResource(int resId) {
		super.setImageResource(resId);
		updateImageMatrix();
	}
}
