/*
 * Hosts two map pages, a current view and a forecast view, in a ViewPager2 whose tabs come from a
 * list of TabSpecification entries linked through TabLayoutMediator. The view binding exists only
 * between onCreateView and onDestroyView, and every toolbar helper goes through requireBinding, so
 * calling setTitle, setSubtitle or updateMenu outside that window throws. The toolbar menu is
 * inflated once; updateMenu shows or hides its two info entries by PrognoseType, and each tab
 * switch hides both again until updateMenu is called with a product. Clicking an info entry opens
 * an InfoPopupDialogFragment with a bundled HTML legend.
 */
package de.cyvarel.flugwetter

import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import app.binding.TheNewAnimationHostBinding
import app.util.ScreenHelper
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import de.weldaro.warnapp.TheNewAnimationFragment
import de.weldaro.warnapp.shared.map.PrognoseType
import de.cyvarel.flugwetter.mapforecast.ForecastMapFragment
import de.cyvarel.flugwetter.util.TabSpecification
import java.util.Locale

class MapForecastFragment : Fragment() {

    private var binding: TheNewAnimationHostBinding? = null

    /**
     * Throws NullPointerException when called before onCreateView or after onDestroyView, because
     * binding is null then.
     */
    private fun requireBinding() = binding!!

    companion object {

        /**
         * Index 0 titles the current tab and index 1 the forecast tab, matching the positions that
         * TabPagerAdapter.createFragment maps.
         */
        private val TAB_TITLE_RES_IDS = intArrayOf(
            R.string.karten_tab_aktuell,
            R.string.karten_tab_prognose
        )

        @JvmStatic
        fun newInstance(): MapForecastFragment = MapForecastFragment()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = TheNewAnimationHostBinding.inflate(inflater)

        // back button
        requireBinding().toolbar.setNavigationOnClickListener(ScreenHelper.createClickListener(this, false))

        val tabSpecifications = arrayListOf(
            TabSpecification("current", getString(TAB_TITLE_RES_IDS[0]).uppercase(Locale.getDefault())),
            TabSpecification("forecast", getString(TAB_TITLE_RES_IDS[1]).uppercase(Locale.getDefault()))
        )

        // Swiping is turned off, so pages change only by tapping a tab.
        requireBinding().viewPager.isUserInputEnabled = false
        requireBinding().viewPager.adapter = TabPagerAdapter(this, tabSpecifications)
        // The two false flags turn off re-reading the tabs when the adapter data changes and turn
        // off smooth scrolling when a tab is clicked.
        TabLayoutMediator(
            requireBinding().tabLayout,
            requireBinding().viewPager,
            false,
            false
        ) { tab, position ->
            bindTabTitle(tabSpecifications, tab, position)
        }.attach()

        requireBinding().tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabUnselected(tab: TabLayout.Tab) {
                // No-op
            }

            override fun onTabSelected(tab: TabLayout.Tab) {
                // Passing null hides both info entries, since neither comparison in updateMenu can
                // match null.
                updateMenu(null)
            }

            override fun onTabReselected(tab: TabLayout.Tab) {
                // No-op
            }
        })

        requireBinding().toolbar.inflateMenu(R.menu.map_forecast_menu)
        // Starts with both info entries hidden before any product is known.
        updateMenu(null)
        requireBinding().toolbar.setOnMenuItemClickListener({ menuItem: MenuItem ->
            onMenuItemClick(
                menuItem
            )
        })

        return requireBinding().root
    }

    fun setSubtitle(subtitle: String) {
        requireBinding().toolbar.setSubtitle(subtitle)
    }

    fun setTitle(title: String) {
        requireBinding().toolbar.setTitle(title)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The fragment can outlive its view, so the binding is released here; any later
        // requireBinding call fails.
        binding = null
    }

    /**
     * Only the entry matching the given product stays visible: PROGNOSE_PRODUCT_BODENWETTER shows
     * ww_info, PROGNOSE_PRODUCT_VEREISUNG_KOMPOSIT shows icing_composite_info, and any other
     * value, or null, hides both.
     */
    fun updateMenu(product: PrognoseType?) {
        // show/hide menu entries here
        requireBinding().toolbar.menu.findItem(R.id.ww_info)
            .setVisible(product == PrognoseType.PROGNOSE_PRODUCT_BODENWETTER)
        requireBinding().toolbar.menu.findItem(R.id.icing_composite_info)
            .setVisible(product == PrognoseType.PROGNOSE_PRODUCT_VEREISUNG_KOMPOSIT)
    }

    private fun bindTabTitle(
        tabSpecifications: ArrayList<TabSpecification>,
        tab: TabLayout.Tab,
        position: Int
    ) {
        tab.text = tabSpecifications[position].title
    }

    private fun onMenuItemClick(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.icing_composite_info -> {
                val languageCode = getString(R.string.language_code)
                // The legend file depends on the app language; if language_code resolves to en,
                // the path becomes warnings_legend/adwice_en.html.
                val fileName = "warnings_legend/adwice_$languageCode.html"
                InfoPopupDialogFragment.newInstance(fileName)
                    .show(parentFragmentManager, InfoPopupDialogFragment.getClassName())
            }

            R.id.ww_info -> {
                InfoPopupDialogFragment.newInstance("warnings_legend/ww_codes.html", true)
                    .show(parentFragmentManager, InfoPopupDialogFragment.getClassName())
            }
        }
        // Reports every click as handled, including ids that neither branch matches.
        return true
    }

    private class TabPagerAdapter(
        fragment: Fragment,
        private val tabs: ArrayList<TabSpecification>
    ) : FragmentStateAdapter(fragment) {

        override fun getItemCount(): Int {
            return tabs.size
        }

        override fun createFragment(position: Int): Fragment {
            return when (position) {
                // Position 0 builds the current-view fragment; every other position, in practice
                // only 1, builds the forecast map.
                0 -> TheNewAnimationFragment.newInstance(null)
                else -> ForecastMapFragment.newInstance()
            }
        }
    }
}
