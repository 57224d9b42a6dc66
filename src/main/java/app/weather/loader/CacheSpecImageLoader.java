/*
 * Image loader whose cache expiry and refresh times come from the custom response headers that
 * HeaderGsonLoader reads, by passing both cache hooks to its static parsers.
 */
package app.weather.loader;

import org.apache.http.client.methods.HttpUriRequest;
import ch.ubique.libs.net.ImageLoader;

import org.apache.http.HttpResponse;

public class CacheSpecImageLoader extends ImageLoader {
	public CacheSpecImageLoader(HttpUriRequest request) {
		super(request);
	}

	@Override
	protected Long getCustomCacheExpiresSpec(HttpResponse response) {
		return HeaderGsonLoader.parseExpiresHeader(response);
	}

	@Override
	protected Long getCustomCacheRefreshSpec(HttpResponse response) {
		return HeaderGsonLoader.parseRefreshHeader(response);
	}

}
