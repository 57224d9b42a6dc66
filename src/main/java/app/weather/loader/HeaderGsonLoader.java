/*
 * Loads a JSON response into type T with Gson and takes cache expiry and refresh times from custom
 * response headers. Each date is corrected for the gap between the server's Date header and the
 * client clock. The two static parsers serve the cache hooks here and in CacheSpecImageLoader.
 * After the base load, load() rejects network responses that demand a newer API version and, when
 * a skew limit is set, compares Last-Modified with Date.
 */
package app.weather.loader;

import org.apache.http.client.methods.HttpUriRequest;
import com.google.gson.FieldNamingStrategy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonSerializer;
import ch.ubique.libs.net.CachedFileLoader;
import ch.ubique.libs.net.GsonLoader;
import ch.ubique.libs.net.exception.CancelledException;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Type;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.client.utils.DateUtils;

public class HeaderGsonLoader<T> extends GsonLoader<T> {
	/**
	 * Thrown by load() when a network response names a minimum API version above 1.
	 */
	public static class MinApiVersionException extends IOException {
	}

	/**
	 * When true, createGson maps the field descriptionText to the JSON key description.
	 */
	private final boolean translateNames;

	public HeaderGsonLoader(HttpUriRequest request, Class<T> cls, boolean translateNames) {
		super(request, cls);
		this.translateNames = translateNames;
	}

	/**
	 * Returns the absolute expiry time in milliseconds, or null when no usable header is present
	 * or the time lies more than 60 days ahead. A parseable best-before date decides the result,
	 * even when that result is null. An unparseable one falls through to the max-age directive.
	 */
	protected static Long parseExpiresHeader(HttpResponse response) {
		// expiry date, corrected by the difference between server and client clock
		Header expHeader = response.getFirstHeader("x-amz-meta-best-before");
		if (expHeader != null) {
			Date d = DateUtils.parseDate(expHeader.getValue());
			if (d != null) {
				long expires = d.getTime();

				expHeader = response.getFirstHeader("Date");
				if (expHeader != null) {
					long serverTime = DateUtils.parseDate(expHeader.getValue()).getTime();
					long clientTime = unixtime();
					// Example: a server Date of 10:00:05 and a client clock of 10:00:00 give a 5 s
					// skew, so the expiry moves 5 s earlier.
					expires -= (serverTime - clientTime);
				}

				if (expires > System.currentTimeMillis() + (1000l * 60 * 60 * 24 * 60))
					return null;

				return expires;
			}
		}

		// comma-separated directives, e.g. "max-age=86400"
		expHeader = response.getFirstHeader("x-amz-meta-cache");
		if (expHeader != null) {
			String[] parts = expHeader.getValue().split(",");
			for (int i = 0; i < parts.length; i++) {
				parts[i] = parts[i].trim();
				if (parts[i].startsWith("max-age=")) {
					try {
						// "max-age=86400" adds 86,400,000 ms to the client time. A non-numeric
						// value is logged and the next directive is tried.
						long maxAge = Long.parseLong(parts[i].substring("max-age=".length())) * 1000l;
						final long valueWhenEntityWasReceived = unixtime();
						final long expires = valueWhenEntityWasReceived + maxAge;
						if (expires > System.currentTimeMillis() + (1000l * 60 * 60 * 24 * 60))
							return null;
						return expires;
					} catch (NumberFormatException e) {
						e.printStackTrace();
					}
				}
			}
		}

		return null;
	}

	/**
	 * Returns the next refresh time in milliseconds, or null when the next-refresh header is
	 * missing or unparseable. The result is never earlier than a floor: receipt time plus 2
	 * minutes, or plus the backoff seconds.
	 */
	protected static Long parseRefreshHeader(HttpResponse response) {
		// next refresh date, corrected by the difference between server and client clock
		Header refreshHeader = response.getFirstHeader("x-amz-meta-next-refresh");
		if (refreshHeader == null)
			return null;
		Date d = DateUtils.parseDate(refreshHeader.getValue());
		if (d == null)
			return null;

		final long valueWhenEntityWasReceived = CachedFileLoader.unixtime();
		long refresh = d.getTime();

		Header dateHeader = response.getFirstHeader("Date");
		if (dateHeader != null) {
			long serverTime = DateUtils.parseDate(dateHeader.getValue()).getTime();
			refresh -= (serverTime - valueWhenEntityWasReceived);
		}

		long minRefresh = valueWhenEntityWasReceived + 1000l * 60 * 2;

		// allow for back-off
		refreshHeader = response.getFirstHeader("x-amz-meta-backoff");
		if (refreshHeader != null) {
			// Example: a backoff of "300" sets the floor to receipt plus 300,000 ms. A non-numeric
			// value throws NumberFormatException out of this method.
			long s = Long.parseLong(refreshHeader.getValue());
			minRefresh = valueWhenEntityWasReceived + 1000 * s;
		}

		if (refresh <= minRefresh)
			refresh = minRefresh;

		// A refresh more than 7 days ahead is replaced by the 2-minute default, and any backoff is
		// ignored.
		if (refresh > System.currentTimeMillis() + (1000l * 60 * 60 * 24 * 7))
			return valueWhenEntityWasReceived + 1000l * 60 * 2;

		return refresh;
	}

