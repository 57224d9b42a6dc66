/*
 * Loads drawable resources by ID or by resource name, either as Drawables or rendered into
 * ARGB_8888 bitmaps. Name lookups resolve through getIdentifier in the app's own package and give
 * null when it returns 0. loadBitmap and loadBitmapByName both draw through
 * createBitmapFromDrawable onto a fresh canvas, sized by the caller or by the drawable's intrinsic
 * size.
 */
package app.util

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import androidx.annotation.DrawableRes
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.content.ContextCompat

object BitmapUtils {

    @JvmStatic
    fun loadBitmap(context: Context, @DrawableRes drawableRes: Int): Bitmap? {
        return createBitmapFromDrawable(context, drawableRes, null)
    }

    @JvmStatic
    fun loadDrawable(context: Context, @DrawableRes drawableRes: Int, width: Int?, height: Int?): Drawable {
        // Only when both dimensions are given is the resource decoded as a raster bitmap and
        // scaled without filtering; if either is null the drawable keeps its own size.
        val drawable = if(width != null && height != null) {
            val decodeResource = BitmapFactory.decodeResource(context.resources, drawableRes)
            val bitmap = Bitmap.createScaledBitmap(decodeResource, width, height, false)

            BitmapDrawable(context.resources, bitmap)
        } else {
            AppCompatResources.getDrawable(context, drawableRes)
        }
        // requireNotNull throws IllegalArgumentException rather than returning null.
        return requireNotNull(drawable)
    }

    @JvmStatic
    fun loadDrawableByName(context: Context, drawableName: String): Drawable? {
        val resourceId = context.resources.getIdentifier(drawableName, "drawable", context.packageName)
        return if (resourceId != 0) {
            AppCompatResources.getDrawable(context, resourceId)
        } else {
            null
        }
    }

    @JvmStatic
    fun loadBitmapByName(context: Context, drawableName: String, width: Int, height: Int): Bitmap? {
        val resourceId = context.resources.getIdentifier(drawableName, "drawable", context.packageName)
        if (resourceId == 0) return null
        return createBitmapFromDrawable(context, resourceId, null, width, height)
    }

    @JvmStatic
    fun createBitmapFromDrawable(context: Context, @DrawableRes drawableRes: Int, tintColor: Int?, width: Int? = null, height: Int? = null): Bitmap? {

        val drawable = ContextCompat.getDrawable(context, drawableRes)

        if (drawable != null) {
            // A null width or height falls back to the intrinsic value, so width 48 with height
            // null on a 24×24 icon gives a 48×24 bitmap.
            val bitmap = Bitmap.createBitmap(width?:drawable.intrinsicWidth, height?:drawable.intrinsicHeight, Bitmap.Config.ARGB_8888)
            val canvas = Canvas(bitmap)
            // Bounds span the whole canvas, so the drawable is stretched to the requested size.
            drawable.setBounds(0, 0, canvas.width, canvas.height)
            tintColor?.let {
                drawable.setTint(it)
            }
            drawable.draw(canvas)
            return bitmap
        }
        return null
    }
}
