/*
 * Drives FlugwetterMainActivity under Robolectric, on a 411×891 dp screen, through the flight
 * route picker, a route's METAR/TAF and a route's cross-section, and checks the screens, the
 * renderers' data and the server requests. Each test signs in, marks the request log's length and
 * starts the activity; answers() then counts exact log entries of this test only. pick, openRoute
 * and firstTimeSettings take the steps the app's own screens take: a slot's airport search, a
 * route shown over the home fragment, and the first-time flight type choice.
 */
package app.flightplan

import android.view.View
import android.webkit.WebView
import android.widget.Button
import android.widget.FrameLayout
import android.widget.RadioButton
import android.widget.TextView
import androidx.fragment.app.Fragment
import app.airport.ui.AirportScreens
import app.airport.ui.AirportScreens.all
import app.airport.ui.AirportScreens.find
import app.airport.ui.AirportScreens.startMain
import app.airport.ui.AirportScreens.toolbar
import app.airport.ui.AirportScreens.waitFor
import app.crosssection.CrossSectionFragment
import app.crosssection.CrossSectionSettingsInitFragment
import app.floating.MapErrorView
import app.settings.FlightPlanTabsFragment
import app.settings.MetarTafInitSettingsFragment
import app.util.FragmentTransitions
import com.google.android.material.tabs.TabLayout
import de.cyvarel.flugwetter.AddFavoriteFragment
import de.cyvarel.flugwetter.FlugwetterMainActivity
import de.cyvarel.flugwetter.MetarTafResultsFragment
import de.cyvarel.flugwetter.R
import de.cyvarel.flugwetter.TestSupport
import de.cyvarel.flugwetter.db.FwMetadataManager
import de.cyvarel.flugwetter.db.FwStorageManager
import de.cyvarel.flugwetter.views.graphs.BaseGraphView
import de.weldaro.warnapp.db.FlightPlanRepository
import de.weldaro.warnapp.model.FlightType
import de.weldaro.warnapp.views.map.MapView
import nativecore.StubMapViewRenderer
import nativecore.StubPrognoseGraphRenderer
import nativecore.StubSimpleOverlayHandlers
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config

