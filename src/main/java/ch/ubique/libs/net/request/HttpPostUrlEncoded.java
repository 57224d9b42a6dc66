/*
 * A POST whose body is the given name-value pairs, form-URL-encoded as UTF-8.
 */
package ch.ubique.libs.net.request;

import org.apache.http.client.methods.HttpPost;

import java.io.UnsupportedEncodingException;
import java.util.List;

import org.apache.http.NameValuePair;

import org.apache.http.client.entity.UrlEncodedFormEntity;

public class HttpPostUrlEncoded extends HttpPost {

    public HttpPostUrlEncoded(final String url, final List<NameValuePair> nameValuePair) {
        super(url);
        try {
            setEntity(new UrlEncodedFormEntity(nameValuePair, "UTF-8"));
        } catch (final UnsupportedEncodingException e) {
            throw new RuntimeException(e);
        }
    }

}
