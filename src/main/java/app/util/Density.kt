@file:JvmName("DensityUtil")

package app.util

import android.content.Context
import android.util.TypedValue

/** This many dp in pixels on the context's display. */
fun Int.dpToPx(context: Context): Float =
    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, toFloat(), context.resources.displayMetrics)
