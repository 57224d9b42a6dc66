/*
 * Drives FlugwetterMainActivity under Robolectric from the flight plan's airport search into the
 * airport tabs, and checks what the meteogram and METAR/TAF screens show and which requests they
 * make. Each test signs in, marks how long the server's request log already is and starts the
 * activity; requests() then counts only GET lines logged after that mark. openMeteogram gets past
 * the first-time settings, and days() reads the day strip through its merged Compose semantics.
 * tearDown closes the activity so that no Compose frame is left pending for the next test.
 */
package app.airport.ui

import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.provider.Settings
import android.view.View
import android.webkit.WebView
import android.widget.Button
import android.widget.RadioButton
import android.widget.SeekBar
import androidx.compose.ui.platform.ComposeView
import androidx.lifecycle.ViewModelProvider
import app.airport.ui.AirportScreens.back
import app.airport.ui.AirportScreens.click
import app.airport.ui.AirportScreens.descriptions
import app.airport.ui.AirportScreens.find
import app.airport.ui.AirportScreens.nodes
import app.airport.ui.AirportScreens.searchAndOpen
import app.airport.ui.AirportScreens.startMain
import app.airport.ui.AirportScreens.texts
import app.airport.ui.AirportScreens.toolbar
import app.airport.ui.AirportScreens.waitFor
import app.settings.MetarSettingsFragment
import app.settings.MetarTafInitSettingsFragment
import app.viewmodel.FlightPlanViewModel
import calbevex.CalbevexSettingsFragment
import calbevex.CalbevexSettingsInitFragment
import com.google.android.material.tabs.TabLayout
import de.cyvarel.flugwetter.FlugwetterMainActivity
import de.cyvarel.flugwetter.MetarTafResultsFragment
import de.cyvarel.flugwetter.R
import de.cyvarel.flugwetter.TestSupport
import de.cyvarel.flugwetter.flightplan.airport.calbevex.CalbevexFragment
import de.cyvarel.flugwetter.views.InlineErrorView
import de.cyvarel.flugwetter.views.graphs.HeightGraphView
import de.cyvarel.flugwetter.views.graphs.PrognoseGraphViewPager
import de.weldaro.warnapp.model.FlightType
import nativecore.StubPrognoseGraphRenderer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowNetworkCapabilities

/**
 * The airport screen (meteogram and METAR/TAF), opened from the flight plan's
 * airport search, with the stand-in server's sample data (stubs/data/calbevex, stubs/data/metartaf).
 */
@RunWith(RobolectricTestRunner::class)
class AirportScreenTest {

    private lateinit var main: ActivityController<FlugwetterMainActivity>
    private lateinit var activity: FlugwetterMainActivity

    @Before
    fun setUp() {
        TestSupport.signIn()
        // Taken before startMain, so requests that the home screen makes while starting still
        // count as this test's own in requests().
        logStart = TestSupport.server().requestLog().size
        main = startMain()
        activity = main.get()
    }

    @After
    fun tearDown() {
        AirportScreens.close(main)
    }

    /**
     * Declared after setUp but assigned there; left at 0, requests() would also count the entries
     * of earlier tests.
     */
    private var logStart = 0

    /** How often this test asked the data host for the path (the server serves every test). */
    private fun requests(path: String) =
        TestSupport.server().requestLog().drop(logStart).count { it.startsWith("GET $path ") }

    /** Chooses the flight type on the first-time settings and shows the meteogram. */
    private fun openMeteogram(query: String, name: String, flightTypeButton: Int): CalbevexFragment {
        searchAndOpen(activity, query, name)
        // The init fragment's view must exist before its radio buttons and show_results can be
        // clicked.
        waitFor { find<CalbevexSettingsInitFragment>(activity)?.view != null }
        val init = find<CalbevexSettingsInitFragment>(activity)!!.requireView()
        init.findViewById<RadioButton>(flightTypeButton)!!.performClick()
        // show_results swaps the init settings for the meteogram, whose view the next wait looks
        // for.
        init.findViewById<Button>(R.id.show_results)!!.performClick()
        waitFor { find<CalbevexFragment>(activity)?.view != null }
        // The type argument of find comes from the return type, CalbevexFragment.
        return find(activity)!!
    }

    private fun strip(meteogram: CalbevexFragment): ComposeView = meteogram.requireView().findViewById(R.id.overviewWeek)!!

    /** The day cards the strip shows, by their spoken date, with their texts. */
    private fun days(meteogram: CalbevexFragment): Map<String, List<String>> =
        nodes(strip(meteogram)).filter { node -> descriptions(node).any { it.endsWith("Juni") } }
            .associate { node -> descriptions(node).first { it.endsWith("Juni") } to texts(node) }

    /**
     * The cast throws ClassCastException if the height graph holds any other renderer; the tests
     * read the days and contentOffset that it received.
     */
    private fun renderer(meteogram: CalbevexFragment): StubPrognoseGraphRenderer =
        meteogram.requireView().findViewById<HeightGraphView>(R.id.heightGraph)!!.renderer as StubPrognoseGraphRenderer

