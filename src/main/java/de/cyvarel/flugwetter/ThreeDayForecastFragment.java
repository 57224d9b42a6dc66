/*
 * Hosts the three area forecasts behind a tab bar over a ViewPager2 with swiping turned off. Each
 * page is a RegionPrognoseFragment built from its tab's tag. The selected tab index is kept in a
 * private preferences file. onCreateView restores it through getLastTabIndex, and a listener added
 * afterwards stores each new selection through selectTab and saveLastTab. Static helpers read the
 * saved index, map an index to an area tag or tab title, and clear the stored choice.
 */
package de.cyvarel.flugwetter;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

import app.util.ScreenHelper;

import de.cyvarel.flugwetter.util.TabSpecification;

import java.util.ArrayList;

public class ThreeDayForecastFragment extends Fragment {
    /**
     * Indexes 0, 1 and 2 line up with tabTitleRes and with the tabs built in onCreateView, so one
     * index picks the same area everywhere.
     */
    private static final String[] areaTags = new String[]{"nord", "mitte" ,"sued"};

    private static int[] tabTitleRes = new int[]{
            R.string.tab_weather_overview_nord,
            R.string.tab_weather_overview_mitte,
            R.string.tab_weather_overview_sued
    };

    static void selectTab(ThreeDayForecastFragment fragment, int tabIndex) {
        fragment.saveLastTab(tabIndex);
    }

    public static void clearPreferences(Context context) {
        // commit writes synchronously, so the saved index is gone once this returns.
        context.getSharedPreferences(PREF_STRING_THREE_DAY_FORECAST_PREFS, Context.MODE_PRIVATE).edit().clear().commit();
    }

    public static int getLastTabIndex(Context context) {
        // Defaults to 1, the middle entry, when there is no context, no preferences or no saved
        // value.
        int index = 1;
        if (context == null)
            return index;
        SharedPreferences prefs = context.getSharedPreferences(PREF_STRING_THREE_DAY_FORECAST_PREFS, Context.MODE_PRIVATE);
        if (prefs == null)
            return index;
        return prefs.getInt(PREF_INT_THREE_DAY_FORECAST_LAST_TAB_INDEX, index);
    }

    public static String getAreaTag(int index) {
        // Valid indexes are 0 to 2; for example getAreaTag(2) returns "sued".
        return areaTags[index];
    }

    public static String getTabTitle(Context context, int index) {
        String result = "";

        // A null context or an index outside 0 to 2 gives the empty string instead of a title.
        if (context == null || index < 0 || index >= tabTitleRes.length)
            return result;

        return context.getString(tabTitleRes[index]);
    }

    /**
     * Called by the mediator for each tab position; the cast matches the TabSpecification entries
     * onCreateView adds.
     */
    private static void bindTab(ArrayList tabs, TabLayout.Tab tab, int position) {
        TabSpecification spec = (TabSpecification) tabs.get(position);
        tab.setText(spec.getTitle());
    }

    public static ThreeDayForecastFragment newInstance() {
        return new ThreeDayForecastFragment();
    }

    private static final String PREF_STRING_THREE_DAY_FORECAST_PREFS = "ThreeDayForecastPreferences";
    private static final String PREF_INT_THREE_DAY_FORECAST_LAST_TAB_INDEX = "key_three_day_forecast_last_tab_index";

    private void saveLastTab(int position) {
        getContext().getSharedPreferences(PREF_STRING_THREE_DAY_FORECAST_PREFS, Context.MODE_PRIVATE).edit().putInt(PREF_INT_THREE_DAY_FORECAST_LAST_TAB_INDEX, position).apply();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_three_day_forecast_host, container, false);

        Toolbar toolbar = (Toolbar) rootView.findViewById(R.id.toolbar);
        toolbar.setNavigationOnClickListener(ScreenHelper.createClickListener(this, false));

        ArrayList <TabSpecification> tabs = new ArrayList<>();

        // Titles are upper-cased for display, and the tags follow areaTags in the same order.
        tabs.add(new TabSpecification("nord", getString(tabTitleRes[0]).toUpperCase()));
        tabs.add(new TabSpecification("mitte", getString(tabTitleRes[1]).toUpperCase()));
        tabs.add(new TabSpecification("sued", getString(tabTitleRes[2]).toUpperCase()));

        ViewPager2 pager= (ViewPager2) rootView.findViewById(R.id.three_day_forecast_view_pager);
        // With swiping disabled, page changes come only from tab selection through the mediator.
        pager.setUserInputEnabled(false);
        pager.setAdapter(new ThreeDayPagerAdapter(this, tabs));

        TabLayout tabLayout = (TabLayout) rootView.findViewById(R.id.three_day_forecast_tab_layout);

        // The two false arguments turn off automatic refresh on adapter changes and smooth
        // scrolling, so selecting a tab jumps straight to its page.
        new TabLayoutMediator(tabLayout, pager, false, false, (tab, position) -> bindTab(tabs, tab, position)).attach();
        // Must follow attach, because the mediator is what moves the pager to the restored tab.
        tabLayout.getTabAt(getLastTabIndex(getContext())).select();

        // Added after the restore above, so restoring the saved tab does not write it back. Only
        // onTabSelected stores the index: the tab chosen, not the one left.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                selectTab(ThreeDayForecastFragment.this, tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }
        });

        return rootView;
    }

    /**
     * Creates a fresh RegionPrognoseFragment per position from the tag in the shared tab list; a
     * null list yields no pages.
     */
    private class ThreeDayPagerAdapter extends FragmentStateAdapter {
        ArrayList<TabSpecification> tabs;

        public ThreeDayPagerAdapter(Fragment fragment, ArrayList<TabSpecification> t) {
            super(fragment);
            tabs = t;
        }

        @Override
        public Fragment createFragment(int position) {
            return RegionPrognoseFragment.newInstance(tabs.get(position).getTag());
        }

        @Override
        public int getItemCount() {
            return tabs == null ? 0 : tabs.size();
        }
    }
}
