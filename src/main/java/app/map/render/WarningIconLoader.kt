/*
 * Loads warning-code metadata from the warningCodes.json asset and maps warning keys and codes to
 * bitmaps and WarningCodeFont values, returning null rather than failing when nothing matches.
 */
package app.map.render

import android.content.Context
import android.graphics.Bitmap
import app.util.BitmapUtils
import com.google.gson.Gson
import de.weldaro.warnapp.shared.map.WarningCode
import de.weldaro.warnapp.shared.map.WarningIconMetadata
import de.cyvarel.flugwetter.R
import de.cyvarel.flugwetter.model.WarningCodeFont
import java.io.IOException

object WarningIconLoader {

    @JvmStatic
    fun loadWarningIconMetadata(context: Context): WarningIconMetadata? {
        return try {
            // Closing the reader through use also closes the asset stream it wraps.
            context.assets.open("warningCodes.json").let { stream ->
                stream.bufferedReader().use { it.readText() }
                    .let { Gson().fromJson(it, WarningIconMetadata::class.java) }
            }
        } catch (e: IOException) {
            null
        }
    }

    fun getIconBitmap(context: Context, key: String, size: Int): Bitmap? {
        val drawable = when (key) {
            "FROST" -> R.drawable.ic_warnings_frost
            "INVERSION" -> R.drawable.ic_warnings_inversion
            else -> null
        }
        // Only FROST and INVERSION have drawables; any other key returns null without loading
        // anything.
        return drawable?.let { BitmapUtils.createBitmapFromDrawable(context, it, size) }
    }

    fun getWarningFont(code: WarningCode): WarningCodeFont? {
        return try {
            // valueOf matches the enum name exactly and is case-sensitive; an unknown name gives
            // null.
            WarningCodeFont.valueOf(code.font)
        } catch (e: IllegalArgumentException) {
            null
        }
    }
}
