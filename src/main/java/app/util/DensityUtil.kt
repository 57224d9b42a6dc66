@file:JvmName("DensityUtil")

package app.util

import android.content.Context
import android.util.TypedValue

/**
 * Density-independent pixels to pixels: `6.dpToPx(context)` in Kotlin,
 * `DensityUtil.dpToPx(6, context)` in Java.
 */
fun Number.dpToPx(context: Context): Float =
    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, toFloat(), context.resources.displayMetrics)

/** The same as dpToPx. */
fun Number.dp(context: Context): Float = dpToPx(context)
