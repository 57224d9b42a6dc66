/*
 * Tests the home screen fragment of the main activity: the launcher's redirect once onboarding is
 * done, adding and listing favourites with their METAR and TAF text, opening the airport, route,
 * GAFOR, imprint and FAQ screens, the collapsible info box, and removal by long press. Each test
 * starts signed in with no favourites and builds its own activity, in most cases through
 * startHome. tearDown destroys that activity, idles the looper, then clears favourites. Clicks are
 * spaced by pause, and find walks nested child fragment managers because some screens sit inside
 * tab fragments.
 */
package de.cyvarel.flugwetter;

import static de.cyvarel.flugwetter.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import de.cyvarel.flugwetter.db.FwStorageManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** The home screen in the main activity: the launcher's way there, the favourites and the menu. */
@RunWith(RobolectricTestRunner.class)
public class HomescreenTest {

    /**
     * The full METAR line expected on EDDF's card; it is compared whole once loading ends.
     */
    private static final String EDDF_METAR = "METAR EDDF 011150Z 22006KT CAVOK 23/10 Q1015 NOSIG";

    /**
     * Stays null until a test builds an activity; tearDown only tears down when it is set.
     */
    private ActivityController<FlugwetterMainActivity> main;
    private FwStorageManager storage;

    @Before
    public void setUp() {
        TestSupport.signIn();
        storage = FwStorageManager.getInstance(RuntimeEnvironment.getApplication());
        // Favourites are cleared both here and in tearDown, so card order and card counts start
        // from zero in every test.
        storage.removeAllFavorites();
    }

    @After
    public void tearDown() {
        if (main != null) {
            // the airport and route screens use Compose: let its last frame run before the next test
            main.pause().stop().destroy();
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        }
        storage.removeAllFavorites();
    }

    private HomescreenFragment startHome() {
        // Builds and resumes a new main activity; the cast below fails if its fragment container
        // does not hold a HomescreenFragment.
        main = Robolectric.buildActivity(FlugwetterMainActivity.class).setup();
        HomescreenFragment home = (HomescreenFragment) main.get().getSupportFragmentManager()
                .findFragmentById(R.id.fragment_container);
        waitUntil(home::isResumed);
        return home;
    }

    private static LinearLayout favorites(Fragment home) {
        return home.requireView().findViewById(R.id.homescreen_favorite_list);
    }

    private static String text(View card, int id) {
        return ((TextView) card.findViewById(id)).getText().toString();
    }

    /** The home screen's clicks ignore a repeat within a third of a second. */
    private static void pause() {
        try {
            // 350 ms is just over the third of a second during which a repeat click is ignored.
            Thread.sleep(350);
        } catch (InterruptedException e) {
            // An interrupted sleep becomes a test failure instead of being ignored.
            throw new AssertionError(e);
        }
    }

