/*
 * Adapts a java.util.Locale to PlatformLocale, with its tag from toLanguageTag.
 */
package app.locale

import java.util.Locale

internal class JavaPlatformLocale(
    private val locale: Locale,
) : PlatformLocale {
    override val languageTag: String
        get() = locale.toLanguageTag()

    fun getJavaLocale(): Locale = locale
}
