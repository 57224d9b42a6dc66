/*
 * Builds a GET request from a base URL, a query map and headers added through addHeader. execute
 * appends the encoded query, opens an HTTPS connection with 10 second connect and read timeouts,
 * sends the headers, and reads the whole body as UTF-8 text into an HttpResponse together with the
 * status code. Headers must be added before execute, since they are copied onto the connection
 * only there. The stream and connection are closed in a finally block, whether reading succeeds or
 * throws.
 */
package app.network;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;

import app.logging.Logger;

public class HttpGetRequest {
    private final String baseUrl;
    /**
     * Starts empty for each instance and is filled by addHeader. The query map, by contrast, is
     * the caller's own object, stored as given and read only when execute runs.
     */
    private final Map<String, String> requestHeaders;
    private final Map<String, String> queryParams;

    public HttpGetRequest(String baseUrl, Map<String, String> queryParams) {
        this.baseUrl = baseUrl;
        this.queryParams = queryParams;
        this.requestHeaders = new HashMap<>();
    }

    /**
     * Encodes query parameters from given map
     * Does not prepend "?"
     * Values are encoded as UTF-8
     *
     * @param params Parameters as key/value pairs in a map
     * @return URL-encoded parameter string
     */
    private String encodeParams(Map<String, String> params) throws UnsupportedEncodingException {
        // Encodes params into "key=value" pairs concatenated by "&" delimiter
        final StringBuilder paramBuilder = new StringBuilder();

        // An empty map yields an empty string, which appendQuery treats as no query at all.
        final Iterator<Map.Entry<String, String>> iterator = params.entrySet().iterator();
        if (!iterator.hasNext()) {
            return "";
        }

        // First pair without delimiter
        Map.Entry<String, String> next = iterator.next();
        String key = next.getKey();
        String value = next.getValue();


        // Only values go through URLEncoder; keys are appended as given. A null value still writes
        // the key and "=" with nothing after it, so {a=null} gives "a=".
        paramBuilder.append(key).append("=");

        if (value != null) {
            paramBuilder.append(URLEncoder.encode(value, "UTF-8"));
        }

        // Pairs follow the map's iteration order, so a HashMap may emit them in any order.
        while (iterator.hasNext()) {
            next = iterator.next();
            key = next.getKey();
            value = next.getValue();

            // Prepend delimiter to param
            paramBuilder.append("&").append(key).append("=");
            if (value != null) {
                paramBuilder.append(URLEncoder.encode(value, "UTF-8"));
            }
        }

        return paramBuilder.toString();
    }

    private String appendQuery(String urlString, Map<String, String> query) throws UnsupportedEncodingException {
        final String queryString = encodeParams(query);
        if (queryString.isEmpty()) {
            return urlString;
        }
        // Joins onto an existing query. A base of "x?a=1" with {b=2} gives "x?a=1&b=2", and
        // "x?a=1&" gives the same result without a doubled ampersand. A base with no "?" gets one
        // added.
        if (urlString.contains("?")) {
            if (!urlString.endsWith("&")) {
                return urlString + "&" + queryString;
            }
            return urlString + queryString;
        }
        return urlString + "?" + queryString;
    }

    private String readStream(InputStream stream) throws IOException {
        final Reader reader = new BufferedReader(new InputStreamReader(stream, "UTF-8"));
        char[] buffer = new char[8192];
        StringBuilder sb = new StringBuilder();
        int read;
        // Reads in 8192-char chunks until the end of the stream, and only the filled part of each
        // chunk is appended.
        while ((read = reader.read(buffer)) != -1) {
            sb.append(buffer, 0, read);
        }
        return sb.toString();
    }

    public HttpResponse execute() throws IOException {
        final String url = appendQuery(baseUrl, queryParams);
        Logger.getInstance().info("GET Request URL: " + url);

        final URL u = new URL(url);
        HttpsURLConnection conn = null;
        InputStream stream = null;
        String contentAsString = null;
        final int responseCode;

        try {
            // The cast requires an https URL; any other scheme returns a different connection
            // class and throws ClassCastException.
            conn = (HttpsURLConnection) u.openConnection();
            conn.setReadTimeout(10000);
            conn.setConnectTimeout(10000);
            conn.setRequestMethod("GET");

            for (Map.Entry<String, String> header : requestHeaders.entrySet()) {
                conn.addRequestProperty(header.getKey(), header.getValue());
            }

            conn.connect();
            // For error statuses HttpURLConnection.getInputStream throws an IOException, so
            // execute propagates it instead of returning a response carrying that code.
            responseCode = conn.getResponseCode();
            stream = conn.getInputStream();

            // Read stream
            if (stream != null) {
                contentAsString = readStream(stream);
            }
        } finally {
            // Cleanup
            if (stream != null) {
                // The stream is closed before disconnecting. An exception thrown by close here
                // replaces any exception already in flight.
                stream.close();
            }
            if (conn != null) {
                conn.disconnect();
            }
        }
        return new HttpResponse(responseCode, contentAsString);
    }

    /**
     * A later call with the same key replaces the earlier value, since headers are kept in a map.
     * Returns this so calls can be chained.
     */
    public HttpGetRequest addHeader(String key, String value) {
        this.requestHeaders.put(key, value);
        return this;
    }
}
