/*
 * Supplies locales from the JVM default: each read builds a new one-element set from
 * Locale.getDefault, and language tags are parsed with Locale.forLanguageTag.
 */
package app.locale

import java.util.Locale

internal class DefaultLocaleProvider : LocaleProvider {
    override val currentLocales: LocaleSet
        get() =
            LocaleSet(
                listOf(
                    AppLocale(
                        JavaPlatformLocale(Locale.getDefault()),
                    ),
                ),
            )

    override fun platformLocaleFor(languageTag: String): PlatformLocale = JavaPlatformLocale(Locale.forLanguageTag(languageTag))
}
