/*
 * Copies a Compose SpanStyle onto an Android text paint and sets paint flags from a TextMotion.
 * applyTextStyle writes size, typeface, locale, font features, scale and skew, color, brush,
 * shadow, decoration, draw style and letter spacing to the paint. It then passes the attributes
 * the paint cannot carry to createOverrideStyle and returns that style for separate handling.
 * Several steps build on values already on the paint, so size and scale must be set before letter
 * spacing is converted.
 */
package text.paint

import android.graphics.Paint
import android.graphics.Typeface
import android.os.Build
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontSynthesis
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.intl.Locale
import androidx.compose.ui.text.intl.LocaleList
import androidx.compose.ui.text.platform.AndroidTextPaint
import androidx.compose.ui.text.style.BaselineShift
import androidx.compose.ui.text.style.TextGeometricTransform
import androidx.compose.ui.text.style.TextMotion
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.TextUnitType

/**
 * Applies the attributes of [style] that the paint supports and returns a style with the
 * attributes that have to be applied separately, or null if there are none.
 */
internal fun AndroidTextPaint.applyTextStyle(
    style: SpanStyle,
    resolveTypeface: (FontFamily?, FontWeight, FontStyle, FontSynthesis) -> Typeface,
    density: Density,
    requiresLetterSpacing: Boolean
): SpanStyle? {
    // Sp replaces the paint size with pixels from density; em scales the size already on the
    // paint, e.g. 40 px at 1.5em gives 60 px; other units leave it as is.
    if (style.fontSize.type == TextUnitType.Sp) {
        textSize = with(density) { style.fontSize.toPx() }
    } else if (style.fontSize.type == TextUnitType.Em) {
        textSize *= style.fontSize.value
    }
    // Resolved only when a family, weight or style is set; missing parts default to Normal and to
    // all synthesis.
    if (style.hasFontStyle()) {
        typeface = resolveTypeface(
            style.fontFamily,
            style.fontWeight ?: FontWeight.Normal,
            style.fontStyle ?: FontStyle.Normal,
            style.fontSynthesis ?: FontSynthesis.All
        )
    }
    val localeList = style.localeList
    // A list equal to the current locales is skipped. Before API 24 the paint takes one locale:
    // the first in the list, or the current locale if the list is empty.
    if (localeList != null && localeList != LocaleList.current) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Api24Impl.setTextLocales(this, localeList)
        } else {
            this.textLocale =
                LocaleCompat.toJavaLocale(
                    if (localeList.isEmpty()) {
                        Locale.current
                    } else {
                        localeList[0]
                    }
                )
        }
    }
    // An empty settings string counts as unset.
    if (style.fontFeatureSettings != null && style.fontFeatureSettings != "") {
        fontFeatureSettings = style.fontFeatureSettings
    }
    val textGeometricTransform = style.textGeometricTransform
    if (textGeometricTransform != null &&
        textGeometricTransform != TextGeometricTransform.None
    ) {
        // Scale multiplies and skew adds, so both combine with what the paint already holds.
        textScaleX *= textGeometricTransform.scaleX
        textSkewX += textGeometricTransform.skewX
    }
    setColor(style.color)
    setBrush(style.brush, Size.Unspecified, style.alpha)
    setShadow(style.shadow)
    setTextDecoration(style.textDecoration)
    setDrawStyle(style.drawStyle)

    // sp letter spacing is converted relative to the em width, em letter spacing is used as is
    if (style.letterSpacing.type == TextUnitType.Sp && style.letterSpacing.value != 0f) {
        // The paint's letterSpacing is in ems, so sp is divided by size times scale: at density 2,
        // 2 sp is 4 px, and a 20 px size at scale 1 gives 0.2; a zero width leaves spacing
        // unchanged.
        val emWidth = textSize * textScaleX
        val letterSpacingPx = with(density) { style.letterSpacing.toPx() }
        if (emWidth != 0f) {
            letterSpacing = letterSpacingPx / emWidth
        }
    } else if (style.letterSpacing.type == TextUnitType.Em) {
        letterSpacing = style.letterSpacing.value
    }

    return createOverrideStyle(
        style.letterSpacing,
        requiresLetterSpacing,
        style.background,
        style.baselineShift
    )
}

/**
 * Replaces zero with the smallest positive float, so the result is never zero; other values pass
 * through.
 */
internal fun ensureNonZero(float: Float): Float = if (float == 0f) Float.MIN_VALUE else float

/**
 * Collects the attributes the paint cannot apply itself (sp letter spacing, background and
 * baseline shift) into a separate style, or returns null if none of them is set.
 */
private fun createOverrideStyle(
    letterSpacing: TextUnit,
    requiresLetterSpacing: Boolean,
    background: Color,
    baselineShift: BaselineShift?,
): SpanStyle? {
    // Sp spacing is carried over only when the caller requires it, even though applyTextStyle has
    // already put an em value on the paint.
    val overrideLetterSpacing =
        requiresLetterSpacing &&
            letterSpacing.type == TextUnitType.Sp &&
            letterSpacing.value != 0f
    val overrideBackground = background != Color.Unspecified && background != Color.Transparent
    val overrideBaselineShift = baselineShift != null && baselineShift != BaselineShift.None

    return if (overrideLetterSpacing || overrideBackground || overrideBaselineShift) {
        SpanStyle(
            letterSpacing = if (overrideLetterSpacing) letterSpacing else TextUnit.Unspecified,
            baselineShift = if (overrideBaselineShift) baselineShift else null,
            background = if (overrideBackground) background else Color.Unspecified
        )
    } else {
        null
    }
}

/**
 * Font synthesis alone does not count, so it never triggers a typeface lookup.
 */
internal fun SpanStyle.hasFontStyle() =
    fontFamily != null || fontStyle != null || fontWeight != null

/**
 * Sets subpixel positioning, linear text and hinting according to [textMotion].
 */
internal fun AndroidTextPaint.applyPaintFlags(
    textMotion: TextMotion?
) {
    // A missing motion is treated as Static.
    @Suppress("NAME_SHADOWING")
    val textMotion = textMotion ?: TextMotion.Static
    if (textMotion.subpixelTextPositioning) {
        flags = flags or Paint.SUBPIXEL_TEXT_FLAG
    } else {
        flags = flags and Paint.SUBPIXEL_TEXT_FLAG.inv()
    }
    // Linear sets linear text and turns hinting off, FontHinting turns hinting on, None turns it
    // off, and any other value leaves the paint unchanged.
    when (textMotion.linearity) {
        TextMotion.Linearity.Linear -> {
            flags = flags or Paint.LINEAR_TEXT_FLAG
            hinting = Paint.HINTING_OFF
        }

        TextMotion.Linearity.FontHinting -> {
            flags
            hinting = Paint.HINTING_ON
        }

        TextMotion.Linearity.None -> {
            flags
            hinting = Paint.HINTING_OFF
        }

        else -> flags
    }
}
