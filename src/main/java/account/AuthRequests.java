package account;

import android.content.Context;
import android.content.Intent;

import app.weather.WeatherUrls;

import ch.ubique.libs.net.auth.AuthHandler;
import ch.ubique.libs.net.auth.AuthRequiredCallback;

import de.cyvarel.flugwetter.LoginActivity;

import org.apache.http.client.methods.HttpUriRequest;

/**
 * Requests to the sign-in server, and the loaders' callback when the sign-in has run out: it opens
 * the login screen.
 */
public class AuthRequests implements AuthRequiredCallback {

    public static final String CLIENT_ID = "flugwetter-android";

    private final Context context;

    public AuthRequests(Context context) {
        this.context = context.getApplicationContext();
    }

    public static String getLoginUrl() {
        return WeatherUrls.getLoginUrl();
    }

    /** Token requests ask for a JSON answer. */
    public static <T extends HttpUriRequest> T prepare(T request) {
        request.setHeader("Accept", "application/json");
        return request;
    }

    @Override
    public void onAuthRequired(AuthHandler authHandler) {
        context.startActivity(new Intent(context, LoginActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    @Override
    public void onPrepareRequest(HttpUriRequest req) {
        prepare(req);
    }

    @Override
    public String getUserName() {
        return AccountStore.getUsername(context);
    }

    @Override
    public String getClientId() {
        return CLIENT_ID;
    }
}
