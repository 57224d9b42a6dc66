/*
 * Gson model of a token endpoint's answer. Only access_token carries @NotNull, so a response
 * without an access token is rejected while the other fields stay optional.
 */
package ch.ubique.libs.net.auth.model;

import ch.ubique.libs.net.annotation.NotNull;

import com.google.gson.annotations.SerializedName;

/**
 * The JSON answer of an OAuth 2 token endpoint (password or refresh_token grant).
 */
public class AuthResponse {

    @NotNull
    @SerializedName("access_token")
    private String accessToken;

    /**
     * Optional in the answer, so getRefreshToken may return null.
     */
    @SerializedName("refresh_token")
    private String refreshToken;

    @SerializedName("token_type")
    private String tokenType;

    @SerializedName("expires_in")
    private long expiresIn;

    public String getAccessToken() {
        return accessToken;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

}
