package de.cyvarel.flugwetter;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Paths;
import java.util.function.BooleanSupplier;

import account.AccountStore;
import account.AuthRequests;

import ch.ubique.libs.net.AsyncLoader;
import ch.ubique.libs.net.GsonLoader;
import ch.ubique.libs.net.Loader;
import ch.ubique.libs.net.auth.TokenHandler;
import ch.ubique.libs.net.auth.model.AuthResponse;
import ch.ubique.libs.net.request.HttpPostUrlEncoded;

import login.LoginParams;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import server.StubServer;

/** Starts the stand-in server of stubs/ once and points the app at it; waits for async work. */
public final class TestSupport {

    private static StubServer server;

    public static synchronized StubServer server() {
        if (server == null) {
            try {
                server = StubServer.start(0, Paths.get("stubs/data"), Paths.get("stubs/users.properties"));
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            System.setProperty("flugwetter.baseUrl", "http://127.0.0.1:" + server.getPort() + "/");
        }
        return server;
    }

    /**
     * Starts the app as its launcher does (which wires the loaders) and signs in as the stand-in
     * server's user, so that protected data can be loaded.
     */
    public static void signIn() {
        server();
        Robolectric.buildActivity(FlugwetterOnboardingActivity.class).setup();
        TokenHandler tokens = AccountStore.getTokenHandler(RuntimeEnvironment.getApplication());
        tokens.setAccessToken(null);
        AsyncLoader<AuthResponse, Loader<AuthResponse>> login = new AsyncLoader<>();
        login.setResultCallback((response, loader) -> {
            tokens.setAccessToken(response.getAccessToken());
            tokens.setRefreshToken(response.getRefreshToken());
        }).load(new GsonLoader<>(AuthRequests.prepare(new HttpPostUrlEncoded(AuthRequests.getLoginUrl(),
                LoginParams.create("pilot", "flugwetter"))), AuthResponse.class));
        waitUntil(() -> tokens.getAccessToken() != null);
        AccountStore.saveUsername(RuntimeEnvironment.getApplication(), "pilot");
    }

    /** Runs the main looper until the condition holds (background loaders post their results there). */
    public static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
