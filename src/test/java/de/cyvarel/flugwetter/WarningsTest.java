/*
 * Robolectric tests of the warnings map screen: each opens WarningsFragment through MapScreens and
 * takes its StubSimpleOverlayHandlers.Warnings overlay. They check the airport popup after a tap,
 * the airport toggle's dot as the time bar is dragged, and the toolbar title and info dialog after
 * switching to GAFOR mode. Each read that depends on asynchronous loading or layout is put behind
 * waitUntil.
 */
package de.cyvarel.flugwetter;

import static de.cyvarel.flugwetter.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import de.weldaro.warnapp.animationen.AnimationScroller;
import de.weldaro.warnapp.shared.map.AnimationType;

import nativecore.StubSimpleOverlayHandlers;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WarningsTest {

    /**
     * getChildAt counts attached rows, not adapter positions, and gives null past the last one, so
     * callers wait for getChildCount before reading.
     */
    private static String row(RecyclerView list, int index, int id) {
        return ((TextView) list.getChildAt(index).findViewById(id)).getText().toString();
    }

    @Test
    public void warningsAreLoadedAndAnAirportTapListsItsWarnings() {
        WarningsFragment warnings = MapScreens.open(WarningsFragment.create());
        StubSimpleOverlayHandlers.Warnings overlay = MapScreens.overlay(warnings, StubSimpleOverlayHandlers.Warnings.class);
        View root = warnings.requireView();

        waitUntil(() -> overlay.getData() != null);
        assertEquals(3, overlay.getData().getAirport().getWarnings().size());
        assertEquals(AnimationType.AIRPORT, overlay.getMode());
        assertEquals("Flugplatzwarnungen", ((Toolbar) root.findViewById(R.id.toolbar)).getTitle().toString());

        // The tap must be accepted; of the three airport warnings, only EDDF's two are then
        // listed.
        assertTrue(overlay.tapAirport("EDDF"));
        View popup = root.findViewById(R.id.warnings_popup);
        RecyclerView list = root.findViewById(R.id.warnings_popup_list);
        // Visibility and row count are awaited together, because both follow the tap only after a
        // delay.
        waitUntil(() -> popup.getVisibility() == View.VISIBLE && list.getChildCount() == 2);
        assertEquals("EDDF", ((TextView) root.findViewById(R.id.warnings_popup_title)).getText().toString());
        assertEquals("Gewitter (Beispieldaten)", row(list, 0, R.id.warning_title));
        assertEquals("Gewitter mit Böen bis 45 kt.", row(list, 0, R.id.warning_content));
        // The second row's title carries a second line after the break; only the prefix is
        // compared, so what follows it is left unchecked.
        assertTrue(row(list, 1, R.id.warning_title).startsWith("Frost (Beispieldaten)\nAufgehoben am "));
        assertEquals(View.GONE, list.getChildAt(1).findViewById(R.id.warning_content).getVisibility());
        assertEquals(View.GONE, root.findViewById(R.id.warnings_popup_empty).getVisibility());
    }

    /** Drags the time bar by dx pixels: to the right goes back in time (70 s a pixel here). */
    private static void drag(View bar, float dx) {
        // The start point keeps every x at 10 or more: dx = 320 runs from 10 to 330, and dx = -200
        // runs from 210 to 10.
        float x = dx > 0 ? 10 : 10 - dx;
        long down = SystemClock.uptimeMillis();
        MapScreens.touch(bar, MotionEvent.ACTION_DOWN, x, 20, down);
        MapScreens.touch(bar, MotionEvent.ACTION_MOVE, x + dx, 20, down);
        MapScreens.touch(bar, MotionEvent.ACTION_UP, x + dx, 20, down);
    }

    @Test
    public void theAirportToggleShowsItsDotWhileAnAirportWarningIsValid() {
        WarningsFragment warnings = MapScreens.open(WarningsFragment.create());
        StubSimpleOverlayHandlers.Warnings overlay = MapScreens.overlay(warnings, StubSimpleOverlayHandlers.Warnings.class);
        View root = warnings.requireView();
        View dot = root.findViewById(R.id.map_overlay_toggle_airport_indicator);
        AnimationScroller bar = root.findViewById(R.id.animationen_seekbar);
        waitUntil(() -> overlay.getData() != null);

        // the bar stands at the data's end (16:00 UTC), after every airport warning
        assertEquals(View.GONE, dot.getVisibility());
        // back to about 09:47: the EDDF thunderstorm (08-11) and the EDDM fog (06-12) are valid
        drag(bar, 320);
        // 320 px × 70 s = 22,400 s, about 6 h 13 min back from 16:00, which gives about 09:47.
        assertEquals(View.VISIBLE, dot.getVisibility());
        // on to about 13:40, past them
        drag(bar, -200);
        // -200 px × 70 s is 14,000 s forward, about 3 h 53 min, which reaches about 13:40, after
        // the fog ends at 12:00.
        assertEquals(View.GONE, dot.getVisibility());
    }

    @Test
    public void theLegendFollowsTheSelectedMode() {
        WarningsFragment warnings = MapScreens.open(WarningsFragment.create());
        StubSimpleOverlayHandlers.Warnings overlay = MapScreens.overlay(warnings, StubSimpleOverlayHandlers.Warnings.class);
        View root = warnings.requireView();
        Toolbar toolbar = root.findViewById(R.id.toolbar);

        root.findViewById(R.id.map_overlay_toggle_gafor).performClick();
        assertEquals(AnimationType.GAFOR, overlay.getMode());
        assertEquals("GAFOR-Warnungen", toolbar.getTitle().toString());

        // performIdentifierAction runs the item's action as a tap would; the dialog is added
        // later, so the lookup by its tag is awaited first.
        toolbar.getMenu().performIdentifierAction(R.id.menu_information, 0);
        waitUntil(() -> warnings.getParentFragmentManager().findFragmentByTag(InfoPopupDialogFragment.Companion.getClassName()) != null);
        DialogFragment info = (DialogFragment) warnings.getParentFragmentManager().findFragmentByTag(InfoPopupDialogFragment.Companion.getClassName());
        // The dialog's view is created after the fragment itself is found, hence a second wait.
        waitUntil(() -> info.getView() != null);
        WebView page = info.requireView().findViewById(R.id.info_popup_content);
        // shadowOf gives Robolectric's record of the WebView's last loadDataWithBaseURL call; the
        // heading ties the page to the GAFOR mode selected above.
        assertTrue(shadowOf(page).getLastLoadDataWithBaseURL().data.contains("<h3>GAFOR-Warnungen</h3>"));
        assertTrue(!info.isCancelable());
    }
}
