package ui.text

import android.graphics.Typeface
import androidx.compose.runtime.State

private class FontResolveResult(
    private val resolveResult: State<Any>,
    private val parent: FontResolveResult?
) {
    /**
     * Read once at construction. isResolved compares the live state against this snapshot by
     * identity, not equality.
     */
    private val value: Any? = resolveResult.value

    /**
     * The cast fails if the captured value is null or not a Typeface.
     */
    val typeface: Typeface
        get() = value as Typeface

    /**
     * True when the state now holds another object than the one captured at construction,
     * or when the parent reports the same.
     */
    val isResolved: Boolean
        get() =
            resolveResult.value !== value ||
                    parent != null && parent.isResolved
}
