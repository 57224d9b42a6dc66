/*
 * Hooks for required authentication, request preparation, and the user name and client id.
 */
package ch.ubique.libs.net.auth;

import org.apache.http.client.methods.HttpUriRequest;

public interface AuthRequiredCallback {
    void onAuthRequired(AuthHandler authHandler);

    void onPrepareRequest(HttpUriRequest req);

    String getUserName();

    String getClientId();
}
