/*
 * Turns a JSON response into an instance of the given class with Gson. It builds on ObjectLoader,
 * which downloads the body to a file and then calls readObject on that file's stream. load adds an
 * "Accept: application/json" header only when the request has none, then hands off to the
 * superclass. byte[] fields are read through a Base64 type adapter.
 */
package ch.ubique.libs.net;

import org.apache.http.client.methods.HttpUriRequest;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;
import ch.ubique.libs.net.exception.CancelledException;
import ch.ubique.libs.net.util.Base64ByteArrayTypeAdapter;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import com.google.gson.stream.JsonReader;

public class GsonLoader<T> extends ObjectLoader<T> {

	protected static final String HEADER_ACCEPT = "Accept";
	protected static final String HEADER_VAL_JSON = "application/json";
	protected final Class<T> cls;

	public GsonLoader(final HttpUriRequest httpRequest, final Class<T> cls) {
		super(httpRequest);
		this.cls = cls;
	}

	/**
	 * Override this method if you want to configure the GSON object to your needs
	 * 
	 * @return a properly configured {@link Gson} object
	 */
	protected Gson createGson() {
		GsonBuilder gsonBuilder = new GsonBuilder();
		// A new Gson object is built on every readObject call, so an override of createGson
		// applies to each load.
		return gsonBuilder.registerTypeAdapter(byte[].class, new Base64ByteArrayTypeAdapter()).create();
	}

	@Override
	public T load() throws CancelledException, IOException {
		// An Accept header that is already set is kept, so callers can ask for another media type.
		if (getRequest().getFirstHeader(HEADER_ACCEPT) == null) {
			getRequest().addHeader(HEADER_ACCEPT, HEADER_VAL_JSON);
		}
		return super.load();
	}

	@Override
	protected T readObject(InputStream inputStream) throws IOException {
		JsonReader reader = null;
		try {
			reader = new JsonReader(new InputStreamReader(inputStream));
			return createGson().fromJson(reader, this.cls);
		} catch (JsonParseException jpe) {
			// On a parse failure the cached resource is removed before the exception is rethrown.
			removeCachedResource();
			throw jpe;
		} finally {
			// Closing the JsonReader also closes the wrapped InputStreamReader and the file stream
			// under it.
			if (reader != null) {
				reader.close();
			}
		}
	}

}
