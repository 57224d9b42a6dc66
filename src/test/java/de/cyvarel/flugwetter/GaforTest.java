/*
 * Drives the GAFOR map screen, opened through MapScreens, with a stub overlay handler standing in
 * for the map layer. Each test waits until the overlay's data point values match a period, then
 * checks the toolbar subtitle, the period toggle buttons and the region popup filled by tapRegion.
 * The last test moves the gafor.json data file aside to make loading fail and moves it back in a
 * finally block, so later tests find it again.
 */
package de.cyvarel.flugwetter;

import static de.cyvarel.flugwetter.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.appcompat.widget.Toolbar;

import app.floating.MapErrorView;

import de.weldaro.warnapp.shared.map.GaforDataPoint;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import nativecore.StubSimpleOverlayHandlers;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GaforTest {

    /**
     * Returns the overlay's data point values in order; null data (nothing loaded yet) gives an
     * empty list, so waitUntil keeps polling instead of throwing.
     */
    private static List<String> values(StubSimpleOverlayHandlers.Gafor overlay) {
        List<GaforDataPoint> data = overlay.getData();
        return data == null ? List.of() : data.stream().map(GaforDataPoint::getValue).collect(Collectors.toList());
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void regionsOfTheSelectedPeriodAndTheRegionPopup() {
        GaforFragment gafor = MapScreens.open(GaforFragment.newInstance());
        StubSimpleOverlayHandlers.Gafor overlay = MapScreens.overlay(gafor, StubSimpleOverlayHandlers.Gafor.class);
        View root = gafor.requireView();
        Toolbar toolbar = root.findViewById(R.id.toolbar);

        // First period: three regions with values C, D2 and M4, and the 6–8 UTC subtitle; button 2
        // switches both the data and the subtitle to 8–10 UTC.
        waitUntil(() -> values(overlay).equals(List.of("C", "D2", "M4")));
        assertEquals(3, overlay.getRegions().size());
        assertEquals("01.06.2025, 6–8 UTC", toolbar.getSubtitle().toString());

        root.findViewById(R.id.gafor_button_2).performClick();
        waitUntil(() -> values(overlay).equals(List.of("O", "D1", "X")));
        assertEquals("01.06.2025, 8–10 UTC", toolbar.getSubtitle().toString());
        assertFalse(((ToggleButton) root.findViewById(R.id.gafor_button_1)).isChecked());
        assertTrue(((ToggleButton) root.findViewById(R.id.gafor_button_2)).isChecked());

        // tapRegion reports whether a region with that number was hit; region 3 of the second
        // period has the value X.
        assertTrue(overlay.tapRegion(3));
        View popup = root.findViewById(R.id.gafor_karte_popup);
        waitUntil(() -> popup.getVisibility() == View.VISIBLE);
        assertEquals("3 Alpenvorland (Beispiel) (2000 ft)", text(root, R.id.gafor_karte_popup_title));
        assertEquals("X FRQ FG", text(root, R.id.gafor_karte_popup_value));
        // The second popup line is entry 4 of gafor_description_labels, a line break, and then the
        // value's added text.
        assertEquals(gafor.getResources().getStringArray(R.array.gafor_description_labels)[4] + "\nGeschlossen.",
                text(root, R.id.gafor_karte_popup_value_line_2));
        assertEquals("häufig Nebel", text(root, R.id.gafor_karte_popup_value_line_3));

        // closing the popup drops the selection on the map too
        int resets = overlay.getSelectionResets();
        // Closing the popup must reset the overlay's selection exactly once, counted against the
        // value read just before.
        root.findViewById(R.id.gafor_karte_popup_close).performClick();
        assertEquals(resets + 1, overlay.getSelectionResets());
    }

    @Test
    public void thePickedPeriodIsShownAndARegionWithoutSymbolsHasNoSymbolLine() {
        GaforFragment gafor = MapScreens.open(GaforFragment.newInstance());
        StubSimpleOverlayHandlers.Gafor overlay = MapScreens.overlay(gafor, StubSimpleOverlayHandlers.Gafor.class);
        View root = gafor.requireView();
        // Button 3 is clicked without waiting for the first data, so this also covers a pick made
        // before loading ends.
        root.findViewById(R.id.gafor_button_3).performClick();
        // picked whether or not the data has arrived yet: the data shown follows the pick
        waitUntil(() -> values(overlay).equals(List.of("O", "C", "M2")));
        assertEquals("01.06.2025, 10–12 UTC", ((Toolbar) root.findViewById(R.id.toolbar)).getSubtitle().toString());

        assertTrue(overlay.tapRegion(2));
        waitUntil(() -> root.findViewById(R.id.gafor_karte_popup).getVisibility() == View.VISIBLE);
        assertEquals("C", text(root, R.id.gafor_karte_popup_value));
        assertEquals(View.VISIBLE, root.findViewById(R.id.gafor_karte_popup_value_line_2).getVisibility());
        assertEquals(View.GONE, root.findViewById(R.id.gafor_karte_popup_value_line_3).getVisibility());
    }

    @Test
    public void aValueWithoutItsAddedTextShowsItsLabelAlone() {
        GaforFragment gafor = MapScreens.open(GaforFragment.newInstance());
        StubSimpleOverlayHandlers.Gafor overlay = MapScreens.overlay(gafor, StubSimpleOverlayHandlers.Gafor.class);
        View root = gafor.requireView();
        waitUntil(() -> values(overlay).equals(List.of("C", "D2", "M4")));
        // Region 2's value is set to D7 directly in the overlay's data before the tap, so the
        // popup is built from the edited value.
        overlay.getData().get(1).setValue("D7");

        assertTrue(overlay.tapRegion(2));
        waitUntil(() -> root.findViewById(R.id.gafor_karte_popup).getVisibility() == View.VISIBLE);
        assertEquals("D7 OCNL RA", text(root, R.id.gafor_karte_popup_value));
        assertEquals(gafor.getResources().getStringArray(R.array.gafor_description_labels)[2],
                text(root, R.id.gafor_karte_popup_value_line_2));
    }

    @Test
    public void reloadOnTheTopOfTwoErrorViewsHidesThatOne() throws Exception {
        Path data = Paths.get("stubs/data/gafor/gafor.json");
        Path aside = Paths.get("target/gafor.json.aside");
        // Moving the file away makes every load fail; REPLACE_EXISTING lets a leftover aside file
        // from an aborted run be overwritten.
        Files.move(data, aside, StandardCopyOption.REPLACE_EXISTING);
        try {
            GaforFragment gafor = MapScreens.open(GaforFragment.newInstance());
            ViewGroup frame = gafor.requireView().findViewById(R.id.gafor_frame_layout);
            waitUntil(() -> errorViews(frame).size() == 1);
            // another period picked while the data is still missing: a second error view
            gafor.requireView().findViewById(R.id.gafor_button_2).performClick();
            // Each failed load adds its own MapErrorView to the frame, so a second period picked
            // while the data is missing gives two.
            waitUntil(() -> errorViews(frame).size() == 2);
            View bottom = errorViews(frame).get(0), top = errorViews(frame).get(1);

            top.findViewById(R.id.map_error_reload).performClick();
            // Idling the main looper for a second lets any delayed removal run before the parents
            // are checked.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            // Only the view whose reload was clicked leaves the frame; the one below it stays
            // attached.
            assertNull(top.getParent());
            assertSame(frame, bottom.getParent());
        } finally {
            Files.move(aside, data, StandardCopyOption.REPLACE_EXISTING);
        }
    }

    /**
     * Collects the MapErrorView children in child order, so index 0 is the first one added (the
     * bottom) and the last index is the top.
     */
    private static List<View> errorViews(ViewGroup frame) {
        List<View> views = new ArrayList<>();
        for (int i = 0; i < frame.getChildCount(); i++) {
            if (frame.getChildAt(i) instanceof MapErrorView) views.add(frame.getChildAt(i));
        }
        return views;
    }
}
