/*
 * Fetches a URL with a plain GET, parses the JSON answer into a VersionedHtmlRequestModel and
 * hands it, or the failure, to the given callbacks.
 */
package app.weather;

import ch.ubique.libs.net.AsyncLoader;
import ch.ubique.libs.net.GsonLoader;

import de.cyvarel.flugwetter.model.VersionedHtmlRequestModel;

import org.apache.http.client.methods.HttpGet;

/**
 * Loads a versioned HTML page (JSON with version and content) from the given URL.
 */
public class VersionedHtmlLoader {

    public static void load(String url,
            AsyncLoader.ResultCallback<VersionedHtmlRequestModel, GsonLoader<VersionedHtmlRequestModel>> resultCallback,
            AsyncLoader.ErrorCallback errorCallback) {
        // A fresh AsyncLoader per call that is not returned, so callers get no handle to cancel
        // the request.
        new AsyncLoader<VersionedHtmlRequestModel, GsonLoader<VersionedHtmlRequestModel>>()
                .setResultCallback(resultCallback)
                .setErrorCallback(errorCallback)
                .load(new GsonLoader<>(new HttpGet(url), VersionedHtmlRequestModel.class));
    }
}
