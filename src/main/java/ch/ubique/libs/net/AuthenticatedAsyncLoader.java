/*
 * Runs CachedFileLoader requests with a bearer Authorization header taken from a TokenHandler.
 * When a request fails with 401 or 403, it refreshes the access token by posting the refresh token
 * to the refresh URL. Loaders for the same service id that fail meanwhile are queued in a static
 * map shared by all instances, so one refresh is sent per service. On success each queued loader
 * is retried with refresh disallowed. A 4xx failure of the refresh asks the AuthRequiredCallback
 * to reauthenticate, whose handler reloads the loader. The user's error callback is kept aside
 * because load installs its own interceptor as the superclass error callback.
 */
package ch.ubique.libs.net;

import android.util.Log;

import ch.ubique.libs.net.auth.AuthHandler;
import ch.ubique.libs.net.auth.AuthRequiredCallback;
import ch.ubique.libs.net.auth.TokenHandler;
import ch.ubique.libs.net.auth.model.AuthRefresh;
import ch.ubique.libs.net.auth.model.AuthResponse;
import ch.ubique.libs.net.exception.CancelledException;
import ch.ubique.libs.net.exception.StatusCodeException;
import ch.ubique.libs.net.request.HttpPostUrlEncoded;

import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.http.NameValuePair;

public class AuthenticatedAsyncLoader<T,L extends CachedFileLoader<T>> extends AsyncPrevLoader<T,L> {

  public static final String HEADER_AUTHORIZATION = "Authorization";

  /**
   * Keyed by service id. Lists are cleared after each refresh but never removed from the map.
   */
  private static final Map<String,List<WaitingLoaderCallbacks>> loadersWaitingForRefresh = new HashMap<>();
  /**
   * Service ids with a refresh in flight. Set.add returns false when the id is already present, so
   * only the first caller starts a refresh.
   */
  private static final Set<String> currentRefreshing = new HashSet<>();

  private boolean requestWithAuth = true;
  private TokenHandler tokenHandler;
  private AsyncLoaderR.ErrorCallback userErrorCallback;
  private AuthRequiredCallback authRequiredCallback;
  /**
   * The loader from the latest load call, which reauthenticate reloads.
   */
  private L loader;

  private static String createAuthHeaderValue(String accessToken) {
    return "Bearer " + accessToken;
  }

  /**
   * The list is created empty on first use and the same instance is returned afterwards, so
   * callers can synchronize on it.
   */
  private synchronized List<WaitingLoaderCallbacks> getWaitingLoaderCallbacks(String refreshUrl) {
    synchronized (loadersWaitingForRefresh) {
      List<WaitingLoaderCallbacks> loaderList = loadersWaitingForRefresh.get(refreshUrl);

      if(loaderList == null) {
        loadersWaitingForRefresh.put(refreshUrl, loaderList = new LinkedList<>());
      }

      return loaderList;
    }
  }

  private static boolean startRefreshing(String serviceId) {
    synchronized (currentRefreshing) {
      return currentRefreshing.add(serviceId);
    }
  }

  private static void stopRefreshing(String serviceId) {
    synchronized (currentRefreshing) {
      currentRefreshing.remove(serviceId);
    }
  }

  private void reauthenticate() {
    Log.d("auth", "requested reauth");
    // The AuthHandler calls the public load, which allows a token refresh again on the next
    // failure.
    if(authRequiredCallback != null && !loader.getCanceller().isCancelled()) {
      AuthHandler handler = () -> load(loader);
      authRequiredCallback.onAuthRequired(handler);
    }
  }

