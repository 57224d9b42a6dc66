/*
 * Measures text and builds bitmap textures whose canvas origin is moved to the centre, so drawing
 * code can place content around (0, 0).
 */
package app.map.render

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import de.weldaro.warnapp.shared.map.TextureHolder
import de.weldaro.warnapp.shared.map.TextureSize
import warn.map.render.BitmapTexture

object TextureFactory {

    @JvmStatic
    fun measureText(text: String, paint: Paint): TextureSize {
        val r = Rect()
        paint.getTextBounds(text, 0, text.length, r)
        // These are the tight glyph bounds from getTextBounds, not the advance width.
        return TextureSize((r.right - r.left), (r.bottom - r.top))
    }

    fun createTexture(size: TextureSize, body: Canvas.() -> Unit): TextureHolder {
        val bitmap = Bitmap.createBitmap(size.width, size.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        // Integer halving means a 101 px width puts the origin at x = 50.
        canvas.translate((size.width / 2).toFloat(), (size.height / 2).toFloat())
        canvas.body()

        return BitmapTexture(bitmap)
    }
}
