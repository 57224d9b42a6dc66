/*
 * Turns an Icon into a bitmap: "WW" icons are drawn as glyphs by the shared WwCodeRenderer, and
 * other icons load the drawable named after their code.
 */
package app.map.render

import android.content.Context
import android.content.res.Resources
import android.graphics.Bitmap
import app.util.BitmapUtils
import de.weldaro.warnapp.shared.general.Icon

object IconRenderer {

    fun render(context: Context, icon: Icon, width: Int, height: Int): Bitmap? {
        return try {
            if (icon.type == "WW") {
                WwCodeRenderer.getInstance(context).renderGaforSymbol(width, height, icon.code)
            } else {
                BitmapUtils.loadBitmapByName(
                    context,
                    "ic_bedeckungsgrad_${icon.code}",
                    width,
                    height
                )
            }
        } catch (e: Resources.NotFoundException) {
            // A Resources.NotFoundException from either branch falls back to code 9; this fallback
            // call is not itself guarded.
            BitmapUtils.loadBitmapByName(context, "ic_bedeckungsgrad_9", width, height)
        }
    }
}
