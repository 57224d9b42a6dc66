/*
 * Hosts a two-page pager whose tabs are airport search and route planning, and titles it as adding
 * a favorite or as flight planning. On creation it copies the favorite flag from the arguments
 * into the activity-scoped FlightPlanViewModel. Selecting a page refreshes that page if it is
 * Refreshable and publishes the matching FlightPlanType to currentTab. Airport picks come back
 * through onActivityResult, where the request code chooses which view model field receives the
 * airport.
 */
package app.settings

import android.app.Activity.RESULT_OK
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import app.airport.ui.AirportSearchFragment
import app.binding.FlightPlanHostBinding
import app.extensions.findFragmentAt
import app.flightplan.FlightRouteFragment
import app.util.FragmentTransitions
import app.util.Refreshable
import app.viewmodel.FlightPlanViewModel
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import de.cyvarel.flugwetter.R
import de.cyvarel.flugwetter.flightplan.FlightPlanType
import de.cyvarel.flugwetter.util.TabSpecification

/**
 * Tab fragment for navigation when adding new Flight Plans to favorites.
 */
class FlightPlanTabsFragment : Fragment() {
    /**
     * The ViewBinding object, set in onCreateView
     */
    private var _binding: FlightPlanHostBinding? = null
    /**
     * Throws if read before onCreateView or after onDestroyView.
     */
    private val binding get() = _binding!!

    /**
     * Scoped to the host activity, so the flag, current tab and airport selections are shared with
     * other fragments of that activity.
     */
    private val viewModel: FlightPlanViewModel by activityViewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // init current flight plan (airport or route) to add to favorites
        viewModel.favorite = requireArguments().getBoolean(ARG_IS_FAVORITE)
        // Clears the route only on first creation, so a recreated fragment keeps the route already
        // entered.
        if (savedInstanceState == null) {
            viewModel.clearRoute()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        _binding = FlightPlanHostBinding.inflate(inflater, container, false)

        with(binding) {
            toolbar.setNavigationOnClickListener(
                FragmentTransitions.createBackClickListener(
                    parentFragmentManager,
                    false
                )
            )
            toolbar.title =
                getString(if (viewModel.favorite) R.string.title_add_favorite else R.string.flugplanung_title)

            val tabs = ArrayList<TabSpecification>()
            tabs.add(TabSpecification(TAB_TAG_AIRPORT, getString(R.string.tab_metar_taf_airport)))
            tabs.add(TabSpecification(TAB_TAG_ROUTE, getString(R.string.tab_metar_taf_route)))

            val adapter = TabsPagerAdapter(this@FlightPlanTabsFragment, tabs)
            viewPager.adapter = adapter

            viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
                override fun onPageSelected(position: Int) {
                    // May be null when the page fragment has not been created yet, in which case
                    // no refresh happens.
                    val fragment = adapter.findFragmentAt(childFragmentManager, position)
                    fragment?.let {
                        if (it is Refreshable) {
                            it.refresh()
                        }
                    }
                    // Page position indexes the enum directly, so page 0 maps to entries[0] and
                    // page 1 to entries[1].
                    viewModel.currentTab.value = FlightPlanType.entries[position]
                }
            })

            // tab label from the tab specification
            TabLayoutMediator(tabLayout, viewPager, false, false) { tab: TabLayout.Tab, position: Int ->
                tab.text = tabs[position].title
            }.attach()
        }

        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the view references while the fragment itself may live on.
        _binding = null
    }

    private inner class TabsPagerAdapter(
        fragment: Fragment, private val tabs: ArrayList<TabSpecification>
    ) : FragmentStateAdapter(fragment) {
        override fun createFragment(position: Int): Fragment {
            // A tag other than the two known ones makes createFragment throw.
            return when (tabs[position].tag) {
                TAB_TAG_AIRPORT -> AirportSearchFragment.create()
                TAB_TAG_ROUTE -> FlightRouteFragment.create()
                else -> throw IllegalStateException("Unknown tab")
            }
        }

        override fun getItemCount(): Int {
            return tabs.size
        }

        /**
         * Item ids are the tags' hash codes, and containsItem must agree with getItemId so the
         * adapter can match restored page fragments to their positions.
         */
        override fun containsItem(itemId: Long): Boolean {
            return tabs.map { it.tag.hashCode().toLong() }.contains(itemId)
        }

        override fun getItemId(position: Int): Long {
            return tabs[position].tag.hashCode().toLong()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Cancelled results, and results without data, leave the view model unchanged.
        if (resultCode == RESULT_OK && data != null) {
            val airportId = data.getStringExtra("result_airport_id")
            // Codes 1 to 5 select the airport, the route's current airport, waypoint 1, waypoint 2
            // or the destination; any other code is ignored.
            when (requestCode) {
                1 -> viewModel.airportSelection.value =
                    viewModel.getAirport(airportId)
                2 -> viewModel.routeCurrentAirport.value =
                    viewModel.getAirport(airportId)
                3 -> viewModel.routeWaypoint1.value =
                    viewModel.getAirport(airportId)
                4 -> viewModel.routeWaypoint2.value =
                    viewModel.getAirport(airportId)
                5 -> viewModel.routeDestination.value =
                    viewModel.getAirport(airportId)
            }
        }
    }

    companion object {
        private const val ARG_IS_FAVORITE = "ARG_IS_FAVORITE"
        private const val TAB_TAG_AIRPORT = "tab_tag_airport"
        private const val TAB_TAG_ROUTE = "tab_tag_route"

        /* ========================== Factory Functions ============================= */
        @JvmStatic
        fun create(favorite: Boolean): FlightPlanTabsFragment {
            val fragment = FlightPlanTabsFragment()
            // The flag travels in the arguments so it survives recreation and onCreate can read it
            // again.
            fragment.arguments = bundleOf(ARG_IS_FAVORITE to favorite)
            return fragment
        }
    }
}
