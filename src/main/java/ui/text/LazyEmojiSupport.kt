/*
 * Reports EmojiCompat load status as Compose state, retrying on each query until EmojiCompat is
 * configured. While loading, callers get a mutable state that flips true on success.
 */
package ui.text

import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.emoji2.text.EmojiCompat

internal class LazyEmojiSupport : EmojiSupportSource {
    private var cachedSupport =
        if (EmojiCompat.isConfigured())
            createSupport()
        else
            null

    private fun createSupport(): State<Boolean> {
        val loader = EmojiCompat.get()
        // Already loaded: no callback is needed, so a constant state suffices.
        if (loader.loadState == EmojiCompat.LOAD_STATE_SUCCEEDED) {
            return FixedEmojiSupport(true)
        } else {
            val support = mutableStateOf(false)
            loader.registerInitCallback(object : EmojiCompat.InitCallback() {
                override fun onInitialized() {
                    support.value = true
                    // Later callers get a constant true instead of the mutable state.
                    cachedSupport = FixedEmojiSupport(true)
                }

                override fun onFailed(throwable: Throwable?) {
                    // The mutable state already handed out stays false.
                    cachedSupport = FixedEmojiSupport(false)
                }
            })
            return support
        }
    }

    override fun getEmojiSupport(): State<Boolean> =
        cachedSupport ?:
        if (EmojiCompat.isConfigured())
            createSupport().also { cachedSupport = it }
        else
            FixedEmojiSupport(false)
}
