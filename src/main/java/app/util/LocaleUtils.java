/*
 * Builds a Locale from the language_code string resource, following the app's translation instead
 * of the device settings.
 */
package app.util;

import android.content.Context;

import de.cyvarel.flugwetter.R;

import java.util.Locale;

public class LocaleUtils {
    public static Locale getLocale(Context context) {
        String languageCode = context.getString(R.string.language_code);
        return new Locale(languageCode);
    }
}
