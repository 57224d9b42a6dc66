/*
 * Hands out one URLSpan per UrlAnnotation, creating it on first request; weak keys let unreachable
 * annotations and their spans be garbage collected.
 */
package ui.text

import android.text.style.URLSpan
import androidx.compose.ui.text.ExperimentalTextApi
import androidx.compose.ui.text.UrlAnnotation
import java.util.WeakHashMap

@OptIn(ExperimentalTextApi::class)
class UrlSpanCache {
    private val urlSpanCache = WeakHashMap<UrlAnnotation, URLSpan>()

    fun getUrlSpan(urlAnnotation: UrlAnnotation) =
        urlSpanCache.getOrPut(urlAnnotation) { URLSpan(urlAnnotation.url) }
}
