/*
 * Keeps one service's access and refresh tokens, cached in memory and stored encrypted in a
 * private shared preferences file. The getters load and decrypt a token lazily on first use. The
 * setters encrypt and persist a token before updating the cache, and clearTokens drops both
 * copies. Every token method synchronizes on the instance, so the cache and the preferences change
 * together for concurrent callers.
 */
package ch.ubique.libs.net.auth;

import android.content.Context;
import android.content.SharedPreferences;

public class TokenHandler {
    private String         refreshToken  = null;
    private String         accessToken   = null;
    private final String   serviceId;
    private final String   refreshUrl;
    private final Context  context;

    /**
     * Namespaces the preferences file name and the per-service keys.
     */
    private static final String PREFIX              = "ch.ubique.libs.net.auth$";

    private static final String PREFS_NAME_AUTH     = PREFIX + "authentication";

    private final SharedPreferences prefs;
    private final String            prefAccessToken;
    private final String            prefRefreshToken;

    public TokenHandler( final String serviceId, final String refreshUrl,
                         final Context context ) {
        this.serviceId = serviceId;
        this.refreshUrl = refreshUrl;
        // Keeps the application context rather than the caller's, so the handler does not hold a
        // shorter-lived context such as an activity.
        this.context = context.getApplicationContext();

        prefs = context.getSharedPreferences(PREFS_NAME_AUTH, Context.MODE_PRIVATE);
        // Keys end in the service id, so several handlers share one preferences file without
        // overwriting each other's tokens.
        prefAccessToken = PREFIX + "accessToken." + serviceId;
        prefRefreshToken = PREFIX + "refreshToken." + serviceId;
    }

    public synchronized void clearTokens() {
        accessToken = null;
        refreshToken = null;
        prefs.edit().remove(prefRefreshToken).apply();
        prefs.edit().remove(prefAccessToken).apply();
    }

    public synchronized String getAccessToken() {
        if(accessToken == null) {
            // Only a non-null result is cached; if decryption yields null, the next call reads the
            // preferences again.
            accessToken = EncryptionHandler.getInstance(context).decryptString(prefs.getString(prefAccessToken,""));
        }
        return accessToken;
    }

    public synchronized String getRefreshToken() {
        if(refreshToken == null) {
            refreshToken = EncryptionHandler.getInstance(context).decryptString(prefs.getString(prefRefreshToken,""));
        }
        return refreshToken;
    }

    public String getRefreshUrl() {
        return refreshUrl;
    }

    public String getServiceId() {
        return serviceId;
    }

    public synchronized void setAccessToken( final String accessToken ) {
        final String encToken = EncryptionHandler.getInstance(context).encryptString(accessToken);
        prefs.edit().putString(prefAccessToken, encToken).apply();
        this.accessToken = accessToken;
    }

    public synchronized void setRefreshToken( final String refreshToken ) {
        final String encToken = EncryptionHandler.getInstance(context).encryptString(refreshToken);
        prefs.edit().putString(prefRefreshToken, encToken).apply();
        this.refreshToken = refreshToken;
    }

}
