package ch.ubique.libs.net;

public final class LoaderCancellation {

	// Only loaders with a canceller can be cancelled
	public static boolean isCancelled2(Loader<?> loader) {
		// Loaders that cannot be cancelled always report false.
		if (loader instanceof Loader.CancellableLoader) {
			return ((Loader.CancellableLoader) loader).getCanceller().isCancelled();
		} else {
			return false;
		}
	}

}
