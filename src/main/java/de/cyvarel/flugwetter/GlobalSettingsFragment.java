/*
 * Settings screen for the wind unit, the home airport and logout. The radio buttons show the
 * stored wind unit, and each change is written straight back to FwStorageManager. Tapping the home
 * airport row opens the airport search as a target fragment with request code 1, and
 * onActivityResult stores and shows the chosen ICAO code. Logout wipes every stored piece of user
 * data, then replaces the activity with onboarding.
 */
package de.cyvarel.flugwetter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import account.AccountStore;
import storage.ResetHelper;
import app.util.FragmentTransitions;
import app.viewmodel.FlightPlanViewModel;

import ch.ubique.libs.net.CachedFileLoader;

import de.weldaro.warnapp.shared.general.Airport;
import de.weldaro.warnapp.shared.general.FwFavorite;
import de.weldaro.warnapp.shared.map.WindUnit;
import de.weldaro.warnapp.util.MapPositionUtil;
import de.cyvarel.flugwetter.db.FwMetadataManager;
import de.cyvarel.flugwetter.db.FwStorageManager;

public class GlobalSettingsFragment extends Fragment  {

	private FwStorageManager storage;
	private LinearLayout heimatContainer;
	private TextView homeAirportLabel;
	private Toolbar toolbar;
	private Button logoutButton;

	public static GlobalSettingsFragment newInstance() {
		return new GlobalSettingsFragment();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		storage = FwStorageManager.getInstance(getContext());
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_global_settings, container, false);

		toolbar = v.findViewById(R.id.toolbar);
		toolbar.setNavigationOnClickListener(FragmentTransitions.createBackClickListener(getFragmentManager(), false));

		heimatContainer = v.findViewById(R.id.selectSettingHeimatflughafen);
		homeAirportLabel = v.findViewById(R.id.selectedSettingHeimatflughafen);
		logoutButton = v.findViewById(R.id.settings_logout);
		// The radio buttons are checked before the group listener is attached, so this restore
		// does not write the unit back to storage.
		WindUnit unit = storage.getUsedWindUnit();
		((RadioButton) v.findViewById(R.id.kmh_toggle)).setChecked(unit == WindUnit.KM_PER_H);
		((RadioButton) v.findViewById(R.id.ms_toggle)).setChecked(unit == WindUnit.M_PER_S);
		((RadioButton) v.findViewById(R.id.beaufort_toggle)).setChecked(unit == WindUnit.BEAUFORT);
		((RadioButton) v.findViewById(R.id.knoten_toggle)).setChecked(unit == WindUnit.KNOTEN);

		((RadioGroup) v.findViewById(R.id.measurement_unit_radio_group))
				.setOnCheckedChangeListener((group, checkedId) -> onWindUnitChanged(group, checkedId));
		return v;
	}

	/**
	 * Maps the checked radio id to a WindUnit and persists it; ids outside the four toggles are
	 * ignored.
	 */
	private void onWindUnitChanged(RadioGroup group, int checkedId) {
		switch (checkedId) {
			case R.id.kmh_toggle:
				storage.setUsedWindUnit(WindUnit.KM_PER_H);
				break;

			case R.id.ms_toggle:
				storage.setUsedWindUnit(WindUnit.M_PER_S);
				break;

			case R.id.beaufort_toggle:
				storage.setUsedWindUnit(WindUnit.BEAUFORT);
				break;

			case R.id.knoten_toggle:
				storage.setUsedWindUnit(WindUnit.KNOTEN);
				break;

			default:
		}
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		heimatContainer.setOnClickListener(v -> openAirportSearch(v));

		showHomeAirport();

		logoutButton.setOnClickListener(v -> onLogoutClicked(v));
	}

	/**
	 * Request code 1 matches the code set in openAirportSearch; any other result, or a cancelled
	 * search, leaves the home airport unchanged.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == Activity.RESULT_OK) {
			if (requestCode == 1) {
				String icao = data.getStringExtra("result_airport_id");
				FwStorageManager.getInstance(getContext()).setHome(icao);

				showAirportName(icao);
			}
		}
	}

	private void openAirportSearch(View v) {
		// The search screen is reused with a home-airport title and returns its result to this
		// fragment.
		Fragment fragment = AddFavoriteFragment.newInstance(getString(R.string.onboarding_heimflughafen_suche_title));
		fragment.setTargetFragment(this, 1);
		FragmentTransitions.showFragmentOver(fragment, this);
	}

	/**
	 * Without a stored home favorite, the label is cleared.
	 */
	private void showHomeAirport() {
		FwFavorite fav = FwStorageManager.getInstance(getContext()).getHome();
		if (fav != null) {
			showAirportName(fav.getFavoriteId());
		} else {
			homeAirportLabel.setText(null);
		}
	}

	private void showAirportName(String icao) {
		if (icao != null && !icao.isEmpty()) {
			// Falls back to the raw ICAO code when the metadata database has no airport for it.
			Airport apt = FwMetadataManager.getInstance(getContext()).getDB().getAirport(icao);
			if (apt != null) {
				homeAirportLabel.setText(apt.getName());
			} else {
				homeAirportLabel.setText(icao);
			}

		} else {
			homeAirportLabel.setText(null);
		}
	}

	/**
	 * Data is cleared before onboarding starts and this activity finishes, so the new screens
	 * never see the old account state.
	 */
	private void onLogoutClicked(View view) {
		clearAllUserData();
		startActivity(new Intent(getContext().getApplicationContext(), FlugwetterOnboardingActivity.class));
		this.getActivity().finish();
	}

	/**
	 * Each step resets one area's stored state, from tokens and favorites through the caches and
	 * screen preferences to saved map positions and the flight-planning preferences.
	 */
	private void clearAllUserData() {
		// token
		AccountStore.getTokenHandler(getContext()).clearTokens();

		// favoriten
		FwStorageManager.getInstance(getContext()).removeAllFavorites();

		//cache
		CachedFileLoader.clearCache();

		//onboarding
		FlugwetterOnboardingActivity.clearOnboardingPrefs(getContext());

		// reset
		ResetHelper.reset(getContext());

		//overview
		WeatherOverviewFragment.clearPreferences(getContext());

		//Tageswerte
		ThreeDayForecastFragment.clearPreferences(getContext());

		// map
		MapPositionUtil.clearSavedPositions(getContext());

		//flugplanung
		FlightPlanViewModel.clearPreferences(getContext());
	}
}
