package de.cyvarel.flugwetter;

import static de.cyvarel.flugwetter.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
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

import de.cyvarel.flugwetter.model.PrognoseData;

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

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    private LoginActivity activity;

    @Before
    public void setUp() {
        TestSupport.server();
        Robolectric.buildActivity(FlugwetterOnboardingActivity.class).setup();
    }

    private Fragment login(String user, String password) {
        activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        Fragment fragment = activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        View view = fragment.requireView();
        View next = view.findViewById(R.id.onboarding_continue);
        ((EditText) view.findViewById(R.id.onboarding_benutzername)).setText(user);
        assertFalse(next.isEnabled());
        ((EditText) view.findViewById(R.id.onboarding_passwort)).setText(password);
        assertTrue(next.isEnabled());
        next.performClick();
        return fragment;
    }

    private static TokenHandler tokens() {
        return AccountStore.getTokenHandler(RuntimeEnvironment.getApplication());
    }

    @Test
    public void rightCredentialsStoreTheTokensAndGoOnToTheHomeAirport() {
        login("pilot", "flugwetter");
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
        FlugwetterOnboardingActivity.setOnboardingCompleted(RuntimeEnvironment.getApplication(), true);
        View view = login("pilot", "flugwetter").requireView();
        waitUntil(() -> activity.isFinishing());
        assertEquals(FlugwetterMainActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        view.findViewById(R.id.onboarding_button_register).performClick();
        Intent browser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(activity.getString(R.string.onboarding_register_url), browser.getDataString());
    }

    private AtomicReference<Object> loadForecast() {
        AtomicReference<Object> outcome = new AtomicReference<>();
        GsonLoader<PrognoseData> loader = new GsonLoader<>(new HttpGet(WeatherUrls.prognoseUrl("nord")), PrognoseData.class);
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
        tokens().setAccessToken("expired");
        int before = TestSupport.server().requestLog().size();
        AtomicReference<Object> outcome = loadForecast();
        waitUntil(() -> outcome.get() != null);
        assertTrue(((PrognoseData) outcome.get()).getText().contains("Norddeutschland"));
        List<String> log = TestSupport.server().requestLog();
        assertEquals(List.of("GET /text/forecast_nord.json 401", "POST /oauth/token 200", "GET /text/forecast_nord.json 200"),
                log.subList(before, log.size()).stream()
                        .filter(line -> line.contains("forecast_nord") || line.contains("oauth")).collect(Collectors.toList()));
    }

    @Test
    public void refusedRefreshOpensTheLogin() {
        tokens().setAccessToken("expired");
        tokens().setRefreshToken("unknown");
        loadForecast();
        waitUntil(() -> {
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
            return next != null && LoginActivity.class.getName().equals(next.getComponent().getClassName());
        });
    }
}
