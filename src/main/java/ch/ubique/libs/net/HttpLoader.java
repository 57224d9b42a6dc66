package ch.ubique.libs.net;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Looper;

import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.HttpUriRequest;
import ch.ubique.libs.net.exception.CancelledException;
import ch.ubique.libs.net.exception.StatusCodeException;
import ch.ubique.libs.net.util.ReadOnlyHttpResponse;
import ch.ubique.libs.net.util.ReaderInputStream;
import ch.ubique.libs.net.util.TlsConnectionSocketFactory;

import org.apache.http.client.config.RequestConfig;
import org.apache.http.config.Registry;
import org.apache.http.config.RegistryBuilder;
import org.apache.http.conn.socket.ConnectionSocketFactory;
import org.apache.http.conn.socket.PlainConnectionSocketFactory;
import org.apache.http.entity.ContentType;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.DefaultRedirectStrategy;
import org.apache.http.impl.client.HttpClientBuilder;

import org.apache.http.impl.conn.PoolingHttpClientConnectionManager;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.nio.charset.UnsupportedCharsetException;
import java.util.Locale;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.zip.GZIPInputStream;

import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;

import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;

import org.apache.http.util.EntityUtils;

/**
 * Runs the request on the shared client, rejects non-accepted status codes and streams the body
 * into an OutputStream, handling gzip, charset, progress and cancellation. Subclasses decide what
 * load() returns.
 */
public abstract class HttpLoader<T> implements Loader<T>, Loader.CancellableLoader {

	/**
	 * At most two threads close connections; idle threads exit after 10 seconds. Up to 32 pending
	 * closes wait in FIFO order; beyond that execute rejects the task.
	 */
	private static final ExecutorService closingExecutor = new ThreadPoolExecutor(0, 2, 10, TimeUnit.SECONDS,
			new ArrayBlockingQueue<Runnable>(32, true));

	/**
	 * Holds a single lazily initialized HTTP client and returns it. The client is created again after one of its
	 * settings was changed.
	 */
	private static class HttpClientSingleton {

		/**
		 * With SDK_INT 30 the default is "Android-30".
		 */
		private static String userAgentString = "Android-" + Build.VERSION.SDK_INT;
		private static ConnectionSocketFactory sslSocketFactory = TlsConnectionSocketFactory.getSocketFactory();
		private static int maxConnectionsPerHost = 3;

		private static CloseableHttpClient httpClient;

		private static synchronized CloseableHttpClient getInstance() {
			// Built lazily under the class lock. Each setter clears the instance so the next call
			// rebuilds it with the new setting; loaders that already obtained the old client keep
			// using it.
			if (HttpClientSingleton.httpClient == null) {
				final Registry<ConnectionSocketFactory> schemeRegistry = RegistryBuilder.<ConnectionSocketFactory>create()
						.register("http", PlainConnectionSocketFactory.getSocketFactory())
						.register("https", HttpClientSingleton.sslSocketFactory).build();

				final PoolingHttpClientConnectionManager pcm = new PoolingHttpClientConnectionManager(schemeRegistry, null, null, null,
						30, TimeUnit.SECONDS);
				pcm.setDefaultMaxPerRoute(HttpClientSingleton.maxConnectionsPerHost);

				HttpClientSingleton.httpClient = HttpClientBuilder.create().useSystemProperties()
						.setConnectionManager(pcm).disableContentCompression().disableAuthCaching()
						.disableCookieManagement().setRedirectStrategy(new DefaultRedirectStrategy())
						.setUserAgent(HttpClientSingleton.userAgentString).build();
			}

			return HttpClientSingleton.httpClient;
		}

		private static synchronized void setMaxConnectionsPerHost(final int maxConnections) {
			HttpClientSingleton.maxConnectionsPerHost = maxConnections;
			HttpClientSingleton.httpClient = null;
		}

		private static synchronized void setSslSocketFactory(final ConnectionSocketFactory sslSocketFactory) {
			HttpClientSingleton.sslSocketFactory = sslSocketFactory;
			HttpClientSingleton.httpClient = null;
		}

		private static synchronized void setUserAgentString(final String userAgentString) {
			HttpClientSingleton.userAgentString = userAgentString;
			HttpClientSingleton.httpClient = null;
		}
	}

	private static final int NET_BUFFER_SIZE = 4096;

	protected static final String HEADER_ACCEPT_ENCODING = "Accept-Encoding";
	protected static final String HEADER_ACCEPT_LANGUAGE = "Accept-Language";
	protected static final String HEADER_CONTENT_ENCODING = "Content-Encoding";

