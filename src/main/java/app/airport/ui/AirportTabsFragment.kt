/*
 * Shows one airport as a two-page pager, and the tab list decides which fragment fills each page.
 * Page 0 is the calbevex view or its init settings, and page 1 is the METAR/TAF results or their
 * init settings. onCreate resolves the airport, then either restores the tab list from saved state
 * or derives it from the ids stored in the view model. When an init settings screen posts its
 * fragment result, the matching tab entry is replaced and the adapter rebuilds that page. The
 * toolbar menu follows the current page and its tab kind.
 */
package app.airport.ui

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

import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator

import de.weldaro.warnapp.shared.general.Airport
import de.cyvarel.flugwetter.MetarTafResultsFragment
import de.cyvarel.flugwetter.R
import de.cyvarel.flugwetter.flightplan.FlightPlanType
import de.cyvarel.flugwetter.flightplan.airport.calbevex.CalbevexFragment
import de.cyvarel.flugwetter.util.TabSpecification

import app.binding.FlightPlanAirportHostBinding
import app.extensions.AirportFilter
import app.extensions.findFragmentAt
import app.settings.MetarSettingsFragment
import app.settings.MetarTafInitSettingsFragment
import app.util.FragmentTransitions
import app.viewmodel.FlightPlanViewModel

import calbevex.CalbevexSettingsFragment
import calbevex.CalbevexSettingsInitFragment

class AirportTabsFragment : Fragment(), Toolbar.OnMenuItemClickListener {

    private var _binding: FlightPlanAirportHostBinding? = null
    /**
     * Non-null only between onCreateView and onDestroyView.
     */
    private val binding get() = _binding!!

