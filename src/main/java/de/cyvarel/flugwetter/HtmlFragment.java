package de.cyvarel.flugwetter;

import app.util.ScreenHelper;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;

import androidx.appcompat.widget.Toolbar;

import app.weather.WeatherUrls;

/**
 * Fragment that shows the data protection html document.
 * Flugwetter subclass.
 */
public class HtmlFragment extends HtmlFragment2 {

    /**
     * Creates a new fragment to load the html page.
     */
    public static HtmlFragment newInstance() {
        return new HtmlFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_html, container, false);
        Toolbar toolbar = (Toolbar) rootView.findViewById(R.id.toolbar);
        toolbar.setNavigationOnClickListener(ScreenHelper.createClickListener(this, true));
        toolbar.setTitle(R.string.menu_data_protection);

        // Setup webview
        WebView webView = (WebView) rootView.findViewById(R.id.html_webview);
        FrameLayout webViewFrame = (FrameLayout) rootView.findViewById(R.id.html_webview_frame);
        // The WebView and the frame around it are both handed to setUpWebView.
        setUpWebView(webView, webViewFrame);

        return rootView;
    }

    @Override
    protected String getLanguageCode() {
        // The code is read from a localized string resource, so it follows the app's resource
        // locale; like the other pages, the loader gets the page's URL (data protection) for it.
        return WeatherUrls.getLegalUrl(getString(R.string.language_code));
    }

}