	protected static final String HEADER_VAL_GZIP = "gzip";

	private Canceller canceller;

	private final HttpUriRequest request;

	/**
	 * The timeout is read by execute on every request, but getHttpContext copies it only when it
	 * first creates the context.
	 */
	private int timeout = 12345;

	private HttpResponse response;

	private HttpContext httpContext;

	private ProgressCallback progressCallback;

	public HttpLoader(final HttpUriRequest httpRequest) {
		this.canceller = new Canceller();
		this.request = httpRequest;
	}

	private void closeConnection(final HttpUriRequest request, final CloseableHttpResponse closeableResponse) {
		// Closing may block on the network, so on the main thread it is moved to closingExecutor;
		// the runnable calls this method again on a worker thread, where the else branch runs.
		if (Looper.getMainLooper() == Looper.myLooper()) {
			// Execute the closing on a background thread
			closingExecutor.execute(new Runnable() {

				@Override
				public void run() {
					closeConnection(request, closeableResponse);
				}
			});
		} else {
			try {
				// Aborting first makes a read blocked on another thread fail, which
				// loadToOutputStream turns into a CancelledException.
				request.abort();
				if (closeableResponse != null) {
					closeableResponse.close();
					EntityUtils.consume(closeableResponse.getEntity());
				}
			} catch (final IOException e) {
				// errors while closing are ignored
			}
		}
	}

	/**
	 * Executes the request, blocking the current thread
	 * 
	 * @return a {@link CloseableHttpResponse} which is returned from the executed Request. This is an HttpResponse which
	 *         should be fully consumed and closed.
	 * @throws CancelledException
	 * @throws IOException
	 */
	private CloseableHttpResponse execute() throws CancelledException, IOException {
		final CloseableHttpResponse closeableResponse;

		final BasicHttpParams params = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(params, this.timeout);
		HttpConnectionParams.setSoTimeout(params, this.timeout);
		this.request.setParams(params);
		final CloseableHttpClient httpClient = HttpClientSingleton.getInstance();

		try {
			closeableResponse = httpClient
					.execute(this.request, getHttpContext());
		} catch (final IOException e) {
			// If the request failed because it was cancelled, throw a CancelledException instead
			if (this.canceller != null) {
				this.canceller.handleCancellation();
			}
			throw e;
		}

		// Stored before the status check, so getResponse also works after a StatusCodeException.
		this.response = new ReadOnlyHttpResponse(closeableResponse);

		final int statusCode = closeableResponse.getStatusLine().getStatusCode();
		if (!checkStatusCode(statusCode)) {
			// The whole error body is read into memory and carried by the exception.
			throw new StatusCodeException(statusCode, readContent(closeableResponse));
		}

		return closeableResponse;
	}

	/**
	 * Returns an {@link InputStream} for the response which automatically unwraps gzipped responses
	 * 
	 * @param response
	 * @throws IOException
	 */
	private InputStream getInputStream(final HttpResponse response) throws IOException {
		final HttpEntity entity = response.getEntity();
		// Without an entity an empty stream is returned, so callers never get null.
		if (entity == null) {
			return new InputStream() {

				@Override
				public int read() {
					return -1;
				}
			};
		}
		InputStream inputStream = entity.getContent();
		final Header contentEncodingHeader = response.getFirstHeader(HEADER_CONTENT_ENCODING);
		// Only the exact value "gzip" (any case) is decompressed; other encodings pass through
		// unchanged.
		if (contentEncodingHeader != null
				&& contentEncodingHeader.getValue().equalsIgnoreCase(HEADER_VAL_GZIP)) {
			inputStream = new GZIPInputStream(inputStream);
		}

		try {
			final ContentType contentType = ContentType.get(entity);
			final Charset charset = contentType != null ? contentType.getCharset() : null;
			// A declared non-UTF-8 charset is re-encoded to UTF-8, so readers can always assume
			// UTF-8. Without a declared charset the bytes pass unchanged.
			if (charset != null && !charset.equals(Charset.forName("UTF-8"))) {
				// Wrap the reader with one that decodes from the charset specified in the headers
				final InputStreamReader inputStreamReader = new InputStreamReader(inputStream, charset);
				// Now this input stream re-encodes back to UTF-8 :)
				inputStream = new ReaderInputStream(inputStreamReader, "UTF-8");
			}
		} catch (final UnsupportedCharsetException uce) {
			// If the charset is not supported, only log it
			uce.printStackTrace();
		}
		return inputStream;
	}

