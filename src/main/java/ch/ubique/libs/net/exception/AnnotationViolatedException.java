package ch.ubique.libs.net.exception;

/**
 * Thrown when a deserialized object does not satisfy its field annotations.
 */
public class AnnotationViolatedException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	public AnnotationViolatedException(String message) {
		super(message);
	}

	public AnnotationViolatedException(String message, Throwable cause) {
		super(message, cause);
	}

}
