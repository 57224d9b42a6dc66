/*
 * Checks that the Llswc screen fetches the current chart from the server exactly once when it
 * opens, and switches to the forecast chart when its toggle is pressed. The screen is opened
 * signed in through MapScreens, and its full-screen image overlay on the map is read. Server
 * requests for the chart path are counted in the shared request log.
 */
package de.cyvarel.flugwetter;

import static de.cyvarel.flugwetter.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ToggleButton;

import de.weldaro.warnapp.views.map.MapView;

import nativecore.StubMapViewRenderer;
import nativecore.StubSimpleOverlayHandlers;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LlswcTest {

    /**
     * Counts logged GET requests for exactly this path; the trailing space keeps a longer path
     * with the same prefix from matching.
     */
    private static long requests(String path) {
        return TestSupport.server().requestLog().stream().filter(l -> l.startsWith("GET " + path + " ")).count();
    }

    @Test
    public void currentChartIsLoadedOncePerStartAndForecastOnItsToggle() {
        TestSupport.server();
        // The server lives for the whole JVM, so the count taken before opening isolates this
        // test's requests.
        long before = requests("/llswc/current.png");
        LlswcHostFragment llswc = MapScreens.open(LlswcHostFragment.newCurrentInstance());
        StubSimpleOverlayHandlers.FullscreenImage overlay = MapScreens.overlay(llswc, StubSimpleOverlayHandlers.FullscreenImage.class);
        View root = llswc.requireView();

        waitUntil(() -> overlay.getImage() != null);
        // The two charts differ in orientation (current 64x48, forecast 48x64), which is how the
        // test tells which image is shown.
        assertEquals(64, overlay.getImage().getImageWidth());
        assertEquals(48, overlay.getImage().getImageHeight());
        // While the full-screen image is shown, the map underneath is hidden.
        assertTrue(((StubMapViewRenderer) ((MapView) root.findViewById(R.id.map)).getMapRenderer()).isMapHidden());
        assertEquals(1, requests("/llswc/current.png") - before);

        root.findViewById(R.id.llswc_button_forecast).performClick();
        waitUntil(() -> overlay.getImage().getImageWidth() == 48);
        assertEquals(64, overlay.getImage().getImageHeight());
        assertFalse(((ToggleButton) root.findViewById(R.id.llswc_button_current)).isChecked());
        assertTrue(((ToggleButton) root.findViewById(R.id.llswc_button_forecast)).isChecked());
    }
}