    /** Moves a seek bar as the user's finger does. */
    private fun slide(bar: SeekBar, progress: Int) {
        // Assigning progress notifies the listener with fromUser false; the second call repeats
        // the change with fromUser true, as a drag reports it, so a listener that ignores
        // programmatic changes still reacts.
        bar.progress = progress
        shadowOf(bar).onSeekBarChangeListener.onProgressChanged(bar, progress, true)
    }

    @Test
    fun airportSearchOpensTheAirportScreen() {
        val screen = searchAndOpen(activity, "frankfurt", "Frankfurt/Main")

        assertEquals("Frankfurt/Main", toolbar(screen).title.toString())
        val tabs = screen.requireView().findViewById<TabLayout>(R.id.flight_plan_tab_layout)!!
        // Tab titles in tab order: the meteogram first, then METAR/TAF.
        assertEquals(listOf("Meteogramm", "METAR/TAF"), (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text.toString() })
        // ViewModelProvider with the activity returns the activity-scoped FlightPlanViewModel,
        // which holds the picked airport's id.
        assertEquals("EDDF", ViewModelProvider(activity)[FlightPlanViewModel::class.java].airportSelection.value!!.airportId)
        // no settings of its own yet: the meteogram tab asks for the flight type first
        waitFor { find<CalbevexSettingsInitFragment>(activity)?.isResumed == true }
    }

    @Test
    fun firstTimeSettingsSwapInTheMeteogramOfTheChosenFlightType() {
        val meteogram = openMeteogram("frankfurt", "Frankfurt/Main", R.id.flightTypeSight)

        waitFor { days(meteogram).isNotEmpty() }
        // Waiting for the strip first means the load has finished; the sight flight type is
        // fetched as the _VFR file, exactly once.
        assertEquals(1, requests("/calbevex/EDDF_VFR.json"))
        assertEquals(FlightType.SIGHT, ViewModelProvider(activity)[FlightPlanViewModel::class.java].flightTypeFlow.value)
        val screen = find<AirportTabsFragment>(activity)!!
        // The subtitle names the model run of the loaded data.
        assertEquals("Modelllauf 2025-06-01 21 UTC", toolbar(screen).subtitle.toString())
        // The settings item is there once a flight type has been chosen;
        // aFlightTypeChangeReloadsTheMeteogram opens it.
        assertTrue(toolbar(screen).menu.findItem(R.id.menu_settings) != null)
    }

    @Test
    fun theMeteogramShowsTheAirportsDaysInTheStripAndGraphs() {
        val meteogram = openMeteogram("münchen", "München", R.id.flightTypeInstrument)

        // every day is past in the sample data, so the strip opens on the last ones
        waitFor { days(meteogram).size >= 3 }
        val days = days(meteogram)
        // associate keeps the order of nodes(), so the keys list the cards in the order the
        // semantics tree gives them.
        assertEquals(listOf("Freitag, 6. Juni", "Samstag, 7. Juni", "Sonntag, 8. Juni"), days.keys.toList())
        // München: minimum 9 + day % 3, maximum 9 more + day % 4; precipitation in mm
        assertEquals(listOf("Sa, 07 Juni", "11° | 21°", "5", "mm"), days["Samstag, 7. Juni"])
        // The height graph's renderer gets all seven days of the data, while the strip shows only
        // three cards.
        waitFor { renderer(meteogram).days != null }
        assertEquals(7, renderer(meteogram).days.size)
        assertEquals(7, meteogram.requireView().findViewById<PrognoseGraphViewPager>(R.id.viewPager)!!.numDays)
    }

    @Test
    fun choosingAnotherDayMovesTheGraphs() {
        val meteogram = openMeteogram("frankfurt", "Frankfurt/Main", R.id.flightTypeInstrument)
        val pager = meteogram.requireView().findViewById<PrognoseGraphViewPager>(R.id.viewPager)!!
        // pager.width must be known before the offset check below, which is a multiple of it.
        waitFor { days(meteogram).containsKey("Freitag, 6. Juni") && pager.width > 0 }
        // The pager opens on its last page: index 6 of seven days.
        assertEquals(6, pager.currentItem)

        // click invokes the card's semantics OnClick action rather than sending a touch event.
        click(nodes(strip(meteogram)).first { "Freitag, 6. Juni" in descriptions(it) })

        // the pager scrolls to the day (animated: it moves as the graph area is drawn), and the graphs follow
        waitFor(pager.parent as View) { renderer(meteogram).contentOffset == -4.0 * pager.width }
        assertEquals(4, pager.currentItem)
    }

