/*
 * Onboarding step for the data-protection text, shown in an inherited web view. The continue
 * button's enabled state follows the consent checkbox. Continuing records the accepted version,
 * then either opens the terms screen or ends onboarding by starting the main activity.
 */
package de.cyvarel.flugwetter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;

import app.util.FragmentTransitions;

import app.weather.WeatherUrls;

public class OnboardingLegalFragment extends HtmlFragment2 {

	/**
	 * Argument key that selects where continue leads; without arguments, continue goes to the main
	 * activity.
	 */
	private static final String SHOW_TERMS_AND_SERVICES_SCREEN_EXTRA = "SHOW_TERMS_AND_SERVICES_SCREEN_EXTRA";

	public static OnboardingLegalFragment newInstance(boolean showTermsAndServicesScreen) {
		Bundle args = new Bundle();
		args.putBoolean(SHOW_TERMS_AND_SERVICES_SCREEN_EXTRA, showTermsAndServicesScreen);
		OnboardingLegalFragment f = new OnboardingLegalFragment();
		f.setArguments(args);
		return f;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_onboarding_legal_flugwetter, container, false);

		v.findViewById(R.id.onboarding_header_cloud).setVisibility(View.GONE);

		CheckBox checkBox = v.findViewById(R.id.onboarding_checkbox);
		checkBox.setText(R.string.onboarding_datenschutz_checkbox);

		final Button continueButton = v.findViewById(R.id.onboarding_continue);
		// The button is enabled only while the checkbox is checked.
		checkBox.setOnCheckedChangeListener((buttonView, isChecked) -> setButtonEnabled(continueButton, buttonView, isChecked));

		continueButton.setOnClickListener(view -> onContinueClicked(view));

		WebView html_wv = v.findViewById(R.id.onboarding_html_webview);
		FrameLayout html_wv_frame = v.findViewById(R.id.onboarding_html_webview_frame);
		// The web view setup comes from HtmlFragment2.
		setUpWebView(html_wv, html_wv_frame);

		return v;
	}

	private static void setButtonEnabled(Button button, CompoundButton checkbox, boolean enabled) {
		button.setEnabled(enabled);
	}

	private void onContinueClicked(View view) {
		SharedPreferences.Editor preferences
				= getContext().getSharedPreferences("onboarding", Context.MODE_PRIVATE).edit();
		// Saves the inherited version field as the accepted data-protection version in the
		// "onboarding" preferences.
		preferences.putString("DATA_PROTECTION_VERSION_PREF", version).apply();

		Bundle bundle = getArguments();
		// Continue with the terms of service screen if requested, otherwise open the main screen
		if (bundle != null && bundle.getBoolean(SHOW_TERMS_AND_SERVICES_SCREEN_EXTRA)) {
			FragmentTransitions.showFragmentOver(OnboardingLegalFragment2.newInstance(), this);
		} else {
			// Finishes onboarding and opens the main activity with no transition animation.
			getActivity().finish();
			Intent nextActivity = new Intent(getActivity(), FlugwetterMainActivity.class);
			getActivity().startActivity(nextActivity);
			getActivity().overridePendingTransition(0, 0);
		}
	}

	@Override
	protected String getLanguageCode() {
		return WeatherUrls.getLegalUrl(getString(R.string.language_code));
	}
}
