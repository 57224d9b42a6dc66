/*
 * Declares a static composition local for an optional CompositionData set, null by default.
 */
package compose.providers

import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.runtime.tooling.CompositionData

val sets: ProvidableCompositionLocal<Set<CompositionData>?> = staticCompositionLocalOf { null }
