/*
 * Shows server-provided HTML in a WebView, with the source chosen by the subclass through
 * getLanguageCode. setUpWebView stores the WebView and its FrameLayout, sends every link in the
 * page to an ACTION_VIEW intent, and then calls load. load shows a loading overlay and asks
 * VersionedHtmlLoader for the content. On success, loadHtml wraps that content in raw header and
 * footer resources, fills placeholders and displays the page. On failure, showError shows an error
 * overlay whose retry calls load again. Both views must be set before load runs, because every
 * step touches them.
 */
package de.cyvarel.flugwetter;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

import app.floating.MapErrorView;
import app.floating.MapLoadingView;

import app.map.render.AssetUtils;

import app.weather.VersionedHtmlLoader;

import ch.ubique.libs.net.GsonLoader;

import de.cyvarel.flugwetter.model.VersionedHtmlRequestModel;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public abstract class HtmlFragment2 extends Fragment {

   /**
    * Set from the request model on each successful load and null until the first one; subclasses
    * read it afterwards.
    */
   protected String version;

    private WebView webView;
    private FrameLayout frameLayout;

    /**
     * Runs as the loader's success callback. The local version declared below holds the app's
     * versionName for the page, while the field keeps the content version.
     */
    private void loadHtml(Context context, VersionedHtmlRequestModel requestModel, GsonLoader loader) {
        version = requestModel.version;

        String header = AssetUtils.readStream(context.getResources().openRawResource(R.raw.html_header));
        String footer = AssetUtils.readStream(context.getResources().openRawResource(R.raw.html_footer));

        String html = header + requestModel.content + footer;
        String version = "";
        // If the package lookup throws, the trace is printed and the placeholder gets the empty
        // string.
        try {
            version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        String debug = context.getString(R.string.app_name)+ " " + version;

        // Each \Q...\E pattern matches the braces literally, and replaceFirst fills only the first
        // match, so a page containing {VERSION} twice keeps the second one as written.
        html = html.replaceFirst("\\Q{VERSION}\\E", version);
        // Formats a fixed instant, not the current time, as day.month.year.
        html = html.replaceFirst("\\Q{BUILDDATE}\\E", new SimpleDateFormat("dd.MM.yyyy", Locale.GERMAN).format(new Date(1718005709557L)));
        html = html.replaceFirst("\\Q{DATENSCHUTZ_LINK}\\E", context.getString(R.string.onboarding_datenschutz_url));
        // Replaces each two-character backslash-n sequence in the licence asset with an HTML line
        // break.
        html = html.replaceFirst("\\Q{OPENSOURCE}\\E", AssetUtils.readAsset(context, "licence.html").replace("\\n", "<br />"));
        html = html.replaceFirst("\\Q{DEBUGINFO}\\E", debug);

        webView.getSettings().setDefaultTextEncodingName("utf-8");
        webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        // With the asset base URL, relative references in the page resolve against the app's
        // bundled assets.
        webView.loadDataWithBaseURL("file:///android_asset/", html, "text/html", "utf-8", null);

        MapLoadingView.hide(frameLayout);
    }

    abstract protected String getLanguageCode();


    private void reload() {
        load();
    }

    /**
     * Hides the loading overlay first so that only the error overlay shows; its retry action
     * restarts the whole load.
     */
    private void showError(Exception e) {
        MapLoadingView.hide(frameLayout);
        MapErrorView.showError(frameLayout, e, () -> this.reload());
    }

    private void load() {
        MapLoadingView.show(frameLayout);

        Context context = getContext();
        // The context is captured now and used later, when the success callback runs.
        VersionedHtmlLoader.load(getLanguageCode(),
                (requestModel, loader) -> this.loadHtml(context, requestModel, loader), e -> this.showError(e));

    }

    public void setUpWebView(WebView view, FrameLayout frameLayout) {
        this.webView = view;
        this.frameLayout = frameLayout;
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Alle Links in einem Intent in einem System-Browser öffnen
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                // Skipped while the monkey test tool drives the UI.
                if (!ActivityManager.isUserAMonkey()) {
                    view.getContext().startActivity(intent);
                }
                // Returning true stops the WebView from loading the link itself, whether or not
                // the intent was sent.
                return true;
            }
        });

        webView.getSettings().setJavaScriptEnabled(true);
        load();
    }
}
