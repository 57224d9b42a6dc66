/*
 * Wraps a platform locale and treats its language tag as its identity. Equality, hash code and
 * string form all use that tag. Both getDefault and the tag constructor get their locale from the
 * provider returned by LocaleProviderSource.
 */
package app.locale

class AppLocale(
    val platformLocale: PlatformLocale,
) {
    companion object {
        fun getDefault(): AppLocale = LocaleProviderSource.provider().currentLocales.get(0)
    }

    constructor(languageTag: String) : this(LocaleProviderSource.provider().platformLocaleFor(languageTag))

    val languageTag: String
        get() = platformLocale.languageTag

    override fun equals(other: Any?): Boolean {
        if (other == null) {
            return false
        }
        if (other !is AppLocale) {
            return false
        }
        if (this === other) {
            return true
        }
        // Two wrappers around different platform objects are equal whenever their tags match.
        return languageTag == other.languageTag
    }

    override fun hashCode(): Int = languageTag.hashCode()

    override fun toString(): String = languageTag
}