    private val viewModel: FlightPlanViewModel by activityViewModels()
    /**
     * Resolved in onCreate, so the toolbar and the adapter can read it without a null check.
     */
    private lateinit var airport: Airport
    /**
     * Reassigned, not mutated, by the settings callbacks, and saved in onSaveInstanceState so
     * swapped entries survive recreation.
     */
    private lateinit var tabs: ArrayList<TabSpecification>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel.currentTab.value = FlightPlanType.AIRPORT
        val airportFromNull = requireArguments()
            .getSerializable("ARG_AIRPORT") as Airport?
        if (airportFromNull != null) {
            viewModel.airportSelection.value = airportFromNull
        }
        // The flag is true only when an airport was passed in. AirportSearchFragment passes null
        // after storing its pick, so that path yields false and uses the stored selection.
        viewModel.favorite = airportFromNull != null
        viewModel.loadSettings()
        // Throws if there is neither an argument nor an earlier selection.
        airport = requireNotNull(viewModel.airportSelection.value)
        // Restoring keeps any tabs already swapped by settings results instead of recomputing them
        // from the view model ids.
        tabs = if (savedInstanceState != null) {
            ArrayList(
                requireNotNull(
                    savedInstanceState.getParcelableArrayList<TabSpecification>(
                        "STATE_TAB_SPECIFICATION"
                    )
                )
            )
        } else {
            // The calbevex opens directly only when the stored flight plan id matches this
            // airport. Otherwise its settings screen is shown first.
            val calbevexTab = if (viewModel.flightPlanId == airport.airportId) {
                TabSpecification(
                    CalbevexFragment.tag,
                    getString(R.string.meteogramm_title)
                )
            } else {
                TabSpecification(
                    CalbevexSettingsInitFragment.getTag(),
                    getString(R.string.meteogramm_title)
                )
            }
            val metarTafTab = if (viewModel.metarTafId == airport.airportId) {
                TabSpecification(
                    MetarTafResultsFragment.getClassName(),
                    getString(R.string.title_metar_taf)
                )
            } else {
                TabSpecification(
                    MetarTafInitSettingsFragment.TAG,
                    getString(R.string.title_metar_taf)
                )
            }
            // Order is fixed: index 0 is the calbevex and index 1 is METAR/TAF. Code throughout
            // indexes by these positions.
            arrayListOf(calbevexTab, metarTafTab)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FlightPlanAirportHostBinding.inflate(inflater, container, false)

        binding.toolbar.setNavigationOnClickListener(
            FragmentTransitions.createBackClickListener(parentFragmentManager, false)
        )
        binding.toolbar.title = airport.name
        binding.toolbar.setOnMenuItemClickListener(this)

        val adapter = TabsAdapter(this)
        binding.viewPager.adapter = adapter
        // With swiping disabled, the page changes only through tab taps or setCurrentItem.
        binding.viewPager.isUserInputEnabled = false

        // autoRefresh is false, so tab titles are set once at attach. The swapped entries reuse
        // the same titles, so they stay correct.
        TabLayoutMediator(
            binding.tabLayout,
            binding.viewPager,
            false,
            false
        ) { tab, position -> configureTab(tab, position) }.attach()
        binding.viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                // Only result pages get a menu; an init settings page leaves the toolbar menu
                // empty.
                binding.toolbar.menu.clear()
                if (position == 0 && tabs[position].tag == CalbevexFragment.tag) {
                    binding.toolbar.inflateMenu(R.menu.calbevex_menu)
                } else if (position == 1 && tabs[position].tag == de.cyvarel.flugwetter.MetarTafResultsFragment.getClassName()) {
                    binding.toolbar.inflateMenu(R.menu.metar_taf_menu)
                }
                if (position == 0) {
                    // The page is refreshed only when it currently holds a CalbevexFragment, not
                    // its init settings.
                    val currentFragment = adapter.findFragmentAt(childFragmentManager, position)
                    if (currentFragment is CalbevexFragment) {
                        currentFragment.refresh()
                    }
                } else {
                    // Any subtitle is cleared on pages other than the calbevex.
                    binding.toolbar.subtitle = ""
                }
            }
        })

        // Restricted airports hide the tab strip and jump without animation to the METAR/TAF page,
        // so the calbevex is unreachable.
        if (AirportFilter.isRestricted(airport)) {
            binding.tabLayout.visibility = View.GONE
            binding.viewPager.setCurrentItem(1, false)
        }
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onSaveInstanceState(outState: Bundle) {
        outState.putParcelableArrayList("STATE_TAB_SPECIFICATION", tabs)
        super.onSaveInstanceState(outState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The listeners are removed with the view lifecycle. A result posted while there is no
        // view stays pending until a new view registers for that key.
        parentFragmentManager.setFragmentResultListener(
            "RESULT_INIT_CALBEVEX_SETTINGS_CHANGED",
            viewLifecycleOwner
        ) { requestKey, result ->
            onCalbevexSettingsChanged(requestKey, result)
        }
        parentFragmentManager.setFragmentResultListener(
            "RESULT_INIT_METAR_TAF_SETTINGS_CHANGED",
            viewLifecycleOwner
        ) { requestKey, result ->
            onMetarTafSettingsChanged(requestKey, result)
        }
    }

    /**
     * Whatever is set here stays only until another page is selected, because onPageSelected
     * clears it off page 0.
     */
    fun setSubtitle(subtitle: String) {
        binding.toolbar.subtitle = subtitle
    }

    override fun onMenuItemClick(menuItem: MenuItem): Boolean {
        return when (menuItem.itemId) {
            R.id.menu_information -> {
                startActivity(
                    Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse(getString(R.string.link_to_calbevex_information))
                    )
                )
                false
            }
            R.id.menu_settings -> {
                // Settings opened depend on the visible page: 0 is calbevex, anything else is
                // METAR/TAF.
                if (binding.viewPager.currentItem == 0) {
                    FragmentTransitions.showFragmentOver(CalbevexSettingsFragment.newInstance(), this)
                } else {
                    FragmentTransitions.showFragmentOver(MetarSettingsFragment.newInstance(false), this)
                }
                true
            }
            else -> false
        }
    }

    private fun configureTab(tab: TabLayout.Tab, position: Int) {
        tab.setText(tabs[position].title)
    }

    private fun onCalbevexSettingsChanged(requestKey: String, result: Bundle) {
        // Example: tab 0 goes from the CalbevexSettingsInitFragment tag to CalbevexFragment.tag,
        // so getItemId(0) changes. After notifyItemChanged(0), containsItem no longer finds the
        // old id, the old fragment is dropped and createFragment builds a CalbevexFragment.
        tabs = arrayListOf(
            TabSpecification(CalbevexFragment.tag, getString(R.string.meteogramm_title)),
            tabs[1]
        )
        binding.toolbar.inflateMenu(R.menu.calbevex_menu)
        with(binding.viewPager) {
            adapter?.notifyItemChanged(0)
        }
    }

    private fun onMetarTafSettingsChanged(requestKey: String, result: Bundle) {
        // Mirror of the calbevex case: tab 0 is kept and tab 1 now points to the results screen.
        tabs = arrayListOf(
            tabs[0],
            TabSpecification(
                MetarTafResultsFragment.getClassName(),
                getString(R.string.title_metar_taf)
            )
        )
        // Tab 1's id changes the same way, so notifyItemChanged(1) replaces the init settings page
        // with the results fragment.
        binding.toolbar.inflateMenu(R.menu.metar_taf_menu)
        with(binding.viewPager) {
            adapter?.notifyItemChanged(1)
        }
    }

    private inner class TabsAdapter(fragment: Fragment) : FragmentStateAdapter(fragment) {

        /**
         * Pages are chosen by position and tag; position 1 with any tag other than the results
         * class gets the METAR/TAF init settings.
         */
        override fun createFragment(position: Int): Fragment {
            return when {
                position == 0 && tabs[position].tag == CalbevexFragment.tag -> CalbevexFragment.newInstance()
                position == 0 -> CalbevexSettingsInitFragment.newInstance()
                tabs[position].tag == de.cyvarel.flugwetter.MetarTafResultsFragment.getClassName() -> {
                    MetarTafResultsFragment.newAirportInstance(airport.airportId)
                }
                else -> MetarTafInitSettingsFragment.newInstance(false)
            }
        }

        override fun getItemCount(): Int = tabs.size

        /**
         * Ids come from the tag hash, so each page's id changes exactly when its tag is swapped.
         */
        override fun getItemId(position: Int): Long =
            tabs[position].tag.hashCode().toLong()

        /**
         * Needed because getItemId is overridden; an id is kept only while some current tab has
         * that tag.
         */
        override fun containsItem(itemId: Long): Boolean {
            return tabs.map { it.tag.hashCode().toLong() }.contains(itemId)
        }
    }

    companion object {
        @JvmStatic
        fun create(airport: Airport?) = AirportTabsFragment().apply {
            // A null airport is stored as is, and onCreate then falls back to the view model's
            // selection.
            arguments = bundleOf("ARG_AIRPORT" to airport)
        }
    }
}
