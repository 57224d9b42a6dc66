package account;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import app.weather.WeatherUrls;

import ch.ubique.libs.net.auth.AuthHandler;
import ch.ubique.libs.net.auth.AuthRequiredCallback;

import de.cyvarel.flugwetter.LoginActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.apache.http.client.methods.HttpUriRequest;

/**
 * Requests to the sign-in server, and the loaders' callback when the sign-in has run out: it opens
 * one login screen for all refused requests and runs them again once the user has signed in there.
 */
public class AuthRequests implements AuthRequiredCallback, Application.ActivityLifecycleCallbacks {

    public static final String CLIENT_ID = "flugwetter-android";

    /** Refused requests waiting for the open login screen; empty while none is open. */
    private final List<AuthHandler> waiting = new ArrayList<>();
    private String refusedAccessToken;

    private final Context context;

    public AuthRequests(Context context) {
        this.context = context.getApplicationContext();
        ((Application) this.context).registerActivityLifecycleCallbacks(this);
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
        waiting.add(authHandler);
        if (waiting.size() == 1) {
            refusedAccessToken = AccountStore.getTokenHandler(context).getAccessToken();
            context.startActivity(new Intent(context, LoginActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }

    /**
     * The login screen is left before the screens below it come back: with a new access token the
     * waiting requests run again (those of screens that were stopped are cancelled and load nothing;
     * those screens reload by themselves), without one they are dropped.
     */
    @Override
    public void onActivityPaused(Activity activity) {
        if (!(activity instanceof LoginActivity) || !activity.isFinishing()) {
            return;
        }
        List<AuthHandler> handlers = new ArrayList<>(waiting);
        waiting.clear();
        if (!Objects.equals(refusedAccessToken, AccountStore.getTokenHandler(context).getAccessToken())) {
            for (AuthHandler handler : handlers) {
                handler.onAuthenticated();
            }
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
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
