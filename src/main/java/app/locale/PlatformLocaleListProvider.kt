/*
 * Turns Android's default LocaleList into a LocaleSet, keeping the last result and building a new
 * one only when the platform hands back a different list object.
 */
package app.locale

import android.os.LocaleList
import java.util.Locale
import ui.text.LockFactory

internal class PlatformLocaleListProvider : LocaleProvider {
    private val lock = LockFactory.createLock()

    private var cachedPlatformList: LocaleList? = null
    private var cachedLocales: LocaleSet? = null

    override val currentLocales: LocaleSet
        get() {
            // Read outside the lock; the cache check compares by identity, so a new list instance
            // is rebuilt even if its contents are equal.
            val platformList = LocaleList.getDefault()

            return synchronized(lock) {
                val localesSnapshot = cachedLocales

                if (localesSnapshot != null && platformList === this.cachedPlatformList) {
                    return@synchronized localesSnapshot
                }

                val newLocales = LocaleSet(List(platformList.size()) { AppLocale(JavaPlatformLocale(platformList[it])) })

                // Both cache fields are set together under the lock, so the stored set always
                // belongs to the stored list.
                this.cachedPlatformList = platformList
                this.cachedLocales = newLocales

                return@synchronized newLocales
            }
        }

    override fun platformLocaleFor(languageTag: String): PlatformLocale = JavaPlatformLocale(Locale.forLanguageTag(languageTag))
}
