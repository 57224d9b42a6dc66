package ch.ubique.libs.net.exception;

import java.io.IOException;

/**
 * Thrown for a response whose status code was not accepted; carries the code and the response body.
 */
public class StatusCodeException extends IOException {

	private static final long serialVersionUID = 1L;

	private final int statusCode;
	private final byte[] content;

	public StatusCodeException(int statusCode, byte[] content) {
		super("HTTP status code " + statusCode);
		this.statusCode = statusCode;
		this.content = content;
	}

	/**
	 * @return the status code of e if it is a StatusCodeException, otherwise -1
	 */
	public static int getStatusCode(Exception e) {
		return e instanceof StatusCodeException ? ((StatusCodeException) e).getStatusCode() : -1;
	}

	public int getStatusCode() {
		return this.statusCode;
	}

	public byte[] getContent() {
		return this.content;
	}

}