/**
 * The flight plan's route and the route's cross-section, opened over a plain
 * fragment in FlugwetterMainActivity the way the home screen opens them, with the stand-in
 * server's answers (from stubs/data/metartaf/reports.txt and stubs/data/crosssection).
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class RouteScreensTest {

    private lateinit var main: ActivityController<FlugwetterMainActivity>
    private lateinit var activity: FlugwetterMainActivity
    private var logStart = 0

    @Before
    fun setUp() {
        TestSupport.signIn()
        // The server's log spans every test, so this mark is what limits answers() to this test's
        // entries.
        logStart = TestSupport.server().requestLog().size
        main = startMain()
        activity = main.get()
    }

    @After
    fun tearDown() {
        AirportScreens.close(main)
    }

    /** How often this test's requests got this answer ("METHOD /path STATUS"). */
    private fun answers(entry: String) = TestSupport.server().requestLog().drop(logStart).count { it == entry }

    /**
     * The fragment in fragment_container, over which the tests show the flight plan screens.
     */
    private fun home(): Fragment = activity.supportFragmentManager.findFragmentById(R.id.fragment_container)!!

    private fun selectTab(screen: Fragment, index: Int) {
        screen.requireView().findViewById<TabLayout>(R.id.flight_plan_tab_layout)!!.getTabAt(index)!!.select()
    }

    /** Taps the route slot and picks the airport in the search it opens (shown over the tabs). */
    private fun pick(slot: View, query: String, name: String) {
        // Only a top-level AddFavoriteFragment counts, so one nested in another fragment is not
        // mistaken for the search the slot opens.
        fun search() = all(activity).filterIsInstance<AddFavoriteFragment>().firstOrNull { it.parentFragment == null }
        slot.performClick()
        waitFor { search()?.isResumed == true }
        AirportScreens.pick(search()!!.requireView(), query, name)
        // The search closing marks the pick as done, so the slot's text can be checked right
        // after.
        waitFor { search() == null }
    }

    /** A route the home screen shows as a favourite, opened as it does. */
    private fun openRoute(vararg ids: String): FlightPlanFragment {
        // The airports are looked up by id in the metadata database, in the given order; the first
        // one is the origin.
        val db = FwMetadataManager.getInstance(activity).db
        FragmentTransitions.showFragmentOver(FlightPlanFragment.newInstance(ArrayList(ids.map { db.getAirport(it) })), home())
        waitFor { find<FlightPlanFragment>(activity)?.isResumed == true }
        return find(activity)!!
    }

    /** Chooses the flight type on the first-time cross-section settings and shows the cross-section. */
    private fun firstTimeSettings(flightTypeButton: Int): CrossSectionFragment {
        // The init settings come up when the route has no flight type saved yet.
        waitFor { find<CrossSectionSettingsInitFragment>(activity)?.isResumed == true }
        val init = find<CrossSectionSettingsInitFragment>(activity)!!.requireView()
        init.findViewById<RadioButton>(flightTypeButton)!!.performClick()
        init.findViewById<Button>(R.id.show_results)!!.performClick()
        waitFor { find<CrossSectionFragment>(activity)?.view != null }
        return find(activity)!!
    }

    /**
     * The BaseGraphView renderer with the given id, cast to StubPrognoseGraphRenderer; the cast
     * throws for any other renderer.
     */
    private fun renderer(screen: CrossSectionFragment, id: Int): StubPrognoseGraphRenderer =
        screen.requireView().findViewById<BaseGraphView>(id)!!.renderer as StubPrognoseGraphRenderer

    @Test
    fun aRouteOfTwoAirportsShowsItsMetarTaf() {
        // With EDDF as home, the route's origin slot starts filled in.
        FwStorageManager.getInstance(activity).setHome("EDDF")
        FragmentTransitions.showFragmentOver(FlightPlanTabsFragment.create(false), home())
        waitFor { find<FlightPlanTabsFragment>(activity)?.isResumed == true }
        // Tab 1 of the flight plan tabs holds the route form.
        selectTab(find<FlightPlanTabsFragment>(activity)!!, 1)
        waitFor { find<FlightRouteFragment>(activity)?.view != null }
        val route = find<FlightRouteFragment>(activity)!!.requireView()
        val show = route.findViewById<Button>(R.id.show_results)!!

        // the home airport is the origin; a destination is still missing
        assertEquals("Frankfurt/Main (EDDF)", route.findViewById<TextView>(R.id.selectedAktuellerOrt)!!.text.toString())
        assertEquals("Kein Flughafen", route.findViewById<TextView>(R.id.selectedWegpunkt1)!!.text.toString())
        // Show stays disabled while only the origin is set.
        assertFalse(show.isEnabled)

        // Picking the destination fills its slot and enables show.
        pick(route.findViewById(R.id.selectZiel)!!, "stuttgart", "Stuttgart")
        assertEquals("Stuttgart (EDDS)", route.findViewById<TextView>(R.id.selectedZiel)!!.text.toString())
        assertTrue(show.isEnabled)
        show.performClick()

        waitFor { find<FlightPlanFragment>(activity)?.isResumed == true }
        val plan = find<FlightPlanFragment>(activity)!!
        // The title joins the airports' names with an en dash, origin first.
        assertEquals("Frankfurt/Main – Stuttgart", toolbar(plan).title.toString())
        selectTab(plan, 1)
        waitFor { find<MetarTafInitSettingsFragment>(activity)?.isResumed == true }
        // The METAR/TAF first-time settings are accepted as they come.
        find<MetarTafInitSettingsFragment>(activity)!!.requireView().findViewById<Button>(R.id.show_results)!!.performClick()

        waitFor { find<MetarTafResultsFragment>(activity)?.view != null }
        val web = find<MetarTafResultsFragment>(activity)!!.requireView().findViewById<WebView>(R.id.resultsWebview)!!
        waitFor { shadowOf(web).lastLoadDataWithBaseURL != null }
        val shown = shadowOf(web).lastLoadDataWithBaseURL.data
        assertTrue(shown, shown.contains("EDDF - EDDS: METAR und TAF"))
        assertTrue(shown, shown.contains("METAR EDDS"))
        // Exactly one successful GET, for both airports' ids joined by a comma.
        assertEquals(1, answers("GET /metartaf/route/EDDF,EDDS/ALL.json 200"))
    }

    @Test
    fun aRoutesCrossSectionLoadsAndItsGraphGetsTheData() {
        openRoute("EDDF", "EDDS")
        // Instrument flight type: the cross-section is requested as the _IFR file.
        val screen = firstTimeSettings(R.id.flightTypeInstrument)

        // Waits until the cross-section graph's renderer has received a diagram.
        waitFor { renderer(screen, R.id.crossSection).heightDiagram != null }
        // asked first without a run and time, then for the run at the time the map shows
        assertTrue(answers("POST /crosssection/EDDF,EDDS_IFR.json 200") >= 2)
        val diagram = renderer(screen, R.id.crossSection).heightDiagram
        // the route is 157 km long: a column every 6 km
        assertEquals(27, diagram.orography.size)
        assertEquals(6L, diagram.xStepInKm)
        // Identity, not equality: both graphs are handed the very same diagram object.
        assertTrue(renderer(screen, R.id.significantWeather).heightDiagram === diagram)
        // the map draws the route, origin to destination
        val map = screen.requireView().findViewById<MapView>(R.id.map_view)!!
        // single() fails unless exactly one FlightRoute overlay is on the map.
        val overlay = (map.mapRenderer as StubMapViewRenderer).overlays.filterIsInstance<StubSimpleOverlayHandlers.FlightRoute>().single()
        assertEquals(listOf("EDDF", "EDDS"), overlay.route.map { it.airportId })
    }

    @Test
    fun theErrorAnswerShowsTheError() {
        // The host answers EDDF,EDDH with status 400.
        openRoute("EDDF", "EDDH")
        val screen = firstTimeSettings(R.id.flightTypeInstrument)
        val floating = screen.requireView().findViewById<FrameLayout>(R.id.floatingViews)!!

        // The error shows in the cross-section's floatingViews frame.
        waitFor { MapErrorView.isShowing(floating) }
        assertEquals(1, answers("POST /crosssection/EDDF,EDDH_IFR.json 400"))
        // After the error, the graph has received no diagram.
        assertEquals(null, renderer(screen, R.id.crossSection).heightDiagram)

        // the retry asks again (the host answers the same error)
        floating.findViewById<View>(R.id.map_error_reload)!!.performClick()
        // Two 400 answers in all, and the error is shown again.
        waitFor { answers("POST /crosssection/EDDF,EDDH_IFR.json 400") == 2 && MapErrorView.isShowing(floating) }
    }

    @Test
    fun theFirstTimeSettingsAreAskedOnceForARoute() {
        // a route of its own: the settings database lives as long as the test process
        openRoute("EDDM", "EDDF")
        // Sight flight type: the route should be saved with it and requested as _VFR.
        val screen = firstTimeSettings(R.id.flightTypeSight)

        // the route keeps its flight type; the cross-section is that of a sight flight
        assertEquals(FlightType.SIGHT, FlightPlanRepository.getInstance(activity).loadFlightPlanSetting("EDDM,EDDF")!!.flightType)
        waitFor { renderer(screen, R.id.crossSection).heightDiagram != null }
        assertTrue(answers("POST /crosssection/EDDM,EDDF_VFR.json 200") >= 1)
        // No IFR request at all, whatever its status.
        assertEquals(0, TestSupport.server().requestLog().drop(logStart).count { it.startsWith("POST /crosssection/EDDM,EDDF_IFR.json") })
        val plan = find<FlightPlanFragment>(activity)!!
        // With the flight type saved, the plan's toolbar offers the settings item.
        assertTrue(toolbar(plan).menu.findItem(R.id.menu_settings) != null)

        // opened again, the route shows its cross-section at once
        activity.supportFragmentManager.popBackStackImmediate()
        waitFor { find<FlightPlanFragment>(activity) == null }
        openRoute("EDDM", "EDDF")
        waitFor { find<CrossSectionFragment>(activity)?.isResumed == true }
        // The saved flight type lets the cross-section open without asking again: there is no init
        // settings fragment.
        assertEquals(null, find<CrossSectionSettingsInitFragment>(activity))
    }
}