	/**
	 * Produces e.g. "Android-30 com.example.app-42"; the "-versionCode" suffix is left out if the
	 * package info is not found. Also rebuilds the shared client.
	 */
	public static void initUserAgent(final Context context) {
		final StringBuilder userAgentBuilder = new StringBuilder();
		userAgentBuilder.append("Android-");
		userAgentBuilder.append(Build.VERSION.SDK_INT);
		userAgentBuilder.append(" ");
		userAgentBuilder.append(context.getPackageName());
		try {
			int versionCode =
					context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
			userAgentBuilder.append("-");
			userAgentBuilder.append(versionCode);
		} catch (PackageManager.NameNotFoundException e) {
			// ignore
		}
		setUserAgentString(userAgentBuilder.toString());
	}

	/**
	 * Reads the complete content of the given response to a byte array. This also decompresses gzipped
	 * responses
	 * 
	 * @param response
	 * @return
	 * @throws IOException
	 */
	private byte[] readContent(final HttpResponse response) throws IOException {
		InputStream inputStream = null;
		try {
			inputStream = getInputStream(response);
			final byte[] buffer = new byte[HttpLoader.NET_BUFFER_SIZE];
			final ByteArrayOutputStream baos = new ByteArrayOutputStream();
			int read = 0;
			while ((read = inputStream.read(buffer, 0, buffer.length)) != -1) {
				baos.write(buffer, 0, read);
			}
			baos.flush();
			return baos.toByteArray();

		} finally {
			if (inputStream != null) {
				inputStream.close();
			}
		}
	}

	/**
	 * Sets the maximum number of connections to the same host. Call this method before any instance of
	 * {@link ImageLoader} is executed. <br />
	 * The default is 3.
	 * 
	 * @param maxConnections
	 */
	public static void setMaxConnectionsPerHost(final int maxConnections) {
		HttpClientSingleton.setMaxConnectionsPerHost(maxConnections);
	}

	/**
	 * If you are basing on a local and self-signed HTTPS server or just want to use another SSLSocketFactory for https
	 * connections call this static method once before any Loader from this library is initialized. This library is
	 * neither making any security assumptions nor taking security decisions!
	 * 
	 * @param sslSocketFactory the socket factory to use for https connections
	 */
	public static void setSslSocketFactory(final ConnectionSocketFactory sslSocketFactory) {
		HttpClientSingleton.setSslSocketFactory(sslSocketFactory);
	}

	/**
	 * Call this method before any Loader is executed to set the user agent string
	 * 
	 * @param userAgentString
	 */
	public static void setUserAgentString(final String userAgentString) {
		HttpClientSingleton.setUserAgentString(userAgentString);
	}

	@Override
	public void cancel() {
		if (this.canceller != null) {
			this.canceller.cancel();
		}
	}

	/**
	 * Checks the status of the response.
	 * 
	 * @param statusCode
	 * @return true for expected status codes like 200 (for content loads). Use this if you expect another status code
	 *         as 200
	 */
	protected boolean checkStatusCode(final int statusCode) {
		// Any 2xx code is accepted; override to accept others.
		return 200 <= statusCode && statusCode <= 299;
	}

	@Override
	public final Canceller getCanceller() {
		return this.canceller;
	}

	public HttpContext getHttpContext() {
		// Created once per loader. After setHttpContext, this request config is not applied.
		if (httpContext == null) {
			httpContext = new BasicHttpContext();
			RequestConfig requestConfig = RequestConfig.custom().setConnectionRequestTimeout(Integer.MAX_VALUE)
					.setConnectTimeout(timeout).setSocketTimeout(timeout).build();
			httpContext.setAttribute("http.request-config", requestConfig);
		}
		return httpContext;
	}

	/**
	 * Returns the HTTP request, which was set at creation of this instance.
	 * 
	 * @return the request, can ONLY be NULL if it was set by the overriding class
	 */
	public final HttpUriRequest getRequest() {
		return this.request;
	}

	/**
	 * Returns the HTTP response of the request.
	 * 
	 * @throws IllegalStateException if {@link #execute()} or {@link #loadToOutputStream(OutputStream)} was not called
	 */
	public final HttpResponse getResponse() {
		if (this.response == null) {
			throw new IllegalStateException("There is no response; maybe Loader.load() was not called");
		}
		return this.response;
	}

	/**
	 * @return the timeout
	 */
	public final int getTimeout() {
		return this.timeout;
	}

