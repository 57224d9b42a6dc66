/*
 * Builds the form fields of a refresh-token grant as name-value pairs suited to a URL-encoded POST
 * body: client id, the fixed grant type refresh_token, user name and refresh token, in that order.
 */
package ch.ubique.libs.net.auth.model;

import org.apache.http.message.BasicNameValuePair;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;

public class AuthRefresh {

    public static List<NameValuePair> createNameValuePair( final String clientId, final String userName, final String refreshToken ) {
        final List<NameValuePair> nvp = new ArrayList<NameValuePair>();
        nvp.add(new BasicNameValuePair("client_id", clientId));
        nvp.add(new BasicNameValuePair("grant_type", "refresh_token"));
        nvp.add(new BasicNameValuePair("username", userName));
        nvp.add(new BasicNameValuePair("refresh_token", refreshToken));
        return nvp;
    }

}
