/*
 * Shows the terms page during onboarding, with a checkbox that gates the continue button. The page
 * loads through setUpWebView using the terms URL for the current language. On continue, the
 * content version from the last successful load is saved in the onboarding preferences. If
 * onboarding was never completed, the login step follows; otherwise the main activity is started
 * in place of this one.
 */
package de.cyvarel.flugwetter;

import app.util.FragmentTransitions;

import android.app.Activity;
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

import app.weather.WeatherUrls;

public class OnboardingLegalFragment2 extends HtmlFragment2 {

    /**
     * Called on every checked change, so the button is enabled only while the box is checked.
     */
    private static void setButtonEnabled(Button button, CompoundButton checkbox, boolean isChecked) {
        button.setEnabled(isChecked);
    }

    /**
     * Handler for firing when the user presses the continue button
     */
    private void onContinueClicked(View v) {
        SharedPreferences prefs = getContext().getSharedPreferences("onboarding", Activity.MODE_PRIVATE);

        // Records which terms version was accepted; version comes from the most recent successful
        // loadHtml in the base class.
        prefs.edit().putString("TERMS_AND_SERVICES_VERSION_PREF", version).apply();

        // A missing completed flag counts as false, so first-time users go on to the login step,
        // shown over this fragment.
        if (!prefs.getBoolean("completed", false)) {
            FragmentTransitions.showFragmentOver(OnboardingLoginFragment.newInstance(), this);
        }
        else {
            // Finishes the current activity before starting the main one; passing 0, 0 suppresses
            // the transition animation.
            getActivity().finish();

            Intent mainIntent = new Intent(getActivity(), FlugwetterMainActivity.class);
            getActivity().startActivity(mainIntent);
            getActivity().overridePendingTransition(0, 0);
        }
    }

    public static OnboardingLegalFragment2 newInstance() {
        return new OnboardingLegalFragment2();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_onboarding_legal_flugwetter, container, false);

        View onboardingHeaderCloud = view.findViewById(R.id.onboarding_header_cloud);
        onboardingHeaderCloud.setVisibility(View.GONE);

        CheckBox checkbox = (CheckBox) view.findViewById(R.id.onboarding_checkbox);
        checkbox.setText(R.string.onboarding_nutzungsbedingungen_checkbox);

        Button continueBtn = (Button) view.findViewById(R.id.onboarding_continue);
        checkbox.setOnCheckedChangeListener((compoundButton, b) -> setButtonEnabled(continueBtn, compoundButton, b));
        continueBtn.setOnClickListener(v -> this.onContinueClicked(v));

        setUpWebView(
                (WebView) view.findViewById(R.id.onboarding_html_webview),
                (FrameLayout) view.findViewById(R.id.onboarding_html_webview_frame));

        return view;
    }

    @Override
    protected String getLanguageCode() {
        return WeatherUrls.termsUrl(getString(R.string.language_code));
    }
}
