/*
 * Answers the graph engine's callbacks with rendered bitmaps, strings, day boundaries and the wind
 * unit, and forwards redraw and scroll requests to the host BaseGraphView. Each texture method
 * allocates an ARGB_8888 bitmap of the requested size, draws into it with a preallocated Paint or
 * an Android drawable, and wraps it in a BitmapTexture. Colour scales come from PNG assets, and a
 * failed read is rethrown unchecked. The Paints are shared fields that the calls recolor, realign
 * or re-alpha before drawing, so each call sees what the previous call left unless it sets the
 * value itself.
 */
package de.cyvarel.flugwetter.views.graphs;

import app.util.FontStyleHelper;
import app.util.NumberFormatter;
import app.util.LocaleUtils;
import app.util.BitmapUtils;
import app.util.DateFormatter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.text.format.DateFormat;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableKt;

import de.weldaro.warnapp.model.CalbevexIconType;
import de.weldaro.warnapp.shared.general.Icon;
import de.weldaro.warnapp.shared.general.PrognoseGraphCallbacks;
import de.weldaro.warnapp.shared.general.PrognoseGraphFontSize;
import de.weldaro.warnapp.shared.general.PrognoseGraphTextureType;
import de.weldaro.warnapp.shared.map.TextureHolder;
import de.weldaro.warnapp.shared.map.TextureSize;
import de.weldaro.warnapp.shared.map.WindUnit;
import de.cyvarel.flugwetter.R;
import de.cyvarel.flugwetter.db.FwStorageManager;

import app.util.DensityUtil;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.TimeZone;

import app.map.render.WwCodeRenderer;

import resources.DrawableResources;

import warn.map.render.BitmapTexture;

/**
 * Supplies textures, text and navigation callbacks to the native prognosis graph.
 */
public class PrognoseGraphRenderer2 extends PrognoseGraphCallbacks {

    /**
     * Supplies the context and resources, and receives the redraw and scroll requests.
     */
    private BaseGraphView graphView;

    /**
     * The wind unit is read from here on every call, so a changed stored setting applies without
     * rebuilding the renderer.
     */
    private final FwStorageManager storageManager;

    /**
     * Created once in the constructor and reused by every text call; color and alignment are
     * overwritten per call rather than restored.
     */
    private final Paint smallTextPaint;
    private final Paint defaultTextPaint;
    private final Paint legendPaint;
    private final Paint titlePaint;
    private final Paint bigTextPaint;


    private final Paint cloudPaint;
    /**
     * Tiles the ic_nodata bitmap in both directions, filling cloud cells whose code is 32767.
     */
    private final Paint noDataPaint;

    private final Paint magentaPaint;
    private final Paint bluePaint;

    public PrognoseGraphRenderer2(final BaseGraphView graphView) {
        this.graphView = graphView;

        Context context = graphView.getContext();

        smallTextPaint = new Paint();
        // Text sizes are given in dp and converted to pixels for the device density: 12 for small,
        // 13 for legend and big, 14 for default and title.
        smallTextPaint.setTextSize(DensityUtil.dpToPx(12, context));
        smallTextPaint.setAntiAlias(true);
        FontStyleHelper.applyTypeface(smallTextPaint);

        // The copy keeps the anti-aliasing and typeface of the small paint and only enlarges the
        // text size.
        legendPaint = new Paint(smallTextPaint);
        legendPaint.setTextSize(DensityUtil.dpToPx(13, context));

        defaultTextPaint = new Paint();
        defaultTextPaint.setTextSize(DensityUtil.dpToPx(14, context));
        defaultTextPaint.setAntiAlias(true);
        FontStyleHelper.applyTypeface(defaultTextPaint);

        // Unlike the other text paints it gets no typeface from FontStyleHelper, so it draws with
        // the Paint default.
        titlePaint = new Paint();
        titlePaint.setTextSize(DensityUtil.dpToPx(14, context));
        titlePaint.setAntiAlias(true);

        bigTextPaint = new Paint();
        bigTextPaint.setTextSize(DensityUtil.dpToPx(13, context));
        bigTextPaint.setAntiAlias(true);
        bigTextPaint.setTextAlign(Paint.Align.CENTER);
        FontStyleHelper.applyAlternateTypeface(bigTextPaint);

        cloudPaint = new Paint();

        noDataPaint = new Paint();
        Drawable noDataDrawable = DrawableResources.getDrawable(context, R.drawable.ic_nodata);
        // The drawable is rasterized at its intrinsic size because a BitmapShader needs a bitmap.
        Bitmap noDataBitmap = DrawableKt.toBitmap(noDataDrawable, noDataDrawable.getIntrinsicWidth(), noDataDrawable.getIntrinsicHeight(), null);
        noDataPaint.setShader(new BitmapShader(noDataBitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT));

        magentaPaint = new Paint();
        magentaPaint.setColor(0xffff00ff);

        bluePaint = new Paint();
        bluePaint.setColor(0xff0000ff);

        storageManager = FwStorageManager.getInstance(context);
    }

