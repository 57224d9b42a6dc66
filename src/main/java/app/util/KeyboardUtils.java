package app.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class KeyboardUtils {

    /**
     * Hides keyboard from given screen
     *
     * @param activity Screen from which to hide keyboard
     */
    public static void hideKeyboard(Activity activity) {
        InputMethodManager inputMethodManager =
                (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        // Uses the window token of the activity's content view, whichever view has focus.
        inputMethodManager.hideSoftInputFromWindow(
                activity.findViewById(android.R.id.content).getWindowToken(), 0);
    }

    /**
     * Shows keyboard for a given view.
     *
     * @param view view to show the keyboard for
     */
    public static void showKeyboard(final View view) {
        // The request is deferred to the view's message queue. SHOW_IMPLICIT marks it as an
        // implicit show request.
        view.post(new Runnable() {
            @Override
            public void run() {
                final InputMethodManager inputManager = (InputMethodManager) view.getContext()
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
            }
        });
    }
}
