package app.util

import java.util.Locale
import kotlin.math.roundToInt

/**
 * Number formatting for the forecast views: a value with a fixed number of decimals and a unit.
 */
object NumberFormatter {
    /** E.g. format(12, 0, "°C") gives "12°C" and format(2.35, 1, " mm") gives "2,4 mm". */
    @JvmStatic
    fun format(value: Number, decimals: Int, unit: String): String =
        String.format(Locale.GERMAN, "%.${decimals}f", value.toDouble()) + unit

    /**
     * A wind direction in degrees snapped to the nearest of the 16 compass points, in whole
     * degrees from 0 to 359 (e.g. 100 gives 90, 350 gives 0); the no-data value 32767 stays as it
     * is.
     */
    @JvmStatic
    fun toCompassDirection(degrees: Int): Int {
        if (degrees == 32767) return degrees
        val point = (Math.floorMod(degrees, 360) / 22.5).roundToInt() % 16
        return (point * 22.5).toInt()
    }
}
