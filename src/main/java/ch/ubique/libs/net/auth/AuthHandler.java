package ch.ubique.libs.net.auth;

/**
 * Handed to {@link AuthRequiredCallback#onAuthRequired(AuthHandler)}; call it once the user has
 * signed in again, to run the request that needed authentication again.
 */
public interface AuthHandler {
    void onAuthenticated();
}
