/*
 * Reads region metadata and triangulations from the gafor JSON assets with Gson, parsing them
 * again on every call; an unreadable asset yields null or an empty list.
 */
package app.map.render

import android.content.Context
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import de.weldaro.warnapp.shared.map.GaforMetadata
import de.weldaro.warnapp.shared.map.WarnregionTriangulation
import java.io.IOException

object GaforLoader {

    @JvmStatic
    fun loadGaforMetadata(context: Context): GaforMetadata? {
        return try {
            context.assets.open("gafor_metadata.json").use { stream ->
                Gson().fromJson(stream.bufferedReader(), GaforMetadata::class.java)
            }
        } catch (e: IOException) {
            null
        }
    }

    @JvmStatic
    fun loadGaforTriangulations(context: Context): ArrayList<WarnregionTriangulation> {
        return try {
            // The TypeToken keeps the generic list type that a Class argument would lose; if the
            // asset parses to null, !! throws a NullPointerException, which the IOException
            // handler does not catch.
            context.assets.open("gafor.json").use { stream ->
                Gson().fromJson<ArrayList<WarnregionTriangulation>>(
                    stream.bufferedReader(),
                    object : TypeToken<ArrayList<WarnregionTriangulation?>?>() {}.type
                )!!
            }
        } catch (e: IOException) {
            arrayListOf()
        }
    }
}
