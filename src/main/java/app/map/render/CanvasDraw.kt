/*
 * Draws map markers: makeShadow copies a bitmap over a blurred, tinted shadow, drawIcon centres
 * that copy on the canvas origin, and drawOutlinedText draws text with a stroked outline around
 * the origin. Both canvas helpers expect the origin at the texture centre, as
 * TextureFactory.createTexture sets it.
 */
package app.map.render

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BlurMaskFilter
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PointF
import android.graphics.PorterDuff
import android.util.TypedValue
import kotlin.math.max
import kotlin.math.min

fun Bitmap.makeShadow(color: Int, radius: Float, alpha: Float): Bitmap {
    val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
    val canvas = Canvas(bitmap)
    canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR)

    val blurPaint = Paint().apply { maskFilter = BlurMaskFilter(radius, BlurMaskFilter.Blur.NORMAL) }
    // Alpha is clamped to 0..1 and then scaled, so 0.5 gives (255 * 0.5).toInt() = 127, which
    // replaces the colour's own alpha.
    val clampedAlpha = min(1f, max(0f, alpha))
    val paint = Paint().apply {
        this.color = color
        this.alpha = (0xFF * clampedAlpha).toInt()
    }
    val offset = intArrayOf(0, 0)

    // extractAlpha returns the blurred alpha mask and writes its position relative to this bitmap
    // into offset, which is negative where the blur spreads past the edges.
    val dest = extractAlpha(blurPaint, offset)

    // The shadow sits a third of the radius lower (8 / 3 ≈ 2.7 px for drawIcon) and is clipped to
    // the source size; the source is drawn after it so it stays on top.
    canvas.drawBitmap(dest, offset[0].toFloat(), offset[1] + radius / 3, paint)
    canvas.drawBitmap(this, 0f, 0f, null)

    return bitmap
}

fun Canvas.drawIcon(bitmap: Bitmap, iconPaint: Paint, color: Int = Color.BLACK) {
    val shadow = bitmap.makeShadow(color, 8f, 0.5f)
    drawBitmap(shadow, -shadow.width / 2f, -shadow.height / 2f, iconPaint)
}

fun Canvas.drawOutlinedText(context: Context, text: String, textPaint: Paint, color: Int = Color.BLACK, strokeWidth: Float = 1f) {
    val outlinePaint = Paint(textPaint).apply {
        style = Paint.Style.STROKE
        this.color = color
        this.strokeWidth = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            strokeWidth,
            context.resources.displayMetrics
        )
    }

    val textSize = TextureFactory.measureText(text, textPaint)

    // A baseline half the ascent below the origin roughly centres the text vertically; LEFT
    // alignment puts the text left of the origin, RIGHT to its right.
    val position = when (textPaint.textAlign) {
        android.graphics.Paint.Align.LEFT -> PointF(-textSize.width.toFloat(), -textPaint.ascent() / 2f)
        android.graphics.Paint.Align.RIGHT -> PointF(textSize.width.toFloat(), -textPaint.ascent() / 2f)
        else -> PointF(0f, -textPaint.ascent() / 2f)
    }

    drawText(text, position.x, position.y, textPaint)
    drawText(text, position.x, position.y, outlinePaint)
}
