package app.weather.loader;

import ch.ubique.libs.apache.http.client.methods.k_2;
import ch.ubique.libs.net.ImageLoader;

import http.ServerResponse;

/**
 * Image loader that takes cache expiry and refresh times from the same headers as
 * HeaderGsonLoader.
 */
public class CacheSpecImageLoader extends ImageLoader {
	public CacheSpecImageLoader(k_2 request) {
		super(request);
	}

	@Override
	protected Long getCustomCacheExpiresSpec(ServerResponse response) {
		return HeaderGsonLoader.parseExpiresHeader(response);
	}

	@Override
	protected Long getCustomCacheRefreshSpec(ServerResponse response) {
		return HeaderGsonLoader.parseRefreshHeader(response);
	}

}