	protected final void loadToOutputStream(final OutputStream outputStream)
			throws CancelledException, IOException {

		// Check the cancellation before we set the cancellationCallback, this makes sure the canceler
		// is not set to a value, that is not deleted, when we throw the CancelledException
		if (this.canceller != null) {
			// Throws before anything is sent if cancel() already ran.
			this.canceller.handleCancellation();
			// Set the cancellation callback on the canceller, this is handled in the cancel methods of this Loader
			this.canceller.setCancellationCallback(new Runnable() {

				@Override
				public void run() {
					closeConnection(getRequest(), null);
				}
			});
		}

		// Add the gzip accept header
		if (getRequest().getFirstHeader(HEADER_ACCEPT_ENCODING) == null) {
			getRequest().addHeader(HEADER_ACCEPT_ENCODING, HEADER_VAL_GZIP);
		}
		if (getRequest().getFirstHeader(HEADER_ACCEPT_LANGUAGE) == null) {
			getRequest().addHeader(HEADER_ACCEPT_LANGUAGE, Locale.getDefault().getLanguage());
		}
		final CloseableHttpResponse closeableResponse = execute();

		// Set the cancellation callback on the canceller, this is handled in the cancel methods of this Loader
		if (this.canceller != null) {
			// From here on, cancelling also closes the response.
			this.canceller.setCancellationCallback(new Runnable() {

				@Override
				public void run() {
					closeConnection(getRequest(), closeableResponse);
				}
			});
		}

		InputStream inputStream = getInputStream(closeableResponse);
		final HttpEntity entity = closeableResponse.getEntity();
		// A length of zero or less is treated as unknown and the callback may supply one; the
		// default ProgressCallback returns 0.
		long contentLength = entity != null ? entity.getContentLength() : 0;
		if (contentLength <= 0 && this.progressCallback != null) {
			contentLength = this.progressCallback.getContentLength();
		}
		try {
			if (this.progressCallback != null) {
				this.progressCallback.onProgress(0.0f);
			}

			final byte[] buffer = new byte[NET_BUFFER_SIZE];
			int read = 0;
			int totalRead = 0;
			while ((read = inputStream.read(buffer)) != -1) {
				outputStream.write(buffer, 0, read);
				// Checked after every chunk. The abort makes the catch below report a
				// CancelledException instead of this IOException.
				if (this.canceller != null && this.canceller.isCancelled()) {
					closeConnection(this.request, closeableResponse);
					throw new IOException();
				}
				if (this.progressCallback != null) {
					totalRead += read;
					float progress;
					// Negative length reports -1, zero reports 1, otherwise a fraction: 2048 of
					// 8192 bytes gives 0.25.
					if (contentLength < 0) {
						progress = -1.0f;
					} else if (contentLength == 0) {
						progress = 1.0f;
					} else {
						progress = (float) totalRead / (float) contentLength;
					}
					this.progressCallback.onProgress(progress);
				}
			}
			outputStream.flush();
			if (this.progressCallback != null) {
				// 1.0 is always reported at the end, even when the length was unknown.
				this.progressCallback.onProgress(1.0f);
			}
		} catch (final IOException ioe) {
			// An aborted request means the failure came from cancellation.
			if (this.request.isAborted()) {
				throw new CancelledException(ioe);
			} else {
				throw ioe;
			}
		} finally {
			// This is not necessary for synchronous requests but it is for
			// asynchronous requests which are cancelled
			if (this.canceller != null) {
				// Cleared so a later cancel() does not close a finished connection.
				this.canceller.setCancellationCallback(null);
			}
			EntityUtils.consumeQuietly(entity);
		}
	}

	/**
	 * Sets a cancellation lister for observing a cancellation of this process.
	 * 
	 * @param canceller the canceller
	 * @return this class for method chaining
	 * @deprecated A null Canceller is not possible the HttpLoaders create Cancellers that return always false on
	 *             {@link Canceller#isCancelled()}
	 */
	@Deprecated
	public HttpLoader<T> setCanceller(final Canceller canceller) {
		if (canceller == null) {
			// The constructor always sets a Canceller and null is rejected here, so getCanceller
			// never returns null.
			throw new IllegalArgumentException("Null Canceller not allowed because Robin said so");
		}
		this.canceller = canceller;
		return this;
	}

	public HttpLoader<T> setHttpContext(final HttpContext httpContext) {
		this.httpContext = httpContext;
		return this;
	}

	public final HttpLoader<T> setProgressCallback(final ProgressCallback progressCallback) {
		this.progressCallback = progressCallback;
		return this;
	}

	/**
	 * Sets the timeout for the HTTP connection and response.
	 * 
	 * @param timeout
	 * @return this class for method chaining
	 */
	public HttpLoader<T> setTimeout(final int timeout) {
		this.timeout = timeout;
		return this;
	}
}
