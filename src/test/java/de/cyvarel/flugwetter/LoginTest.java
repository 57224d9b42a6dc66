/*
 * Exercises sign-in through LoginActivity and the token-refresh path of RequestScheduler against
 * the test server. The login helpers build the activity, type the credentials, check that continue
 * is enabled only once both fields are filled, and press it. The fields controller and activity
 * keep that last login activity for later assertions. loadForecast schedules an authenticated
 * forecast request and records its result or error. The tests compare the slice of the server's
 * request log written after a recorded mark. loginScreens and nextLoginScreen drain the
 * started-activity queue to find login screens that refused requests opened.
 */
package de.cyvarel.flugwetter;

import static de.cyvarel.flugwetter.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import account.AccountStore;

import app.weather.WeatherUrls;
import app.weather.loader.RequestScheduler;

import ch.ubique.libs.net.CachedFileLoader;
import ch.ubique.libs.net.GsonLoader;
import ch.ubique.libs.net.auth.TokenHandler;
import ch.ubique.libs.net.exception.StatusCodeException;

import de.cyvarel.flugwetter.model.PrognoseData;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.stream.Collectors;

import org.apache.http.client.methods.HttpGet;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    /**
     * Replaced by each login call; some tests pause it once the login activity is finishing,
     * before waiting for a held request.
     */
    private ActivityController<LoginActivity> controller;
    private LoginActivity activity;

    @Before
    public void setUp() {
        TestSupport.server();
        // Built before every test, as TestSupport.signIn also does, so the launcher's setup is in
        // place before any request is made.
        Robolectric.buildActivity(FlugwetterOnboardingActivity.class).setup();
    }

    private Fragment login(String user, String password) {
        // Uses a plain explicit intent; the overload below also takes intents captured from the
        // app, such as the one a refused refresh starts.
        return login(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class), user, password);
    }

    private Fragment login(Intent intent, String user, String password) {
        controller = Robolectric.buildActivity(LoginActivity.class, intent).setup();
        activity = controller.get();
        Fragment fragment = activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        View view = fragment.requireView();
        View next = view.findViewById(R.id.onboarding_continue);
        ((EditText) view.findViewById(R.id.onboarding_benutzername)).setText(user);
        // Continue stays disabled while only the user name is filled; the password enables it.
        assertFalse(next.isEnabled());
        ((EditText) view.findViewById(R.id.onboarding_passwort)).setText(password);
        assertTrue(next.isEnabled());
        next.performClick();
        return fragment;
    }

    private static TokenHandler tokens() {
        // Reads the same token store the app uses, so assertions see the tokens the login wrote.
        return AccountStore.getTokenHandler(RuntimeEnvironment.getApplication());
    }

    @Test
    public void rightCredentialsStoreTheTokensAndGoOnToTheHomeAirport() {
        login("pilot", "flugwetter");
        // During onboarding a successful login moves on to the home-airport fragment instead of
        // closing the activity.
        waitUntil(() -> activity.getSupportFragmentManager().getFragments().stream()
                .anyMatch(f -> f instanceof OnboardingHomeAirportFragment));
        assertNotNull(tokens().getAccessToken());
        assertNotNull(tokens().getRefreshToken());
        assertEquals("pilot", AccountStore.getUsername(activity));
    }

    @Test
    public void wrongCredentialsShowTheMessage() {
        View view = login("pilot", "falsch").requireView();
        View wrong = view.findViewById(R.id.login_wrong);
        waitUntil(() -> wrong.getVisibility() == View.VISIBLE);
        assertEquals(activity.getString(R.string.onboarding_login_error),
                ((TextView) view.findViewById(R.id.login_wrong_text)).getText().toString());
    }

    @Test
    public void reloginReturnsToTheMainScreenAndLinksOpenTheBrowser() {
        // With onboarding marked complete, a successful login finishes the activity and starts the
        // main screen instead.
        FlugwetterOnboardingActivity.setOnboardingCompleted(RuntimeEnvironment.getApplication(), true);
        View view = login("pilot", "flugwetter").requireView();
        waitUntil(() -> activity.isFinishing());
        assertEquals(FlugwetterMainActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // The view still works after the activity starts finishing, so the register click queues
        // its intent after the main screen's.
        view.findViewById(R.id.onboarding_button_register).performClick();
        Intent browser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(activity.getString(R.string.onboarding_register_url), browser.getDataString());
    }

    private AtomicReference<Object> loadForecast(String area) {
        AtomicReference<Object> outcome = new AtomicReference<>();
        GsonLoader<PrognoseData> loader = new GsonLoader<>(new HttpGet(WeatherUrls.prognoseUrl(area)), PrognoseData.class);
        // NoPreResultAvailableException only reports that no cached answer exists and is ignored,
        // so outcome becomes non-null only with the parsed data or the first real error.
        RequestScheduler.scheduleWithAuth(loader, (result, l) -> outcome.set(result), e -> {
            if (!(e instanceof CachedFileLoader.NoPreResultAvailableException)) {
                outcome.set(e);
            }
        }, true);
        return outcome;
    }

    @Test
    public void expiredAccessTokenIsRefreshedAndTheRequestRepeated() {
        TestSupport.signIn();
        // The server refuses this access token with 401, while the refresh token from signIn stays
        // valid.
        tokens().setAccessToken("expired");
        int before = TestSupport.server().requestLog().size();
        AtomicReference<Object> outcome = loadForecast("nord");
        waitUntil(() -> outcome.get() != null);
        assertTrue(((PrognoseData) outcome.get()).getText().contains("Norddeutschland"));
        List<String> log = TestSupport.server().requestLog();
        // Filtering keeps only the forecast and token requests, so other loads the app starts
        // cannot disturb the expected order: refused, refreshed, repeated.
        assertEquals(List.of("GET /text/forecast_nord.json 401", "POST /oauth/token 200", "GET /text/forecast_nord.json 200"),
                log.subList(before, log.size()).stream()
                        .filter(line -> line.contains("forecast_nord") || line.contains("oauth")).collect(Collectors.toList()));
    }

    @Test
    public void requestStillRefusedAfterTheRefreshReportsItsErrorWithoutRefreshingAgain() {
        TestSupport.signIn();
        int before = TestSupport.server().requestLog().size();
        // This area is answered with 403 even with a fresh token, so after one refresh and one
        // retry the error reaches the error callback.
        AtomicReference<Object> outcome = loadForecast("gesperrt");
        waitUntil(() -> outcome.get() != null);
        assertEquals(403, StatusCodeException.getStatusCode((Exception) outcome.get()));
        List<String> log = TestSupport.server().requestLog();
        // Exactly one token request: a refusal after a refresh does not set off another refresh.
        assertEquals(List.of("GET /text/forecast_gesperrt.json 403", "POST /oauth/token 200", "GET /text/forecast_gesperrt.json 403"),
                log.subList(before, log.size()).stream()
                        .filter(line -> line.contains("forecast_gesperrt") || line.contains("oauth")).collect(Collectors.toList()));
    }

    /** The login screens started since the last call. */
    private static List<Intent> loginScreens() {
        List<Intent> screens = new ArrayList<>();
        // Drains the application-wide queue until it is empty, so every started activity is
        // consumed; those without a component or of another class are dropped.
        for (Intent next; (next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            if (next.getComponent() != null && LoginActivity.class.getName().equals(next.getComponent().getClassName())) {
                screens.add(next);
            }
        }
        return screens;
    }

    private static Intent nextLoginScreen() {
        List<Intent> screens = new ArrayList<>();
        // addAll returns true only once something was added, so the wait ends at the first call
        // that finds a login screen.
        waitUntil(() -> screens.addAll(loginScreens()));
        return screens.get(0);
    }

    @Test
    public void refusedRefreshOpensTheLoginAndTheRequestRunsAgainAfterSigningIn() {
        FlugwetterOnboardingActivity.setOnboardingCompleted(RuntimeEnvironment.getApplication(), true);
        tokens().setAccessToken("expired");
        // Both tokens are refused, so the refresh itself fails and the scheduler opens the login
        // instead of reporting an error.
        tokens().setRefreshToken("unknown");
        AtomicReference<Object> outcome = loadForecast("nord");
        Intent loginScreen = nextLoginScreen();
        // The request is held, not failed, while the login screen is open.
        assertEquals(null, outcome.get());
        login(loginScreen, "pilot", "flugwetter");
        waitUntil(() -> activity.isFinishing());
        // The login activity is paused, as when it leaves the screen, and only then is the retried
        // request's result expected.
        controller.pause();
        waitUntil(() -> outcome.get() != null);
        assertTrue(((PrognoseData) outcome.get()).getText().contains("Norddeutschland"));
    }

    @Test
    public void refusedTokensOpenOneLoginAfterWhichTheHomeScreenComesBackWithItsData() throws Exception {
        TestSupport.signIn();
        CachedFileLoader.clearCache(); // no answer of an earlier test stands in for a request
        FlugwetterOnboardingActivity.setOnboardingCompleted(RuntimeEnvironment.getApplication(), true);
        tokens().setAccessToken("expired");
        tokens().setRefreshToken("unknown");
        // Log mark: requests from here on belong to this start of the main screen.
        int before = TestSupport.server().requestLog().size();
        ActivityController<FlugwetterMainActivity> main = Robolectric.buildActivity(FlugwetterMainActivity.class).setup();
        Intent loginScreen = nextLoginScreen();
        // all the home screen's loaders are refused at once; the login screen covers the home screen
        waitUntil(() -> refused(before).size() == 5);
        // Idles once more so that any further login screen started by the remaining refusals is
        // queued before checking that there is none.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of(), loginScreens());
        // The home screen is stopped, as when the login screen covers it, before signing in.
        main.pause().stop();

        // Second mark: requests after it are the retries that the login set off.
        int signedIn = TestSupport.server().requestLog().size();
        login(loginScreen, "pilot", "flugwetter");
        waitUntil(() -> activity.isFinishing());
        Intent back = shadowOf(activity).getNextStartedActivity();
        assertEquals(FlugwetterMainActivity.class.getName(), back.getComponent().getClassName());
        // the existing home screen comes back instead of a second one
        assertEquals(ActivityInfo.LAUNCH_SINGLE_TASK,
                activity.getPackageManager().getActivityInfo(back.getComponent(), 0).launchMode);
        controller.pause();
        // Delivers the intent to the existing activity and brings it back to the foreground, as a
        // singleTask launch does.
        main.newIntent(back).restart().resume();

        TextView warnings = main.get().findViewById(R.id.homescreen_warnings_status);
        waitUntil(() -> warnings.getVisibility() == View.VISIBLE);
        // Visible warnings with the active text show that the home screen got its data again after
        // the login.
        assertEquals(main.get().getString(R.string.homescreen_warnings_active), warnings.getText().toString());
        // each refused request once again, none twice
        List<String> log = TestSupport.server().requestLog();
        // Each path refused before the login must be requested exactly once after it: none lost,
        // none duplicated.
        for (String path : refused(before)) {
            assertEquals(path, 1, log.subList(signedIn, log.size()).stream()
                    .filter(line -> line.startsWith("GET " + path + " ")).count());
        }
        main.pause().stop().destroy();
    }

    /** Paths of the data requests refused since the log mark. */
    private static List<String> refused(int mark) {
        List<String> log = TestSupport.server().requestLog();
        // Log lines have the form METHOD PATH STATUS, as the expected lists above show, so element
        // 1 of the split is the path; distinct collapses repeated refusals of one path.
        return log.subList(mark, log.size()).stream().filter(line -> line.startsWith("GET ") && line.endsWith(" 401"))
                .map(line -> line.split(" ")[1]).distinct().collect(Collectors.toList());
    }
}
