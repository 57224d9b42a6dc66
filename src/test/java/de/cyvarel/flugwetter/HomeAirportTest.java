/*
 * Walks through the onboarding step that picks the home airport, from start to end. A granted
 * fine-location permission and a simulated GPS fix near Egelsbach make the airport search list
 * nearby airports first. Typed text then narrows the list to one airport; picking it stores EDDM
 * as home and enables the continue button. Clicking continue marks onboarding completed and starts
 * the main activity.
 */
package de.cyvarel.flugwetter;

import static de.cyvarel.flugwetter.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import app.util.FragmentTransitions;

import de.cyvarel.flugwetter.db.FwStorageManager;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HomeAirportTest {

    /**
     * Reads the name of each row that is laid out as a child of the RecyclerView, so it sees only
     * attached rows and not every item of the adapter.
     */
    private static List<String> names(RecyclerView list) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.add_favorite_row_name)).getText().toString());
        }
        return names;
    }

    @Test
    public void homeAirportIsPickedFromNearbyAndTypedSearchAndEndsOnboarding() {
        TestSupport.server();
        Context app = RuntimeEnvironment.getApplication();
        // The permission, the enabled provider and the simulated location are all set before the
        // activity is built, so a location is already there when the search asks for one.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location egelsbach = new Location(LocationManager.GPS_PROVIDER);
        egelsbach.setLatitude(49.96);
        egelsbach.setLongitude(8.64);
        egelsbach.setTime(System.currentTimeMillis());
        LocationManager locationManager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(locationManager).simulateLocation(egelsbach);

        FlugwetterOnboardingActivity activity = Robolectric.buildActivity(FlugwetterOnboardingActivity.class).setup().get();
        OnboardingHomeAirportFragment home = OnboardingHomeAirportFragment.newInstance();
        // The home airport fragment is shown over the fragment that the onboarding activity placed
        // in its container.
        FragmentTransitions.showFragmentOver(home, activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container));
        waitUntil(() -> home.getView() != null);
        home.requireView().findViewById(R.id.onboarding_select_home_airport).performClick();
        waitUntil(() -> activity.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof AddFavoriteFragment));
        Fragment search = activity.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof AddFavoriteFragment).findFirst().get();
        RecyclerView list = search.requireView().findViewById(R.id.add_favorite_recycler_view);
        TextView header = search.requireView().findViewById(R.id.add_favorite_header);

        // Nearby results arrive asynchronously, so the test waits for one expected name and then
        // checks that the header is the nearby header.
        waitUntil(() -> names(list).contains("Frankfurt-Egelsbach"));
        assertTrue(names(list).contains("Frankfurt/Main"));
        assertEquals(activity.getString(R.string.favorite_add_nearby), header.getText().toString());

        ((EditText) search.requireView().findViewById(R.id.add_favorite_input)).setText("münch");
        // Typed text replaces the nearby results with search results, here exactly one row.
        waitUntil(() -> names(list).equals(List.of("München")));
        list.getChildAt(0).performClick();

        // The pick closes the search, and the home airport fragment becomes visible again, showing
        // the chosen name.
        waitUntil(() -> home.isVisible());
        assertEquals("München", ((TextView) home.requireView().findViewById(R.id.onboarding_select_home_airport)).getText().toString());
        assertEquals("EDDM", FwStorageManager.getInstance(app).getHome().getFavoriteId());
        Button next = home.requireView().findViewById(R.id.onboarding_continue);
        // Continue is enabled once a home airport is stored; its click ends onboarding and starts
        // the main activity.
        assertTrue(next.isEnabled());
        next.performClick();
        assertTrue(FlugwetterOnboardingActivity.isOnboardingCompleted(app));
        assertEquals(FlugwetterMainActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
