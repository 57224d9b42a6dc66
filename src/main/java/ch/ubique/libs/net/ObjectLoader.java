package ch.ubique.libs.net;

import org.apache.http.client.methods.HttpUriRequest;
import ch.ubique.libs.net.annotation.AnnotationChecker;
import ch.ubique.libs.net.exception.AnnotationViolatedException;
import ch.ubique.libs.net.exception.CancelledException;
import ch.ubique.libs.net.exception.RootObjectNullException;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public abstract class ObjectLoader<T> extends CachedFileLoader<T> {

	/**
	 * Both checks are enabled by default.
	 */
	private boolean checkAnnotations = true;
	private boolean requireRootNotNull = true;
	
	public ObjectLoader(HttpUriRequest req) {
		super(req);
	}
	
	/**
	 * Checks the annotations of the root object, if this feature is enabled and the root object is not null. Throws an
	 * {@link AnnotationViolatedException} if this check fails
	 * @param rootObject
	 */
	private void checkAnnotations(final T rootObject) {
		try {
			// A null root fails unless setRequireRootNotNull(false) was called.
			if (this.requireRootNotNull && rootObject == null) throw new RootObjectNullException();
			// A null root is never passed to the annotation check.
			if (this.checkAnnotations && rootObject != null) AnnotationChecker.checkAnnotations(rootObject);
		} catch (final AnnotationViolatedException ave) {
			// An annotation failure drops the cached resource before the exception is rethrown.
			removeCachedResource();
			throw ave;
		}
	}
	
	/**
	 * Deserializes the object from the {@link InputStream}.
	 * @param inputStream the file stream to deserialize
	 * @return the deserialized object
	 * @throws IOException if an error occurred while reading the file or deserializing it
	 */
	protected abstract T readObject(final InputStream inputStream) throws IOException;
	
	@Override
	public T load() throws CancelledException, IOException {
		// The file loader implementation loads the file and returns null
		super.load();
		
		// Read the loaded file and check the annotations of the result
		File resultFile = getDestinationFile();
		// The stream is not closed here; readObject must close it, as GsonLoader does through its
		// reader.
		T result = readObject(new FileInputStream(resultFile));
		checkAnnotations(result);
		
		// Return the result
		return result;
	}
	
	@Override
	public T loadPreResult() throws IOException {
		super.loadPreResult();
		File resultFile = getDestinationFile();
		// Neither the null check nor the annotation check runs on the pre-result.
		T result = readObject(new FileInputStream(resultFile));
		return result;
	}
	
	/**
	 * Enables or disables the annotation check of the deserialized root object. If the root object is not annotated, there
	 * won't be any error because there is nothing to check on that object. Default is enabled.
	 * @param checkAnnotations
	 * @return this class for method chaining
	 */
	public ObjectLoader<T> setAnnotationCheckEnabled(boolean checkAnnotations) {
		this.checkAnnotations = checkAnnotations;
		return this;
	}
	
	/**
	 * Enables or disables the check if the root object is not-null. A deserializer may return null if
	 * the content is the <code>null</code> json literal. Default is enabled.
	 * @param requireRootNotNull
	 * @return this class for method chaining
	 */
	public ObjectLoader<T> setRequireRootNotNull(boolean requireRootNotNull) {
		this.requireRootNotNull = requireRootNotNull;
		return this;
	}

}
