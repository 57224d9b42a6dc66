/*
 * Robolectric tests of the maps screen MapForecastFragment at a fixed screen size: the first tab
 * hosts a TheNewAnimationFragment and the second a ForecastMapFragment. A test opens the screen
 * with MapScreens.open, finds the visible page with page, then uses handler to read that page's
 * StubAnimationOverlayHandler and see which frames, time, product and height the page handed to
 * its map. Touches go through MapScreens.touch, and each check of asynchronously loaded state
 * waits through waitUntil. The last test moves the sample overview file away to force a load
 * failure, and a finally block moves it back.
 */
package de.cyvarel.flugwetter;

import static de.cyvarel.flugwetter.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.google.android.material.slider.Slider;
import com.google.android.material.tabs.TabLayout;

import de.cyvarel.flugwetter.mapforecast.ForecastMapFragment;
import de.weldaro.warnapp.TheNewAnimationFragment;
import de.weldaro.warnapp.animationen.AnimationScroller;
import de.weldaro.warnapp.shared.map.ImageHolder;
import de.weldaro.warnapp.shared.map.PrognoseHeight;
import de.weldaro.warnapp.shared.map.PrognoseType;
import de.weldaro.warnapp.views.map.MapView;

import nativecore.StubAnimationOverlayHandler;
import nativecore.StubMapViewRenderer;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The maps screen opened from the radar card: the current (animation) tab and the forecast tab. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class WeatherMapsTest {

    /** "now" of the sample data (stubs/data/animation, stubs/data/wawfor): 2025-06-01 12:00 UTC. */
    private static final long NOW = 1748779200000L;

    /**
     * Returns the first child fragment of the given type that already has a view, or null; a
     * fragment whose view is not yet created is skipped, so callers poll this with waitUntil until
     * it is non-null.
     */
    private static <F extends Fragment> F page(MapForecastFragment screen, Class<F> type) {
        for (Fragment f : screen.getChildFragmentManager().getFragments()) {
            if (type.isInstance(f) && f.getView() != null) return type.cast(f);
        }
        return null;
    }

    private static StubAnimationOverlayHandler handler(Fragment page) {
        // The cast fails unless the map's renderer is a StubMapViewRenderer, and orElseThrow
        // throws NoSuchElementException when no StubAnimationOverlayHandler has been registered
        // with it yet.
        MapView map = page.requireView().findViewById(R.id.map_view);
        return ((StubMapViewRenderer) map.getMapRenderer()).getOverlays().stream()
                .filter(StubAnimationOverlayHandler.class::isInstance).map(StubAnimationOverlayHandler.class::cast)
                .findFirst().orElseThrow();
    }

    private static CharSequence toolbar(MapForecastFragment screen, boolean subtitle) {
        Toolbar toolbar = screen.requireView().findViewById(R.id.toolbar);
        // Either toolbar line can be null, so callers that match text wrap the result in
        // String.valueOf.
        return subtitle ? toolbar.getSubtitle() : toolbar.getTitle();
    }

    @Test
    public void currentTabLoadsTheOverviewAndALayerAndDraggingTheTimeLineMovesTheTime() {
        MapForecastFragment screen = MapScreens.open(MapForecastFragment.newInstance());
        waitUntil(() -> page(screen, TheNewAnimationFragment.class) != null);
        TheNewAnimationFragment current = page(screen, TheNewAnimationFragment.class);
        StubAnimationOverlayHandler handler = handler(current);

        // the overview's sections are handed to the map and the radar frame at "now" is shown
        waitUntil(() -> handler.getShownFrames().containsKey("RADAR"));
        ImageHolder radar = handler.getShownFrames().get("RADAR");
        assertEquals(NOW, radar.getTime());
        // A fixed value of the sample radar frame's bounds, compared within 0.001.
        assertEquals(35.0, radar.getBounds().getLowerLeft().getLatitude(), 0.001);
        assertEquals(NOW, handler.getTime());
        assertEquals("Radar", toolbar(screen, false).toString());
        TextView marker = current.requireView().findViewById(R.id.animationen_seekbar_marker_text);
        // The marker text updates after the frame is shown, so it is awaited instead of read at
        // once.
        waitUntil(() -> "12:00".contentEquals(marker.getText()));

        // dragging the time line to the right goes back in time (70 s a pixel at this density)
        AnimationScroller scroller = current.requireView().findViewById(R.id.animationen_seekbar);
        long down = SystemClock.uptimeMillis();
        // A down, two moves and an up sharing one down time form one drag of 60 px to the right,
        // made in two steps of 30.
        MapScreens.touch(scroller, MotionEvent.ACTION_DOWN, 100, 20, down);
        MapScreens.touch(scroller, MotionEvent.ACTION_MOVE, 130, 20, down);
        MapScreens.touch(scroller, MotionEvent.ACTION_MOVE, 160, 20, down);
        MapScreens.touch(scroller, MotionEvent.ACTION_UP, 160, 20, down);

        long moved = scroller.getTime();
        // 60 px × 70 s = 4,200 s, 70 minutes back from NOW, which lies inside the asserted
        // two-hour window.
        assertTrue("time " + moved, moved < NOW && moved > NOW - 2 * 3600_000L);
        // The scroller's new time has reached the overlay handler.
        assertEquals(moved, handler.getTime());
        // The marker follows the new time asynchronously.
        waitUntil(() -> !"12:00".contentEquals(marker.getText()));
        // the frame shown is now the one of the earlier section
        waitUntil(() -> handler.getShownFrames().containsKey("RADAR")
                && handler.getShownFrames().get("RADAR").getTime() < NOW);
    }

    @Test
    public void pastTheLastLightningFrameTheLightningToggleSaysItHasNoData() {
        MapForecastFragment screen = MapScreens.open(MapForecastFragment.newInstance());
        waitUntil(() -> page(screen, TheNewAnimationFragment.class) != null);
        TheNewAnimationFragment current = page(screen, TheNewAnimationFragment.class);
        StubAnimationOverlayHandler handler = handler(current);
        waitUntil(() -> handler.getShownFrames().containsKey("RADAR"));

        // switched on, lightning loads its layer and shows its last frame (12:00)
        current.requireView().findViewById(R.id.map_overlay_toggle_lightning).performClick();
        // Switching lightning on makes the handler show a frame under the key BLITZ.
        waitUntil(() -> handler.getShownFrames().containsKey("BLITZ"));
        View noData = current.requireView().findViewById(R.id.map_overlay_toggle_lightning_disabled);
        // INVISIBLE rather than GONE, so the mark keeps its space while the time is within the
        // lightning frames.
        assertEquals(View.INVISIBLE, noData.getVisibility());

        // dragging the time line to the left goes on in time, past the last lightning frame
        AnimationScroller scroller = current.requireView().findViewById(R.id.animationen_seekbar);
        long down = SystemClock.uptimeMillis();
        // 30 px to the left moves 30 × 70 s = 2,100 s forward, to about 12:35, past the last
        // lightning frame at 12:00.
        MapScreens.touch(scroller, MotionEvent.ACTION_DOWN, 100, 20, down);
        MapScreens.touch(scroller, MotionEvent.ACTION_MOVE, 70, 20, down);
        MapScreens.touch(scroller, MotionEvent.ACTION_UP, 70, 20, down);
        assertTrue("time " + scroller.getTime(), scroller.getTime() > NOW);
        // The no-data mark appears only after the handler reports the time past the last frame, so
        // it is awaited.
        waitUntil(() -> noData.getVisibility() == View.VISIBLE);
    }

    @Test
    public void forecastTabSwitchesToTheNextProductAndChangesTheHeight() {
        MapForecastFragment screen = MapScreens.open(MapForecastFragment.newInstance());
        ((TabLayout) screen.requireView().findViewById(R.id.tab_layout)).getTabAt(1).select();
        // Selecting tab index 1 creates the forecast page, whose view appears later.
        waitUntil(() -> page(screen, ForecastMapFragment.class) != null);
        ForecastMapFragment forecast = page(screen, ForecastMapFragment.class);
        StubAnimationOverlayHandler handler = handler(forecast);

        // The page counts as loaded once the handler holds the sample's two sections.
        waitUntil(() -> handler.getSections() != null && handler.getSections().size() == 2);
        assertEquals(PrognoseType.PROGNOSE_PRODUCT_BODENWETTER, handler.getPrognoseType());
        assertEquals("Bodenwetter", toolbar(screen, false).toString());
        // the run (06 UTC) and the hours since it
        waitUntil(() -> String.valueOf(toolbar(screen, true)).endsWith("[06 +6h]"));

        // Each click on the next toggle moves on by one product, so one click from Bodenwetter
        // gives Bodentemperatur.
        forecast.requireView().findViewById(R.id.map_overlay_toggle_next).performClick();
        waitUntil(() -> handler.getPrognoseType() == PrognoseType.PROGNOSE_PRODUCT_BODENTEMPERATUR);
        assertEquals("Bodentemperatur", toolbar(screen, false).toString());

        // on to the upper winds, the first product shown at a height
        View heightGroup = forecast.requireView().findViewById(R.id.heightSliderGroup);
        // The height slider group stays hidden for products that have no heights.
        assertEquals(View.GONE, heightGroup.getVisibility());
        // Three more clicks after Bodentemperatur reach Hoehenwind, the fifth product counting
        // from Bodenwetter.
        for (int i = 0; i < 3; i++) {
            forecast.requireView().findViewById(R.id.map_overlay_toggle_next).performClick();
        }
        waitUntil(() -> handler.getPrognoseType() == PrognoseType.PROGNOSE_PRODUCT_HOEHENWIND);
        assertEquals(View.VISIBLE, heightGroup.getVisibility());
        PrognoseHeight before = handler.getPrognoseHeight();
        assertNotNull(before);

        // a tap at the slider's start picks the lowest height: the ground
        Slider slider = forecast.requireView().findViewById(R.id.heightSlider);
        // The touch coordinates only mean something once the slider is laid out.
        waitUntil(() -> slider.getWidth() > 0);
        long down = SystemClock.uptimeMillis();
        // x = 1 is at the slider's left end and y at its vertical middle; a down followed by an up
        // acts as a tap.
        MapScreens.touch(slider, MotionEvent.ACTION_DOWN, 1, slider.getHeight() / 2f, down);
        MapScreens.touch(slider, MotionEvent.ACTION_UP, 1, slider.getHeight() / 2f, down);
        waitUntil(() -> handler.getPrognoseHeight() == PrognoseHeight.SFC);
        // The starting height differed from SFC, so the tap really changed the height.
        assertNotEquals(before, PrognoseHeight.SFC);
        waitUntil(() -> String.valueOf(toolbar(screen, true)).contains("SFC"));
    }

    /** The text of the info popup the screen opened last. */
    private static String infoText(MapForecastFragment screen) {
        // Returns an empty string when there is no dialog, when its view is not created yet, or
        // when nothing has been loaded into the WebView, so callers can poll with contains without
        // null checks.
        Fragment popup = screen.getParentFragmentManager().findFragmentByTag(InfoPopupDialogFragment.Companion.getClassName());
        if (popup == null || popup.getView() == null) return "";
        WebView web = popup.requireView().findViewById(R.id.info_popup_content);
        return shadowOf(web).getLastLoadDataWithBaseURL() == null ? "" : shadowOf(web).getLastLoadDataWithBaseURL().data;
    }

    @Test
    public void infoMenuOffersTheTextOfTheProductShown() {
        MapForecastFragment screen = MapScreens.open(MapForecastFragment.newInstance());
        Toolbar toolbar = screen.requireView().findViewById(R.id.toolbar);
        // the current tab has no product: no entry
        assertFalse(toolbar.getMenu().findItem(R.id.ww_info).isVisible());
        // On the current tab, the icing composite entry is hidden as well.
        assertFalse(toolbar.getMenu().findItem(R.id.icing_composite_info).isVisible());

        ((TabLayout) screen.requireView().findViewById(R.id.tab_layout)).getTabAt(1).select();
        waitUntil(() -> page(screen, ForecastMapFragment.class) != null);
        ForecastMapFragment forecast = page(screen, ForecastMapFragment.class);
        // The menu entries are updated only after the forecast page is shown.
        waitUntil(() -> toolbar.getMenu().findItem(R.id.ww_info).isVisible());
        assertFalse(toolbar.getMenu().findItem(R.id.icing_composite_info).isVisible());
        toolbar.getMenu().performIdentifierAction(R.id.ww_info, 0);
        waitUntil(() -> infoText(screen).contains("Wettersymbole"));

        // icing, then its composite (the height toggle switches to it): the ADWICE text
        for (int i = 0; i < 5; i++) {
            // Five clicks from Bodenwetter reach Vereisung, the sixth product.
            forecast.requireView().findViewById(R.id.map_overlay_toggle_next).performClick();
        }
        waitUntil(() -> "Vereisung".contentEquals(toolbar.getTitle()));
        // Switching icing to its composite swaps the visible entry from ww_info to
        // icing_composite_info.
        forecast.requireView().findViewById(R.id.map_overlay_show_height_slider_toggle).performClick();
        waitUntil(() -> toolbar.getMenu().findItem(R.id.icing_composite_info).isVisible());
        assertFalse(toolbar.getMenu().findItem(R.id.ww_info).isVisible());
        toolbar.getMenu().performIdentifierAction(R.id.icing_composite_info, 0);
        waitUntil(() -> infoText(screen).contains("ADWICE"));
    }

    @Test
    public void failedOverviewShowsTheErrorAndRetryLoads() throws Exception {
        // Both paths are resolved against the working directory of the test run.
        Path overview = Paths.get("stubs/data/animation/overview_eur.json");
        Path aside = Paths.get("target/overview_eur.json.aside");
        // REPLACE_EXISTING overwrites an aside file left behind by an earlier run that stopped
        // before restoring it.
        Files.move(overview, aside, java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        try {
            MapForecastFragment screen = MapScreens.open(MapForecastFragment.newInstance());
            waitUntil(() -> page(screen, TheNewAnimationFragment.class) != null);
            TheNewAnimationFragment current = page(screen, TheNewAnimationFragment.class);
            waitUntil(() -> current.requireView().findViewById(R.id.map_error_reload) != null);
            StubAnimationOverlayHandler handler = handler(current);
            // The overview failed, so no frame was handed to the map.
            assertTrue(handler.getShownFrames().isEmpty());

            // The file goes back before the retry so that the reload finds it; nothing exists at
            // the original path now, so no replace option is needed.
            Files.move(aside, overview);
            current.requireView().findViewById(R.id.map_error_reload).performClick();
            // handler is looked up again, so the check also finds a handler that the reload
            // registered anew.
            waitUntil(() -> handler(current).getShownFrames().containsKey("RADAR"));
        } finally {
            // Restores the file when the test stopped before moving it back; once it has been
            // moved back, aside no longer exists and this step is skipped.
            if (Files.exists(aside)) Files.move(aside, overview, java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        }
    }
}
