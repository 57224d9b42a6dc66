package ch.ubique.libs.net;

/**
 * AsyncLoaderR whose post-processed result has the same type as the loaded result.
 */
public class AsyncLoader<T,L extends Loader<T>> extends AsyncLoaderR<T,L,T> {

  public AsyncLoader() {
    // default post processor passes the result through unchanged
    setResultPostProcessor(new ResultPostProcessor<T,L>() {
      @Override
      public T onResultPostProcess(T result, L loader) {
        return result;
      }
    });
  }

  /**
   * Callback executed on the handler with the result of a loader.
   */
  public interface ResultCallback<R,L> extends AsyncLoaderR.ResultCallback<R,L> {
    @Override
    void onResult(R result, L loader);
  }

  /**
   * Post processing callback for the result of a loader.
   */
  public interface ResultPostProcessor<T,L> extends AsyncLoaderR.ResultPostProcessor<T,L,T> {
    @Override
    T onResultPostProcess(T result, L loader);
  }

  /**
   * Post processing callback for the result of a loader.
   * @deprecated use {@link ResultPostProcessor}
   */
  @Deprecated
  public static abstract class ResultPostProcessingCallback<T,L> implements ResultPostProcessor<T,L> {
    @Override
    public T onResultPostProcess(T result, L loader) {
      // Routes the interface method to the abstract onResult hook that subclasses implement.
      return onResult(result, loader);
    }

    /**
     * @see {@link ResultPostProcessor#onResultPostProcess(Object, Object)}
     */
    protected abstract T onResult(T result, L loader);
  }

  /**
   * Callback executed on the handler with the error caused by a loader.
   */
  public interface ErrorCallback extends AsyncLoaderR.ErrorCallback {
    @Override
    void onError(Exception e);
  }

  /**
   * Post processing callback called to change the triggered error by the specified loader.
   */
  public interface ErrorPostProcessor<L> extends AsyncLoaderR.ErrorPostProcessor<L> {}

  /**
   * Post processing callback called to change the triggered error by the specified loader.
   * @deprecated use {@link ErrorPostProcessor}
   */
  @Deprecated
  public static abstract class ErrorPostProcessingCallback<L> implements AsyncLoaderR.ErrorPostProcessor<L> {
    @Override
    public Exception onErrorPostProcess(Exception e, L loader) {
      return onError(e, loader);
    }

    /**
     * @see {@link AsyncLoaderR.ErrorPostProcessor#onErrorPostProcess(Exception, Object)}
     */
    protected Exception onError(Exception e, L loader) {
      return e;
    }
  }
}
