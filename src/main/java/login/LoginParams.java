/*
 * Builds a new mutable list of four form pairs each time it is called. Username and password go in
 * exactly as passed.
 */
package login;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import java.util.ArrayList;
import java.util.List;

import account.AuthRequests;

/**
 * Form fields for an OAuth 2 password grant: client_id, grant_type, username, password.
 */
public class LoginParams {

    public static List<NameValuePair> create(String username, String password) {
        final List<NameValuePair> nvp = new ArrayList<>();
        // The client id is the shared constant from AuthRequests, and the grant type is fixed to
        // password.
        nvp.add(new BasicNameValuePair("client_id", AuthRequests.CLIENT_ID));
        nvp.add(new BasicNameValuePair("grant_type", "password"));
        nvp.add(new BasicNameValuePair("username", username));
        nvp.add(new BasicNameValuePair("password", password));
        return nvp;
    }
}
