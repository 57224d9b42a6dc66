/*
 * Adds an optional preliminary result to AsyncLoader. When enabled, load first runs loadPreResult
 * on a pool thread and delivers it through the same post-processor, views and callbacks as a
 * normal result. It then decides whether the regular load is needed at all.
 * asyncLoadPreviousResult follows the same success, cancellation and error steps as the regular
 * asynchronous load, but on the preliminary result.
 */
package ch.ubique.libs.net;

import ch.ubique.libs.net.exception.CancelledException;

public class AsyncPrevLoader<T,L extends Loader<T> & PrevLoader<T>> extends AsyncLoader<T,L> {

  private boolean instaResult = false;

  private void asyncLoadPreviousResult(L loader) {
    try {
      T result = loader.loadPreResult();
      if(resultPostProcessor == null) throw new IllegalStateException("ResultPostProcessor is required");
      T resultPP = resultPostProcessor.onResultPostProcess(result, loader);
      if(resultCallback != null) {
        handler.post(() -> {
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
    }
    catch(Exception e) {
      if(ignoreCancellation && e instanceof CancelledException) {
        return;
      }
      Exception ePP = errorPostProcessor == null ? e : errorPostProcessor.onErrorPostProcess(e, loader);
      handler.post(() -> {
        if(LoaderUtils.isCancelled(loader) && ignoreCancellation) {
          return;
        }
        showFeedbackView(errorView);
        if(errorCallback != null) {
          errorCallback.onError(ePP);
        }
        else {
          ePP.printStackTrace();
        }
      });

    }
  }

  @Override
  public void load(final L loader) {
    if(instaResult) {
      threadPool.execute(() -> {
        asyncLoadPreviousResult(loader);
        // The full load is skipped only for a CachedFileLoader whose next refresh time is still
        // later than CachedFileLoader.unixtime(); every other loader always loads again.
        if(!(loader instanceof CachedFileLoader)
            || ((CachedFileLoader)loader).getResponseNextRefresh() <= CachedFileLoader.unixtime())
        {
          // Posted to the handler because super.load changes view visibility. Being queued after
          // the preliminary result's post, it runs after that result is delivered.
          this.handler.post(() -> AsyncPrevLoader.super.load(loader));
        }
      });
    }
    else {
      super.load(loader);
    }
  }

  public AsyncPrevLoader<T,L> setPreResultEnabled(boolean enabled) {
    instaResult = enabled;
    return this;
  }
}
