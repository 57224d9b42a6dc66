/*
 * Renders weather-code glyphs described by the weatherCodes.json asset into bitmaps for map
 * textures. The companion SingletonHolder supplies one instance, whose constructor loads both
 * typefaces and the metadata. An index into that metadata picks the glyph string, its colour and
 * its font. renderLabeled also writes a name above the glyph, using paints shared across calls,
 * while renderGaforSymbol builds its own paints. Both draw the outline first and the fill over it,
 * centred on the bitmap.
 */
package app.map.render

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Typeface
import android.text.TextUtils
import android.util.DisplayMetrics
import android.util.TypedValue
import app.util.FontStyleHelper
import com.google.gson.Gson
import de.weldaro.warnapp.shared.map.TextureHolder
import de.weldaro.warnapp.shared.map.WwCodeFont
import de.weldaro.warnapp.shared.map.WwCodeMetadata
import warn.map.render.BitmapTexture
import java.io.IOException
import java.io.InputStreamReader

class WwCodeRenderer private constructor(context: Context) {
    /**
     * getInstance keeps the display metrics and assets of the first Context it receives; Contexts
     * passed later are ignored.
     */
    companion object : SingletonHolder<WwCodeRenderer, Context>(::WwCodeRenderer)

    private val displayMetrics: DisplayMetrics = context.resources.displayMetrics
    private val fillPaint: Paint = Paint()
    private val strokePaint: Paint

    private val weatherFont: Typeface =
        Typeface.createFromAsset(context.assets, "fonts/WeatherAuto.ttf")
    private val gaforFont: Typeface =
        Typeface.createFromAsset(context.assets, "fonts/gafor.ttf")

    /**
     * Stays empty if the asset cannot be read, so every index then draws the "-" placeholder.
     */
    private var codeMetadata: Array<WwCodeMetadata> = emptyArray()


    init {
        fillPaint.style = Paint.Style.FILL
        fillPaint.isAntiAlias = true
        fillPaint.isFilterBitmap = true
        fillPaint.color = Color.BLACK
        fillPaint.textAlign = Paint.Align.CENTER
        fillPaint.textSize = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            14f,
            displayMetrics
        )
        FontStyleHelper.removeBold(fillPaint)

