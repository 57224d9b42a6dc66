/*
 * Converts Compose TTS annotations into Android TtsSpan objects; only verbatim annotations are
 * handled, and any other kind throws NoWhenBranchMatchedException.
 */
package text.paint

import android.text.style.TtsSpan
import androidx.compose.ui.text.TtsAnnotation
import androidx.compose.ui.text.VerbatimTtsAnnotation

internal fun TtsAnnotation.toTtsSpan(): TtsSpan {
    return if (this is VerbatimTtsAnnotation) {
        toVerbatimTtsSpan()
    } else {
        throw NoWhenBranchMatchedException()
    }
}

internal fun VerbatimTtsAnnotation.toVerbatimTtsSpan(): TtsSpan {
    val builder =
        TtsSpan.VerbatimBuilder(verbatim)
    return builder.build()
}