	/**
	 * The value -1 turns off the Last-Modified versus Date check in load(). An override returning
	 * a millisecond limit turns it on and leads to onDateSkew calls.
	 */
	protected long getDateSkewLimit() {
		return -1; // no limit
	}

	@Override
	protected Gson createGson() {
		GsonBuilder gsonBuilder = new GsonBuilder();
		if (translateNames)
			gsonBuilder.setFieldNamingStrategy(new DescriptionNameTranslator());
		gsonBuilder.registerTypeAdapter(Date.class, new DateJsonAdapter());
		return gsonBuilder.create();
	}

	protected void onDateSkew() {
	}

	private static class DescriptionNameTranslator implements FieldNamingStrategy {
		@Override
		public String translateName(Field f) {
			final String s = f.getName();
			return s.equals("descriptionText") ? "description" : s;
		}
	}

	/**
	 * Reads and writes dates as yyyy-MM-dd in the Europe/Berlin zone, so a parsed date is midnight
	 * Berlin time. Use of the shared SimpleDateFormat is synchronized because that class keeps
	 * mutable state.
	 */
	private static class DateJsonAdapter implements JsonSerializer<Date>, JsonDeserializer<Date> {
		private final DateFormat df = new SimpleDateFormat("yyyy-MM-dd", Locale.GERMAN);

		{
			df.setTimeZone(TimeZone.getTimeZone("Europe/Berlin"));
		}

		@Override
		public synchronized Date deserialize(JsonElement json, Type typeOfT,
											 JsonDeserializationContext context)
				throws com.google.gson.JsonParseException {
			try {
				synchronized (df) {
					return df.parse(json.getAsString());
				}
			} catch (ParseException e) {
				// Unparseable text fails the whole Gson parse, with the raw string as the message.
				throw new com.google.gson.JsonParseException(json.getAsString(), e);
			}
		}

		@Override
		public synchronized JsonElement serialize(Date src, Type typeOfSrc, JsonSerializationContext context) {
			synchronized (df) {
				return new JsonPrimitive(df.format(src));
			}
		}
	}

	@Override
	protected Long getCustomCacheExpiresSpec(HttpResponse response) {
		return parseExpiresHeader(response);
	}

	@Override
	protected Long getCustomCacheRefreshSpec(HttpResponse response) {
		return parseRefreshHeader(response);
	}

	@Override
	public T load() throws CancelledException, IOException {
		T result = super.load();
		Header cacheControl;

		// Only network responses are checked, so a cached result skips the version check. A
		// non-numeric header value throws NumberFormatException.
		if (!loadedFromCache())
			cacheControl = getResponse().getFirstHeader("x-amz-meta-minimum-api-version");
		else
			cacheControl = null;

		if (cacheControl != null) {
			int minimumApiVersion = Integer.parseInt(cacheControl.getValue());
			if (1 < minimumApiVersion) {
				throw new MinApiVersionException();
			}
		}

		// Example: a Date of 12:10 and a Last-Modified of 12:00 give 600,000 ms, which calls
		// onDateSkew if that is above the limit.
		if (getDateSkewLimit() != -1 && (getCanceller() == null || !getCanceller().isCancelled())) {
			// compare Last-Modified with the server's Date
			Header lm = getResponse().getFirstHeader("Last-Modified");
			if (lm != null) {
				long modDate = DateUtils.parseDate(lm.getValue()).getTime();
				Header d = getResponse().getFirstHeader("Date");
				if(d != null) {
					Date date = DateUtils.parseDate(d.getValue());
					long deltaTime = date.getTime() - modDate;
					if (deltaTime > getDateSkewLimit()) {
						onDateSkew();
					}
				}
			}
		}

		return result;
	}

}
