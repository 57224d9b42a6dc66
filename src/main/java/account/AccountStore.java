/*
 * Creates the token handler only on first request, aimed at the login URL; the username is a
 * private preference that reads back null until saveUsername has run.
 */
package account;

import android.content.Context;

import app.weather.WeatherUrls;

import ch.ubique.libs.net.auth.TokenHandler;

/**
 * Holds the app's one TokenHandler and the name of the signed-in user.
 */
public class AccountStore {

    private static final String PREFS_NAME = "account";
    private static final String KEY_USERNAME = "username";

    private static TokenHandler tokenHandler;

    /**
     * Synchronized so two first calls cannot each build a handler; every later call returns the
     * same one, and only the first call's context reaches the constructor.
     */
    public static synchronized TokenHandler getTokenHandler(Context context) {
        if (tokenHandler == null) {
            tokenHandler = new TokenHandler("flugwetter", WeatherUrls.getLoginUrl(), context);
        }
        return tokenHandler;
    }

    public static void saveUsername(Context context, String username) {
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit().putString(KEY_USERNAME, username).apply();
    }

    public static String getUsername(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getString(KEY_USERNAME, null);
    }
}
