package ch.ubique.libs.net;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import ch.ubique.libs.net.exception.CancelledException;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * AsyncLoader asynchronously executes the specified loader on a background thread and provides the result on a configurable handler.
 *
 * Upon the call to {@link AsyncLoaderR#load} the loading view is displayed until the result or an error
 * is posted by the background thread.
 */
public class AsyncLoaderR<T,L extends Loader<T>,R> {

  /**
   * Used by {@link #load(Loader)}
   */
  protected static final ExecutorService threadPool = Executors.newCachedThreadPool();

  /**
   * Runs on a pool thread. The loader and both post processors run here, and only view changes and
   * callbacks are posted to the handler. Any exception from loading or post processing takes the
   * error path.
   */
  private void asyncLoad(final L loader) {
    try {
      final T result = loader.load();
      // This check comes after load(), so the loader still runs before a missing post processor is
      // reported through the error path.
      if(resultPostProcessor == null) throw new IllegalStateException("ResultPostProcessor is required");
      final R resultPP = resultPostProcessor.onResultPostProcess(result, loader);
      // With no result callback nothing is posted on success, and the loading view stays visible.
      if(resultCallback != null) {
        handler.post(() -> {
          // Cancellation is checked again on the handler because the loader may be cancelled after
          // load() returned. Unless cancellation is ignored, this is reported as a
          // CancelledException.
          if(LoaderUtils.isCancelled(loader)) {
            if(!ignoreCancellation) {
              showFeedbackView(errorView);
              if(errorCallback != null) {
                errorCallback.onError(new CancelledException());
              }
            }
            return;
          }
          showFeedbackView(resultView);
          resultCallback.onResult(resultPP, loader);
        });
      }
    } catch (final Exception e) {
      // An ignored cancellation posts nothing, so all views keep their current visibility.
      if(ignoreCancellation && e instanceof CancelledException) return;
      final Exception ePP = errorPostProcessor == null?e:errorPostProcessor.onErrorPostProcess(e, loader);
      handler.post(() -> {
        // When cancellation is ignored, even a non-cancellation error is dropped if the loader was
        // cancelled before this ran.
        if(LoaderUtils.isCancelled(loader) && ignoreCancellation) return;
        showFeedbackView(errorView);
        if(errorCallback != null) {
          errorCallback.onError(ePP);
        } else {
          ePP.printStackTrace();
        }
      });
    }
  }

  public Handler getHandler() {
    return handler;
  }

  /**
   * Switches to the loading view on the calling thread, so call this from the thread that owns the
   * views.
   */
  public void load(final L loader) {
    showFeedbackView(loadingView);
    // All instances share one cached thread pool. Each load may start a new thread when none is
    // idle.
    threadPool.execute(() -> asyncLoad(loader));
  }

  public AsyncLoaderR<T,L,R> setErrorCallback(ErrorCallback errorCallback) {
    this.errorCallback = errorCallback;
    return this;
  }

  /**
   * @see {@link #setErrorPostProcessor(ErrorPostProcessor)}
   * @deprecated use {@link #setErrorPostProcessor(ErrorPostProcessor)}
   */
  @Deprecated
  public AsyncLoaderR<T,L,R> setErrorPostProcessing(ErrorPostProcessor<L> errorPostProcessor) {
    setErrorPostProcessor(errorPostProcessor);
    return this;
  }

  public AsyncLoaderR<T,L,R> setErrorPostProcessor(ErrorPostProcessor<L> errorPostProcessor) {
    this.errorPostProcessor = errorPostProcessor;
    return this;
  }

  public AsyncLoaderR<T,L,R> setErrorView(View errorView) {
    this.errorView = errorView;
    return this;
  }

  public AsyncLoaderR<T,L,R> setHandler(Handler handler) {
    this.handler = handler;
    return this;
  }

  public AsyncLoaderR<T,L,R> setIgnoreCancellation(boolean ignoreCancellation) {
    this.ignoreCancellation = ignoreCancellation;
    return this;
  }

  public AsyncLoaderR<T,L,R> setLoadingView(View loadingView) {
    this.loadingView = loadingView;
    return this;
  }

  public AsyncLoaderR<T,L,R> setResultCallback(ResultCallback<R,L> resultCallback) {
    this.resultCallback = resultCallback;
    return this;
  }

  /**
   * @see {@link AsyncLoaderR#setResultPostProcessor(ResultPostProcessor)}
   * @deprecated use {@link AsyncLoaderR#setResultPostProcessor(ResultPostProcessor)}
   */
  @Deprecated
  public AsyncLoaderR<T,L,R> setResultPostProcessing(ResultPostProcessor<T,L,R> resultPostProcessor) {
    setResultPostProcessor(resultPostProcessor);
    return this;
  }

  /**
   * @param resultPostProcessor used to post process the result asynchronously, non-nullable otherwhile {@link #load(Loader)} fails
   */
  public AsyncLoaderR<T,L,R> setResultPostProcessor(ResultPostProcessor<T,L,R> resultPostProcessor) {
    this.resultPostProcessor = resultPostProcessor;
    return this;
  }

  public AsyncLoaderR<T,L,R> setResultView(View resultView) {
    this.resultView = resultView;
    return this;
  }

  /**
   * Only the given view is made visible and the other set views are hidden. Passing null hides all
   * three.
   */
  protected void showFeedbackView(View feedbackView) {
    if(loadingView != null) {
      loadingView.setVisibility(feedbackView == loadingView ? View.VISIBLE : View.GONE);
    }
    if(resultView != null) {
      resultView.setVisibility(feedbackView == resultView ? View.VISIBLE : View.GONE);
    }
    if(errorView != null) {
      errorView.setVisibility(feedbackView == errorView ? View.VISIBLE : View.GONE);
    }
  }

  /**
   * Callback executed on the handler with the post processed result of a loader.
   */
  public interface ResultCallback<R,L> {
    /**
     * @param r the post processed result
     * @param loader
     */
    void onResult(R r, L loader);
  }

  /**
   * Adapter for callers that do not need the loader argument.
   */
  public static abstract class ResultCallbackS<R,L> implements ResultCallback<R,L> {
    @Override
    public void onResult(R r, L loader) {
      onResult(r);
    }

    public abstract void onResult(R r);
  }

  /**
   * Post processing operation on loading thread of {@link AsyncLoaderR#load(Loader)}. {@link ResultPostProcessor#onResultPostProcess(Object, Object)}
   * is only executed if the loader successfully returned a result. If the post processing fails the result
   * will be posted as failed call.
   */
  public interface ResultPostProcessor<T,L,R> {
    R onResultPostProcess(T t, L loader);
  }

  /**
   * Post processing operation on loading thread of {@link AsyncLoaderR#load(Loader)}. {@link ResultPostProcessor#onResultPostProcess(Object, Object)}
   * is only executed if the loader successfully returned a result. If the post processing fails the result
   * will be posted as failed call.
   *
   * @deprecated use {@link ResultPostProcessor}
   */
  @Deprecated
  public static abstract class ResultPostProcessingCallback<T,L,R> implements ResultPostProcessor<T,L,R> {
    @Override
    public R onResultPostProcess(T t, L loader) {
      return onResult(t, loader);
    }

    protected abstract R onResult(T t, L loader);
  }

  /**
   * Callback executed on the handler with the error caused by a loader.
   */
  public static interface ErrorCallback {
    void onError(Exception e);
  }

  /**
   * Post processing callback called to change the triggered error by the specified loader.
   */
  public static interface ErrorPostProcessor<L> {
    Exception onErrorPostProcess(Exception e, L loader);
  }

  /**
   * Post processing callback called to change the triggered error by the specified loader.
   * @deprecated use {@link ErrorPostProcessor}
   */
  @Deprecated
  public static abstract class ErrorPostProcessingCallback<L> implements ErrorPostProcessor<L> {
    @Override
    public Exception onErrorPostProcess(Exception e, L loader) {
      return onError(e, loader);
    }

    /**
     * @see {@link ErrorPostProcessor#onErrorPostProcess(Exception, Object)}
     */
    protected abstract Exception onError(Exception e, L loader);
  }

  /**
   * Handler on which the callbacks are posted
   */
  protected Handler handler;

  /**
   * Invoked on the handler with the errors of the loader
   */
  protected ErrorCallback errorCallback;

  /**
   * Applied on the loading thread to the exceptions thrown by the loader
   */
  protected ErrorPostProcessor<L> errorPostProcessor;

  /**
   * Setting this true will ignore any {@link CancelledException} thrown by the loader.
   */
  protected boolean ignoreCancellation;
  /**
   * Required. load() reports an IllegalStateException through the error path when this is null.
   */
  protected ResultPostProcessor<T,L,R> resultPostProcessor;
  protected ResultCallback<R,L> resultCallback;

  /**
   * Displayed until any callback is posted on the handler
   */
  protected View loadingView;

  /**
   * Displayed if the callback {@link #resultCallback} is posted on the handler
   */
  protected View resultView;

  /**
   * Displayed if the callback {@link #errorCallback} is posted on the handler
   */
  protected View errorView;

  /**
   * Callbacks default to the main looper until setHandler replaces it.
   */
  public AsyncLoaderR() {
    this.handler = new Handler(Looper.getMainLooper());
  }
}
