/*
 * Walks onboarding from the intro through the data-protection page to the terms page. It checks
 * that both pages load their HTML from the test server and that continue on the data-protection
 * page follows the checkbox. It also checks that accepting stores a version preference. shown
 * finds the fragment on top, and pageOf waits for a fragment's WebView to be handed HTML.
 */
package de.cyvarel.flugwetter;

import static de.cyvarel.flugwetter.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;

import androidx.fragment.app.Fragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class OnboardingTest {

    private FlugwetterOnboardingActivity activity;

    @Before
    public void setUp() {
        TestSupport.server();
        activity = Robolectric.buildActivity(FlugwetterOnboardingActivity.class).setup().get();
    }

    private Fragment shown() {
        // A condition that is already true just idles the main looper once, so pending fragment
        // transactions are committed before the list is read.
        waitUntil(() -> true);
        return activity.getSupportFragmentManager().getFragments().stream()
                .filter(f -> !f.isHidden()).reduce((first, second) -> second).orElse(null);
    }

    private static String pageOf(Fragment fragment) {
        WebView webView = fragment.requireView().findViewById(R.id.onboarding_html_webview);
        waitUntil(() -> shadowOf(webView).getLastLoadDataWithBaseURL() != null);
        return shadowOf(webView).getLastLoadDataWithBaseURL().data;
    }

    @Test
    public void introLeadsThroughDataProtectionToTermsLoadedFromTheHost() {
        Fragment intro = shown();
        assertTrue(intro instanceof OnboardingIntroFragment);
        intro.requireView().findViewById(R.id.onboarding_continue).performClick();

        Fragment legal = shown();
        assertTrue(legal instanceof OnboardingLegalFragment);
        assertTrue(pageOf(legal).contains("Datenschutzhinweis (Beispieltext)"));
        Button next = legal.requireView().findViewById(R.id.onboarding_continue);
        CheckBox accept = legal.requireView().findViewById(R.id.onboarding_checkbox);
        // The checkbox toggles the button: checked enables continue and unchecked disables it
        // again; the third click leaves it checked before continuing.
        assertFalse(next.isEnabled());
        accept.performClick();
        assertTrue(next.isEnabled());
        accept.performClick();
        assertFalse(next.isEnabled());
        accept.performClick();
        next.performClick();

        Fragment terms = shown();
        assertTrue(terms instanceof OnboardingLegalFragment2);
        assertTrue(pageOf(terms).contains("Nutzungsbedingungen (Beispieltext)"));
        // Continuing after acceptance writes the accepted data-protection version into the
        // onboarding preferences under this key.
        assertEquals("2024-06-01", activity.getSharedPreferences("onboarding", Context.MODE_PRIVATE)
                .getString("DATA_PROTECTION_VERSION_PREF", null));
    }
}