    @Test
    fun aFlightTypeChangeReloadsTheMeteogram() {
        val meteogram = openMeteogram("frankfurt", "Frankfurt/Main", R.id.flightTypeInstrument)
        waitFor { days(meteogram).isNotEmpty() }
        // With the instrument flight type every card ends in mm, the precipitation unit.
        assertTrue(days(meteogram).values.all { "mm" in it })

        val screen = find<AirportTabsFragment>(activity)!!
        // performIdentifierAction runs the settings item's handler as a tap would.
        toolbar(screen).menu.performIdentifierAction(R.id.menu_settings, 0)
        waitFor { find<CalbevexSettingsFragment>(activity)?.isResumed == true }
        val settings = find<CalbevexSettingsFragment>(activity)!!
        settings.requireView().findViewById<RadioButton>(R.id.flightTypeThermal)!!.performClick()
        // Back leaves the settings; the meteogram is then expected to reload with the thermal
        // type.
        back(settings)

        // thermal flights show the potential flight distance (km) instead of the precipitation
        waitFor { days(meteogram).isNotEmpty() && days(meteogram).values.all { "km" in it } }
        assertEquals(listOf("Sa, 07 Juni", "10° | 20°", "190", "km"), days(meteogram)["Samstag, 7. Juni"])
        // The thermal type is fetched as the _THERMAL file, once.
        assertEquals(1, requests("/calbevex/EDDF_THERMAL.json"))
    }

    @Test
    fun aMeteogramThatCannotBeLoadedShowsTheInlineErrorWhichRetries() {
        // the data host has no meteogram for Hamburg
        val meteogram = openMeteogram("hamburg", "Hamburg", R.id.flightTypeInstrument)
        // The inline error view is part of the meteogram's layout and becomes visible when the
        // load fails.
        val error = meteogram.requireView().findViewById<InlineErrorView>(R.id.loadingErrorInline)!!
        waitFor { error.visibility == View.VISIBLE }
        assertEquals(1, requests("/calbevex/EDDH_IFR.json"))

        // offline (Robolectric's network has no internet capability) a tap offers the connectivity panel
        error.performClick()
        // nextStartedActivityForResult holds the intent that the tap started; its action is the
        // internet connectivity settings panel.
        assertEquals(Settings.Panel.ACTION_INTERNET_CONNECTIVITY, shadowOf(activity).nextStartedActivityForResult.intent.action)
        // Still one request: the offline tap opened the panel instead of loading.
        assertEquals(1, requests("/calbevex/EDDH_IFR.json"))

        // online, a tap loads again (and the error comes back)
        val connectivity = activity.getSystemService(ConnectivityManager::class.java)!!
        // Builds capabilities with internet and sets them on the active network, so the next tap
        // sees a connection.
        val internet = ShadowNetworkCapabilities.newInstance()
        shadowOf(internet).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, internet)
        Thread.sleep(400) // taps closer together than a third of a second are dropped
        error.performClick()
        // The second tap loads again: a second request, which fails like the first, so the error
        // is visible once more.
        waitFor { requests("/calbevex/EDDH_IFR.json") == 2 && error.visibility == View.VISIBLE }
    }

    @Test
    fun aSettingsChangeReloadsTheMetarTafResults() {
        val screen = searchAndOpen(activity, "frankfurt", "Frankfurt/Main")
        // Tab 1 is METAR/TAF; its first-time settings show before any results.
        screen.requireView().findViewById<TabLayout>(R.id.flight_plan_tab_layout)!!.getTabAt(1)!!.select()
        waitFor { find<MetarTafInitSettingsFragment>(activity)?.isResumed == true }
        val init = find<MetarTafInitSettingsFragment>(activity)!!.requireView()
        // With meldungsart_metarntaf picked, the results heading reads "METAR und TAF".
        init.findViewById<RadioButton>(R.id.meldungsart_metarntaf)!!.performClick()
        // The umkreis bar at 5 is the value that leaves EDFE out of the results below.
        slide(init.findViewById(R.id.umkreis)!!, 5)
        init.findViewById<Button>(R.id.show_results)!!.performClick()

        waitFor { find<MetarTafResultsFragment>(activity)?.view != null }
        val web = find<MetarTafResultsFragment>(activity)!!.requireView().findViewById<WebView>(R.id.resultsWebview)!!
        // shown() is the HTML last loaded into the results WebView, or null before any load.
        fun shown(): String? = shadowOf(web).lastLoadDataWithBaseURL?.data
        waitFor { shown() != null }
        // The loaded HTML is the assertion message, so a failure prints what was shown.
        assertTrue(shown()!!, shown()!!.contains("EDDF: METAR und TAF"))
        // Egelsbach lies 5.2 NM away
        assertTrue(shown()!!, shown()!!.contains("TAF EDDF") && !shown()!!.contains("EDFE"))

        toolbar(screen).menu.performIdentifierAction(R.id.menu_settings, 0)
        waitFor { find<MetarSettingsFragment>(activity)?.isResumed == true }
        val settings = find<MetarSettingsFragment>(activity)!!
        settings.requireView().findViewById<RadioButton>(R.id.meldungsart_metar)!!.performClick()
        // At 10 the umkreis bar takes in EDFE, which the wait below then finds.
        slide(settings.requireView().findViewById(R.id.umkreis)!!, 10)
        back(settings)

        // "EDDF: METAR<" matches only a heading that ends right after METAR, so it no longer says
        // METAR und TAF.
        waitFor { shown()!!.contains("EDDF: METAR<") && shown()!!.contains("METAR EDFE") }
        assertTrue(!shown()!!.contains("TAF EDDF"))
    }
}
