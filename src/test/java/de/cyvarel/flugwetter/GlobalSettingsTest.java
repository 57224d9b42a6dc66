/*
 * Tests the settings screen reached from the home screen's toolbar menu. setUp signs in, clears
 * all favourites and starts the main activity; tearDown destroys the activity and clears the
 * favourites again, so no test sees another's data. openSettings waits for the home fragment to
 * resume, fires the settings menu item and waits for the settings fragment to resume. Each test
 * then clicks one control and checks both what the screen shows and what FwStorageManager has
 * stored.
 */
package de.cyvarel.flugwetter;

import static de.cyvarel.flugwetter.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import account.AccountStore;

import de.cyvarel.flugwetter.db.FwStorageManager;
import de.weldaro.warnapp.shared.map.WindUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The settings, opened from the home screen's menu: wind unit, home airport, logout. */
@RunWith(RobolectricTestRunner.class)
public class GlobalSettingsTest {

    private final Context app = RuntimeEnvironment.getApplication();
    private ActivityController<FlugwetterMainActivity> main;
    private FwStorageManager storage;

    @Before
    public void setUp() {
        // Signing in comes before the activity is built; the logout test depends on this, because
        // it checks that the access token is gone afterwards.
        TestSupport.signIn();
        storage = FwStorageManager.getInstance(app);
        storage.removeAllFavorites();
        main = Robolectric.buildActivity(FlugwetterMainActivity.class).setup();
    }

    @After
    public void tearDown() {
        // The activity is taken through its whole lifecycle, down to destroy, before the next test
        // builds a new one.
        main.pause().stop().destroy();
        storage.removeAllFavorites();
    }

    /**
     * Looks only at the activity's top-level fragments and returns the first of the given type, or
     * null when there is none; the waitUntil checks poll on that null.
     */
    private <T extends Fragment> T find(Class<T> type) {
        return main.get().getSupportFragmentManager().getFragments().stream()
                .filter(type::isInstance).map(type::cast).findFirst().orElse(null);
    }

    /** Opens the settings from the home screen's menu. */
    private GlobalSettingsFragment openSettings() {
        HomescreenFragment home = find(HomescreenFragment.class);
        waitUntil(home::isResumed);
        ((Toolbar) home.requireView().findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.menu_settings, 0);
        // Waits until the fragment exists and is resumed, because it can be added before it
        // resumes.
        waitUntil(() -> find(GlobalSettingsFragment.class) != null && find(GlobalSettingsFragment.class).isResumed());
        return find(GlobalSettingsFragment.class);
    }

    private static boolean checked(Fragment settings, int id) {
        return ((RadioButton) settings.requireView().findViewById(id)).isChecked();
    }

    @Test
    public void windUnitChosenIsKept() {
        GlobalSettingsFragment settings = openSettings();
        // The click alone stores the wind unit; there is no separate save step before the storage
        // check.
        settings.requireView().findViewById(R.id.beaufort_toggle).performClick();
        assertEquals(WindUnit.BEAUFORT, storage.getUsedWindUnit());

        // back and in again: the new screen shows the kept unit
        main.get().getSupportFragmentManager().popBackStackImmediate();
        // Popping the back stack drops the first settings fragment, so this is a new fragment that
        // must read the unit back from storage.
        GlobalSettingsFragment again = openSettings();
        assertTrue(checked(again, R.id.beaufort_toggle));
        assertFalse(checked(again, R.id.kmh_toggle));
    }

    @Test
    public void homeAirportIsPickedThroughTheAirportSearch() {
        GlobalSettingsFragment settings = openSettings();
        settings.requireView().findViewById(R.id.selectSettingHeimatflughafen).performClick();
        // The home airport row opens the same AddFavoriteFragment search that is used for
        // favourites.
        waitUntil(() -> find(AddFavoriteFragment.class) != null && find(AddFavoriteFragment.class).getView() != null);
        ((EditText) find(AddFavoriteFragment.class).requireView().findViewById(R.id.add_favorite_input)).setText("münch");
        RecyclerView list = find(AddFavoriteFragment.class).requireView().findViewById(R.id.add_favorite_recycler_view);
        // The typed text narrows the results to a single row, which is then tapped.
        waitUntil(() -> list.getChildCount() == 1);
        list.getChildAt(0).performClick();

        // The pick closes the search; the settings fragment must then show the airport's name, and
        // storage must hold EDDM as home.
        waitUntil(settings::isVisible);
        assertEquals("München", ((TextView) settings.requireView().findViewById(R.id.selectedSettingHeimatflughafen)).getText().toString());
        assertEquals("EDDM", storage.getHome().getFavoriteId());
    }

    @Test
    public void logoutClearsTheUserDataAndReturnsToTheIntroScreen() {
        // Onboarding is marked completed and a favourite is stored first, so the logout can be
        // seen to undo both.
        FlugwetterOnboardingActivity.setOnboardingCompleted(app, true);
        storage.addFavorite("EDDF", false);
        GlobalSettingsFragment settings = openSettings();

        settings.requireView().findViewById(R.id.settings_logout).performClick();

        // Logout finishes the main activity, clears the token, every favourite and the onboarding
        // flag, and then starts the onboarding activity, which opens on its intro fragment.
        assertTrue(main.get().isFinishing());
        assertNull(AccountStore.getTokenHandler(app).getAccessToken());
        assertEquals(0, storage.getFavoritesCount());
        assertFalse(FlugwetterOnboardingActivity.isOnboardingCompleted(app));
        Intent next = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(FlugwetterOnboardingActivity.class.getName(), next.getComponent().getClassName());
        FlugwetterOnboardingActivity onboarding = Robolectric.buildActivity(FlugwetterOnboardingActivity.class, next).setup().get();
        assertTrue(onboarding.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof OnboardingIntroFragment);
    }
}
