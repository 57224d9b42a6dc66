/*
 * Lets the user build a flight route from an origin, two optional waypoints and a destination, and
 * then either open the route view or hand the route back as a favorite. The route lives in the
 * activity-scoped FlightPlanViewModel. Each slot is picked through AddFavoriteFragment, shown over
 * the root fragment with its own request code. Observers on the four LiveData slots redraw the
 * labels and re-check the search button. The button either posts the selected airport id as a
 * fragment result (favorite mode) or opens FlightPlanFragment.
 */
package app.flightplan

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import app.binding.FlightPlanRouteSearchBinding
import app.map.render.AirportTextSetter
import app.util.FragmentTransitions
import app.util.KeyboardUtils
import app.util.Refreshable
import app.viewmodel.FlightPlanViewModel
import de.cyvarel.flugwetter.AddFavoriteFragment
import de.cyvarel.flugwetter.R
import de.cyvarel.flugwetter.db.FwMetadataManager
import de.cyvarel.flugwetter.db.FwStorageManager

/**
 * A fragment that shows the flight route selection menu.
 */
class FlightRouteFragment : Fragment(), Refreshable {

    /**
     * Backing field for the view binding. It is non-null only between onCreateView and
     * onDestroyView, so `binding` throws if it is read outside that span.
     */
    private var _binding: FlightPlanRouteSearchBinding? = null

    /**
     * Scoped to the activity, so the route selections outlive this fragment's view and are shared
     * with other fragments of the same activity.
     */
    private val viewModel: FlightPlanViewModel by activityViewModels()

    private val binding get() = _binding!!

    private fun onOriginClick(view: View) {
        pickAirport(R.string.flugroute_aktueller_flughafen, 2)
    }

    private fun onWaypoint1Click(view: View) {
        pickAirport(R.string.flugroute_wegpunkt_1, 3)
    }

    private fun onWaypoint2Click(view: View) {
        pickAirport(R.string.flugroute_wegpunkt_2, 4)
    }

    private fun onDestinationClick(view: View) {
        pickAirport(R.string.flugroute_ziel, 5)
    }

    private fun onSearchClick(view: View) {
        // In favorite mode, the result goes to the parent fragment's parent manager under
        // "REQUEST_CODE_ROUTE_SEARCH". Only a listener registered there receives it.
        if (viewModel.favorite) {
            // when setting a favorite
            requireParentFragment().parentFragmentManager.let { fm ->
                fm.setFragmentResult(
                    "REQUEST_CODE_ROUTE_SEARCH",
                    bundleOf("RESULT_ROUTE_ID" to viewModel.selectedAirportId)
                )
                // Closes the route screen after the result is posted.
                fm.popBackStack()
            }
        } else {
            // show route info
            FragmentTransitions.showFragmentOver(
                FlightPlanFragment.newInstance(null),
                FragmentTransitions.findRootFragment(this)
            )
        }
    }

    /**
     * The picker's target is the root fragment, not this one. Its request code (2 for origin
     * through 5 for destination) is the only value that tells which slot the chosen airport
     * belongs to.
     */
    private fun pickAirport(titleId: Int, requestCode: Int) {
        val parent = FragmentTransitions.findRootFragment(this)
        val newFragment = AddFavoriteFragment.newInstance(getString(titleId))
        newFragment.setTargetFragment(parent, requestCode)
        FragmentTransitions.showFragmentOver(newFragment, parent)
    }

    private fun updateSearchButton() {
        // Enabled only when origin and destination are set and the route holds at least two
        // distinct airports. For example, origin and destination at the same airport with no
        // waypoints gives one distinct id, so the button stays disabled.
        binding.showResults.isEnabled =
            viewModel.routeCurrentAirport.value != null &&
            viewModel.routeDestination.value != null &&
            viewModel.getRouteAirports().distinctBy { it.airportId }.count() > 1
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        _binding = FlightPlanRouteSearchBinding.inflate(inflater, container, false)
        val result = binding

        with (binding) {
            // Preselects the stored home favorite as origin if it resolves to an airport.
            // Otherwise the origin keeps its current value.
            val home = FwStorageManager.getInstance(context).home
            if (home != null) {
                val airport =
                    FwMetadataManager.getInstance(context).db.getAirport(home.favoriteId)
                if (airport != null) {
                    viewModel.routeCurrentAirport.value = airport
                }
            }

            // Every observer re-runs updateSearchButton, since any slot change can flip it. The
            // waypoints show a "no airport" text when empty, while origin and destination show an
            // empty string.
            viewModel.routeCurrentAirport.observe(viewLifecycleOwner) { airport ->
                AirportTextSetter.set(selectedCurrentLocation, airport, "")
                updateSearchButton()
            }

            viewModel.routeWaypoint1.observe(viewLifecycleOwner) { airport ->
                AirportTextSetter.set(selectedWaypoint1, airport, getString(R.string.metar_taf_kein_flughafen))
                updateSearchButton()
            }

            viewModel.routeWaypoint2.observe(viewLifecycleOwner) { airport ->
                AirportTextSetter.set(selectedWaypoint2, airport, getString(R.string.metar_taf_kein_flughafen))
                updateSearchButton()
            }

            viewModel.routeDestination.observe(viewLifecycleOwner) {airport ->
                AirportTextSetter.set(selectedDestination, airport, "")
                updateSearchButton()
            }

            selectCurrentLocation.setOnClickListener { onOriginClick(it) }

            selectWaypoint1.setOnClickListener { onWaypoint1Click(it) }

            selectWaypoint2.setOnClickListener { onWaypoint2Click(it) }

            selectDestination.setOnClickListener { onDestinationClick(it) }

            // The button label follows the same favorite flag that onSearchClick branches on.
            showResults.text = if (viewModel.favorite) getString(R.string.homescreen_add_favorite)
                else getString(R.string.airport_meldungen_anzeigen)

            showResults.setOnClickListener { onSearchClick(it) }
        }
        refresh()
        return result.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the binding so the destroyed view hierarchy is not kept alive while the fragment
        // persists.
        _binding = null
    }

    override fun refresh() {
        KeyboardUtils.hideKeyboard(requireActivity())
    }

    companion object {
        fun create() = FlightRouteFragment()
    }
}
