/*
 * Shows the forecast text for one area tag in a WebView, fetched through an authenticated
 * scheduled request. onCreate reads the tag from arguments or saved state, onSaveInstanceState
 * stores it again, and subclasses turn it into a URL through buildUrl. Each onResume schedules a
 * fresh loader and each onPause unschedules it. The two callbacks implemented here toggle the
 * loading and error views. They also skip reloading the WebView when the text is unchanged.
 */
package de.cyvarel.flugwetter;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;

import org.apache.http.client.methods.HttpGet;
import ch.ubique.libs.net.AsyncLoader;
import ch.ubique.libs.net.CachedFileLoader;
import ch.ubique.libs.net.Loader;

import de.cyvarel.flugwetter.model.PrognoseData;

import app.weather.loader.HeaderGsonLoader;
import app.weather.loader.RequestScheduler;

public abstract class PrognoseDetailFragment extends Fragment implements AsyncLoader.ResultCallback<PrognoseData, Loader<PrognoseData>>, AsyncLoader.ErrorCallback {
    protected static final String ARG_STRING_AREA_TAG = "arg_string_area_tag";

    private WebView webView;
    private HeaderGsonLoader<PrognoseData> loader;
    private String areaTag;
    private String lastText;
    private View loadingView;
    private View errorView;

    private void onRetryClicked(View v) {
        loadPrognose();
    }

    private void loadPrognose() {
        errorView.setVisibility(View.GONE);
        // The tag is lower-cased before the URL is built, so "NORD" and "nord" give the same URL.
        // Each call replaces the loader field, and that newest loader is the one onPause
        // unschedules.
        loader = new HeaderGsonLoader<>(new HttpGet(buildUrl(areaTag.toLowerCase())), PrognoseData.class, true);
        RequestScheduler.scheduleWithAuth(loader, this, this, true);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Saved state, when present, is used instead of the arguments; both carry the tag under
        // the same key.
        Bundle args = savedInstanceState == null ? getArguments() : savedInstanceState;
        if(args != null) {
            areaTag = args.getString(ARG_STRING_AREA_TAG);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_text_prognose_detail, container, false);
        webView = (WebView) rootView.findViewById(R.id.text_prognose_detail_webview);
        // Cleared with each new view, so the first result always loads into the fresh WebView.
        lastText = null;
        loadingView = rootView.findViewById(R.id.map_loading);

        errorView = rootView.findViewById(R.id.map_error);
        errorView.findViewById(R.id.map_error_reload).setOnClickListener(v -> this.onRetryClicked(v));

        return rootView;
    }

    protected abstract String buildUrl(String areaTag);

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(ARG_STRING_AREA_TAG, areaTag);
    }

    @Override
    public void onResume() {
        super.onResume();
        loadPrognose();
    }

    @Override
    public void onPause() {
        super.onPause();
        RequestScheduler.unschedule(loader);
    }

    @Override
    public void onResult(PrognoseData result, Loader<PrognoseData> loader) {
        if (webView == null || loadingView == null) {
            // We stopped loading the fragment by the time we retrieved the result, so ignore the result.
            return;
        }

        loadingView.setVisibility(View.GONE);
        String text =  result.getText();

        // An identical non-empty text skips the reload; a first result or an empty previous text
        // always loads the page.
        if(lastText != null && !lastText.isEmpty() && lastText.equals(text)) {
            return;
        }
        webView.loadDataWithBaseURL("file:///android_asset/", text, "text/html", "UTF-8", null);
        lastText = text;
    }

    @Override
    public void onError(Exception e) {
        if (loadingView == null || errorView == null) {
            return;
        }

        // This exception type keeps the loading view visible instead of showing the error view.
        // Any other error hides the loading view and shows the error view with its retry button.
        if (e instanceof CachedFileLoader.NoPreResultAvailableException) {
            loadingView.setVisibility(View.VISIBLE);
        }
        else {
            loadingView.setVisibility(View.GONE);
            errorView.setVisibility(View.VISIBLE);
        }
    }
}
