/*
 * A POST whose body is an object that Gson serializes to JSON at construction, so later changes to
 * the object are not sent; the two-argument constructor uses one shared default Gson.
 */
package ch.ubique.libs.net.request;

import org.apache.http.client.methods.HttpPost;
import com.google.gson.Gson;

import org.apache.http.entity.StringEntity;

public class HttpPostGson extends HttpPost {

    private final static Gson GSON_DEFAULT = new Gson();

    public HttpPostGson(String url, Object aObject) {
        this(url, aObject, GSON_DEFAULT);
    }

    public HttpPostGson(String url, Object aObject, Gson gson) {
        super(url);
        setHeader("Content-Type", "application/json");
        final String json = gson.toJson(aObject);
        setEntity(new StringEntity(json, "UTF-8"));
    }

}
