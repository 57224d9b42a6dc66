package ch.ubique.libs.net;

import ch.ubique.libs.net.exception.CancelledException;

import java.io.IOException;

public interface Loader<T> {

	public interface CancellableLoader {

		void cancel();

		Canceller getCanceller();
	}

	public class Canceller {

		/**
		 * Volatile so the loading thread sees cancel() from another thread without taking the
		 * lock.
		 */
		private volatile boolean cancelled;

		private volatile Runnable cancellationCallback;

		/**
		 * Mark this Canceller as cancelled and run the cancellation callback, if one is set. After this, 
		 * {@link #handleCancellation()} will throw a {@link CancelledException}.
		 * 
		 * @see #handleCancellation
		 * @see #isCancelled
		 */
		public synchronized void cancel() {
			// The flag is set before the callback runs, so code woken by the abort already sees
			// cancelled. The callback runs on the cancelling thread while holding this lock.
			this.cancelled = true;
			if (this.cancellationCallback != null) {
				this.cancellationCallback.run();
			}
		}

		/**
		 * If this Canceller was cancelled, calls {@link #onCancelled()} and throws a {@link CancelledException}.
		 * 
		 * @see #onCancelled
		 */
		protected void handleCancellation() throws CancelledException {
			if (this.cancelled) {
				onCancelled();
				throw new CancelledException();
			}
		}

		/**
		 * Checks if this Canceller was marked as cancelled.
		 * 
		 * @see #cancel
		 */
		public boolean isCancelled() {
			return this.cancelled;
		}

		/**
		 * This method is called in {@link #handleCancellation()} after cancellation and before a {@link CancelledException} is thrown.
		 * 
		 * @see #handleCancellation
		 */
		protected void onCancelled() {
		}

		/**
		 * Synchronized with cancel, so the callback is never replaced while it runs.
		 */
		synchronized void setCancellationCallback(Runnable canceller) {
			this.cancellationCallback = canceller;
		}

	}

	public abstract class ProgressCallback {

		protected abstract void onProgress(float progress);

		/**
		 * 0 means unknown; override to supply a length when the response gives none.
		 */
		protected long getContentLength() {
			return 0;
		}
	}

	T load() throws CancelledException, IOException;
	
}
