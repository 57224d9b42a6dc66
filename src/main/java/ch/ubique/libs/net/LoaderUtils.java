package ch.ubique.libs.net;

public final class LoaderUtils {

	private LoaderUtils() {
	}

	/**
	 * True if the loader is a cancellable loader whose canceller was cancelled.
	 */
	public static boolean isCancelled(Loader<?> loader) {
		return LoaderCancellation.isCancelled2(loader);
	}

}
