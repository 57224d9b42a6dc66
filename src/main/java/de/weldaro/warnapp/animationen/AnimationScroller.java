/*
 * A scrollable time strip view that draws a row of time ranges as boxes, with data sections, hour
 * ticks, day labels, a "now" marker and range titles across them, and turns drags, flings, taps
 * and double taps into a current time. Pixel positions come from AnimationsHelpers, using the
 * per-range pixel scale that setData assigns. Every time change goes through setTime, which clamps
 * to the left and right boundaries and notifies the listener. computeScroll advances the time on
 * each frame from either the play animation or the OverScroller fling. setNow must come before
 * setData, and drawing and touch handling do nothing until setData has supplied ranges. onDraw
 * fills the hit boxes that onTouchEvent and getAlphaForXPos read afterwards.
 */
package de.weldaro.warnapp.animationen;

import app.util.ArrayMath;
import app.util.DateFormatter;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.AnimatedVectorDrawable;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ImageView;
import android.widget.OverScroller;

import androidx.core.content.ContextCompat;

import de.weldaro.warnapp.model.AnimationOverviewModel;
import de.weldaro.warnapp.model.DataSection;
import de.weldaro.warnapp.model.EmptySection;
import de.weldaro.warnapp.model.ZipSection;
import de.weldaro.warnapp.shared.map.AnimationRangeTime;
import de.weldaro.warnapp.shared.map.AnimationsHelpers;
import de.weldaro.warnapp.shared.map.GlobalRange;
import de.weldaro.warnapp.shared.map.GlobalRangeTransition;
import de.weldaro.warnapp.shared.map.Section;
import de.cyvarel.flugwetter.R;
import de.cyvarel.flugwetter.StyleableAttrs;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

public class AnimationScroller extends View {
    /**
     * 120 * 60 * 1000 = 7,200,000 ms, i.e. 120 minutes; the product fits in an int before it is
     * widened to long.
     */
    private static final long STUMMFILM_LENGTH = 120 * 60 * 1000;

    static {
        // Runs once when the class loads, so AnimationsHelpers receives the length before any
        // instance exists.
        AnimationsHelpers.setStummfilmLength(STUMMFILM_LENGTH);
    }

    /**
     * -1 means "not set yet": setData throws while it is still -1, and onDraw draws the now marker
     * only for values above 10000.
     */
    private long now = -1;

    /**
     * Created on a tap-up that hit no box while no animation was running; a touch-down before it
     * expires starts playback instead of scrolling.
     */
    private PendingDoubleTap pendingDoubleTap;

    /**
     * Saved at ACTION_DOWN because that same event calls stopAnimation, so ACTION_UP could
     * otherwise no longer tell whether playback had been running.
     */
    private boolean wasAnimationRunningOnTouch;

    /**
     * When false, getPaintForSection returns the dashed variants even for the part before now, and
     * onDraw hides the now circle.
     */
    private boolean hasMeassurements = true;

    public void setHasMeassurements(boolean hasMeassurements) {
        this.hasMeassurements = hasMeassurements;
    }

    /**
     * Must be called before setData, which uses this value to decide which ranges are compact;
     * onDraw also compares against it on every frame through isCompactRange.
     */
    public void setNow(long now) {
        this.now = now;
    }

    /**
     * Horizontal margin that each range box extends past its first and last time on both sides;
     * onDraw recomputes it every frame, and getAlphaForXPos reads it.
     */
    private int boxPaddingHoriz;

    /**
     * Calendar arithmetic in UTC on one shared Calendar instance; each call overwrites the
     * Calendar's state, so calls must not interleave across threads.
     */
    private static class DateHelper {
        private final Calendar cal = new GregorianCalendar();
        /**
         * Copied from the view's hourFactor in the constructor, after initAttributes has read it.
         */
        private int hourFactor = 1;

        public DateHelper() {
            cal.setTimeZone(DateFormatter.utcZone);
        }

        /**
         * Steps by hourFactor hours, so the tick loop in onDraw visits every hourFactor-th hour;
         * with a factor of 3, 06:00 becomes 09:00.
         */
        private long addHour(long time) {
            cal.setTimeInMillis(time);
            cal.add(Calendar.HOUR_OF_DAY, hourFactor);
            return cal.getTimeInMillis();
        }

        /**
         * True only for an exact full hour in UTC: 10:00:00.000 passes, while 10:00:00.001 becomes
         * 10:00:00.000 after zeroing and no longer matches.
         */
        private boolean isHour(long time) {
            cal.setTimeInMillis(time);
            cal.set(Calendar.MINUTE, 0);
            cal.set(Calendar.SECOND, 0);
            cal.set(Calendar.MILLISECOND, 0);
            return cal.getTimeInMillis() == time;
        }

        /**
         * Truncates to midnight UTC of the same day.
         */
        private long roundDownToDay(long time) {
            cal.setTimeInMillis(time);
            cal.set(Calendar.MINUTE, 0);
            cal.set(Calendar.SECOND, 0);
            cal.set(Calendar.MILLISECOND, 0);
            cal.set(Calendar.HOUR_OF_DAY, 0);

            return cal.getTimeInMillis();
        }

        /**
         * Truncates to the hour, then moves back to a multiple of hourFactor; with a factor of 3,
         * 10:45 becomes 10:00, and 10 % 3 = 1, giving 09:00.
         */
        private long roundDownToHour(long time) {
            cal.setTimeInMillis(time);
            cal.set(Calendar.MINUTE, 0);
            cal.set(Calendar.SECOND, 0);
            cal.set(Calendar.MILLISECOND, 0);
            int timesIntoFactors = cal.get(Calendar.HOUR_OF_DAY) % hourFactor;
            cal.add(Calendar.HOUR_OF_DAY, -timesIntoFactors);
            return cal.getTimeInMillis();
        }

        /**
         * Ceiling to midnight UTC: 23:10 becomes 00:00 of the next day, while an exact midnight
         * stays unchanged.
         */
        private long roundUpToDay(long time) {
            cal.setTimeInMillis(time);
            cal.set(Calendar.MINUTE, 0);
            cal.set(Calendar.SECOND, 0);
            cal.set(Calendar.MILLISECOND, 0);
            cal.set(Calendar.HOUR_OF_DAY, 0);
            if (cal.getTimeInMillis() != time) {
                cal.add(Calendar.DAY_OF_YEAR, 1);
            }
            return cal.getTimeInMillis();
        }

        /**
         * Ceiling to the next full hour, ignoring hourFactor: 10:01 becomes 11:00 and 10:00 stays.
         */
        private long roundUpToHour(long time) {
            cal.setTimeInMillis(time);
            cal.set(Calendar.MINUTE, 0);
            cal.set(Calendar.SECOND, 0);
            cal.set(Calendar.MILLISECOND, 0);
            if (cal.getTimeInMillis() != time) {
                cal.add(Calendar.HOUR_OF_DAY, 1);
            }
            return cal.getTimeInMillis();
        }

        /**
         * Checks only the hour field, so any moment inside hours 0, 6, 12 or 18 UTC counts, not
         * just the full hour.
         */
        public boolean isHour6(long time) {
            cal.setTimeInMillis(time);
            return cal.get(Calendar.HOUR_OF_DAY) % 6 == 0;
        }

        public long subtractDay(long time) {
            cal.setTimeInMillis(time);
            cal.add(Calendar.DAY_OF_YEAR, -1);
            return cal.getTimeInMillis();
        }
    }

    /**
     * Shared by all date loops in onDraw; they run one after another, so the shared Calendar is
     * never used by two loops at once.
     */
    private final DateHelper dateHelper = new DateHelper();

    private ImageView playButton;

    /**
     * Read from the first styled attribute, with a default of 1; it scales millisPerPixel and the
     * tick step.
     */
    private int hourFactor = 1;

