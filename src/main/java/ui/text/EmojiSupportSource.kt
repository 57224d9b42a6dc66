/*
 * Supplies an observable Compose State<Boolean> that reports emoji support.
 */
package ui.text

import androidx.compose.runtime.State

interface EmojiSupportSource {
    fun getEmojiSupport(): State<Boolean>
}
