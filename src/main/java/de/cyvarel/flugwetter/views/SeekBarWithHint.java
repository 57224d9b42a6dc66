/*
 * Draws the current progress as formatted text above the track of a seek bar. The constructor
 * reads the hint color, text size and format from styled attributes. applyPaintSettings then
 * builds the paint and enlarges the top padding so the text has room. onDraw formats the progress,
 * places it at the thumb's proportional position and switches alignment near either edge.
 * setHintTextFormat swaps the format and triggers a redraw.
 */
package de.cyvarel.flugwetter.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.widget.SeekBar;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatSeekBar;

import de.cyvarel.flugwetter.StyleableAttrs;

public class SeekBarWithHint extends AppCompatSeekBar {

    private Paint hintPaint;
    @ColorInt
    private int hintColor;
    private float hintTextSize;
    private Rect textBounds = new Rect();
    private String hintFormat;

    /**
     * Forwards onProgressChanged to onSeekProgress and leaves both touch callbacks empty, so a
     * listener implements only one method.
     */
    public abstract static class SeekBarAdapter implements OnSeekBarChangeListener {

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            onSeekProgress(seekBar, progress, fromUser);
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {

        }

        public abstract void onSeekProgress(@NonNull SeekBar seekBar, int progress, boolean fromUser);
    }

    public SeekBarWithHint(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Values are read by index 0 to 2, so these indices must follow the order of
        // StyleableAttrs.seekBarWithHintAttrs; a missing color falls back to 0 and a missing size
        // to 0.
        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, StyleableAttrs.seekBarWithHintAttrs, 0, 0);

        try {
            hintColor = a.getColor(0, 0);
            hintTextSize = a.getDimension(2, 0.0F);
            hintFormat = a.getString(1);
        } finally {
            // Recycling in finally releases the TypedArray even when a read throws.
            a.recycle();
        }

        applyPaintSettings();
    }

    private void applyPaintSettings(){
        hintPaint = new TextPaint();
        hintPaint.setColor(hintColor);
        hintPaint.setTextSize(hintTextSize);

        // Adds 1.5 times the text size to the current top padding, for example 30px for a 20px
        // hint; a second call would add it again.
        setPadding(getPaddingLeft(), getPaddingTop() + (int)(1.5 * hintTextSize), getPaddingRight(), getPaddingBottom());
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int availableWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        String hint = String.format(hintFormat, getProgress());
        hintPaint.getTextBounds(hint, 0, hint.length(), textBounds);
        final int textWidth = textBounds.width();
        // The offset is proportional to progress over max, for example a width of 400, a progress
        // of 25 and a max of 100 give 100, then the left padding is added.
        int availableOffset = (int) (availableWidth * ((float)getProgress() / (float)getMax()));
        int xPos = availableOffset + getPaddingLeft();

        // The baseline at 1.2 times the text size falls inside the 1.5 times text size added to
        // the top padding.
        int yPos = (int) (hintTextSize * 1.2f);
        // Within one text width of the left edge the hint is left-aligned at the padding, within
        // one text width of the right edge it is right-aligned, otherwise it is centered; with a
        // text width of 40, an xPos of 30 is left-aligned.
        if(xPos < textWidth) {
            xPos = getPaddingLeft();
            hintPaint.setTextAlign(Paint.Align.LEFT);
        } else if (xPos > getWidth() - textWidth) {
            xPos = getWidth() - getPaddingRight();
            hintPaint.setTextAlign(Paint.Align.RIGHT);
        } else {
            hintPaint.setTextAlign(Paint.Align.CENTER);
        }
        String hintText = String.format(hintFormat, getProgress());
        canvas.drawText(hintText, xPos, yPos, hintPaint);
    }

    public void setHintTextFormat(final String format){
        // A format without %s is ignored and the old one is kept.
        if(format.contains("%s")){
            hintFormat = format;
            invalidate();
        }
    }
}
