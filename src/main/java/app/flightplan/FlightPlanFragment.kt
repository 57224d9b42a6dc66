package app.flightplan

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import app.airport.hasNoTemperatureCrossSection
import app.binding.FlightPlanAirportHostBinding
import app.crosssection.CrossSectionFragment
import app.crosssection.CrossSectionSettingsFragment
import app.crosssection.CrossSectionSettingsInitFragment
import app.settings.MetarSettingsFragment
import app.settings.MetarTafInitSettingsFragment
import app.util.FragmentTransitions
import app.viewmodel.FlightPlanViewModel
import com.google.android.material.tabs.TabLayoutMediator
import de.weldaro.warnapp.shared.general.Airport
import de.weldaro.warnapp.shared.map.PrognoseType
import de.cyvarel.flugwetter.MetarTafResultsFragment
import de.cyvarel.flugwetter.R
import de.cyvarel.flugwetter.flightplan.FlightPlanType
import de.cyvarel.flugwetter.util.TabSpecification

/**
 * Schematic cross-section view.
 * Wrapping fragment in which the [MetarTafResultsFragment] and [CrossSectionFragment] are shown.
 */
class FlightPlanFragment :
    Fragment(),
    Toolbar.OnMenuItemClickListener {
    // View binding
    private var binding: FlightPlanAirportHostBinding? = null

    // View model
    private val viewModel: FlightPlanViewModel by activityViewModels()

    // List of airports, first airport is the start, last is the destination
    // More waypoints can be between them
    private lateinit var airports: List<Airport>

    // Elements for the tabs
    // Tab layout hosts element for crosssection and metar/taf
    // These are only the text labels for the tabs, not the fragments
    private lateinit var tabs: ArrayList<TabSpecification>

    /**
     * Adapter for the tab pages.
     */
    private inner class TabsAdapter(
        fragment: Fragment,
    ) : FragmentStateAdapter(fragment) {
        override fun getItemCount(): Int = tabs.size

        // The value for a position is the hash of the tab's tag, so replacing a tag gives that
        // position a new value.
        override fun getItemId(position: Int): Long = tabs[position].tag.hashCode().toLong()

        // Must hash the same way as getItemId; only values for tags currently in tabs are reported as
        // contained.
        override fun containsItem(itemId: Long): Boolean = tabs.map { it.tag.hashCode().toLong() }.contains(itemId)

        // Position 0 always holds a cross-section page and every other position a METAR/TAF page;
        // the tag decides results or initial settings.
        override fun createFragment(position: Int): Fragment =
            if (position == 0) {
                if (tabs[position].tag == CrossSectionFragment.CLASS_NAME) {
                    CrossSectionFragment.newInstance()
                } else {
                    CrossSectionSettingsInitFragment.newInstance()
                }
            } else {
                (
                    if (tabs[position].tag == MetarTafResultsFragment.getClassName()) {
                        MetarTafResultsFragment.newRouteInstance(viewModel.selectedAirportId)
                    } else {
                        MetarTafInitSettingsFragment.newInstance(true)
                    }
                )!!
            }
    }

    /**
     * Loads the passed airports from the arguments.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        viewModel.currentTab.value = FlightPlanType.FLIGHT_ROUTE

        // Null when the fragment was not created with an airport list; the route already in the
        // view model is then used.
        val airportsFromBundle = (requireArguments().getSerializable("ARG_AIRPORTS") as List<Airport>?)

        // The seriazable is not null if passed using Argument
        if (airportsFromBundle != null) {
            // Set start point
            viewModel.routeCurrentAirport.value = airportsFromBundle.first()

            // Set waypoint 1
            if (airportsFromBundle.size > 2) {
                // A waypoint exists only between start and destination, e.g. [A, B, C] sets
                // waypoint 1 to B and leaves waypoint 2 null.
                viewModel.routeWaypoint1.value = airportsFromBundle[1]
            } else {
                viewModel.routeWaypoint1.value = null
            }

            // Set waypoint 2
            if (airportsFromBundle.size > 3) {
                // Only indices 1 and 2 are used, so airports between index 3 and the last one are
                // dropped.
                viewModel.routeWaypoint2.value = airportsFromBundle[2]
            } else {
                viewModel.routeWaypoint2.value = null
            }

            // Set destination
            viewModel.routeDestination.value = airportsFromBundle.last()
        }

        // True only when airports came from the arguments.
        viewModel.favorite = airportsFromBundle != null

        viewModel.loadSettings()

        // Order is start, waypoints, destination, so first() and last() below give the title's
        // endpoints; missing waypoints are dropped.
        airports =
            listOfNotNull(
                viewModel.routeCurrentAirport.value
                    ?: throw IllegalArgumentException("Required value was null."),
                viewModel.routeWaypoint1.value,
                viewModel.routeWaypoint2.value,
                viewModel.routeDestination.value
                    ?: throw IllegalArgumentException("Required value was null."),
            )

        /*
        Restore tab specification from the saved state so it won't get lost
        if the tabs are reloaded
         */
        tabs =
            if (savedInstanceState != null) {
                // The key must match the one written when state is saved; a missing entry throws.
                ArrayList(
                    savedInstanceState.getParcelableArrayList<TabSpecification>(
                        "STATE_TAB_CROSS_SECTION_SPECIFICATION",
                    )
                        ?: throw IllegalArgumentException("Required value was null."),
                )
            } else {
                // Regular start
                arrayListOf(
                    if (viewModel.flightPlanId == viewModel.selectedAirportId) {
                        // Results are shown directly when the stored id matches the selected
                        // airport; otherwise the initial settings page comes first.
                        TabSpecification(
                            CrossSectionFragment.CLASS_NAME,
                            getString(R.string.cross_section_title),
                        )
                    } else {
                        TabSpecification(
                            CrossSectionSettingsInitFragment.TAG,
                            getString(R.string.cross_section_title),
                        )
                    },
                    if (viewModel.metarTafId == viewModel.selectedAirportId) {
                        TabSpecification(
                            MetarTafResultsFragment.getClassName(),
                            getString(R.string.title_metar_taf),
                        )
                    } else {
                        TabSpecification(
                            MetarTafInitSettingsFragment.TAG,
                            getString(R.string.title_metar_taf),
                        )
                    },
                )
            }
    }

    /**
     * Creates the main view.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        val binding = FlightPlanAirportHostBinding.inflate(inflater, container, false)

        // Configure toolbar
        binding.toolbar.setNavigationOnClickListener(FragmentTransitions.createBackClickListener(parentFragmentManager, false))

        // Set title of toolbar
        binding.toolbar.setTitle(
            getString(R.string.from_to_label)
                .replace("{FROM}", airports.first().name)
                .replace("{TO}", airports.last().name),
        )

        // Set listener for menu clicks
        binding.toolbar.setOnMenuItemClickListener(this)

        // Configure ViewPager
        val tabsAdapter = TabsAdapter(this)

        // The adapter reads the tabs field on each call, so reassigning tabs changes which
        // fragment a position builds.
        binding.viewPager.adapter = tabsAdapter

        // Disable swiping
        binding.viewPager.isUserInputEnabled = false

        // Attach tabs to ViewPager2
        TabLayoutMediator(binding.tabLayout, binding.viewPager, false, false) { tab, position ->
            tab.text = tabs[position].title
        }.attach()

        // Callback for changing pages to adjust menu
        binding.viewPager.registerOnPageChangeCallback(
            object : ViewPager2.OnPageChangeCallback() {
                override fun onPageSelected(position: Int) {
                    super.onPageSelected(position)
                    // Clearing first keeps menus from stacking when pages change; a page still
                    // showing initial settings gets no menu.
                    binding.toolbar.menu.clear()
                    if (position == 0 && tabs[position].tag == CrossSectionFragment.CLASS_NAME) {
                        binding.toolbar.inflateMenu(R.menu.crosssection_menu)
                    } else if (position == 1 && tabs[position].tag == MetarTafResultsFragment.getClassName()) {
                        binding.toolbar.inflateMenu(R.menu.metar_taf_menu)
                    }

                    // A subtitle is kept only on page 0.
                    if (position != 0) {
                        binding.toolbar.subtitle = ""
                    }
                }
            },
        )

        // If any airport has no temperature cross section, hide the tabs and show the second page
        if (airports.any {
                it.hasNoTemperatureCrossSection()
            }
        ) {
            binding.tabLayout.visibility = View.GONE
            // With the tab row gone and pager input disabled, this view offers no control to
            // return to page 0.
            binding.viewPager.setCurrentItem(1, false)
        }

        // Assigned only after setup; the page callback captures the local binding, not this field.
        this.binding = binding

        return this.binding!!.root
    }

    /**
     * Releases resources.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        // showSubtitle, the menu handler and the result listeners use binding!!, so they throw if
        // called after this point.
        binding = null
    }

    /**
     * Saves the tab settings.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        // Saves any initial-settings to results swap, so a recreated fragment does not fall back
        // to the settings page.
        outState.putParcelableArrayList("STATE_TAB_CROSS_SECTION_SPECIFICATION", tabs)
        super.onSaveInstanceState(outState)
    }

    /**
     * Listens for result and shows the [CrossSectionFragment] or [MetarTafResultsFragment] instead of the settings fragments.
     */
    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)

        // Result from the initial CrossSectionSettingsFragment, show the CrossSectionFragment now.
        parentFragmentManager.setFragmentResultListener("RESULT_INIT_CALBEVEX_SETTINGS_CHANGED", viewLifecycleOwner) { _, _ ->
            // Load the viewpager with the cross-section
            tabs =
                arrayListOf(
                    TabSpecification(
                        CrossSectionFragment.CLASS_NAME,
                        getString(R.string.cross_section_title),
                    ),
                    tabs[1],
                )

            // The entry at index 1 is reused unchanged; only position 0 gets a new tag and so a
            // new hashed value.
            binding!!.toolbar.inflateMenu(R.menu.crosssection_menu)

            binding!!.viewPager.adapter?.notifyItemChanged(0)
        }

        // Result from the initial MetarTafSettingsFragment, show the results now.
        parentFragmentManager.setFragmentResultListener("RESULT_INIT_METAR_TAF_SETTINGS_CHANGED", viewLifecycleOwner) { _, _ ->
            // Load the viewpager with the metar taf already
            tabs =
                arrayListOf(
                    tabs[0],
                    TabSpecification(
                        MetarTafResultsFragment.getClassName(),
                        getString(R.string.title_metar_taf),
                    ),
                )

            // Mirrors the cross-section handler with the positions swapped: index 0 is kept and
            // position 1 is replaced.
            binding!!.toolbar.inflateMenu(R.menu.metar_taf_menu)

            binding!!.viewPager.adapter?.notifyItemChanged(1)
        }
    }

    /**
     * Shows the given string as a subtitle.
     */
    fun showSubtitle(subtitle: String) {
        binding!!.toolbar.subtitle = subtitle
    }

    fun applyPrognoseType(prognoseType: PrognoseType) {
        // Intentionally does nothing.
    }

    /**
     * Listens for clicks on the bar.
     */
    override fun onMenuItemClick(menuItem: MenuItem): Boolean =
        when (menuItem.itemId) {
            R.id.menu_information -> {
                // Returns false even though the link is opened.
                startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.link_to_crosssection_information))))
                false
            }
            // The settings screen depends on the current page: cross-section on page 0, METAR/TAF
            // otherwise.
            R.id.menu_settings ->
                if (binding!!.viewPager.currentItem == 0) {
                    FragmentTransitions.showFragmentOver(CrossSectionSettingsFragment.newInstance(), this)
                    true
                } else {
                    FragmentTransitions.showFragmentOver(MetarSettingsFragment.newInstance(true), this)
                    true
                }

            else -> false
        }

    companion object FlightPlanFragmentFactory {
        /**
         * Creates an instance of [FlightPlanFragment].
         */
        @JvmStatic
        fun newInstance(airports: List<Airport>?): FlightPlanFragment {
            val fragment = FlightPlanFragment()
            // bundleOf stores the list as Serializable, so the list and Airport must be
            // serializable; the key must match the one read back from the arguments.
            fragment.arguments = bundleOf("ARG_AIRPORTS" to airports)
            return fragment
        }
    }
}
