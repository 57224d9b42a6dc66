package ch.ubique.libs.net.exception;

/**
 * Thrown when the deserialized root object is null although a non-null root is required.
 */
public class RootObjectNullException extends AnnotationViolatedException {

	private static final long serialVersionUID = 1L;

	public RootObjectNullException() {
		super("Root object is null");
	}

}