    /**
     * The list passed to setData is stored as given; onDraw iterates it for the section lines.
     */
    private List<Section> sections;
    /**
     * Filtered in place by setData; holds at least one entry whenever onDraw proceeds past its
     * first check.
     */
    private ArrayList<GlobalRange> ranges;
    /**
     * Clamp range applied in setTime and in the play animation; the defaults let any nonnegative
     * time through.
     */
    private long leftBoundary = 0;
    private long rightBoundary = Long.MAX_VALUE;

    /**
     * Current time plus an optional range transition; drags and flings replace the object with the
     * one returned by AnimationsHelpers.timeForCurrentX.
     */
    private AnimationRangeTime currAnimationRangeTime = new AnimationRangeTime(System.currentTimeMillis(), null);

    public boolean isAnimationRunning() {
        return animationRunning;
    }

    private boolean animationRunning;
    /**
     * 0 marks the first frame after a start or stop, on which computeScroll advances the time by
     * 0.
     */
    private long animationLastRun;
    private OverScroller mScroller;
    private VelocityTracker mVelocityTracker;
    private int mMinimumVelocity;
    private int mMaximumVelocity;
    /**
     * Compared against the Manhattan distance between touch-down and touch-up to tell a tap from a
     * drag.
     */
    private final float mTouchSlop;
    /**
     * X of the previous touch event; each ACTION_MOVE shifts the time by the difference from it.
     */
    private float touchX;
    private float smallLineHeight;
    private float timeY;
    private float dateY;
    private float barY;
    private OnAnimationBarChangeListener listener;
    /**
     * Pointer id taken at ACTION_DOWN; ACTION_UP reads the fling velocity for that pointer.
     */
    private int mActivePointerId;
    /**
     * Midpoint of the inner width in view coordinates, assigned in onDraw; inside onDraw a local
     * centerX with a different meaning (global x of the current time) hides this field.
     */
    private float centerX;
    /**
     * View x of the start and end of the range holding the current time, set by each onDraw;
     * getAlphaForXPos dims content outside this span.
     */
    private int leftBound;
    private int rightBound;
    private final PointF touchDownPos = new PointF();
    /**
     * Milliseconds covered by one pixel before any per-range scaling; pixelPerMilli is its
     * inverse.
     */
    private long millisPerPixel;
    private double pixelPerMilli;
    /**
     * Per range index, exactly one of the two arrays holds a real rectangle after onDraw: the
     * squeezed edge box in collapsedRangeHitBoxes, or the full box in visibleRangeHitBoxes; the
     * other entry is zeroed.
     */
    private RectF[] collapsedRangeHitBoxes;
    private RectF[] visibleRangeHitBoxes;
    /**
     * Starts at -1 and grows by one for each non-compact range kept by setData, so it equals the
     * number of such ranges minus one; onDraw uses it as an index into ranges.
     */
    private int lastNonCompactRangeIndex;

    private final         Paint timePaint;
    private final         Paint datePaint;
    private final         Paint linePaint;
    private final         float shadowRadius;
    private final         Paint baselinePaint;
    private final         Paint sectionLoadedPaint;
    private final         Paint circlePaint;
    private final         Paint circleFillPaint;
    private final         Paint rangeBoxPaint ;
    private final         Paint rangeBoxShadowPaint;
    private final         Paint rangeLabelPaint;
    private final TextPaint rangeBoxNamePaint;
    /**
     * Its CLEAR mode erases the inside of a box after the shadow is drawn, so only the glow
     * outside the box stays under the translucent fill.
     */
    private final Paint clearPaint;

