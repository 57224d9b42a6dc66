package ch.ubique.libs.net.exception;

/**
 * Thrown when a load was cancelled. Not an IOException, so a cancellation is never mistaken for a
 * network error.
 */
public class CancelledException extends Exception {

	private static final long serialVersionUID = 1L;

	public CancelledException() {
		super();
	}

	public CancelledException(Throwable cause) {
		super(cause);
	}

}
