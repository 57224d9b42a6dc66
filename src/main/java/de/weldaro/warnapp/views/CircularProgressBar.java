/*
 * Progress bar whose indeterminate drawable is a CircularProgressDrawable drawn in the loading
 * colour, with its thickness read from a dimension resource.
 */
package de.weldaro.warnapp.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

import app.drawable.CircularProgressDrawable;

import de.cyvarel.flugwetter.R;

public class CircularProgressBar extends ProgressBar {
	public CircularProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		setIndeterminateDrawable(new CircularProgressDrawable(getResources().getColor(R.color.loading), getResources().getDimension(R.dimen.circular_progressbar_thickness) ));
	}
}
