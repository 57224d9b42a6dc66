/*
 * Forwards emoji support queries to a single process-wide LazyEmojiSupport delegate.
 */
package ui.text

object EmojiSupportHolder : EmojiSupportSource {
    private var delegate : EmojiSupportSource = LazyEmojiSupport()

    override fun getEmojiSupport() =
        delegate.getEmojiSupport()
}
