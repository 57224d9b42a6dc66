/*
 * Robolectric tests of the home-screen cards against TestSupport's data server, with the user
 * signed in before each test's activity is built. show mounts a card in the activity's fragment
 * container, collects in retries each Refreshable the card hands to its listener, and starts the
 * card; the After method stops every card started this way. The tests wait for the asynchronous
 * loads, then check images, the hidden spinner, and, for a path the host lacks, the retry and the
 * request log.
 */
package homescreen;

import static de.cyvarel.flugwetter.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import app.weather.WeatherUrls;

import de.cyvarel.flugwetter.FlugwetterMainActivity;
import de.cyvarel.flugwetter.R;
import de.cyvarel.flugwetter.TestSupport;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import de.cyvarel.flugwetter.model.InfoBox;

import ui.homecards.HomeCard;
import ui.homecards.RadarCard;

/** The home screen's cards that load from the data host (signed in): info box, GAFOR map, radar. */
@RunWith(RobolectricTestRunner.class)
public class HomeCardsTest {

    private FlugwetterMainActivity activity;
    /**
     * An entry is added each time a card reports a failed load, which the failure test counts.
     */
    private final List<HomeCard.Refreshable> retries = new ArrayList<>();
    private final List<HomeCard> started = new ArrayList<>();

    @Before
    public void setUp() {
        TestSupport.signIn();
        activity = Robolectric.buildActivity(FlugwetterMainActivity.class).setup().get();
    }

    /** Adds the card's view to the screen as the home screen does and starts the card. */
    private View show(HomeCard card) {
        card.setListener(retries::add);
        FrameLayout container = activity.findViewById(R.id.fragment_container);
        View view = card.createView(LayoutInflater.from(activity), container, null);
        container.addView(view);
        card.start();
        started.add(card);
        return view;
    }

    @After
    public void stopCards() {
        started.forEach(HomeCard::stop);
    }

    /**
     * The drawable is null until the card sets one, and the waits below rely on that.
     */
    private static BitmapDrawable imageOf(View view, int imageViewId) {
        return (BitmapDrawable) ((ImageView) view.findViewById(imageViewId)).getDrawable();
    }

    /**
     * Counts logged GET requests for exactly this path; the trailing space keeps a longer path
     * with the same prefix from being counted.
     */
    private static long requestsOf(String path) {
        return TestSupport.server().requestLog().stream().filter(l -> l.startsWith("GET " + path + " ")).count();
    }

    @Test
    public void infoBoxCardHandsOnTheNoticeFromTheHost() {
        InfoBoxCard card = new InfoBoxCard(activity);
        List<InfoBox> boxes = new ArrayList<>();
        card.setInfoBoxListener(boxes::add);
        show(card);

        // Null entries are skipped, so only a box that was actually delivered ends the wait.
        waitUntil(() -> boxes.stream().anyMatch(b -> b != null));
        InfoBox box = boxes.stream().filter(b -> b != null).findFirst().get();
        assertEquals("2024-06-01-1", box.getId());
        assertEquals(1717236000000L, box.getPublishedAt());
        assertTrue(box.getMessage().startsWith("Beispielmeldung"));
    }

    @Test
    public void gaforAndRadarCardsShowTheirImagesFromTheHost() {
        View gafor = show(new MapCard(WeatherUrls.getGaforMapUrl()));
        View radar = show(new RadarCard());

        waitUntil(() -> imageOf(gafor, R.id.homescreen_map_imageview) != null);
        // 64 is the width of the image the host serves for the GAFOR path.
        assertEquals(64, imageOf(gafor, R.id.homescreen_map_imageview).getBitmap().getWidth());
        assertEquals(View.GONE, gafor.findViewById(R.id.homescreen_card_loading).getVisibility());

        // the radar image goes through the map snapshot: a bitmap of the view's size
        waitUntil(() -> imageOf(radar, R.id.homescreen_radar_imageview) != null);
        ImageView radarImage = radar.findViewById(R.id.homescreen_radar_imageview);
        assertEquals(radarImage.getWidth(), imageOf(radar, R.id.homescreen_radar_imageview).getBitmap().getWidth());
        assertEquals(View.GONE, radar.findViewById(R.id.homescreen_card_loading).getVisibility());
        // Neither card reported a failure.
        assertEquals(0, retries.size());
    }

    @Test
    public void failedMapLoadHidesTheSpinnerAndItsRetryLoadsAgain() {
        String path = "/gafor/missing.png";
        // substring(1) drops the leading slash before the path is appended to BASE_URL; the host
        // has no such file, so the load fails.
        View card = show(new MapCard(WeatherUrls.BASE_URL + path.substring(1)));

        waitUntil(() -> !retries.isEmpty());
        assertEquals(View.GONE, card.findViewById(R.id.homescreen_card_loading).getVisibility());
        assertNull(imageOf(card, R.id.homescreen_map_imageview));

        // Counting before the refresh lets exactly one more request show that the retry loaded
        // again; the second failure adds a second Refreshable.
        long before = requestsOf(path);
        retries.get(0).refresh();
        waitUntil(() -> retries.size() == 2);
        assertEquals(before + 1, requestsOf(path));
    }
}
