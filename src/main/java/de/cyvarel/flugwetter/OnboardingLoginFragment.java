/*
 * Login screen that enables the continue button only while both the username and the password
 * field are non-empty, tracked by `FieldWatcher` in `fieldValidity`. A click posts the credentials
 * as a form request through `AsyncLoader`. On success the tokens and username are stored, then
 * either the main activity starts or the home-airport fragment is shown, depending on
 * `isOnboarding`. On failure an error text distinguishes rejected credentials from other errors,
 * and the register and forgot-password buttons open URLs in a browser.
 */
package de.cyvarel.flugwetter;

import account.AccountStore;
import account.AuthRequests;
import login.LoginParams;
import app.util.FragmentTransitions;
import app.util.KeyboardUtils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import ch.ubique.libs.net.AsyncLoader;
import ch.ubique.libs.net.GsonLoader;
import ch.ubique.libs.net.Loader;
import ch.ubique.libs.net.auth.TokenHandler;
import ch.ubique.libs.net.auth.model.AuthResponse;
import ch.ubique.libs.net.exception.StatusCodeException;
import ch.ubique.libs.net.request.HttpPostUrlEncoded;

import org.apache.http.client.methods.HttpPost;

import java.util.HashMap;
import java.util.List;

public class OnboardingLoginFragment extends Fragment {

  /**
   * Validity per field, keyed by view id; each `FieldWatcher` registers its field as false when it
   * is constructed.
   */
  private HashMap<Integer, Boolean> fieldValidity = new HashMap<>();

  private Button continueButton;

  private boolean isOnboarding = false;

  /**
   * Updates the field's entry on every edit and reports the combined validity to the listener.
   */
  private class FieldWatcher implements TextWatcher {

    private int fieldId;
    private ValidityListener listener;

    public FieldWatcher(View editText, ValidityListener listener) {
      this.fieldId = editText.getId();
      this.listener = listener;
      fieldValidity.put(this.fieldId, Boolean.FALSE);
    }

    /**
     * True only when every registered entry is true; an empty map also gives true.
     */
    private boolean allFieldsValid() {
      for (Boolean b : fieldValidity.values()) {
        if (!b) {
          return false;
        }
      }
      return true;
    }

    @Override
    public void afterTextChanged(Editable s) {
      String input = s.toString();
      // Any non-empty text counts as valid, including whitespace only.
      boolean fieldValid = !input.isEmpty();
      fieldValidity.put(fieldId, fieldValid);
      listener.onValidityChanged(allFieldsValid());
    }

    @Override
    public void beforeTextChanged(CharSequence s, int i, int i1, int i2) {
      // no implementation
    }

    @Override
    public void onTextChanged(CharSequence s, int i, int i1, int i2) {
      // no implementation
    }
  }

  private interface ValidityListener {

    void onValidityChanged(boolean validity);
  }


  private void onRegisterClick(View clickedView) {
    openUrl(getString(R.string.onboarding_register_url));
  }

  private void onForgotPasswordClick(View clickedView) {
    openUrl(getString(R.string.onboarding_password_forgotten_url));
  }

  /**
   * The views are hidden before the detached check, so a late result still clears the spinner.
   */
  private void onLoginSucceeded(View loadingView, View errorView, EditText usernameInput,
      AuthResponse response, Loader<AuthResponse> loader) {
    Log.d("auth", "login successful");
    loadingView.setVisibility(View.GONE);
    errorView.setVisibility(View.GONE);

    final Activity context = this.getActivity();
    // Null when the fragment is no longer attached; nothing is stored then.
    if (context == null) {
      return;
    }

    TokenHandler tokenHandler = AccountStore.getTokenHandler(getContext());
    tokenHandler.setAccessToken(response.getAccessToken());
    tokenHandler.setRefreshToken(response.getRefreshToken());
    AccountStore
        .saveUsername(context, usernameInput.getText().toString());

    KeyboardUtils.hideKeyboard(context);

    // start main activity
    if (isOnboarding) {
      // `isOnboarding` holds the result of `FlugwetterOnboardingActivity.isOnboardingCompleted`.
      // When it is true, the current activity is replaced by the main activity with no transition
      // animation.
      context.finish();
      context
          .startActivity(new Intent(context, FlugwetterMainActivity.class));
      context.overridePendingTransition(0, 0);
    } else {
      FragmentTransitions.showFragmentOver(
          OnboardingHomeAirportFragment.newInstance(), this);
    }
  }