    public AnimationScroller(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(attrs);
        dateHelper.hourFactor = hourFactor;
        // Renders into a software layer, so the shadow layers on shapes take effect and the CLEAR
        // rectangles erase only pixels in this view's own layer.
        setLayerType(LAYER_TYPE_SOFTWARE, null);

        // Integer product divided by the float density: with hourFactor 1 and density 2 this gives
        // 35,000 ms per pixel, so one hour spans about 102.9 px.
        millisPerPixel = (long) (hourFactor * 70000 / context.getResources().getDisplayMetrics().density);
        pixelPerMilli = 1. / millisPerPixel;

        mScroller = new OverScroller(context);
        mScroller.setFriction(.01f);//disable a bit more friction
        final ViewConfiguration configuration = ViewConfiguration.get(context);
        mMinimumVelocity = configuration.getScaledMinimumFlingVelocity();
        mMaximumVelocity = configuration.getScaledMaximumFlingVelocity();
        mTouchSlop = configuration.getScaledTouchSlop();


        // Sizes are given in dp and converted to pixels for the current display density.
        smallLineHeight = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, context.getResources().getDisplayMetrics());
        float timeFontSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 14, context.getResources().getDisplayMetrics());
        float rangeFontsize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, context.getResources().getDisplayMetrics());
        shadowRadius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, context.getResources().getDisplayMetrics());
        float lineWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, context.getResources().getDisplayMetrics());
        rangeBoxSpacing = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, context.getResources().getDisplayMetrics());
        rangeLabelFadeDist = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 32, context.getResources().getDisplayMetrics());

        // Height is still 0 at this point, so these positions are provisional; onSizeChanged
        // computes them again once the view has a size.
        calculateBarPositions();

        timePaint = new Paint();
        timePaint.setAntiAlias(true);
        timePaint.setTextSize(timeFontSize);
        timePaint.setColor(Color.WHITE);
        timePaint.setTextAlign(Paint.Align.CENTER);
        timePaint.setShadowLayer(shadowRadius, 0, 0, shadowColor);

        datePaint = new Paint();
        datePaint.setAntiAlias(true);
        datePaint.setTextSize(timeFontSize);
        datePaint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
        datePaint.setColor(Color.WHITE);
        datePaint.setShadowLayer(shadowRadius, 0, 0, shadowColor);

        linePaint = new Paint();
        linePaint.setAntiAlias(true);
        linePaint.setStrokeWidth(lineWidth);
        linePaint.setColor(Color.WHITE);
        linePaint.setShadowLayer(shadowRadius, 0, 0, shadowColor);

        baselinePaint = new Paint();
        baselinePaint.setAntiAlias(true);
        baselinePaint.setStrokeWidth(lineWidth);
        baselinePaint.setColor(0xFFBBBBBB);
        baselinePaint.setShadowLayer(shadowRadius * .5f, 0, 0, shadowColor);
        // Length of one dash plus one gap (4 + 2 line widths), used in onDraw to keep the dash
        // pattern fixed to the strip.
        dashWaveLength = ArrayMath.sum(new float[]{lineWidth * 4, lineWidth * 2});
        // The copy keeps the baseline colour and shadow and only adds the dash effect.
        baselinePaintDashed = new Paint(baselinePaint);
        baselinePaintDashed.setPathEffect(new DashPathEffect(new float[]{lineWidth * 4, lineWidth * 2}, 0));

        sectionLoadedPaint = new Paint();
        sectionLoadedPaint.setAntiAlias(true);
        sectionLoadedPaint.setStrokeWidth(lineWidth);
        sectionLoadedPaint.setColor(Color.WHITE);
        // Copied before any dash is set, so the solid and dashed loaded paints differ only in the
        // dash effect.
        sectionLoadedPaintDashed = new Paint(sectionLoadedPaint);
        sectionLoadedPaintDashed.setPathEffect(new DashPathEffect(new float[]{lineWidth * 4, lineWidth * 2}, 0));

        circlePaint = new Paint();
        circlePaint.setStyle(Paint.Style.STROKE);
        circlePaint.setAntiAlias(true);
        circlePaint.setStrokeWidth(lineWidth);
        circlePaint.setColor(Color.WHITE);

        circleFillPaint = new Paint();
        circleFillPaint.setStyle(Paint.Style.FILL);
        circleFillPaint.setAntiAlias(true);
        circleFillPaint.setColor(getResources().getColor(R.color.dwd_primary));
        circleFillPaint.setShadowLayer(shadowRadius, 0, 0, shadowColor);

        rangeBoxPaint = new Paint();
        rangeBoxPaint.setAntiAlias(true);
        rangeBoxPaint.setStyle(Paint.Style.FILL);
        rangeBoxPaint.setColor(0x44111111);

        rangeBoxShadowPaint = new Paint();
        rangeBoxShadowPaint.setAntiAlias(true);
        rangeBoxShadowPaint.setStyle(Paint.Style.FILL);
        rangeBoxShadowPaint.setColor(0xFF000000);
        // An opaque black box with a wide shadow; the CLEAR and fill steps that follow leave only
        // its outer glow.
        rangeBoxShadowPaint.setShadowLayer(shadowRadius * 2, 0, 0, 0xFF000000);

        rangeLabelPaint = new Paint();
        rangeLabelPaint.setAntiAlias(true);
        rangeLabelPaint.setTextSize(rangeFontsize);
        rangeLabelPaint.setColor(Color.WHITE);
        rangeLabelPaint.setShadowLayer(shadowRadius, 0, 0, shadowColor);

        rangeBoxNamePaint = new TextPaint();
        rangeBoxNamePaint.setAntiAlias(true);
        rangeBoxNamePaint.setTextSize(rangeFontsize);
        rangeBoxNamePaint.setColor(Color.WHITE);
        rangeBoxNamePaint.setShadowLayer(shadowRadius, 0, 0, shadowColor);

        clearPaint = new Paint();
        clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
    }

    private int getInnerHeight() {
        return getHeight() - getPaddingTop() - getPaddingBottom();
    }

    /**
     * Returns an alpha from 100 to 255 for content at xPos; positions between leftBound and
     * rightBound always get 255. Left of that span it finds the visible box whose right edge is
     * nearest at or to the right of xPos and dims by up to 155. During a transition the dimming
     * follows the transition's progress if that box is the from-range; for example, progress 0.4
     * gives 255 - 62 = 193.
     */
    private float getAlphaForXPos(float xPos) {
        if (xPos < leftBound) {
            int closestCollapsedRangeIndex = -1;
            float minXDiffFloat = 1e7f;
            for (int i = 0; i < visibleRangeHitBoxes.length; i++) {
                RectF collapsedRangeHitBox = visibleRangeHitBoxes[i];
                // A zeroed rectangle marks a range drawn in a collapsed edge stack, so it is left
                // out of the search.
                if (collapsedRangeHitBox.left == 0 && collapsedRangeHitBox.right == 0) continue;
                float diff = collapsedRangeHitBox.right - xPos;
                if (diff < 0) continue;
                if (diff < minXDiffFloat) {
                    minXDiffFloat = diff;
                    closestCollapsedRangeIndex = i;
                }
            }
            if (closestCollapsedRangeIndex == -1) return 255;
            GlobalRangeTransition rangeTransition = currAnimationRangeTime.getRangeTransition();
            float fadeFactor;
            if (rangeTransition != null) {
                // Ranges are matched by start time here, not by object identity.
                if (rangeTransition.getFromRange().getStart() == ranges.get(closestCollapsedRangeIndex).getStart()) {
                    fadeFactor = (float) (rangeTransition.getProgress() * 155);
                } else {
                    fadeFactor = 155;
                }
            } else {
                // Without a transition, content is dimmed only when that box's inner right edge
                // (box edge minus padding) lies left of the centre.
                if (visibleRangeHitBoxes[closestCollapsedRangeIndex].right - boxPaddingHoriz < centerX) {
                    fadeFactor = 155;
                } else {
                    return 255;
                }
            }
            return 255 - fadeFactor;

        } else if (xPos > rightBound) {
            int closestCollapsedRangeIndex = -1;
            float minXDiffFloat = 1e7f;
            for (int i = 0; i < visibleRangeHitBoxes.length; i++) {
                RectF collapsedRangeHitBox = visibleRangeHitBoxes[i];
                if (collapsedRangeHitBox.left == 0 && collapsedRangeHitBox.right == 0) continue;
                float diff = xPos - collapsedRangeHitBox.left;
                if (diff < 0) continue;
                if (diff < minXDiffFloat) {
                    minXDiffFloat = diff;
                    closestCollapsedRangeIndex = i;
                }
            }
            if (closestCollapsedRangeIndex == -1) return 255;
            GlobalRangeTransition rangeTransition = currAnimationRangeTime.getRangeTransition();
            float fadeFactor;
            if (rangeTransition != null) {
                if (rangeTransition.getToRange().getStart() == ranges.get(closestCollapsedRangeIndex).getStart()) {
                    // Fades in as the transition progresses: progress 0.4 gives (1 - 0.4) * 155 =
                    // 93, so the alpha is 162.
                    fadeFactor = (float) ((1 - rangeTransition.getProgress()) * 155);
                } else {
                    fadeFactor = 155;
                }
            } else {
                if (centerX < visibleRangeHitBoxes[closestCollapsedRangeIndex].left - boxPaddingHoriz) {
                    fadeFactor = 155;
                } else {
                    return 255;
                }
            }
            return 255 - fadeFactor;
        }
        return 255;
    }

    private int getInnerWidth() {
        return getWidth() - getPaddingLeft() - getPaddingRight();
    }

    /**
     * Reuses one temporary object with no transition, which avoids an allocation per call on this
     * hot drawing path; the result is the x position along the whole strip.
     */
    private int getGlobalXforTime(long time) {
        tmpAnimationRangeTime.setTime(time);
        return (int) AnimationsHelpers.xForAnimationRangeTime(tmpAnimationRangeTime, ranges);
    }

    private final AnimationRangeTime tmpAnimationRangeTime = new AnimationRangeTime(0, null);

    /**
     * Subtracts the strip x of the current time and adds half the inner width, so the current time
     * lands at the horizontal centre.
     */
    private int getViewXforTime(long time, double offset) {
        return (int) (getGlobalXforTime(time) - offset + getInnerWidth() / 2);
    }

    /**
     * Looks up time + 1, so a time that is both one range's end and the next range's start is
     * placed by the range that starts there.
     */
    private int getViewXforSectionStart(long time, double offset) {
        return (int) (AnimationsHelpers.xForSectionStart(time + 1, ranges) - offset + getInnerWidth() / 2);
    }

    /**
     * Passes time - 1 together with time itself, so a shared boundary is placed as the end of the
     * earlier range.
     */
    private int getViewXforSectionEnd(long time, double offset) {
        return (int) (AnimationsHelpers.xForSectionEnd(time - 1, time, ranges) - offset + getInnerWidth() / 2);
    }

    /**
     * Reads attribute index 0 of StyleableAttrs.attrIds; the TypedArray must be recycled after
     * use.
     */
    private void initAttributes(final AttributeSet attrs) {
        final TypedArray attributes = getContext().getTheme().obtainStyledAttributes(attrs, StyleableAttrs.attrIds, 0, 0);
        hourFactor = attributes.getInt(0, 1);
        attributes.recycle();
    }

    /**
     * One tracker is kept across gestures and cleared at each touch-down instead of being obtained
     * again.
     */
    private void initOrResetVelocityTracker() {
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        } else {
            mVelocityTracker.clear();
        }
    }

    /**
     * COLLAPSE_THRESH is the width shrink per stacked box in collapsedRangesTotalWidthFactor;
     * COLLAPSE_SPACING is the scale step between neighbouring boxes.
     */
    private final static double COLLAPSE_THRESH = 0.12;
    private final static double COLLAPSE_SPACING = 0.12;


    /**
     * Sums 1 - i * widthPerRange for i = 1..ranges, giving the width of a stack in collapseStep
     * units; for 0.12 and 3 boxes this is 0.88 + 0.76 + 0.64 = 2.28, and for 0 boxes it is 0.
     */
    private float collapsedRangesTotalWidthFactor(float widthPerRange, int ranges) {
        float res = 0;
        for (int i = 1; i <= ranges; i++) {
            res += 1 - i * widthPerRange;
        }
        return res;
    }

    /**
     * Sum of the scales of all ranges before fixedElem (capped at the array length), i.e. how far
     * the left stack reaches, in collapseStep units.
     */
    private float computeLeftOffsetFactor(float[] scales, int fixedElem) {
        int range = Math.min(fixedElem, scales.length);
        float sum = 0;
        for (int i = 0; i < range; i++) {
            sum += scales[i];
        }
        return sum;
    }

    /**
     * Sum of the scales of all ranges after fixedElem; -1 or less adds up every entry.
     */
    private float computeRightOffsetFactor(float[] scales, int fixedElem) {
        int range = Math.max(fixedElem, -1);
        float sum = 0;
        for (int i = scales.length - 1; i > range; i--) {
            sum += scales[i];
        }
        return sum;
    }

    /**
     * Called by the framework during drawing. While playing, it advances the time by the elapsed
     * wall time multiplied by 320 * 10; a 16 ms frame moves the time by 51,200 ms. Otherwise it
     * converts the scroller's x position back to a time while a fling is in progress.
     */
    @Override
    public void computeScroll() {
        if (animationRunning) {
            long now = System.currentTimeMillis();
            long timeSinceLastRun = 0;
            // The first frame after a start has no previous timestamp, so it does not move the
            // time.
            if (animationLastRun != 0) {
                timeSinceLastRun = now - animationLastRun;
            }
            long dtime = timeSinceLastRun * ANIMATION_SPEED * 10;
            setTime(Math.min(rightBoundary, Math.max(leftBoundary, getTime() + dtime)));
            animationLastRun = now;
        } else {
            if (mScroller.computeScrollOffset()) {
                AnimationRangeTime newTime = AnimationsHelpers.timeForCurrentX(mScroller.getCurrX(), ranges);
                // A time of 0 is treated as "no time at this x" and is ignored, the same
                // convention onDraw uses.
                if (newTime.getTime() > 0) {
                    currAnimationRangeTime = newTime;
                    setTime(newTime.getTime());
                }
                // Requests another frame until computeScrollOffset reports that the fling has
                // finished.
                postInvalidateOnAnimation();
            }
        }
    }

    /**
     * A range is compact when it starts after now; setData gives compact ranges one sixth of the
     * normal pixel scale.
     */
    private boolean isCompactRange(GlobalRange range) {
        return range.getStart() > now;
    }

    /**
     * Flings along the strip's x axis, starting from the current position and bounded to
     * 0..totalLength with no horizontal overscroll; the y values are unused because startY and
     * velocityY are 0.
     */
    private void fling(int velocityX) {
        int startX = (int) AnimationsHelpers.xForAnimationRangeTime(currAnimationRangeTime, ranges);
        int length = (int) AnimationsHelpers.totalLength(ranges);
        mScroller.fling(startX, 0, velocityX, 0, 0, length, 0, 0, 0, getInnerHeight() / 2);
        postInvalidateOnAnimation();
    }

    /**
     * The section list is copied, but the ranges list is passed as returned, so setData's removal
     * of empty ranges changes that same list object.
     */
    public void setData(AnimationOverviewModel overviewModel) {
        setData(
                new ArrayList<>(overviewModel.getData()),
                overviewModel.getRanges()
        );
    }

    public long getTime() {
        return currAnimationRangeTime.getTime();
    }

    public void setTime(long time) {
        setTime(time, false);
    }

    /**
     * Clamps the current time again against the new bounds, so a time that now lies outside them
     * is moved and reported to the listener.
     */
    public void setTimeBounds(long firstAvailable, long lastAvailable, long now) {
        this.leftBoundary = firstAvailable;
        this.rightBoundary = lastAvailable;
        setTime(currAnimationRangeTime.getTime()); //otherwise the seekbar changes, without the listener being called
        invalidate();
    }

    private float dashWaveLength;
    private float rangeLabelFadeDist;
    private float rangeBoxSpacing;
    /**
     * Instance initializers run before the constructor body, so this value is already set when the
     * constructor's paints use it, even though it appears later in the file.
     */
    private final int shadowColor = 0x66000000;
    private final Paint sectionLoadedPaintDashed;
    private final Paint baselinePaintDashed;

    /**
     * Playback speed factor; computeScroll multiplies it by 10 and by the elapsed milliseconds.
     */
    private final static long ANIMATION_SPEED = 320;

    /**
     * Values from 0 to 1 are taken as a fraction and larger values as 0..255, so getAlphaForXPos
     * results (100..255) take the second branch; for example, 0.5 gives paint alpha 128 and halves
     * the shadow's own alpha.
     */
    private void setAlphaWithShadow(Paint paint, float alpha, float radius, float dx, float dy, int shadowColor) {
        if (alpha >=0 && alpha <= 1) {
            paint.setAlpha(Math.round(255f * alpha));
        } else {
            paint.setAlpha(Math.round(alpha));
            alpha /= 255f;
        }
        // Rebuilds the ARGB colour with the alpha channel scaled by the fraction and the RGB bits
        // unchanged.
        shadowColor = (int) (Color.alpha(shadowColor) * alpha) << 24 | (shadowColor & 0x00FFFFFF);
        paint.setShadowLayer(radius, dx, dy, shadowColor);
    }

    /**
     * Integer arithmetic puts the bar at 3/8 of the inner height (160 px gives 60); time labels
     * sit 21 dp below it (14 dp * 1.5) and dates 12 dp above it.
     */
    private void calculateBarPositions() {
        barY = getInnerHeight() * 3 / 8;
        timeY = barY + TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 14, getResources().getDisplayMetrics()) * 1.5f;
        dateY = barY - TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The height is known only now, so the bar and label positions must be recomputed for
        // drawing to match the real size.
        calculateBarPositions();
    }

    /**
     * Stores the transition before setTime, so the listener call inside setTime already receives
     * it.
     */
    public void setTime(long time, GlobalRangeTransition rangeTransition) {
        currAnimationRangeTime.setRangeTransition(rangeTransition);
        setTime(time);
    }

    /**
     * Clamps first, so both the stored time and the listener see the bounded value; fromApi is
     * passed through unchanged, and no redraw is requested here.
     */
    public void setTime(long time, boolean fromApi) {
        long newTime = Math.min(rightBoundary, Math.max(leftBoundary, time));
        currAnimationRangeTime.setTime(newTime);
        if (listener != null) listener.onSeekBarChanged(newTime, currAnimationRangeTime.getRangeTransition(), fromApi);
    }

    /**
     * Reports the current time again without changing it; setByApi is false.
     */
    public void triggerOnSeekbarChangedListener() {
        if (listener != null) listener.onSeekBarChanged(currAnimationRangeTime.getTime(), currAnimationRangeTime.getRangeTransition(), false);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Nothing to lay out before setData has run, or when every range was filtered out.
        if (ranges == null || ranges.isEmpty()) return;

        final int width = getInnerWidth();
        final int height = getInnerHeight();

        final long time = currAnimationRangeTime.getTime();
        // Global strip x of the current time; every conversion below subtracts it to get view
        // coordinates.
        final double centerX = AnimationsHelpers.xForAnimationRangeTime(currAnimationRangeTime, ranges);

        // Pixels per hour at the base scale; about 103 px at 35,000 ms per pixel.
        final long hourInView = (long) (pixelPerMilli * 1000 * 60 * 60);

        // The window is widened by one hour on each side, so ticks and labels just outside the
        // view are still drawn as they scroll in.
        double viewStart = centerX - width/2 - hourInView;
        long actualStartTime = AnimationsHelpers.timeForCurrentX(viewStart, ranges).getTime();
        long actualFirstTime = dateHelper.roundDownToHour(Math.max(actualStartTime, ranges.get(0).getStart()));

        double viewEnd = centerX + width/2 + hourInView;
        long actualEndTime = AnimationsHelpers.timeForCurrentX(viewEnd, ranges).getTime();
        // 0 means the right edge lies past the data, so the last range's end is used instead.
        if (actualEndTime == 0) actualEndTime = ranges.get(ranges.size() - 1).getEnd();
        long actualLastTime  = dateHelper.roundUpToHour(actualEndTime);

        // Width of one collapsed box: the pixels for 1,000,000 ms, about 28 px at 35,000 ms per
        // pixel.
        int collapseStep = (int) (pixelPerMilli * 1000 * 1000);

        // Half of two hours' width minus the spacing: at 102.9 px per hour with 32 px spacing,
        // (205.7 - 32) / 2 gives 86 px of padding per side.
        boxPaddingHoriz = (int) ((pixelPerMilli * 1000 * 60 * 120 - rangeBoxSpacing) / 2);
        int boxHeight = (int) (height * 0.7f);

        //translate here so padding is preserved

        canvas.translate(getPaddingLeft(), getPaddingTop());

        // firstRange..lastRange will hold the ranges that are not squeezed into the edge stacks;
        // centerRange is the range that contains the current time.
        int firstRange = Integer.MAX_VALUE;
        int lastRange = Integer.MIN_VALUE;
        int centerRange = -1;
        for (int i = 0; i < ranges.size(); i++) {
            GlobalRange globalRange = ranges.get(i);
            int leftX = getViewXforSectionStart(globalRange.getStart(), centerX);
            int rightX = getViewXforSectionEnd(globalRange.getEnd(), centerX) + boxPaddingHoriz;
            // A range stays in the open band unless its padded right edge fits inside a left stack
            // of i + 1 boxes, or its padded left edge lies beyond a right stack of the remaining
            // boxes.
            if (
                !(rightX <= collapsedRangesTotalWidthFactor((float) COLLAPSE_THRESH, i + 1) * collapseStep) &&
                !(width - collapsedRangesTotalWidthFactor((float) COLLAPSE_THRESH, ranges.size() - i) * collapseStep < leftX - boxPaddingHoriz)
            ) {
                firstRange = Math.min(i, firstRange);
                lastRange = Math.max(i, lastRange);
            }

            // During a transition the from-range counts as the centre until progress 0.5 and the
            // to-range from 0.5 on; here ranges are compared by identity.
            if (globalRange.getStart() <= time && time <= globalRange.getEnd()) {
                GlobalRangeTransition rangeTransition = currAnimationRangeTime.getRangeTransition();
                if (rangeTransition != null) {
                    if (rangeTransition.getFromRange() == globalRange && rangeTransition.getProgress() <= 0.5) {
                        centerRange = i;
                    } else if (rangeTransition.getToRange() == globalRange && rangeTransition.getProgress() >= 0.5) {
                        centerRange = i;
                    }
                } else {
                    centerRange = i;
                }
            }
        }

        // If no range stays in the open band, nothing is drawn.
        if (firstRange >= ranges.size() || lastRange < 0) return;

        // Sets the field to the inner midpoint in view coordinates; the local centerX still holds
        // the strip x.
        this.centerX = width/2f;

        // The range under the centre gets scale 1; open ranges to either side get a value from
        // 0.88 to 1 that falls linearly with distance; halfway between the left stack and the
        // centre gives 0.5 * 0.12 + 0.88 = 0.94.
        float[] scales = new float[ranges.size()];
        for (int i = 0; i < ranges.size(); i++) {
            GlobalRange globalRange = ranges.get(i);
            int leftX = getViewXforSectionStart(globalRange.getStart(), centerX) - boxPaddingHoriz;
            int rightX = getViewXforSectionEnd(globalRange.getEnd(), centerX) + boxPaddingHoriz;

            if (leftX <= this.centerX && this.centerX <= rightX) {
                scales[i] = 1;
            } else if (rightX < this.centerX && firstRange <= i && i <= lastRange) {
                float leftGap = collapseStep * collapsedRangesTotalWidthFactor((float) COLLAPSE_THRESH, firstRange);
                scales[i] = (rightX - leftGap) / (this.centerX - leftGap) * (float) COLLAPSE_SPACING + (float) (1 - COLLAPSE_SPACING);
            } else if (this.centerX < leftX && firstRange <= i && i <= lastRange) {
                float rightGap = width - collapseStep * collapsedRangesTotalWidthFactor((float) COLLAPSE_THRESH, ranges.size() - lastRange - 1);
                scales[i] = (rightGap - leftX) / (rightGap - this.centerX) * (float) COLLAPSE_SPACING + (float) (1 - COLLAPSE_SPACING);
            }
        }

        // Each stacked range further out is 0.12 smaller than its inner neighbour; a last open
        // scale of 0.9 is followed by 0.78 and then 0.66.
        for (int i = firstRange - 1; i >= 0; i--) {
            scales[i] = scales[i + 1] - (float) COLLAPSE_SPACING;
        }
        for (int i = lastRange + 1; i < scales.length; i++) {
            scales[i] = scales[i - 1] - (float) COLLAPSE_SPACING;
        }

        // Fills the draw order from the back so that the centre range is painted last, on top. For
        // 5 ranges with centre 2 the order is 0, 1, 4, 3, 2; without a centre range, firstRange
        // takes its place.
        int[] indices = new int[ranges.size()];
        int nextIndex = indices.length - 1;
        if (centerRange >= 0) {
            for (int i = centerRange; i < ranges.size(); i++, nextIndex--) {
                indices[nextIndex] = i;
            }
            for (int i = centerRange - 1; i >= 0; i--, nextIndex--) {
                indices[nextIndex] = i;
            }
        } else {
            for (int i = firstRange; i < ranges.size(); i++, nextIndex--) {
                indices[nextIndex] = i;
            }
            for (int i = firstRange - 1; i >= 0; i--, nextIndex--) {
                indices[nextIndex] = i;
            }
        }

        // Visible area between the two stacks; it shrinks as stacked boxes are drawn and then
        // clips the timeline so that it does not paint over them.
        RectF invalidatedRect = new RectF(0, 0, width, height);

        for (int i = 0; i < ranges.size(); i++) {
            int curIndex = indices[i];
            GlobalRange globalRange = ranges.get(curIndex);
            int leftX = getViewXforSectionStart(globalRange.getStart(), centerX);
            int rightX = getViewXforSectionEnd(globalRange.getEnd(), centerX);
            float scale = scales[curIndex];

            // A range whose padded right edge fits inside the left stack is drawn as a box one
            // collapseStep wide, positioned after the earlier scales and scaled around its left
            // middle.
            if (rightX + boxPaddingHoriz <= computeLeftOffsetFactor(scales, curIndex + 1) * collapseStep) {
                float leftOffset = computeLeftOffsetFactor(scales, curIndex);
                RectF rect = new RectF(leftOffset * collapseStep, 0, (leftOffset + 1) * collapseStep, boxHeight);
                // Moves the clip's left edge to the scaled right edge of this stacked box.
                invalidatedRect.left = Math.max(invalidatedRect.left, rect.left + rect.width() * scale);
                canvas.save();
                canvas.scale(scale, scale, rect.left, rect.height()/2);
                // The shadow, then the CLEAR, then the translucent fill, so the glow shows only
                // around the box.
                canvas.drawRect(rect, rangeBoxShadowPaint);
                canvas.drawRect(rect, clearPaint);
                canvas.drawRect(rect, rangeBoxPaint);
                // The text layout is two collapseSteps wide; shifting by centerX - width puts its
                // centre on the box centre.
                StaticLayout myPLayout = new StaticLayout(globalRange.getRangeTime(), rangeBoxNamePaint, collapseStep * 2, Layout.Alignment.ALIGN_CENTER, 1, 0, false);
                canvas.translate(rect.centerX() - rect.width(), rect.centerY() - myPLayout.getHeight()/2f);
                myPLayout.draw(canvas);
                canvas.restore();
                // The hit box keeps the unscaled rectangle but moves its right edge to the scaled
                // width actually drawn, and the visible entry is zeroed.
                collapsedRangeHitBoxes[curIndex].set(rect);
                collapsedRangeHitBoxes[curIndex].right = rect.left + rect.width() * scale;
                visibleRangeHitBoxes[curIndex].set(0, 0, 0, 0);
            } else if (width - collapsedRangesTotalWidthFactor((float) COLLAPSE_THRESH, ranges.size() - curIndex) * collapseStep < leftX - boxPaddingHoriz) {
                float rightOffset = computeRightOffsetFactor(scales, curIndex);
                RectF rect = new RectF(width - collapseStep * (rightOffset + 1), 0, width - collapseStep * (rightOffset), boxHeight);
                invalidatedRect.right = Math.min(invalidatedRect.right, rect.right - rect.width() * scale);
                canvas.save();
                canvas.scale(scale, scale, rect.right, rect.height()/2);
                canvas.drawRect(rect, rangeBoxShadowPaint);
                canvas.drawRect(rect, clearPaint);
                canvas.drawRect(rect, rangeBoxPaint);
                StaticLayout myPLayout = new StaticLayout(globalRange.getRangeTime(), rangeBoxNamePaint, collapseStep * 2, Layout.Alignment.ALIGN_CENTER, 1, 0, false);
                canvas.translate(rect.centerX() - rect.width(), rect.centerY() - myPLayout.getHeight()/2f);
                myPLayout.draw(canvas);
                canvas.restore();
                collapsedRangeHitBoxes[curIndex].set(rect);
                collapsedRangeHitBoxes[curIndex].left = rect.right - rect.width() * scale;
                visibleRangeHitBoxes[curIndex].set(0, 0, 0, 0);
            } else {
                // An open box spans the range plus padding on both sides, clamped so that it
                // starts no further left than the left stack's edge and ends no further right than
                // the right stack's edge.
                RectF rect = new RectF(
                        Math.max(
                            computeLeftOffsetFactor(scales, curIndex) * collapseStep,
                            Math.min(leftX - boxPaddingHoriz, width - computeRightOffsetFactor(scales, curIndex - 1) * collapseStep)
                        ),
                        0,
                        Math.max(
                            computeLeftOffsetFactor(scales, curIndex + 1) * collapseStep,
                            Math.min(rightX + boxPaddingHoriz, width - collapseStep * computeRightOffsetFactor(scales, curIndex))
                        ),
                        boxHeight
                );
                // Shrinks the box vertically by the scale; at 0.94 and 112 px tall, about 3.4 px
                // comes off the top and the bottom.
                rect.inset(0, (1-scale) * rect.height()/2);
                canvas.drawRect(rect, rangeBoxShadowPaint);
                canvas.drawRect(rect, clearPaint);
                canvas.drawRect(rect, rangeBoxPaint);
                collapsedRangeHitBoxes[curIndex].set(0, 0, 0, 0);
                visibleRangeHitBoxes[curIndex].set(rect);
            }
        }
        // Without a centre range both bounds fall on the centre, so every other x position goes
        // through the fade search in getAlphaForXPos.
        if (centerRange != -1) {
            GlobalRange centerGlobalRange = ranges.get(centerRange);
            leftBound = getViewXforSectionStart(centerGlobalRange.getStart(), centerX);
            rightBound = getViewXforSectionEnd(centerGlobalRange.getEnd(), centerX);
        } else {
            leftBound = rightBound = (int) this.centerX;
        }
        canvas.save();
        // Drawing is clipped to the area between the stacks until the restore after the now
        // marker.
        canvas.clipRect(invalidatedRect);

        double nowXPos = getViewXforSectionStart(now, centerX);

        // Sections entirely outside the widened hour window are skipped.
        for (Section section : this.sections) {
            if (section.getEnd() < actualFirstTime ||
                    actualLastTime < section.getStart()) continue;

            int startXPos = getViewXforSectionStart(section.getStart(), centerX);
            int endXPos = getViewXforSectionEnd(section.getEnd(), centerX);
            if (startXPos >= endXPos) continue; //cant draw data 0 or less pixels width. Technically, < 1 pixel would also be too small..
            if (startXPos <= nowXPos) {
                //draw measurement (infinitely far in the past
                float endxPos = (float) Math.min(nowXPos, endXPos);
                // Alpha is taken at the segment's right end, so the whole past segment fades with
                // the box it ends in.
                Paint paint = getPaintForSection(section, true);
                paint.setAlpha((int) getAlphaForXPos(endxPos));
                canvas.drawLine(startXPos, barY, endxPos, barY, paint);
            }
            if (endXPos >= nowXPos) {
                //draw prediction (infinitely far in the future)
                canvas.save();
                // The dashed line starts at a multiple of dashWaveLength relative to the strip and
                // is clipped at startxPos, so the dashes stay attached to the strip while
                // scrolling; 1000 with a length of 12 gives 996.
                float startxPos = (float) Math.max(startXPos, nowXPos);
                canvas.clipRect(startxPos, 0, endXPos, canvas.getHeight());
                float dashOffset = (float) (Math.floor((startxPos + centerX) / dashWaveLength) * dashWaveLength - centerX);
                Paint paint = getPaintForSection(section, false);
                paint.setAlpha((int) getAlphaForXPos(startxPos));
                canvas.drawLine(dashOffset, barY, endXPos, barY, paint);
                canvas.restore();
            }
        }
        // Steps hourFactor hours at a time from the rounded first hour to the rounded last hour.
        for (long j = (long) actualFirstTime; j <= actualLastTime; j = dateHelper.addHour(j)) {
            // Beyond the end of the last non-compact range, or when there is none, only ticks in
            // hours 0, 6, 12 and 18 are drawn.
            if ((lastNonCompactRangeIndex == -1 || j >= ranges.get(lastNonCompactRangeIndex).getEnd()) && !dateHelper.isHour6(j)) continue;
            String text = DateFormatter.formatHourMinute(j);
            int timePos = getViewXforSectionStart(j, centerX);
            // With hourFactor above 1, the first and last ticks of the window are left out.
            if (hourFactor == 1 || (j != actualFirstTime && dateHelper.addHour(j) <= actualLastTime)) {
                float currentWidth = timePaint.measureText(text);
                long nextHour = dateHelper.addHour(j);
                // The label is skipped when it would reach the next tick, unless that next tick is
                // the window's last one.
                int nextTimePos = getViewXforSectionStart(nextHour, centerX);
                //is drawing antialiased text faster than three lines? OTOH we have to calculate text width anyway..
                if (currentWidth + timePos > nextTimePos && nextHour < actualLastTime)
                    continue;
                setAlphaWithShadow(timePaint, getAlphaForXPos(timePos), shadowRadius, 0, 0, shadowColor);
                linePaint.setAlpha((int) getAlphaForXPos(timePos));
                canvas.drawText(text, timePos, timeY, timePaint);
                canvas.drawLine(timePos, barY - smallLineHeight / 2, timePos, barY + smallLineHeight / 2, linePaint);
                // When the end-side mapping of the same time differs from the start-side one, the
                // tick and label are drawn a second time.
                int timePosEnd = getViewXforSectionEnd(j, centerX);
                if (timePosEnd != timePos) {
                    setAlphaWithShadow(timePaint, getAlphaForXPos(timePosEnd), shadowRadius, 0, 0, shadowColor);
                    linePaint.setAlpha((int) getAlphaForXPos(timePosEnd));
                    canvas.drawText(text, timePosEnd, timeY, timePaint);
                    canvas.drawLine(timePosEnd, barY - smallLineHeight / 2, timePosEnd, barY + smallLineHeight / 2, linePaint);
                }
            }
        }
        // Adds unlabeled ticks at range edges that the hour loop misses: edges off the full hour,
        // and edges of compact ranges that are not in 6-hour slots.
        for (GlobalRange range : ranges) {
            linePaint.setAlpha((int) getAlphaForXPos(getViewXforSectionStart(range.getStart(), centerX)));
            if (actualFirstTime <= range.getStart() && range.getStart() <= actualLastTime
                    && (!dateHelper.isHour(range.getStart()) || isCompactRange(range) && !dateHelper.isHour6(range.getStart()))) {
                float pos = getViewXforSectionStart(range.getStart(), centerX);
                canvas.drawLine(pos, barY - smallLineHeight / 2, pos, barY + smallLineHeight / 2, linePaint);
            }
            if (actualFirstTime <= range.getEnd() && range.getEnd() <= actualLastTime
                    && (!dateHelper.isHour(range.getEnd()) || isCompactRange(range) && !dateHelper.isHour6(range.getEnd()))) {
                float pos = getViewXforSectionEnd(range.getEnd(), centerX);
                canvas.drawLine(pos, barY - smallLineHeight / 2, pos, barY + smallLineHeight / 2, linePaint);
            }
        }

        // Same window as before, but rounded to whole UTC days for the day labels.
        viewStart = centerX - width/2 - hourInView;
        actualStartTime = AnimationsHelpers.timeForCurrentX(viewStart, ranges).getTime();
        long start = dateHelper.roundDownToDay(Math.max(actualStartTime, ranges.get(0).getStart()));

        viewEnd = centerX + width/2 + hourInView;
        actualEndTime = AnimationsHelpers.timeForCurrentX(viewEnd, ranges).getTime();
        if (actualEndTime == 0) actualEndTime = ranges.get(ranges.size() - 1).getEnd();
        long end = dateHelper.roundUpToDay(actualEndTime);

        // Days from this midnight on lie past the data and get no label.
        long dataEnd = dateHelper.roundUpToDay(ranges.get(ranges.size() - 1).getEnd());

        // Walks days from right to left and stops after the first day that has to be pinned at the
        // left edge.
        boolean hasFoundDay = false;
        float leftBoundDays = invalidatedRect.left;
        float lastPos = -Float.MAX_VALUE;
        for (long j = end; j >= start && !hasFoundDay; j = dateHelper.subtractDay(j)) {
            String text = " " + DateFormatter.formatWeekdayDayMonth(j, Locale.GERMAN) + " ";
            float timePos = getViewXforTime(j, centerX);
            float outTimePos;
            // A day whose line has gone behind the left stack, once a later day has been placed,
            // is pinned: at most leftBoundDays and at most the later day's line minus the text
            // width, but no less than the larger of its own line position and the first open
            // range's end minus the text width.
            if (lastPos > 0 && timePos < leftBoundDays && (firstRange == 0 || j >= dateHelper.roundUpToDay(ranges.get(firstRange).getStart()))) {
                float textWidth = datePaint.measureText(text);
                hasFoundDay = true;
                float nextDayStart = getViewXforSectionEnd(ranges.get(firstRange).getEnd(), centerX);
                outTimePos = Math.min(
                        Math.min(
                            leftBoundDays,
                            lastPos - textWidth
                        ),
                        Math.max(
                            nextDayStart - textWidth,
                            timePos
                        )
                );
            } else {
                outTimePos = timePos;
            }
            // Draws only days before dataEnd; the vertical line runs from above the date down to
            // the bar.
            if (j < dataEnd) {
                setAlphaWithShadow(datePaint, getAlphaForXPos(outTimePos), shadowRadius, 0, 0, shadowColor);
                canvas.drawText(text, outTimePos, dateY, datePaint);
                linePaint.setAlpha((int) getAlphaForXPos((int) timePos));
                canvas.drawLine(timePos, dateY - smallLineHeight, timePos, barY, linePaint);
            }
            lastPos = timePos;
        }

        if (hasMeassurements && now > 10000) { // only draw the 'now' marker for a real timestamp
            // The radius follows the view height; 160 px gives 8.
            int circleRadius = height/18;
            float nowCircleX = getViewXforTime(now, centerX);
            canvas.drawCircle(nowCircleX, barY, circleRadius, circleFillPaint);
            canvas.drawCircle(nowCircleX, barY, circleRadius, circlePaint);
        }
        canvas.restore();

        // Range titles sit 92% of the way down, below the bar.
        float rangeTextPos = invalidatedRect.top + 0.92f * invalidatedRect.height();
        // Titles are drawn only for open ranges. A title whose start has scrolled left of the
        // box's clamped edge sticks to that edge until its right end meets the range end. It fades
        // once the remaining box width shrinks below rangeLabelFadeDist: 16 px left of 64 px gives
        // alpha 0.25.
        for (int i = firstRange; i <= lastRange; i++) {
            String text = " " + ranges.get(i).getTitle() + " ";
            float posLeftLabel = getViewXforSectionStart(ranges.get(i).getStart(), centerX);
            float colMax = Math.max(
                computeLeftOffsetFactor(scales, i) * collapseStep,
                Math.min(posLeftLabel - boxPaddingHoriz, width - computeRightOffsetFactor(scales, i) * collapseStep)
            );
            if (posLeftLabel < colMax) {
                float textWidth = rangeLabelPaint.measureText(text);
                float posRightLabel = getViewXforSectionEnd(ranges.get(i).getEnd(), centerX);
                posLeftLabel = Math.min(colMax, Math.max(posRightLabel - textWidth, posLeftLabel));
                float leftBorder = computeLeftOffsetFactor(scales, i) * collapseStep;
                float rightBorder = posRightLabel + boxPaddingHoriz - collapseStep;
                if (rightBorder - rangeLabelFadeDist < leftBorder) {
                    float fadeAlpha = Math.min((rightBorder - leftBorder) / rangeLabelFadeDist, 1);
                    fadeAlpha = Math.max(0, fadeAlpha);
                    setAlphaWithShadow(rangeLabelPaint, fadeAlpha, shadowRadius, 0, 0, shadowColor);
                }
            } else {
                // Mirror case for the right side: the fade follows the gap between the box's left
                // edge and the right stack.
                float rightBorder = width - computeRightOffsetFactor(scales, i) * collapseStep;
                float leftBorder = getViewXforSectionStart(ranges.get(i).getStart(), centerX) - boxPaddingHoriz + collapseStep;
                if (leftBorder + rangeLabelFadeDist > rightBorder) {
                    float fadeAlpha = Math.min((rightBorder - leftBorder) / rangeLabelFadeDist, 1);
                    fadeAlpha = Math.max(0, fadeAlpha);
                    setAlphaWithShadow(rangeLabelPaint, fadeAlpha, shadowRadius, 0, 0, shadowColor);
                }
            }
            canvas.drawText(text, posLeftLabel, rangeTextPos, rangeLabelPaint);
            // Resets the shared paint to full alpha, so the next title starts unfaded.
            setAlphaWithShadow(rangeLabelPaint, 1, shadowRadius, 0, 0, shadowColor);
        }

    }

    /**
     * Chooses a paint from the section type, its loaded state, whether the segment is before now,
     * and hasMeassurements. Unloaded data always gets the baseline paint, and empty sections get
     * the white solid or dashed paint. Callers change the alpha on the returned shared paint, and
     * that alpha stays set until it is next changed.
     */
    private Paint getPaintForSection(Section section, boolean solid) {
        if (section instanceof DataSection) {
            boolean isLoaded = ((DataSection) section).isLoaded();
            if (solid && hasMeassurements) return isLoaded ? sectionLoadedPaint : baselinePaint;
            else return isLoaded ? sectionLoadedPaintDashed : baselinePaint;
        } else if (section instanceof ZipSection) {
            boolean isLoaded = section.getSectionLayer("").isLoaded();
            if (solid && hasMeassurements) return isLoaded ? sectionLoadedPaint : baselinePaint;
            else return isLoaded ? sectionLoadedPaintDashed : baselinePaint;
        } else if (section instanceof EmptySection) {
            return solid && hasMeassurements ? sectionLoadedPaint : sectionLoadedPaintDashed;
        } else {
            return baselinePaint;
        }
    }

    /**
     * Every event is consumed. Before setData, or without a tracker when the event is not a
     * touch-down, events are ignored.
     */
    @Override
    public boolean onTouchEvent(final MotionEvent event) {
        if (ranges == null || mVelocityTracker == null && event.getAction() != MotionEvent.ACTION_DOWN)
            return true; //throw away all accidental events
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                wasAnimationRunningOnTouch = isAnimationRunning();
                // A touch-down on a pending, unexpired tap while playback is stopped starts
                // playback; in that case this touch-down skips all scroll setup.
                if (pendingDoubleTap != null && !pendingDoubleTap.isExpired() && !wasAnimationRunningOnTouch) {
                    startAnimation();
                } else {
                    // Stops any fling and playback, so the finger takes over from the current
                    // position.
                    if (!mScroller.isFinished()) {
                        mScroller.abortAnimation();
                    }
                    stopAnimation();
                    initOrResetVelocityTracker();
                    mVelocityTracker.addMovement(event);
                    touchX = event.getX();
                    mActivePointerId = event.getPointerId(0);
                    touchDownPos.set(event.getX(), event.getY());
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Shifts the strip x by the finger's movement and maps it back to a time; dragging
                // left moves to later times.
                AnimationRangeTime animationRangeTime = AnimationsHelpers.timeForCurrentX(AnimationsHelpers.xForAnimationRangeTime(currAnimationRangeTime, ranges) + (touchX - event.getX()), ranges);
                currAnimationRangeTime = animationRangeTime;
                long currTime = animationRangeTime.getTime();
                setTime(currTime);
                invalidate();
                touchX = event.getX();
                mVelocityTracker.addMovement(event);
                break;
            case MotionEvent.ACTION_UP:
                // Touch-down and touch-up within the slop, measured as Manhattan distance, count
                // as a tap.
                if (Math.abs(touchDownPos.x - event.getX()) + Math.abs(touchDownPos.y - event.getY()) < mTouchSlop) {
                    // An expired pending tap is dropped, so this tap can start a new double-tap
                    // window.
                    if (pendingDoubleTap != null && pendingDoubleTap.isExpired()) {
                        pendingDoubleTap = null;
                    }
                    // Tapping a stacked box jumps into that range: to its last millisecond if the
                    // box is on the left, or to start + 1 if it is on the right.
                    for (int i = 0; i < collapsedRangeHitBoxes.length; i++) {
                        RectF collapsedRangeHitBox = collapsedRangeHitBoxes[i];
                        if (collapsedRangeHitBox.contains(touchDownPos.x, touchDownPos.y)) {
                            currAnimationRangeTime.setRangeTransition(null);
                            if (collapsedRangeHitBox.right <= getInnerWidth() / 2) {
                                setTime(ranges.get(i).getEnd() - 1);
                            } else if (collapsedRangeHitBox.left >= getInnerWidth() / 2) {
                                setTime(ranges.get(i).getStart() + 1);
                            }
                            return true;
                        }
                    }
                    for (int i = 0; i < visibleRangeHitBoxes.length; i++) {
                        RectF collapsedRangeHitBox = visibleRangeHitBoxes[i];
                        // Same jump for an open box, except the box that contains the centre,
                        // which ignores taps.
                        if (collapsedRangeHitBox.contains(touchDownPos.x, touchDownPos.y) && !collapsedRangeHitBox.contains(centerX, touchDownPos.y)) {
                            currAnimationRangeTime.setRangeTransition(null);
                            if (collapsedRangeHitBox.right <= getInnerWidth() / 2) {
                                setTime(ranges.get(i).getEnd() - 1);
                            } else if (collapsedRangeHitBox.left >= getInnerWidth() / 2) {
                                setTime(ranges.get(i).getStart() + 1);
                            }
                            return true;
                        }
                    }
                    // A tap arms the double tap only when playback was stopped at touch-down; an
                    // existing unexpired tap is kept.
                    if (!wasAnimationRunningOnTouch) {
                        if(this.pendingDoubleTap==null){
                            this.pendingDoubleTap = new PendingDoubleTap();
                        }
                    }
                    return true;
                }
                // Velocity is in pixels per second, capped at the system maximum; it is negated
                // because finger motion and strip motion run in opposite directions.
                final VelocityTracker tracker = mVelocityTracker;
                tracker.computeCurrentVelocity(1000, mMaximumVelocity);
                @SuppressWarnings("deprecation") final int initialVelocity = (int) tracker.getXVelocity(mActivePointerId);
                if ((Math.abs(initialVelocity) > mMinimumVelocity)) {
                    fling(-initialVelocity);
                }
                break;
        }
        return true;
    }

    /**
     * Swaps the icon only on a real running-to-stopped change, resets the frame timestamp so the
     * next start moves by 0, and stops any fling.
     */
    public void stopAnimation() {
        if (animationRunning && playButton != null) {
            AnimatedVectorDrawable playPauseAnimation = (AnimatedVectorDrawable) ContextCompat.getDrawable(getContext(), R.drawable.aniplay_pause_to_play_animation);
            playButton.setImageDrawable(playPauseAnimation);
            playPauseAnimation.start();
        }
        animationRunning = false;
        animationLastRun = 0;
        if (!mScroller.isFinished()) {
            mScroller.abortAnimation();
        }
        invalidate();
    }

    /**
     * Swaps the icon only on a real stopped-to-running change; computeScroll then advances the
     * time on the following frames.
     */
    public void startAnimation() {
        if (!animationRunning && playButton != null) {
            AnimatedVectorDrawable playPauseAnimation = (AnimatedVectorDrawable) ContextCompat.getDrawable(getContext(), R.drawable.aniplay_play_to_pause_animation);
            playButton.setImageDrawable(playPauseAnimation);
            playPauseAnimation.start();
        }
        animationRunning = true;
        invalidate();
    }

    /**
     * Records the time of the first tap-up; it expires once the system double-tap timeout has
     * passed since then.
     */
    private class PendingDoubleTap {
        private final long firstTapUpTime = System.currentTimeMillis();
        public boolean isExpired() {
            return this.firstTapUpTime < (System.currentTimeMillis()- ViewConfiguration.getDoubleTapTimeout());
        }
    }

    /**
     * Requires setNow first. It drops ranges with no length, gives compact ranges one sixth of the
     * pixel scale (a future hour is about 17 px wide instead of 103), and sizes the hit-box arrays
     * to the filtered list. The range objects are changed in place.
     */
    public void setData(ArrayList<Section> overviewDatas, ArrayList<GlobalRange> ranges) {
        if (this.now == -1) throw new IllegalStateException("set now timestamp pls");
        this.sections = overviewDatas;
        this.ranges = ranges;
        // Reset before counting, so a second setData does not add to the previous count.
        lastNonCompactRangeIndex = -1;
        Iterator<GlobalRange> iterator = this.ranges.iterator();
        while (iterator.hasNext()) {
            GlobalRange globalRange = iterator.next();
            if (globalRange.getStart() >= globalRange.getEnd()) { //guard zero-sized/negative ranges from being included
                iterator.remove();
            } else if (isCompactRange(globalRange)) globalRange.setMillisecondsToPixel(pixelPerMilli / 6);
            else {
                globalRange.setMillisecondsToPixel(pixelPerMilli);
                lastNonCompactRangeIndex++;
            }
            // Turns '/' into line breaks for the multi-line StaticLayout in the stacked boxes; a
            // second setData finds no '/' left, so the text does not change again.
            globalRange.setRangeTime(globalRange.getRangeTime().replace('/', '\n'));
        }
        // ranges is the same list that was just filtered, so the arrays match the ranges that
        // remain; onDraw and onTouchEvent index these arrays by range.
        collapsedRangeHitBoxes = new RectF[ranges.size()];
        for (int i = 0; i < collapsedRangeHitBoxes.length; i++) {
            collapsedRangeHitBoxes[i] = new RectF();
        }
        visibleRangeHitBoxes = new RectF[ranges.size()];
        for (int i = 0; i < visibleRangeHitBoxes.length; i++) {
            visibleRangeHitBoxes[i] = new RectF();
        }
    }

    public void setOnAnimationBarChangeListener(OnAnimationBarChangeListener listener) {
        this.listener = listener;
    }

    public void setPlayButton(ImageView playButton) {
        this.playButton = playButton;
    }

    /**
     * Receives the clamped time and the current transition; setByApi is true only when a caller
     * uses setTime(long, true), because every internal path passes false.
     */
    public interface OnAnimationBarChangeListener {
        void onSeekBarChanged(long newTime, GlobalRangeTransition rangeTransition, boolean setByApi);
    }
}
