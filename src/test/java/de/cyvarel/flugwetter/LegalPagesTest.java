/*
 * Checks that the legal pages opened from the home screen load their texts from the test server.
 * setUp starts the server, builds the main activity and keeps the fragment in its container. open
 * shows a page over that fragment, as the menu does, and waits until the page's WebView has been
 * handed HTML. Each test then searches that HTML for its page's sample heading.
 */
package de.cyvarel.flugwetter;

import static de.cyvarel.flugwetter.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import app.util.FragmentTransitions;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The home menu's legal pages (HtmlFragment2 with their texts from the data host). */
@RunWith(RobolectricTestRunner.class)
public class LegalPagesTest {

    /**
     * The fragment in the main activity's container; pages are shown over it, so setUp must fill
     * it before open runs.
     */
    private Fragment home;

    @Before
    public void setUp() {
        // Starts the server once per JVM and sets the base-URL system property before the activity
        // exists.
        TestSupport.server();
        FlugwetterMainActivity activity = Robolectric.buildActivity(FlugwetterMainActivity.class).setup().get();
        home = activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    /** Opens the page as the home screen's menu does and returns the HTML its WebView was given. */
    private String open(Fragment page) {
        FragmentTransitions.showFragmentOver(page, home);
        // The page's view is created after the transition commits; waiting keeps requireView from
        // throwing.
        waitUntil(() -> page.getView() != null);
        WebView webView = page.requireView().findViewById(R.id.html_webview);
        // The HTML comes from a background load, so the WebView's last loadDataWithBaseURL stays
        // null until that result is posted to the main looper.
        waitUntil(() -> shadowOf(webView).getLastLoadDataWithBaseURL() != null);
        return shadowOf(webView).getLastLoadDataWithBaseURL().data;
    }

    @Test
    public void imprintShowsItsTextFromTheHost() {
        ImprintFragment imprint = ImprintFragment.newInstance();
        String html = open(imprint);
        assertTrue(html.contains("Impressum (Beispieltext)"));
        // The toolbar title must be the menu entry's string, not a text taken from the loaded
        // page.
        assertEquals(imprint.getString(R.string.menu_imprint),
                ((Toolbar) imprint.requireView().findViewById(R.id.toolbar)).getTitle().toString());
    }

    @Test
    public void dataProtectionPageLoadsTheDataProtectionText() {
        assertTrue(open(HtmlFragment.newInstance()).contains("Datenschutzhinweis (Beispieltext)"));
    }
}