    @Override
    public ArrayList<Long> getDayStartTimes(long startTimestampMilliseconds, long endTimestampMilliseconds) {
        return DateFormatter.listDaysBetween(startTimestampMilliseconds, endTimestampMilliseconds);
    }

    @Override
    public WindUnit getUsedWindUnit() {
        return storageManager.getUsedWindUnit();
    }

    @Override
    public void invalidate() {
        graphView.requestRedraw();
    }

    @Override
    public void moveToDay(int dayIndex) {
        graphView.notifyScroll(dayIndex);
    }

    @Override
    public String parseStringResourceKeyToString(String resourceKey) {
        // getIdentifier returns 0 when no string of that name exists, and getString(0) then throws
        // NotFoundException, which is caught so the key is returned unchanged.
        String text = resourceKey; //fallback: the key itself
        try {
            int textId = graphView.getResources().getIdentifier(resourceKey, "string", graphView.getContext().getPackageName());
            text = graphView.getContext().getString(textId);
        } catch (Resources.NotFoundException e) {
        }
        return text;
    }

    @Override
    public String runString(long startMilliSeconds, long endMilliSeconds) {
        String timeFrom = "";
        long runHours = 0;
        Calendar localcal;
        localcal = Calendar.getInstance();
        localcal.setTimeInMillis(startMilliSeconds);
        // Setting the zone after the millis keeps the instant and only moves the fields to UTC, so
        // HH is the UTC hour.
        localcal.setTimeZone(TimeZone.getTimeZone("UTC"));
        timeFrom = DateFormat.format("HH", localcal).toString();
        // Integer division truncates, so a start at 06:00 UTC with an end 12.5 hours later gives
        // "[06 +12h]".
        runHours = (endMilliSeconds - startMilliSeconds) / (3600L * 1000L);
        return "[" + timeFrom + " +" + runHours + "h]";
    }

    @Override
    public TextureHolder textureHolderCloudCoverageScale() {
        // try-with-resources closes the asset stream after decoding; a missing asset surfaces as
        // an unchecked exception.
        try (InputStream stream = graphView.getContext().getAssets().open("shader_scales/cloud_coverage_graph_scale.png")) {
            return new BitmapTexture(BitmapFactory.decodeStream(stream), false);
        }
        catch (IOException e) {
            throw new RuntimeException("cloud_coverage_graph_scale not found");
        }
    }

