/*
 * Tests the text forecast screens shown over the home fragment after signing in. Each tab shows
 * its region's text, the chosen tab is kept when the screen is opened again, and a failed area
 * load shows an error whose retry loads again. open and close move a screen in and out over home.
 * shownText reads the HTML handed to the WebView of the resumed child page, and assertShows polls
 * for it, reporting the last text seen on timeout.
 */
package de.cyvarel.flugwetter;

import static de.cyvarel.flugwetter.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageButton;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import app.util.FragmentTransitions;

import com.google.android.material.tabs.TabLayout;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class TextForecastTest {

    private FlugwetterMainActivity activity;
    /** Stands in for the home screen, which opens these screens over itself. */
    private Fragment home;

    @Before
    public void setUp() {
        // Signs in before the activity is built, so the protected text loads carry tokens from the
        // start.
        TestSupport.signIn();
        activity = Robolectric.buildActivity(FlugwetterMainActivity.class).setup().get();
        home = activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    private <F extends Fragment> F open(F screen) {
        FragmentTransitions.showFragmentOver(screen, home);
        // The screen's view is created after the transaction commits, not during the call.
        waitUntil(() -> screen.getView() != null);
        return screen;
    }

    /** Leaves the screen through its toolbar's back button. */
    private void close(Fragment screen) {
        Toolbar toolbar = screen.requireView().findViewById(R.id.toolbar);
        // Clicks every ImageButton child instead of one by index, so the test does not depend on
        // where the toolbar puts its navigation button.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }
        // Waiting until home is visible again confirms the screen was removed, so the next open
        // starts from the same state.
        waitUntil(() -> home.isVisible());
    }

    /** The text loaded into the page the screen shows (its one resumed page), or null. */
    private static String shownText(Fragment screen) {
        // The screen may hold several child pages; only the resumed one with a view counts as
        // shown, and null comes back when none qualifies or its WebView has no data yet.
        for (Fragment page : screen.getChildFragmentManager().getFragments()) {
            if (page.isResumed() && page.getView() != null) {
                WebView webView = page.requireView().findViewById(R.id.text_prognose_detail_webview);
                ShadowWebView.LoadDataWithBaseURL data = shadowOf(webView).getLastLoadDataWithBaseURL();
                return data == null ? null : data.data;
            }
        }
        return null;
    }

    private static void assertShows(Fragment screen, String expected) {
        try {
            // String.valueOf turns null into "null", so the condition stays false instead of
            // throwing until text arrives.
            waitUntil(() -> String.valueOf(shownText(screen)).contains(expected));
        } catch (AssertionError timedOut) {
            // Replaces the bare timeout message with the text actually shown, so a failure says
            // what was on screen.
            throw new AssertionError("expected " + expected + " in: " + shownText(screen));
        }
    }

    private static void choose(Fragment screen, int tabLayoutId, int index) {
        ((TabLayout) screen.requireView().findViewById(tabLayoutId)).getTabAt(index).select();
    }

    @Test
    public void weatherOverviewShowsTheRegionOfEachTabAndReopensOnTheChosenOne() {
        WeatherOverviewFragment overview = open(WeatherOverviewFragment.newInstance());
        assertShows(overview, "Übersicht Mitte");
        // The screen opens on the Mitte overview; selecting tab 3 must switch to West.
        choose(overview, R.id.weather_overview_tab_layout, 3);
        assertShows(overview, "Übersicht West");
        close(overview);

        // A new instance, so the selected tab can only come from state that outlives the earlier
        // fragment.
        WeatherOverviewFragment again = open(WeatherOverviewFragment.newInstance());
        assertEquals(3, ((TabLayout) again.requireView().findViewById(R.id.weather_overview_tab_layout)).getSelectedTabPosition());
        assertShows(again, "Übersicht West");
    }

    @Test
    public void threeDayForecastShowsTheRegionOfEachTabAndReopensOnTheChosenOne() {
        ThreeDayForecastFragment forecast = open(ThreeDayForecastFragment.newInstance());
        assertShows(forecast, "Mitteldeutschland");
        // This screen opens on the central region; tab 0 must switch to the north.
        choose(forecast, R.id.three_day_forecast_tab_layout, 0);
        assertShows(forecast, "Norddeutschland");
        close(forecast);

        ThreeDayForecastFragment again = open(ThreeDayForecastFragment.newInstance());
        assertEquals(0, ((TabLayout) again.requireView().findViewById(R.id.three_day_forecast_tab_layout)).getSelectedTabPosition());
        assertShows(again, "Norddeutschland");
    }

    @Test
    public void failedLoadShowsTheErrorAndRetryLoads() throws Exception {
        // An area the host has no file for yet: the load fails with 404.
        Path file = Paths.get("stubs/data/text/overview_nachgereicht.json");
        // Deleting first makes the server answer 404, whatever an earlier run left behind.
        Files.deleteIfExists(file);
        try {
            Fragment area = open(AreaFragment.newInstance("nachgereicht"));
            View error = area.requireView().findViewById(R.id.map_error);
            waitUntil(() -> error.getVisibility() == View.VISIBLE);
            // The loading indicator must be hidden once the error shows.
            assertEquals(View.GONE, area.requireView().findViewById(R.id.map_loading).getVisibility());

            // Written while the screen is open, so only the retry can pick it up.
            Files.write(file, "{\"shortText\":\"x\",\"text\":\"<p>Nachgereicht (Testdaten)</p>\"}".getBytes(StandardCharsets.UTF_8));
            error.findViewById(R.id.map_error_reload).performClick();
            // Clicking retry hides the error at once, before the new load finishes.
            assertEquals(View.GONE, error.getVisibility());
            WebView webView = area.requireView().findViewById(R.id.text_prognose_detail_webview);
            waitUntil(() -> shadowOf(webView).getLastLoadDataWithBaseURL() != null);
            assertTrue(shadowOf(webView).getLastLoadDataWithBaseURL().data.contains("Nachgereicht"));
        } finally {
            // Deleting again leaves the shared data folder as the other tests and later runs
            // expect it.
            Files.deleteIfExists(file);
        }
    }
}
