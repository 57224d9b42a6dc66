/*
 * Shows the terms of use in the shared HTML screen outside onboarding. onCreateView inflates the
 * common HTML layout, titles the toolbar and wires its back action. setUpWebView then starts
 * loading the terms URL for the app's language code, the same source the onboarding legal screen
 * uses.
 */
package de.cyvarel.flugwetter;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;

import androidx.appcompat.widget.Toolbar;

import app.util.ScreenHelper;

import app.weather.WeatherUrls;

public class TermsOfUseFragment extends HtmlFragment2 {

    public static TermsOfUseFragment newInstance() {
        return new TermsOfUseFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_html, container, false);

        Toolbar toolbar = (Toolbar) view.findViewById(R.id.toolbar);
        toolbar.setNavigationOnClickListener(ScreenHelper.createClickListener(this, true));
        toolbar.setTitle(R.string.menu_title_nutzungsbedingungen);

        // Starts the load at once, so the views passed here must already be inflated.
        setUpWebView(
                (WebView) view.findViewById(R.id.html_webview),
                (FrameLayout) view.findViewById(R.id.html_webview_frame));

        return view;
    }

    @Override
    protected String getLanguageCode() {
        return WeatherUrls.termsUrl(getString(R.string.language_code));
    }
}
