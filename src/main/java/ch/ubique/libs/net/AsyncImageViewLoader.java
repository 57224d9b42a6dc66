/*
 * Loads a bitmap into an ImageView through a loader, using BitmapMemoryCache keyed by the absolute
 * path of the loader's image file. The view's tag holds the loader most recently requested for it.
 * Each asynchronous callback compares against that tag, so a late result from an older request
 * cannot overwrite a newer one, and the tag is cleared once a result or error is shown. The cache
 * is either read synchronously inside load or, when asyncCache is enabled and the entry is valid,
 * on a background AsyncLoader. On a miss, the loader runs on an AsyncLoader whose post-processor
 * stores the image file in the cache before the result is posted.
 */
package ch.ubique.libs.net;

import android.graphics.Bitmap;
import android.widget.ImageView;

import ch.ubique.libs.net.exception.CancelledException;
import ch.ubique.libs.net.util.BitmapMemoryCache;

import java.io.IOException;

public class AsyncImageViewLoader<L extends Loader<Bitmap> & ImageViewLoader> {

  protected AsyncLoaderR.ResultCallback<Bitmap,L> resultCallback;
  protected AsyncLoaderR.ErrorCallback errorCallback;

  /**
   * Zero means no error resource was set, and the transparent color is used instead.
   */
  private int errorResId = 0;
  /**
   * When false, the cache is read on the thread that calls load, and a hit is shown before load
   * returns.
   */
  private boolean asyncCache = false;

  /**
   * The synchronous cache path calls this on the caller's thread. The other paths call it from
   * AsyncLoader callbacks posted on its handler, which is the main looper by default.
   */
  private void publishResult(Bitmap result, L loader, ImageView target) {
    target.setImageBitmap(result);
    if(resultCallback != null) {
      resultCallback.onResult(result, loader);
    }
  }

  public AsyncImageViewLoader<L> asyncCache(boolean enabled) {
    asyncCache = enabled;
    return this;
  }

  public void load(final L loader, final ImageView target) {
    final String id = loader.getImageFile().getAbsolutePath();
    // Set before any work starts, so a later load on the same view replaces it and earlier
    // callbacks find a different tag.
    target.setTag(loader);

    // synchronous cache lookup
    if(!asyncCache) {
      Bitmap result = BitmapMemoryCache.get(id);
      if(result != null) {
        if(loader instanceof CachedFileLoader) {
          ((CachedFileLoader) loader).setLoadedFromCache(true);
        }
        publishResult(result, loader, target);
        return;
      }
    }
    else if(BitmapMemoryCache.hasValid(id)) {
      new AsyncLoader<Bitmap, Loader<Bitmap>>()
          .setResultCallback(new AsyncLoaderR.ResultCallback<Bitmap, Loader<Bitmap>>() {
            @Override
            public void onResult(Bitmap result, Loader<Bitmap> loader2) {
              // Compares with the outer loader, because loader2 here is the anonymous wrapper
              // loader.
              if(target.getTag() != loader) {
                return;
              }
              publishResult(result, loader, target);
              target.setTag(null);
            }
          })
          .load(new Loader<Bitmap>() {
        @Override
        public Bitmap load() throws CancelledException, IOException {
          Bitmap result = BitmapMemoryCache.get(id);
          if(result != null) {
            if(loader instanceof CachedFileLoader) {
              ((CachedFileLoader<Bitmap>) loader).setLoadedFromCache(true);
            }
            return result;
          }
          return loader.load();
        }
      });
      return;
    }

    // async loader cache store and publish results on ui thread
    new AsyncLoader<Bitmap, L>()
        .setResultPostProcessor(new AsyncLoader.ResultPostProcessor<Bitmap, L>() {
          @Override
          public Bitmap onResultPostProcess(Bitmap result, L loader2) {
            // A CachedFileLoader entry is cached until its response expiry, and only if that
            // expiry is still in the future. Any other loader gets one hour: 60 * 60 * 1000 =
            // 3,600,000 ms from now. This runs on the background thread before the result is
            // posted.
            if (loader2 instanceof CachedFileLoader) {
              CachedFileLoader loader3 = (CachedFileLoader) loader2;
              if (loader3.getResponseExpires() > System.currentTimeMillis()) {
                BitmapMemoryCache.put(id, loader2.getImageFile(), loader3.getResponseExpires());
              }
            } else {
              BitmapMemoryCache.put(id, loader2.getImageFile(), System.currentTimeMillis() + 60 * 60 * 1000);
            }
            return result;
          }
        })
        .setResultCallback(new AsyncLoaderR.ResultCallback<Bitmap, L>() {
          @Override
          public void onResult(Bitmap result, L loader2) {
            // A stale result is dropped without clearing the tag, because the tag now belongs to
            // the newer request.
            if(target.getTag() != loader2) {
              return;
            }
            publishResult(result, loader2, target);
            target.setTag(null);
          }
        })
        .setErrorCallback(new AsyncLoaderR.ErrorCallback() {
          @Override
          public void onError(Exception e) {
            if(target.getTag() != loader) {
              return;
            }
            if(errorResId != 0) {
              target.setImageResource(errorResId);
            }
            else {
              target.setImageResource(android.R.color.transparent);
            }
            target.setTag(null);

            // handle callbacks
            e.printStackTrace();
            if(errorCallback != null) {
              errorCallback.onError(e);
            }
          }
        })
        .load(loader);
  }

  public AsyncImageViewLoader<L> setErrorCallback(AsyncLoaderR.ErrorCallback errorCallback) {
    this.errorCallback = errorCallback;
    return this;
  }

  public AsyncImageViewLoader<L> setErrorResource(int resId) {
    this.errorResId = resId;
    return this;
  }

  public AsyncImageViewLoader<L> setResultCallback(AsyncLoaderR.ResultCallback<Bitmap, L> resultCallback) {
    this.resultCallback = resultCallback;
    return this;
  }
}
