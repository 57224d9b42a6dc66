/*
 * Shows the imprint page in the shared HTML screen. onCreateView inflates the layout, sets the
 * toolbar title and back action, and hands the WebView and its frame to setUpWebView. The content
 * comes from the imprint URL that WeatherUrls builds for the app's language code string.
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

public class ImprintFragment extends HtmlFragment2 {

    public static ImprintFragment newInstance() {
        return new ImprintFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_html, container, false);

        Toolbar toolbar = (Toolbar) view.findViewById(R.id.toolbar);
        toolbar.setNavigationOnClickListener(ScreenHelper.createClickListener(this, true));
        toolbar.setTitle(R.string.menu_imprint);

        // Must run after the views are found, since it starts the load immediately.
        setUpWebView(
                (WebView) view.findViewById(R.id.html_webview),
                (FrameLayout) view.findViewById(R.id.html_webview_frame));

        return view;
    }

    @Override
    protected String getLanguageCode() {
        return WeatherUrls.imprintUrl(getString(R.string.language_code));
    }
}
