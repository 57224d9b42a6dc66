/*
 * Keeps loaders refreshing on a cycle. scheduleWithAuth registers a task and starts a load through
 * an authenticated async loader. Each success finds its task in the shared static list, arms a
 * timer from the response's refresh or expiry time, then passes the result on. When the timer
 * fires, the same async loader reloads, so the cycle repeats until unschedule cancels the timer
 * and the load and removes the task. Each new async loader copies the auth handlers current at
 * scheduling time.
 */
package app.weather.loader;

import android.util.Log;

import ch.ubique.libs.net.AsyncLoader;
import ch.ubique.libs.net.AsyncPrevLoader;
import ch.ubique.libs.net.AuthenticatedAsyncLoader;
import ch.ubique.libs.net.CachedFileLoader;
import ch.ubique.libs.net.Loader;
import ch.ubique.libs.net.auth.AuthRequiredCallback;
import ch.ubique.libs.net.auth.TokenHandler;
import ch.ubique.libs.net.exception.CancelledException;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class RequestScheduler {

	/**
	 * Results and errors whose task has been removed from here are dropped, which is how
	 * unschedule ends the cycle.
	 */
	private static final List<ScheduledTask> pendingTasks = new LinkedList<ScheduledTask>();
	private static AuthRequiredCallback authCallback;
	private static TokenHandler tokenHandler;

	public static AuthRequiredCallback getAuthCallback() {
		return authCallback;
	}

	public static TokenHandler getTokenHandler() {
		return tokenHandler;
	}

	public static void setAuthHandlers(TokenHandler tokenHandler, AuthRequiredCallback authCallback) {
		RequestScheduler.tokenHandler = tokenHandler;
		RequestScheduler.authCallback = authCallback;
	}

	private static class ScheduledTask {

		/**
		 * Cancels any earlier timer, so each task has at most one pending reload. The timer thread
		 * is a daemon. The fired reload turns pre-results off on this async loader for that load
		 * and every later one.
		 */
		public <T> void startTimer(final AsyncPrevLoader<T, CachedFileLoader<T>> prevLoader, final CachedFileLoader<T> cachedLoader, long timeout) {
			cancelTimer();
			timer = new Timer(true);
			timer.schedule(new TimerTask() {
				@Override
				public void run() {
					Log.d("WeatherRequestScheduler", "Timer fired " + cachedLoader.getRequest().getURI().toString());
					prevLoader.setPreResultEnabled(false);
					prevLoader.load(cachedLoader);
				}
			}, timeout);

			Log.d("WeatherRequestScheduler", "Timer set to " + timeout / 1000 + " s " + cachedLoader.getRequest().getURI().toString());
		}

		/**
		 * The field stays non-null after cancelling, and startTimer always makes a new Timer.
		 */
		public void cancelTimer() {
			if (timer != null){
				timer.cancel();
				timer.purge();
			}
		}

		private final Object loader;
		private final Object resultCallback;
		private final Object errorCallback;
		private final Loader.Canceller canceller;
		private Timer timer;

		/**
		 * Gives the loader this task's canceller so unschedule can abort a load in flight.
		 */
		private ScheduledTask(CachedFileLoader<?> loader, Object resultCallback, Object errorCallback) {
			this.loader = loader;
			this.resultCallback = resultCallback;
			this.errorCallback = errorCallback;
			this.canceller = new Loader.Canceller();
			loader.setCanceller(canceller);
		}
	}

	/**
	 * Only the first task matching the loader and both callbacks is handled. Example: a next
	 * refresh 90 s ahead gives a 90,000 ms timer. If that time has passed, the expiry is used
	 * instead. If both have passed, or the delay is a week or more, the loader is forced to
	 * refresh after 120,000 ms.
	 */
	private static void onLoadSuccess(AsyncLoader.ResultCallback resultCallback, AsyncLoader.ErrorCallback errorCallback, AuthenticatedAsyncLoader authenticatedAsyncLoader, Object result1, CachedFileLoader cachedFileLoader) {
		Log.d("Loaded", cachedFileLoader.getRequest().getURI().toString());
		for (ScheduledTask task : pendingTasks) {
            if (cachedFileLoader == task.loader
					&& resultCallback == task.resultCallback
					&& errorCallback == task.errorCallback) {
                long refresh = cachedFileLoader.getResponseNextRefresh() - System.currentTimeMillis();

                if (refresh <= 0 ) refresh = cachedFileLoader.getResponseExpires() - System.currentTimeMillis();

                if (refresh > 0 && refresh < (1000l * 60 * 60 * 24 * 7 ))
                  task.startTimer(authenticatedAsyncLoader, cachedFileLoader, refresh);
                else { // set timer to default backoff
                    Log.w("WeatherRequestScheduler", "Forced timer to default backoff " + cachedFileLoader.getRequest().getURI().toString());
                    cachedFileLoader.setForceAttemptToRefresh(true);
                    task.startTimer(authenticatedAsyncLoader, cachedFileLoader, 120000L);
                }
				// The timer is armed before the callback, so a callback that unschedules also
				// cancels it.
				resultCallback.onResult(result1, cachedFileLoader);
				break;
			}
		}
	}

	/**
	 * Cancellations caused by unschedule are ignored. Other errors reach the error callback once
	 * for each matching task, and this path arms no new timer.
	 */
	private static void onLoadFailure(CachedFileLoader cachedFileLoader, AsyncLoader.ResultCallback resultCallback, AsyncLoader.ErrorCallback errorCallback, Exception excep) {
		if (excep instanceof CancelledException)
			return;

		for (ScheduledTask task : pendingTasks) {
			if (cachedFileLoader == task.loader
					&& resultCallback == task.resultCallback
					&& errorCallback == task.errorCallback) {
				errorCallback.onError(excep);
			}
		}
	}
	
	public static <T> void schedule(CachedFileLoader<T> loader,
			final AsyncLoader.ResultCallback<T, Loader<T>> resultCallback, final AsyncLoader.ErrorCallback errorCallback) {
		scheduleWithAuth(loader, resultCallback, errorCallback, false);
	}


	public static <T> void scheduleWithAuth(final CachedFileLoader<T> cachedFileLoader,
			final AsyncLoader.ResultCallback<T, Loader<T>> resultCallback, final AsyncLoader.ErrorCallback errorCallback, boolean sendAuthStuff) {

		final ScheduledTask task = new ScheduledTask(cachedFileLoader, resultCallback, errorCallback);
		cachedFileLoader.setForceReload(true);
		pendingTasks.add(task);

		Log.d("WeatherRequestScheduler", "Scheduled a Task");

		final AuthenticatedAsyncLoader authenticatedAsyncLoader = new AuthenticatedAsyncLoader();
		authenticatedAsyncLoader.setPreResultEnabled(true);
		authenticatedAsyncLoader.setTokenHandler(tokenHandler);
		authenticatedAsyncLoader.setAuthenticationCallback(authCallback);
		// sendAuthStuff decides whether the request is sent with authentication; schedule passes
		// false.
		authenticatedAsyncLoader.setRequestWithAuth(sendAuthStuff);
		authenticatedAsyncLoader.setResultCallback((AsyncLoader.ResultCallback<Object, CachedFileLoader>) (result, cachedFileLoader8) -> onLoadSuccess(resultCallback, errorCallback, authenticatedAsyncLoader, result, cachedFileLoader8));
		authenticatedAsyncLoader.setErrorCallback((AsyncLoader.ErrorCallback) e -> onLoadFailure(cachedFileLoader, resultCallback, errorCallback, e));
		authenticatedAsyncLoader.load(cachedFileLoader);
	}

	/**
	 * Matches on the loader alone, so every task for that loader is removed, whatever its
	 * callbacks.
	 */
	public static void unschedule(Loader<?> request) {
		Log.d("WeatherRequestScheduler", "Unscheduled a Task");
		Iterator<ScheduledTask> it = pendingTasks.iterator();
		while (it.hasNext()) {
			ScheduledTask task = it.next();
			if (request == task.loader) {
				task.cancelTimer();
				task.canceller.cancel();
				it.remove();
			}
		}
	}
}
