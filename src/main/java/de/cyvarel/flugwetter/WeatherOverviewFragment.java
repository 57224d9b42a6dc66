/*
 * Hosts five regional weather tabs in a ViewPager2, each page an AreaFragment for one region key.
 * TAB_KEYS and TAB_TITLE_IDS share one index order, which the static getters expose to other code.
 * The last selected tab index is kept in private preferences, restored on creation, and defaults
 * to Mitte; clearPreferences wipes it at logout.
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

import app.util.ScreenHelper;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

import de.cyvarel.flugwetter.util.TabSpecification;

import java.util.ArrayList;

public class WeatherOverviewFragment extends Fragment {

	private static final String STORAGE_PREF_NAME = "WeatherOverviewPreferences";
	private static final String KEY_LAST_TAB_INDEX = "key_weather_overview_last_tab_index";

	private static final String KEY_NORD = "nord";
	private static final String KEY_MITTE = "mitte";
	private static final String KEY_SUED = "sued";
	private static final String KEY_OST = "ost";
	private static final String KEY_WEST = "west";
	/**
	 * Index order nord, mitte, sued, west, ost must match TAB_KEYS and the tab list built in
	 * onCreateView.
	 */
	private static int[] TAB_TITLE_IDS = {
			R.string.tab_weather_overview_nord,
			R.string.tab_weather_overview_mitte,
			R.string.tab_weather_overview_sued,
			R.string.tab_weather_overview_west,
			R.string.tab_weather_overview_ost };

	private static final String[] TAB_KEYS = {
			KEY_NORD,
			KEY_MITTE,
			KEY_SUED,
			KEY_WEST,
			KEY_OST};

	public static void clearPreferences(Context context) {
		// commit writes synchronously, so the preferences are already empty when logout continues.
		context.getSharedPreferences(STORAGE_PREF_NAME, Context.MODE_PRIVATE).edit().clear().commit();
	}

	/**
	 * Has no bounds check; an index outside 0 to 4 throws ArrayIndexOutOfBoundsException.
	 */
	public static String getTabKey(int index) {
		return TAB_KEYS[index];
	}

	public static int getLastTabIndex(Context context) {
		if (context != null) {
			SharedPreferences preferences = context.getSharedPreferences(STORAGE_PREF_NAME, Context.MODE_PRIVATE);
			if (preferences != null) {
				return preferences.getInt(KEY_LAST_TAB_INDEX, 1); // default 1, Mitte
			}
		}
		return 1; // default 1, Mitte
	}

	public static String getTabTitle(Context context, int index) {
		// Returns an empty string instead of throwing for a null context or an out-of-range index.
		if (context != null && index >= 0 && index < TAB_TITLE_IDS.length) {
			return context.getString(TAB_TITLE_IDS[index]);
		}
		return "";
	}

	public static WeatherOverviewFragment newInstance() {
		return new WeatherOverviewFragment();
	}

	private static void  configureTab(ArrayList<TabSpecification> tabs, TabLayout.Tab tab, int position) {
		tab.setText(tabs.get(position).getTitle());
	}

	private void persistLastTab(int index) {
		SharedPreferences preferences = getContext().getSharedPreferences(STORAGE_PREF_NAME, Context.MODE_PRIVATE);
		preferences.edit().putInt(KEY_LAST_TAB_INDEX, index).apply();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View root = inflater.inflate(R.layout.fragment_weather_overview_host, container, false);

		Toolbar toolbar = root.findViewById(R.id.toolbar);
		toolbar.setNavigationOnClickListener(ScreenHelper.createClickListener(this, false));

		final ArrayList<TabSpecification>  tabs = new ArrayList<>();
		tabs.add(new TabSpecification(KEY_NORD, getString(TAB_TITLE_IDS[0]).toUpperCase()));
		tabs.add(new TabSpecification(KEY_MITTE, getString(TAB_TITLE_IDS[1]).toUpperCase()));
		tabs.add(new TabSpecification(KEY_SUED, getString(TAB_TITLE_IDS[2]).toUpperCase()));
		tabs.add(new TabSpecification(KEY_WEST, getString(TAB_TITLE_IDS[3]).toUpperCase()));
		tabs.add(new TabSpecification(KEY_OST, getString(TAB_TITLE_IDS[4]).toUpperCase()));

		ViewPager2 viewPager = root.findViewById(R.id.weather_overview_view_pager);
		// Swiping is disabled, so pages change only through the tabs.
		viewPager.setUserInputEnabled(false);
		TabPagerAdapter tabAdapter = new TabPagerAdapter(this, tabs);
		viewPager.setAdapter(tabAdapter);

		TabLayout tabLayout = root.findViewById(R.id.weather_overview_tab_layout);
		// Neither auto-refresh nor smooth scrolling is used, so a tab tap jumps straight to its
		// page.
		TabLayoutMediator tabLayoutMediator = new TabLayoutMediator(
				tabLayout,
				viewPager,
				false,
				false,
				(tab, position) -> configureTab(tabs, tab, position));

		tabLayoutMediator.attach();

		// The stored tab is selected before the listener is added, so restoring it does not store
		// it again.
		tabLayout.getTabAt(getLastTabIndex(getContext())).select();
		tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
			@Override
			public void onTabReselected(TabLayout.Tab tab) {

			}

			@Override
			public void onTabSelected(TabLayout.Tab tab) {
				saveSelectedTab(WeatherOverviewFragment.this, tab.getPosition());
			}

			@Override
			public void onTabUnselected(TabLayout.Tab tab) {

			}
		});

		return root;
	}

	private static void saveSelectedTab(WeatherOverviewFragment weatherOverviewFragment, int g) {
		weatherOverviewFragment.persistLastTab(g);
	}

	/**
	 * Creates one AreaFragment per tab, passing that tab's region key as the area tag.
	 */
	private class TabPagerAdapter extends FragmentStateAdapter {
		ArrayList<TabSpecification> tabs;

		public TabPagerAdapter(Fragment fragment, ArrayList<TabSpecification> tabs) {
			super(fragment);
			this.tabs = tabs;
		}

		@Override
		public Fragment createFragment(int position) {
			return AreaFragment.newInstance(tabs.get(position).getTag());
		}

		@Override
		public int getItemCount() {
			// A null list gives zero pages.
			return tabs != null ? tabs.size() : 0;
		}
	}
}