    @Override
    public TextureHolder textureHolderForArrowMask(float width, float height, boolean showsICONHint) {
        Rect clipBounds = new Rect();
        // The sizes are truncated to int, and the clip bounds of the new canvas span the whole
        // bitmap, so the mask is stretched to fill it.
        Bitmap bitmap = Bitmap.createBitmap((int) width, (int) height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.getClipBounds(clipBounds);
        // A true showsICONHint selects the 3-hour mask, false the 1-hour mask.
        Bitmap mask = BitmapUtils.loadBitmap(graphView.getContext(), showsICONHint ? R.drawable.ic_prognose_graph_arrow_mask_3hours : R.drawable.ic_prognose_graph_arrow_mask_1hour);
        canvas.drawBitmap(mask, null, clipBounds, null);
        return new BitmapTexture(bitmap);
    }

    @Override
    public TextureHolder textureHolderForObject(PrognoseGraphTextureType type, Icon iconData, float width, float height) {
        int intWidth = (int) width;
        int intHeight = (int) height;
        // The guard avoids createBitmap's IllegalArgumentException for non-positive sizes and
        // returns an empty texture instead, for example a width of 0.7 truncates to 0.
        if (intWidth <= 0 || intHeight <= 0) {
            return new BitmapTexture(null);
        }
        Rect clipBounds = new Rect();
        Bitmap bitmap = Bitmap.createBitmap(intWidth, intHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.getClipBounds(clipBounds);

        int iconCode = iconData.getCode();
        Context context = graphView.getContext();
        if (type == PrognoseGraphTextureType.ICON) {
            // Icons with code 32767 leave the bitmap transparent.
            if (iconCode != 32767) {
                if (iconData.getType().equals(CalbevexIconType.CLOUD_COVERAGE.name())) {
                    // The drawable name is built from the code, for example code 3 gives
                    // "ic_bedeckungsgrad_3"; if no such drawable exists nothing is drawn.
                    Drawable drawable = BitmapUtils.loadDrawableByName(context, "ic_bedeckungsgrad_" + iconCode);
                    if(drawable != null) {
                        // Fits the drawable inside the bounds with its aspect ratio kept, then
                        // shrinks it to 70%; bounds of 100 by 60 and a 50 by 50 drawable give
                        // min(2, 1.2) × 0.7 = 0.84, so a 42 by 42 square centered at (50, 30) with
                        // its top left at (29, 9).
                        float scaleFactor = Math.min(((float) clipBounds.width()) / drawable.getIntrinsicWidth(), ((float) clipBounds.height()) / drawable.getIntrinsicHeight()) * 0.7f;
                        float scaledWidth = drawable.getIntrinsicWidth() * scaleFactor;
                        float left = clipBounds.exactCenterX() - (scaledWidth * 0.5f);
                        float right = clipBounds.exactCenterX() + (scaledWidth * 0.5f);
                        float scaledHeight = drawable.getIntrinsicHeight() * scaleFactor;
                        float top = clipBounds.exactCenterY() - (scaledHeight * 0.5f);
                        float bottom = clipBounds.exactCenterY() + (scaledHeight * 0.5f);
                        Rect scaledSymbolBounds = new Rect((int) left, (int) top, (int) right, (int) bottom);
                        // Rasterized at the scaled size before being drawn into the centered
                        // rectangle.
                        Bitmap originalBitmap = DrawableKt.toBitmap(drawable, (int) scaledWidth, (int) scaledHeight, Bitmap.Config.ARGB_8888);
                        canvas.drawBitmap(originalBitmap, null, scaledSymbolBounds, null);
                    }
                } else if (iconData.getType().equals(CalbevexIconType.WW.name())) {
                    Bitmap bitmap2 = WwCodeRenderer.Companion.getInstance(context).renderGaforSymbol(intWidth, intHeight, iconData.getCode(),0.9F);
                    // Shifts drawing up by 4dp, so the full-size symbol sits higher and its top
                    // 4dp fall outside the bitmap.
                    canvas.translate(0, -DensityUtil.dpToPx(4, context));
                    canvas.drawBitmap(bitmap2, null, clipBounds, null);
                }
            }
        } else if (type == PrognoseGraphTextureType.PERCIPITATION_PROPABILITY) {
            String propabilityPercent = NumberFormatter.format((float) iconCode, 0, "%");
            float factor = 2.35f;
            // Alpha is 20 plus ceil(code × 2.35 / 10), so 0 gives 20 and 100 gives 20 + 24 = 44;
            // for 32767 only the base 20 applies.
            int fadeAlpha = (int) Math.ceil((iconCode * factor) / 10);
            int alpha = 20;
            if (iconCode != 32767) {
                alpha += fadeAlpha;
            }
            Rect textBounds = new Rect();
            // The color is set before the alpha because setColor also replaces the alpha; the
            // alpha is reset to 255 afterwards because bigTextPaint is shared with the string
            // textures.
            bigTextPaint.setColor(ContextCompat.getColor(context, R.color.color_on_surface));
            bigTextPaint.setAlpha(alpha);
            bigTextPaint.setTextAlign(Paint.Align.CENTER);
            bigTextPaint.getTextBounds(propabilityPercent, 0, propabilityPercent.length(), textBounds);
            float textPosX = clipBounds.exactCenterX();
            // Placing the baseline at minus the font's top puts the highest possible glyph extent
            // at the bitmap's top edge.
            float textPosY = -bigTextPaint.getFontMetrics().top;
            canvas.drawText(propabilityPercent, textPosX, textPosY, bigTextPaint);
            bigTextPaint.setAlpha(255);
        } else if (type == PrognoseGraphTextureType.CLOUD) {
            if (iconCode != 32767) {
                cloudPaint.setColor(Color.GRAY);
                // Alpha grows in eighths of 255 with integer division: code 4 gives 127 and code 8
                // gives 255. The 1px inset leaves a transparent border between cells.
                cloudPaint.setAlpha((255*iconCode)/8);

                canvas.drawRect(1, 1, width - 1, height - 1, cloudPaint);
            }
            else {
                canvas.drawRect(1, 1, width - 1, height - 1, noDataPaint);
            }
        } else if (type == PrognoseGraphTextureType.ICON_FADING_BACKGROUND) {
            // Only code 0 (sunrise gradient) and code 1 (sunset gradient) map to a drawable, so
            // callers must pass one of them.
            int resId = 0;
            if (iconCode == 0) {
                resId = R.drawable.night_background_gradient_sunrise;
            } else if (iconCode == 1) {
                resId = R.drawable.night_background_gradient_sunset;
            }
            Drawable d = ContextCompat.getDrawable(context, resId);
            d.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            d.draw(canvas);
        } else if (type == PrognoseGraphTextureType.SUN_MOON_HORIZON) {
            int resId = 0;
            // Codes 0 to 3 select sunrise, sunset, moonrise and moonset, each stretched over the
            // whole bitmap.
            if (iconCode == 0) {
                resId = R.drawable.ic_sunrise;
            } else if (iconCode == 1) {
                resId = R.drawable.ic_sunset;
            } else if (iconCode == 2) {
                resId = R.drawable.ic_moonrise;
            } else if (iconCode == 3) {
                resId = R.drawable.ic_moonset;
            }
            Drawable d = ContextCompat.getDrawable(context, resId);
            d.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            d.draw(canvas);
        } else if (type == PrognoseGraphTextureType.SUN_MOON_FORECAST_LINE) {
            int resId = 0;
            // Codes 0 to 7 select the moon phase drawables and 8 the sun outline.
            if (iconCode == 0) {
                resId = R.drawable.ic_moon_phase_0;
            } else if (iconCode == 1) {
                resId = R.drawable.ic_moon_phase_1;
            } else if (iconCode == 2) {
                resId = R.drawable.ic_moon_phase_2;
            } else if (iconCode == 3) {
                resId = R.drawable.ic_moon_phase_3;
            } else if (iconCode == 4) {
                resId = R.drawable.ic_moon_phase_4;
            } else if (iconCode == 5) {
                resId = R.drawable.ic_moon_phase_5;
            } else if (iconCode == 6) {
                resId = R.drawable.ic_moon_phase_6;
            } else if (iconCode == 7) {
                resId = R.drawable.ic_moon_phase_7;
            } else if (iconCode == 8) {
                resId = R.drawable.ic_sun_outline;
            }
            Drawable d = ContextCompat.getDrawable(context, resId);
            d.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            d.draw(canvas);
        } else if (type == PrognoseGraphTextureType.WIND_FIEDER) {
            // For wind feathers the icon's type string carries the drawable name; an empty name
            // leaves the bitmap transparent, and an unknown name returns it blank.
            String nameOfDrawable = iconData.getType();
            if (!nameOfDrawable.isEmpty()) {
                Drawable drawable = BitmapUtils.loadDrawableByName(context, nameOfDrawable);
                if (drawable == null) return new BitmapTexture(bitmap);
                // Same aspect-preserving fit as the cloud icon but without the 70% shrink, so the
                // feather touches two opposite edges.
                float scaleFactor = Math.min(((float) clipBounds.width()) / drawable.getIntrinsicWidth(), ((float) clipBounds.height()) / drawable.getIntrinsicHeight());
                float scaledWidth = drawable.getIntrinsicWidth() * scaleFactor;
                float left = clipBounds.exactCenterX() - (scaledWidth * 0.5f);
                float right = clipBounds.exactCenterX() + (scaledWidth * 0.5f);
                float scaledHeight = drawable.getIntrinsicHeight() * scaleFactor;
                float top = clipBounds.exactCenterY() - (scaledHeight * 0.5f);
                float bottom = clipBounds.exactCenterY() + (scaledHeight * 0.5f);
                Rect adjustedSymbolBounds = new Rect((int) left, (int) top, (int) right, (int) bottom);

                drawable.setBounds(adjustedSymbolBounds);
                drawable.draw(canvas);
            }
        }
        return new BitmapTexture(bitmap);
    }

    @Override
    public TextureHolder textureHolderForString(String text, PrognoseGraphFontSize size, boolean centerHorizontal, int color, float width, float height) {
        // Sizes below one pixel truncate to 0 and yield an empty texture instead of a zero-sized
        // bitmap.
        if ((int) width == 0 || (int) height == 0) {
            return new BitmapTexture(null);
        }

        Rect clipBounds = new Rect();
        Bitmap bitmap = Bitmap.createBitmap((int) width, (int) height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.getClipBounds(clipBounds);

        Paint textPaint;
        // ULTRA_SMALL shares the small paint and any unlisted size uses the default paint.
        // textureSizeForString uses the same mapping, so the measured size matches the drawn one.
        switch (size) {
            case ULTRA_SMALL:
            case SMALL:
                textPaint = smallTextPaint;
                break;

            case LEGEND:
                textPaint = legendPaint;
                break;

            case TITLE:
                textPaint = titlePaint;
                break;

            case BIG:
                textPaint = bigTextPaint;
                break;

            default:
                textPaint = defaultTextPaint;
                break;
        }
        textPaint.setTextAlign(centerHorizontal ? Paint.Align.CENTER : Paint.Align.LEFT);
        textPaint.setColor(color);

        Rect textBounds = new Rect();
        textPaint.getTextBounds(text, 0, text.length(), textBounds);
        Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();

        // Both branches center the text: CENTER alignment at the bitmap center, or LEFT alignment
        // shifted by half the glyph bounds; with a width of 100 and bounds from 0 to 40 the left
        // case starts at 50 − 20 = 30.
        float textPosX = centerHorizontal ? clipBounds.exactCenterX() :
                clipBounds.exactCenterX() - textBounds.exactCenterX();
        // Matches the height reported by textureSizeForString, which spans from the font's top to
        // its bottom.
        float textPosY = -fontMetrics.top;

        canvas.drawText(text, textPosX, textPosY, textPaint);
        return new BitmapTexture(bitmap);
    }

    @Override
    public TextureHolder textureHolderForWind(int windStrength, int windDirection, float width, float height) {
        Rect rectangle = new Rect();
        Bitmap computationBitmap = Bitmap.createBitmap((int) width, (int) height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(computationBitmap);
        canvas.getClipBounds(rectangle);

        // A converted direction of 32767 skips the rotation below.
        int compassDirection = NumberFormatter.toCompassDirection(windDirection);

        Context context = graphView.getContext();

        int color = ContextCompat.getColor(context, R.color.graph_wind_icon);
        Bitmap windIcon;
        // Strength 32767 selects the ic_line icon and any other value ic_cluster_schwach, both
        // tinted graph_wind_icon; the strength affects nothing else here.
        if (windStrength == 32767) {
            windIcon = BitmapUtils
                    .createBitmapFromDrawable(context, R.drawable.ic_line, color, null, null);
        } else {
            windIcon = BitmapUtils
                    .createBitmapFromDrawable(context, R.drawable.ic_cluster_schwach, color, null, null);
        }
        // Same aspect-preserving fit and centering as the wind feathers, based on the bitmap's
        // pixel size.
        float scaleFactor = Math.min(((float) rectangle.width()) / windIcon.getWidth(), ((float) rectangle.height()) / windIcon.getHeight());
        float scaledWidth = windIcon.getWidth() * scaleFactor;
        float left = rectangle.exactCenterX() - (scaledWidth * 0.5f);
        float right = rectangle.exactCenterX() + (scaledWidth * 0.5f);
        float scaledHeight = windIcon.getHeight() * scaleFactor;
        float top = rectangle.exactCenterY() - (scaledHeight * 0.5f);
        float bottom = rectangle.exactCenterY() + (scaledHeight * 0.5f);
        Rect adjustedSymbolBounds = new Rect((int) left, (int) top, (int) right, (int) bottom);

        //wind direction
        canvas.save();
        if (compassDirection != 32767) {
            // Rotates the canvas about the bitmap center by the compass direction in degrees, so
            // the icon is drawn turned; the restore afterwards undoes the rotation.
            canvas.rotate(compassDirection, rectangle.centerX(), rectangle.centerY());
        }
        canvas.drawBitmap(windIcon, null, adjustedSymbolBounds, null);
        canvas.restore();
        // Leaves bigTextPaint colored dwd_primary for any later user that does not set its own
        // color.
        bigTextPaint.setColor(ContextCompat.getColor(graphView.getContext(), R.color.dwd_primary));
        return new BitmapTexture(computationBitmap);
    }

    @Override
    public TextureHolder textureHolderIcingScale() {
        try (InputStream stream = graphView.getContext().getAssets().open("shader_scales/icing_graph_scale.png")) {
            return new BitmapTexture(BitmapFactory.decodeStream(stream), false);
        }
        catch (IOException e) {
            throw new RuntimeException("icing_graph_scale not found");
        }
    }

    @Override
    public TextureHolder textureHolderOrographyScale() {
        try (InputStream stream = graphView.getContext().getAssets().open("shader_scales/orography_graph_scale.png")) {
            return new BitmapTexture(BitmapFactory.decodeStream(stream), false);
        }
        catch (IOException e) {
            throw new RuntimeException("orography_graph_scale not found");
        }
    }

    @Override
    public TextureHolder textureHolderStdTemperatureScale() {
        // The standard temperature scale is a single black pixel.
        Bitmap result = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        canvas.drawColor(Color.BLACK);
        return new BitmapTexture(result, false);
    }

    @Override
    public TextureHolder textureHolderTemperatureScale()
    {
        try (InputStream stream = graphView.getContext().getAssets().open("shader_scales/temp_scale_blurred_saturation.png")) {
            return new BitmapTexture(BitmapFactory.decodeStream(stream), false);
        }
        catch (IOException e) {
            throw new RuntimeException("textureHolderTemperatureScale not found");
        }
    }

    @Override
    public TextureHolder textureHolderTurbulenceScale() {
        try (InputStream stream = graphView.getContext().getAssets().open("shader_scales/turbulence_graph_at_scale.png")) {
            return new BitmapTexture(BitmapFactory.decodeStream(stream), false);
        }
        catch (IOException e) {
            throw new RuntimeException("turbulence_graph_at_scale not found");
        }
    }

    @Override
    public TextureSize textureSizeForString(String text, PrognoseGraphFontSize size) {
        Rect clipBounds = new Rect();
        Paint textPaint;
        switch (size) {
            case ULTRA_SMALL:
            case SMALL:
                textPaint = smallTextPaint;
                break;

            case LEGEND:
                textPaint = legendPaint;
                break;

            case TITLE:
                textPaint = titlePaint;
                break;

            case BIG:
                textPaint = bigTextPaint;
                break;

            default:
                textPaint = defaultTextPaint;
                break;
        }
        textPaint.getTextBounds(text, 0, text.length(), clipBounds);
        Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
        // The height comes from the font metrics rather than the glyph bounds, so every string of
        // one size gets the same height; top −15.2 and bottom 4.1 give 19.3, and adding 1 before
        // truncating gives 20.
        float height = fontMetrics.bottom - fontMetrics.top;

        // The width comes from the actual glyph bounds plus one pixel to absorb rounding.
        return new TextureSize(clipBounds.width() + 1, (int) (height + 1));
    }

    /**
     * Content size requests are ignored; the view keeps its own size.
     */
    @Override
    public void updateContentSize(float requiredHeightPixel, float requiredWidthPixel) {
    }

    @Override
    public String timestampToDateString(long ts) {
        // Formatted with the locale taken from the view's context.
        return DateFormatter.formatLongWeekdayDate(ts, LocaleUtils.getLocale(graphView.getContext()));
    }

    @Override
    public String timestampToString(long ts) {
        return DateFormatter.formatHourMinute(ts);
    }
}
