/*
 * Draws airport labels on the map. attach creates the overlay, registers it with the map renderer
 * through MapOverlayFactory, keeps the returned handler, and starts a background thread that fills
 * the handler's labels from the metadata database and favorites storage. measureLabel and
 * drawLabel are the overridden callbacks that size and paint each label into an ARGB bitmap, using
 * the text and outline paints built in the constructor.
 */
package app.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.TypedValue;

import warn.map.render.BitmapTexture;
import warn.map.render.MapViewHost;

import de.weldaro.warnapp.shared.general.FwFavoriteStorage;
import de.weldaro.warnapp.shared.general.FwMetadataDatabase;
import de.weldaro.warnapp.shared.map.AirportOverlayHandler;
import de.weldaro.warnapp.shared.map.CityOverlayCallbacks;
import de.weldaro.warnapp.shared.map.MapOverlayFactory;
import de.weldaro.warnapp.shared.map.TextureHolder;
import de.weldaro.warnapp.shared.map.TextureSize;
import de.cyvarel.flugwetter.R;
import de.cyvarel.flugwetter.db.FwMetadataManager;
import de.cyvarel.flugwetter.db.FwStorageManager;

public class AirportLabelOverlay extends CityOverlayCallbacks {

    MapViewHost mapFragment;

    Paint textPaint;
    Paint outlinePaint;

    float labelPadding;
    float markerRadius;
    Bitmap favoriteIcon;

    AirportOverlayHandler handler;

    private AirportLabelOverlay(MapViewHost mapFragment) {
        this.mapFragment = mapFragment;
        this.textPaint = createTextPaint(mapFragment.getContext());
        // The outline paint is copied from the text paint before its color and style change. It
        // therefore keeps the same size, alignment and typeface, and differs only as a white 1 dp
        // stroke.
        this.outlinePaint = new Paint(textPaint);
        outlinePaint.setColor(Color.WHITE);
        outlinePaint.setStyle(Paint.Style.STROKE);
        float strokeWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, mapFragment.getContext().getResources().getDisplayMetrics());
        outlinePaint.setStrokeWidth(strokeWidth);
        // The horizontal padding equals the 14 dp text size.
        this.labelPadding = getTextSize(mapFragment.getContext());
        this.markerRadius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3, mapFragment.getResources().getDisplayMetrics());
        favoriteIcon = BitmapFactory.decodeResource(mapFragment.getResources(), R.drawable.icon_favourits);
    }

    /**
     * @param mapFragment Map host providing the map renderer
     * @return An overlay handler
     */
    public static AirportOverlayHandler attach(MapViewHost mapFragment) {
        AirportLabelOverlay airportLabelOverlay = new AirportLabelOverlay(mapFragment);
        // The handler must be assigned before loading starts, since loadLabels reads it on the
        // background thread.
        airportLabelOverlay.handler = MapOverlayFactory.addAirportOverlay(mapFragment.getMapRenderer(), airportLabelOverlay);
        airportLabelOverlay.loadLabelsAsync();
        return airportLabelOverlay.handler;
    }

    public static Paint createTextPaint(Context context) {
        Paint textPaint = new Paint();
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setAntiAlias(true);
        textPaint.setFilterBitmap(true);
        textPaint.setColor(Color.BLACK);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(getTextSize(context));
        FontStyleHelper.removeBold(textPaint);

        return textPaint;
    }

    public static float getTextSize(Context context) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 14, context.getResources().getDisplayMetrics());
    }

    /**
     * Asynchronous label loading
     */
    private void loadLabelsAsync() {
        // Each call starts a plain new thread, and no reference to it is kept.
        new Thread(() -> loadLabels()).start();
    }

    /**
     * Initialize overlay labels from metadata database
     */
    private void loadLabels() {
        FwMetadataDatabase database = FwMetadataManager.getInstance(mapFragment.getContext()).getDB();
        FwFavoriteStorage favoriteStorage = FwStorageManager.getInstance(mapFragment.getContext()).getFavoriteStorage();
        // Runs off the main thread, so initLabels is called with the database and storage from a
        // non-UI thread.
        handler.initLabels(database, favoriteStorage);
    }

    /**
     * Clear any cached labels
     */
    public static void clearLabelCache() {
        MapOverlayFactory.clearAirportOverlayLabelCache();
    }

    /**
     * Render an airport label texture
     *
     * @param width   Label width
     * @param height  Label height
     * @param name    Airport name
     * @param favorit is airport selected in favorites
     * @return Texture object
     */
    @Override
    public TextureHolder drawLabel(int width, int height, String name, boolean favorit) {

        // Moves the origin to the bitmap center. Integer division truncates odd sizes, so width
        // 101 centers at 50.
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.translate(width / 2, height / 2);

        // Text is drawn above the marker, outline first
        canvas.drawText(name, 0, -2 * markerRadius, outlinePaint);
        // The black fill is drawn over the white stroke, so the stroke shows only as a halo around
        // the glyphs. The baseline sits two marker radii above center, which keeps the text clear
        // of the marker or icon.
        canvas.drawText(name, 0, -2 * markerRadius, textPaint);
        if (favorit) {
            // The favorite icon replaces the dot and is centered on the origin.
            canvas.drawBitmap(favoriteIcon, -favoriteIcon.getWidth() / 2f, -favoriteIcon.getHeight() / 2f, textPaint);
        } else {
            // Airport marker
            canvas.drawCircle(0, 0, markerRadius, outlinePaint);
            canvas.drawCircle(0, 0, markerRadius, textPaint);
        }
        return new BitmapTexture(bitmap);
    }

    /**
     * Measure label text size
     *
     * @param text Label text
     * @return Measured size
     */
    @Override
    public TextureSize measureLabel(String text) {
        Rect bounds = new Rect();
        textPaint.getTextBounds(text, 0, text.length(), bounds);
        // Width adds the padding on both sides, and height is four times the text height. For
        // example, 60 × 12 px text bounds with 28 px padding give a 116 × 48 texture; the extra
        // height leaves room for the marker below the raised text.
        return new TextureSize((bounds.right - bounds.left) + ((int) labelPadding) * 2, (bounds.bottom - bounds.top) * 4);
    }
}