        // Copied after fillPaint is configured, so the outline inherits its anti-aliasing, centre
        // alignment, text size and the removeBold adjustment.
        strokePaint = Paint(fillPaint)
        strokePaint.style = Paint.Style.STROKE
        strokePaint.color = Color.WHITE
        strokePaint.strokeWidth =
            TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1f, displayMetrics)

        try {
            context.assets.open("weatherCodes.json").use { stream ->
                codeMetadata = Gson().fromJson(
                    InputStreamReader(stream),
                    Array<WwCodeMetadata>::class.java
                )
            }
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }

    /**
     * Changes the shared fillPaint and strokePaint and restores their size and typeface before
     * returning, so calls must not overlap on different threads.
     */
    fun renderLabeled(
        width: Int,
        height: Int,
        name: String,
        index: Int,
        scale: Float? = null
    ): Bitmap {
        val oldSize = fillPaint.textSize
        if (scale != null) {
            // scale multiplies the base size: at density 2.0, 28 px with scale 1.5 becomes 42 px
            // for the name, and the glyph below doubles that to 84 px.
            fillPaint.textSize = scale * oldSize
            strokePaint.textSize = scale * oldSize
        }
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        canvas.translate((width / 2).toFloat(), (height / 2).toFloat())

        // The colours are reset here because the previous call leaves fillPaint in that glyph's
        // colour.
        fillPaint.color = Color.BLACK
        strokePaint.color = Color.WHITE

        if (!TextUtils.isEmpty(name)) {
            // The name is drawn white-outlined and then filled black, with its baseline half a
            // text size above the centre, plus 1 px.
            canvas.drawText(
                name,
                0f,
                -fillPaint.textSize / 2 + 1,
                strokePaint
            )
            canvas.drawText(name, 0f, -fillPaint.textSize / 2 + 1, fillPaint)
        }

        var code = "-"
        var color = Color.BLACK

        // An out-of-range or negative index draws "-" in black with the default typeface.
        if (index >= 0 && index < codeMetadata.size) {
            code = codeMetadata[index].value
            color = codeMetadata[index].color.let { Color.argb(255, it.r, it.g, it.b) }

            // Other font values keep the current typeface, which the end of each call resets to
            // the default.
            when(codeMetadata[index].font) {
                WwCodeFont.AUTO -> {
                    fillPaint.typeface = weatherFont
                    strokePaint.typeface = weatherFont
                }
                WwCodeFont.MANNED -> {
                    fillPaint.typeface = gaforFont
                    strokePaint.typeface = gaforFont
                }
                else -> {
                }
            }
        }

        val bigTextSize = fillPaint.textSize * 2

        fillPaint.color = color
        fillPaint.textSize = bigTextSize
        strokePaint.color = Color.BLACK
        strokePaint.textSize = bigTextSize

        // Ascent is negative, so the baseline lands half an ascent below the centre and roughly
        // centres the glyph vertically; the black outline goes first so the coloured fill covers
        // it.
        canvas.drawText(code, 0f, -strokePaint.ascent() / 2, strokePaint)
        canvas.drawText(code, 0f, -fillPaint.ascent() / 2, fillPaint)

        fillPaint.color = color
        strokePaint.color = Color.BLACK
        // Restoring the size and typeface keeps the next call's name text at the base size.
        fillPaint.textSize = oldSize
        strokePaint.textSize = oldSize
        fillPaint.typeface = Typeface.DEFAULT
        strokePaint.typeface = Typeface.DEFAULT

        return bitmap
    }

    /**
     * Uses local paints, so unlike renderLabeled it touches no shared paint state; the text size
     * is 28 dp times scale, which defaults to 1.
     */
    fun renderGaforSymbol(
        width: Int,
        height: Int,
        index: Int,
        scale: Float? = null
    ): Bitmap {
        val fillPaint = Paint()
        fillPaint.style = Paint.Style.FILL
        fillPaint.isAntiAlias = true
        fillPaint.isFilterBitmap = true
        fillPaint.textAlign = Paint.Align.CENTER
        fillPaint.textSize = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            28f,
            displayMetrics
        ) * (scale ?: 1f)
        FontStyleHelper.removeBold(fillPaint)

        val strokePaint = Paint(fillPaint)
        strokePaint.style = Paint.Style.STROKE
        strokePaint.color = Color.BLACK
        strokePaint.strokeWidth =
            TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1f, displayMetrics)

        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        canvas.translate((width / 2).toFloat(), (height / 2).toFloat())

        var code = "-"
        var color: Int = Color.BLACK

        if (index >= 0 && index < codeMetadata.size) {
            code = codeMetadata.get(index).value
            color = codeMetadata[index].color.let { Color.argb(255, it.r, it.g, it.b) }

            when(codeMetadata[index].font) {
                WwCodeFont.AUTO -> {
                    fillPaint.typeface = weatherFont
                    strokePaint.typeface = weatherFont
                }
                WwCodeFont.MANNED -> {
                    fillPaint.typeface = gaforFont
                    strokePaint.typeface = gaforFont
                }
                else -> {
                }
            }

        }
        // The colour is set after strokePaint was copied, so the outline stays black.
        fillPaint.color = color

        canvas.drawText(code, 0f, -strokePaint.ascent() / 2, strokePaint)

        canvas.drawText(code, 0f, -fillPaint.ascent() / 2, fillPaint)

        return bitmap
    }

    fun createTexture(width: Int, height: Int, name: String, index: Int): TextureHolder {
        // Wraps an unscaled renderLabeled bitmap as a map texture.
        return BitmapTexture(renderLabeled(width, height, name, index, null))
    }

}
