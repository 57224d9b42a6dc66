/*
 * A Compose State holding a constant Boolean, fixed at construction.
 */
package ui.text

import androidx.compose.runtime.State

internal class FixedEmojiSupport(override val value: Boolean) : State<Boolean>