    @Test
    public void launcherWithOnboardingCompletedGoesOnToTheHomeScreen() {
        FlugwetterOnboardingActivity.setOnboardingCompleted(RuntimeEnvironment.getApplication(), true);
        FlugwetterOnboardingActivity launcher = Robolectric.buildActivity(FlugwetterOnboardingActivity.class).setup().get();
        // With the flag set, the launcher starts the main activity and finishes itself; this same
        // intent is then used to build the main activity.
        Intent next = shadowOf(launcher).getNextStartedActivity();
        assertEquals(FlugwetterMainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(launcher.isFinishing());

        main = Robolectric.buildActivity(FlugwetterMainActivity.class, next).setup();
        Fragment shown = main.get().getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        assertTrue(shown instanceof HomescreenFragment);
        waitUntil(shown::isResumed);
        assertEquals(main.get().getString(R.string.homescreen_toolbar_subtitle),
                ((Toolbar) shown.requireView().findViewById(R.id.toolbar)).getSubtitle().toString());
        // the warnings card reads the host's summary (GAFOR warnings active)
        TextView warnings = shown.requireView().findViewById(R.id.homescreen_warnings_status);
        // The warnings status becomes visible only after the summary has loaded, so the test waits
        // for it before reading the text.
        waitUntil(() -> warnings.getVisibility() == View.VISIBLE);
        assertEquals(main.get().getString(R.string.homescreen_warnings_active), warnings.getText().toString());
    }

    @Test
    public void addFavouritePicksAnAirportInTheFlightPlanTabsAndListsIt() {
        HomescreenFragment home = startHome();
        // Waits out the repeat-click window before the first click on the add-favourite card.
        pause();
        home.requireView().findViewById(R.id.homescreen_card_add_favorite).performClick();
        waitUntil(() -> find(AddFavoriteFragment.class) != null && find(AddFavoriteFragment.class).getView() != null);
        // The search opens inside the flight plan tabs fragment, which is why find has to search
        // child fragment managers.
        assertTrue(find(app.settings.FlightPlanTabsFragment.class).isResumed());
        View search = find(AddFavoriteFragment.class).requireView();
        ((EditText) search.findViewById(R.id.add_favorite_input)).setText("münch");
        RecyclerView list = search.findViewById(R.id.add_favorite_recycler_view);
        waitUntil(() -> list.getChildCount() == 1
                && "München".equals(text(list.getChildAt(0), R.id.add_favorite_row_name)));
        list.getChildAt(0).performClick();

        // Back on the home screen, the new favourite becomes exactly one card; its METAR arrives
        // later, so only the prefix of that text is awaited.
        waitUntil(() -> home.isVisible() && favorites(home).getChildCount() == 1);
        assertTrue(storage.containsFavorite("EDDM"));
        View card = favorites(home).getChildAt(0);
        assertEquals("München", text(card, R.id.favorite_name));
        waitUntil(() -> text(card, R.id.favorite_metar).startsWith("METAR EDDM"));
    }

    @Test
    public void tappingAFavouriteOpensItsAirportOrRouteScreen() {
        storage.addFavorite("EDDF", false);
        storage.addFavorite("EDDF,EDDM", true);
        HomescreenFragment home = startHome();
        // airports and routes in id order; a route has no METAR/TAF on the home screen
        View airport = favorites(home).getChildAt(0);
        // The route card joins the names of its two airports with an en dash, and it has no METAR
        // line.
        View route = favorites(home).getChildAt(1);
        assertEquals("Frankfurt/Main – München", text(route, R.id.favorite_name));
        assertEquals(View.GONE, route.findViewById(R.id.favorite_metar).getVisibility());

        pause();
        // An airport card opens AirportTabsFragment with the airport's name as its title; popping
        // the back stack returns to the home screen for the next click.
        airport.performClick();
        waitUntil(() -> find(app.airport.ui.AirportTabsFragment.class) != null
                && find(app.airport.ui.AirportTabsFragment.class).isResumed());
        assertEquals("Frankfurt/Main", ((Toolbar) find(app.airport.ui.AirportTabsFragment.class).requireView()
                .findViewById(R.id.toolbar)).getTitle().toString());
        main.get().getSupportFragmentManager().popBackStackImmediate();

        pause();
        route.performClick();
        waitUntil(() -> find(app.flightplan.FlightPlanFragment.class) != null
                && find(app.flightplan.FlightPlanFragment.class).isResumed());
        // The route screen's airports are read from the activity-scoped FlightPlanViewModel: EDDF
        // is the current airport and EDDM the destination.
        app.viewmodel.FlightPlanViewModel route2 = new androidx.lifecycle.ViewModelProvider(main.get())
                .get(app.viewmodel.FlightPlanViewModel.class);
        assertEquals("EDDF", route2.getRouteCurrentAirport().getValue().getIcao());
        assertEquals("EDDM", route2.getRouteDestination().getValue().getIcao());
    }

    @Test
    public void cardAndMenuOpenTheirScreens() {
        HomescreenFragment home = startHome();
        Toolbar toolbar = home.requireView().findViewById(R.id.toolbar);

        pause();
        ((android.view.ViewGroup) home.requireView().findViewById(R.id.homescreen_card_map_gafor)).getChildAt(1).performClick();
        waitUntil(() -> find(GaforFragment.class) != null && find(GaforFragment.class).isResumed());
        assertTrue(home.isHidden());
        // No pause is needed before the menu actions below, because they go through the toolbar
        // menu and not through clicks on the home screen's views.
        main.get().getSupportFragmentManager().popBackStackImmediate();

        toolbar.getMenu().performIdentifierAction(R.id.menu_imprint, 0);
        waitUntil(() -> find(ImprintFragment.class) != null && find(ImprintFragment.class).isResumed());
        main.get().getSupportFragmentManager().popBackStackImmediate();

        toolbar.getMenu().performIdentifierAction(R.id.menu_faq, 0);
        // The FAQ item opens no fragment; it starts a VIEW intent for the onboarding_faq_url
        // string.
        Intent browser = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(main.get().getString(R.string.onboarding_faq_url), browser.getDataString());
    }

    private <T extends Fragment> T find(Class<T> type) {
        // The list grows while it is being walked: the children of each fragment are appended and
        // visited later, so fragments at every depth are searched, breadth first.
        java.util.List<Fragment> all = new java.util.ArrayList<>(main.get().getSupportFragmentManager().getFragments());
        for (int i = 0; i < all.size(); i++) {
            all.addAll(all.get(i).getChildFragmentManager().getFragments());
        }
        return all.stream().filter(type::isInstance).map(type::cast).findFirst().orElse(null);
    }

    @Test
    public void collapsedInfoBoxStaysCollapsedOnTheNextStart() {
        HomescreenFragment home = startHome();
        View box = home.requireView().findViewById(R.id.homescreen_infobox);
        TextView info = box.findViewById(R.id.info_box_info);
        waitUntil(() -> box.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, info.getVisibility());
        assertTrue(info.getText().toString().startsWith("Beispielmeldung"));

        ((android.view.ViewGroup) box).getChildAt(0).performClick();
        assertEquals(View.GONE, info.getVisibility());
        // The activity is destroyed, so the next startHome has to read back the kept collapsed
        // state: hidden text and a chevron rotated by 180 degrees.
        main.pause().stop().destroy();

        HomescreenFragment again = startHome();
        View box2 = again.requireView().findViewById(R.id.homescreen_infobox);
        waitUntil(() -> box2.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, box2.findViewById(R.id.info_box_info).getVisibility());
        assertEquals(180f, box2.findViewById(R.id.info_box_chevron).getRotation(), 0f);
    }

    @Test
    public void favouriteIsListedWithItsMetarFromTheHostAndRemovedByLongPress() {
        storage.addFavorite("EDDF", false);
        storage.addFavorite("EDDS", false);
        HomescreenFragment home = startHome();

        View card = favorites(home).getChildAt(0);
        assertEquals("Frankfurt/Main", text(card, R.id.favorite_name));
        // Cards follow id order, EDDF before EDDS; the METAR text is awaited, and then the TAF
        // text and the hidden loading views show that loading has ended.
        waitUntil(() -> EDDF_METAR.equals(text(card, R.id.favorite_metar)));
        assertEquals("TAF EDDF 011100Z 0112/0218 23008KT CAVOK", text(card, R.id.favorite_taf));
        assertEquals(View.GONE, card.findViewById(R.id.homescreen_card_loading).getVisibility());
        View stuttgart = favorites(home).getChildAt(1);
        assertEquals("METAR EDDS 011150Z 25005KT 9999 SCT045 22/10 Q1016 NOSIG", text(stuttgart, R.id.favorite_metar));
        assertEquals(View.GONE, stuttgart.findViewById(R.id.homescreen_card_loading).getVisibility());

        pause();
        // A long press opens a confirmation dialog; its positive button removes the favourite, and
        // with it the card.
        card.performLongClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil(() -> favorites(home).getChildCount() == 1);
        assertFalse(storage.containsFavorite("EDDF"));
    }

    @Test
    public void homeAirportCannotBeRemovedByLongPress() {
        storage.addFavorite("EDDM", false);
        storage.setHome("EDDM");
        HomescreenFragment home = startHome();
        View card = favorites(home).getChildAt(0);
        // The home airport's card shows the home icon.
        assertEquals(View.VISIBLE, card.findViewById(R.id.favorite_home_icon).getVisibility());

        pause();
        // Remembers the latest dialog before the long press; if it is still the same afterwards,
        // no new dialog was opened, and the favourite must still be stored.
        Dialog before = ShadowDialog.getLatestDialog();
        card.performLongClick();
        assertEquals(before, ShadowDialog.getLatestDialog());
        assertTrue(storage.containsFavorite("EDDM"));
    }
}
