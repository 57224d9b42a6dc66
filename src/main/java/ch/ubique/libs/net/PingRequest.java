package ch.ubique.libs.net;

import org.apache.http.client.methods.HttpUriRequest;
import ch.ubique.libs.net.exception.CancelledException;
import ch.ubique.libs.net.util.NullOutputStream;

import java.io.IOException;

/**
 * A loader that does not require any response parsing. The response content is read and discarded.
 */
public class PingRequest extends HttpLoader<Void> {

	public PingRequest(final HttpUriRequest httpRequest) {
		super(httpRequest);
	}

	@Override
	public Void load() throws CancelledException, IOException {
		// The body is read to the end and discarded; a non-2xx status still raises
		// StatusCodeException.
		loadToOutputStream(new NullOutputStream());
		return null;
	}

}