  private static void onLoginFailed(final View errorView, final View loadingView,
      final Exception e) {
    TextView errorText = errorView.findViewById(R.id.login_wrong_text);

    loadingView.setVisibility(View.GONE);
    errorView.setVisibility(View.VISIBLE);

    // Status 401 shows the wrong-credentials text; every other failure shows the network error
    // text.
    if (StatusCodeException.getStatusCode(e) == 401) {
      Log.d("auth", "login failed");
      errorText.setText(R.string.onboarding_login_error);
    } else {
      errorText.setText(R.string.onboarding_login_error_network);
    }
    e.printStackTrace();
  }

  /**
   * Shows the spinner and builds a URL-encoded POST from the two fields. `GsonLoader` parses the
   * response into `AuthResponse`, and the callbacks run the success or failure path.
   */
  private void onLoginClick(final View errorView, final View loadingView,
      final EditText usernameInput,
      final EditText passwordInput, View clickedView) {

    errorView.setVisibility(View.GONE);
    loadingView.setVisibility(View.VISIBLE);

    final List postParams = LoginParams
        .create(usernameInput.getText().toString(), passwordInput.getText().toString());
    final HttpPost request = AuthRequests.prepare(
        new HttpPostUrlEncoded(AuthRequests.getLoginUrl(), postParams)
    );

    final Loader<AuthResponse> loader =
        new GsonLoader<>(request, AuthResponse.class);

    new AsyncLoader<AuthResponse, Loader<AuthResponse>>()
        .setIgnoreCancellation(true)
        .setResultCallback((response, loader1) ->
            onLoginSucceeded(loadingView, errorView, usernameInput, response, loader1))
        .setErrorCallback(integer -> onLoginFailed(errorView, loadingView, integer))
        .load(loader);
  }

  private void openUrl(String url) {
    // A missing or empty URL resource opens nothing.
    if (url == null || url.isEmpty()) {
      return;
    }
    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
    this.startActivity(browserIntent);
  }

  public static OnboardingLoginFragment newInstance() {
    return new OnboardingLoginFragment();
  }

  private void setContinueEnabled(boolean shouldEnable) {
    continueButton.setEnabled(shouldEnable);
  }

  @Override
  public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    isOnboarding = FlugwetterOnboardingActivity.isOnboardingCompleted(this.getContext());

    View view =
        inflater.inflate(R.layout.fragment_onboarding_login_flugwetter, container, false);

    view.findViewById(R.id.onboarding_header_cloud).setVisibility(View.GONE);

    final EditText usernameInput = view.findViewById(R.id.onboarding_benutzername);
    final EditText passwordInput = view.findViewById(R.id.onboarding_passwort);
    final View errorView = view.findViewById(R.id.login_wrong);
    final View loadingView = view.findViewById(R.id.loading_view);

    loadingView.setVisibility(View.GONE);
    view.findViewById(R.id.onboarding_button_register)
        .setOnClickListener(this::onRegisterClick);
    view.findViewById(R.id.onboarding_button_forgot_password)
        .setOnClickListener(this::onForgotPasswordClick);

    continueButton = view.findViewById(R.id.onboarding_continue);
    // Stays disabled until both watchers have seen non-empty text.
    continueButton.setEnabled(false);

    usernameInput.addTextChangedListener(
        new FieldWatcher(usernameInput, this::setContinueEnabled));
    passwordInput.addTextChangedListener(
        new FieldWatcher(passwordInput, this::setContinueEnabled));

    continueButton.setOnClickListener(contButton -> {
      onLoginClick(errorView, loadingView, usernameInput, passwordInput, contButton);
    });
    return view;
  }
}
