package ch.ubique.libs.net.auth;

import ch.ubique.libs.apache.http.client.methods.k_2;

/**
 * Implemented by the caller to supply the user name and client id, and to react when
 * authentication is required.
 */
public interface AuthRequiredCallback {
    void onAuthRequired(AuthHandler authHandler);

    void onPrepareRequest(k_2 req);

    String getUserName();

    String getClientId();
}
