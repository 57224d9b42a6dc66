package app.viewmodel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.lifecycle.ViewModelProvider;

import app.storage.CalbevexSetting;
import app.storage.MetarTafSetting;

import de.cyvarel.flugwetter.FlugwetterMainActivity;
import de.cyvarel.flugwetter.TestSupport;
import de.cyvarel.flugwetter.flightplan.FlightPlanType;
import de.weldaro.warnapp.db.FlightPlanRepository;
import de.weldaro.warnapp.db.MetarTafRepository;
import de.weldaro.warnapp.model.FlightType;
import de.weldaro.warnapp.model.LengthUnit;
import de.weldaro.warnapp.model.MessageType;
import de.weldaro.warnapp.model.Sort;
import de.weldaro.warnapp.model.StationType;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The flight-plan settings in the SQLDelight database, through the screens' view model. The
 * database is a process-wide singleton, so rows written by earlier tests stay: each test writes
 * what it reads back.
 */
@RunWith(RobolectricTestRunner.class)
public class FlightPlanSettingsTest {

    private Context app;

    @Before
    public void setUp() {
        TestSupport.server();
        app = RuntimeEnvironment.getApplication();
    }

    /** A new screen (activity) gets its own view model, which loads the stored settings. */
    private static FlightPlanViewModel newViewModel() {
        FlugwetterMainActivity activity = Robolectric.buildActivity(FlugwetterMainActivity.class).setup().get();
        return new ViewModelProvider(activity).get(FlightPlanViewModel.class);
    }

    /** Switches the view model to the airport's own settings, as the airport screen of a favourite does. */
    private static void selectFavorite(FlightPlanViewModel viewModel, String airportId) {
        viewModel.getCurrentTab().setValue(FlightPlanType.AIRPORT);
        viewModel.getAirportSelection().setValue(viewModel.getAirport(airportId));
        viewModel.setFavorite(true);
        viewModel.loadSettings();
    }

    @Test
    public void legacyPreferencesBecomeTheSharedSettingsOnce() {
        SharedPreferences prefs = app.getSharedPreferences("MetarTafPreferences", Context.MODE_PRIVATE);
        prefs.edit().putInt("Umkreis", 30).putInt("Korridor", 20).putInt("MeldungsArt", 0)
                .putInt("StationsTyp", 1).putInt("Sortierung", 1).putInt("Einheit", 1).commit();

        FlightPlanViewModel viewModel = newViewModel();
        assertEquals(Integer.valueOf(30), viewModel.radius.getValue());
        assertEquals(Integer.valueOf(20), viewModel.corridor.getValue());
        assertEquals(MessageType.METAR, viewModel.messageType.getValue());
        assertEquals(StationType.IATA, viewModel.stationType.getValue());
        assertEquals(Sort.STATION, viewModel.sort.getValue());
        assertEquals(LengthUnit.KM, viewModel.lengthUnit.getValue());
        assertFalse(prefs.contains("Umkreis"));
        assertTrue(prefs.getBoolean("PREF_MIGRATED", false));

        // a later change is not overwritten by the (now empty) preferences
        viewModel.setRadius(40, true);
        assertEquals(Integer.valueOf(40), newViewModel().radius.getValue());
    }

    @Test
    public void settingsAreStoredPerAirportApartFromTheSharedOnes() {
        FlightPlanViewModel viewModel = newViewModel();
        viewModel.setFlightType(FlightType.THERMAL, true);
        viewModel.setSort(Sort.STATION, true);

        // a favourite without settings of its own (no row yet: null, not an error) starts from the shared ones
        assertNull(FlightPlanRepository.Companion.getInstance(app).loadFlightPlanSetting("EDDM"));
        assertNull(MetarTafRepository.Companion.getInstance(app).loadMetarTafSetting("EDDM"));
        selectFavorite(viewModel, "EDDM");
        assertEquals(FlightType.THERMAL, viewModel.getFlightTypeFlow().getValue());
        assertEquals("FLIGHT_PLAN_SETTINGS", viewModel.getFlightPlanId());
        assertEquals("FLIGHT_PLAN_SETTINGS", viewModel.getMetarTafId());
        viewModel.setFlightType(FlightType.SIGHT, true);
        viewModel.setRadius(80, true);

        CalbevexSetting eddm = FlightPlanRepository.Companion.getInstance(app).loadFlightPlanSetting("EDDM");
        assertEquals(FlightType.SIGHT, eddm.getFlightType());
        MetarTafSetting eddmMetar = MetarTafRepository.Companion.getInstance(app).loadMetarTafSetting("EDDM");
        assertEquals(Long.valueOf(80), eddmMetar.getPerimeter());
        assertEquals(Sort.STATION, eddmMetar.getSort());

        // read back by a new screen: the shared settings are unchanged, the airport has its own
        FlightPlanViewModel later = newViewModel();
        assertEquals(FlightType.THERMAL, later.getFlightTypeFlow().getValue());
        assertEquals(Integer.valueOf(50), later.radius.getValue());
        selectFavorite(later, "EDDM");
        assertEquals(FlightType.SIGHT, later.getFlightTypeFlow().getValue());
        assertEquals(Integer.valueOf(80), later.radius.getValue());
        assertEquals("EDDM", later.getFlightPlanId());
        assertEquals("EDDM", later.getMetarTafId());
    }
}