  private void refreshAccessToken(final L loader) {
    final List<WaitingLoaderCallbacks> loaderCallbacks = getWaitingLoaderCallbacks(tokenHandler.getServiceId());

    // The completion callbacks take the same lock while running and clearing the list, so the list
    // is not modified during iteration.
    synchronized (loaderCallbacks) {
      loaderCallbacks.add(new WaitingLoaderCallbacks(new Runnable() {
        @Override
        public void run() {
          // Retries with refresh disallowed, so a second 401 or 403 goes to the user callback
          // instead of looping.
          load(loader, false);
        }
      }, new AsyncLoader.ErrorCallback() {
        @Override
        public void onError(Exception e) {
          // For example, a 401 from the refresh endpoint falls in 400..499 and triggers
          // reauthentication. A 500 goes to the user callback instead.
          if(400 <= StatusCodeException.getStatusCode(e) && StatusCodeException.getStatusCode(e) < 500) {
            reauthenticate();
          }
          else if(userErrorCallback != null) {
            userErrorCallback.onError(e);
          }
          else {
            e.printStackTrace();
          }
        }
      }));

      // Later callers for the same service id only wait in the list.
      if (startRefreshing(tokenHandler.getServiceId())) {
        Log.d("auth", "refreshing access token");
        final List<NameValuePair> parameters = AuthRefresh.createNameValuePair(authRequiredCallback.getClientId(), authRequiredCallback.getUserName(), tokenHandler.getRefreshToken());
        HttpPostUrlEncoded request = new HttpPostUrlEncoded(tokenHandler.getRefreshUrl(), parameters);
        // Lets the callback adjust the refresh request before it is sent.
        authRequiredCallback.onPrepareRequest(request);
        GsonLoader<AuthResponse> response = new GsonLoader<>(request, AuthResponse.class);

        new AsyncLoader<AuthResponse, GsonLoader<AuthResponse>>()
            .setResultCallback(new AsyncLoaderR.ResultCallbackS<AuthResponse, GsonLoader<AuthResponse>>() {
              @Override
              public void onResult(AuthResponse result) {
                stopRefreshing(tokenHandler.getServiceId());
                Log.d("auth", "token refreshed");
                tokenHandler.setAccessToken(result.getAccessToken());
                // The refresh token is replaced only when the response carries a new one.
                if (result.getRefreshToken() != null) {
                  tokenHandler.setRefreshToken(result.getRefreshToken());
                }

                synchronized (loaderCallbacks) {
                  for (WaitingLoaderCallbacks loaderCallback : loaderCallbacks) {
                    loaderCallback.getSuccessCallback().run();
                  }

                  loaderCallbacks.clear();
                }
              }
            })
            .setErrorCallback(new AsyncLoader.ErrorCallback() {
              @Override
              public void onError(Exception e) {
                stopRefreshing(tokenHandler.getServiceId());
                // On cancellation, the waiters stay in the list and are not notified.
                if(e instanceof CancelledException) return;
                Log.d("auth", "token refresh failed");

                synchronized (loaderCallbacks) {
                  for (WaitingLoaderCallbacks loaderCallback : loaderCallbacks) {
                    loaderCallback.getErrorCallback().onError(e);
                  }

                  loaderCallbacks.clear();
                }
              }
            })
            .load(response);
      }
    }
  }

  public AuthenticatedAsyncLoader() {
    // With cancellation ignored, a CancelledException from the loader reaches no callback.
    setPreResultEnabled(false);
    setIgnoreCancellation(true);
  }

  public AuthenticatedAsyncLoader<T,L> setAuthenticationCallback(AuthRequiredCallback authRequiredCallback) {
    this.authRequiredCallback = authRequiredCallback;
    return this;
  }

  @Override
  public AuthenticatedAsyncLoader<T,L> setErrorCallback(AsyncLoaderR.ErrorCallback userErrorCallback) {
    this.userErrorCallback = userErrorCallback;
    return this;
  }

  /**
   * When false, no header is set, no TokenHandler is needed, and 401 or 403 never triggers a
   * refresh.
   */
  public void setRequestWithAuth(boolean requestWithAuth) {
    this.requestWithAuth = requestWithAuth;
  }

  public AuthenticatedAsyncLoader<T,L> setTokenHandler(TokenHandler tokenHandler) {
    this.tokenHandler = tokenHandler;
    return this;
  }

  @Override
  public void load(final L loader) {
    load(loader, true);
  }

  private void load(final L loader, final boolean refreshAllowed) {
    this.loader = loader;

    if(requestWithAuth && tokenHandler == null) throw new NullPointerException("TokenHandler is null");
    if(requestWithAuth) {
      // Read on every call, so a retry after a refresh sends the new access token.
      loader.getRequest().setHeader(HEADER_AUTHORIZATION, createAuthHeaderValue(tokenHandler.getAccessToken()));
    }
    super.setErrorCallback(e -> {
      int statusCode = StatusCodeException.getStatusCode(e);
      // A refresh is attempted only if auth is on, this call allows it, an AuthRequiredCallback
      // supplies client id and user name, and the status is 401 or 403. Everything else goes to
      // the user callback.
      if(requestWithAuth && refreshAllowed && authRequiredCallback != null && (statusCode == 401 || statusCode == 403)) {
        Log.d("auth", "authenticated request failed with status " + statusCode);
        refreshAccessToken(loader);
      }
      else {
        if (userErrorCallback != null) {
          userErrorCallback.onError(e);
        } else {
          e.printStackTrace();
        }
      }
    });
    super.load(loader);
  }

  private static class WaitingLoaderCallbacks {
    private Runnable successCallback;
    private AsyncLoader.ErrorCallback errorCallback;

    public WaitingLoaderCallbacks(Runnable successCallback, AsyncLoader.ErrorCallback errorCallback) {
      this.successCallback = successCallback;
      this.errorCallback = errorCallback;
    }

    public AsyncLoader.ErrorCallback getErrorCallback() {
      return errorCallback;
    }

    public Runnable getSuccessCallback() {
      return successCallback;
    }
  }
}
