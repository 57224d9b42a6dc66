/*
 * View helpers for removing a view from its parent, checking a root view's exact class, setting a
 * background, and blocking a worker thread until the view's next layout pass.
 */
package app.util;

import android.annotation.TargetApi;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class ViewUtils {
    private static String nullViewMessage(Class<? extends View> desiredClass) {
        return "The view requires the root layout to be a " + desiredClass.getSimpleName() + " but is null \uD83D\uDE22";
    }

    private static String wrongTypeMessage(Class<? extends View> desiredClass) {
        return "The view requires the root layout to be a " + desiredClass.getSimpleName() + ", k? Thx bye.";
    }

    /**
     * Removes the view from its parent
     *
     * @param view The view to be removed
     */
    public static void removeFromParent(View view) {
        // The cast assumes the parent is a ViewGroup; a view with no parent is left as it is.
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }
    }

    /**
     * Checks if the view is the exact same class as desired.
     *
     * @param view         The view to check
     * @param desiredClass The desired class
     */
    public static void checkViewType(View view, Class<? extends View> desiredClass) {
        if (view == null) {
            throw new NullPointerException(nullViewMessage(desiredClass));
        } else if (!desiredClass.equals(view.getClass())) {
            // Compares exact classes, so a subclass of the desired class is rejected here too.
            throw new IllegalArgumentException(wrongTypeMessage(desiredClass));
        }
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public static void setBackgroundCompat(View view, Drawable drawable) {
        view.setBackground(drawable);
    }

    public static void awaitLayout(final View view) throws InterruptedException {
        // On the main thread the latch would block the same thread that must run the posted
        // runnable, so the call is refused.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            throw new IllegalStateException("Cannot call this on main thread. Use OnLayoutChangeListener instead.");
        }
        final CountDownLatch latch = new CountDownLatch(1);
        view.post(new Runnable() {
            @Override
            public void run() {
                // The listener is added on the view's thread and removes itself on the first
                // layout, counting the latch down once.
                view.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                    @Override
                    public void onLayoutChange(View view, int i, int i1, int i2, int i3, int i4, int i5, int i6, int i7) {
                        view.removeOnLayoutChangeListener(this);
                        latch.countDown();
                    }
                });
                view.requestLayout();
            }
        });
        // Waits at most 1234 ms. The await result is ignored, so a timeout returns the same way as
        // a completed layout.
        latch.await(1234, TimeUnit.MILLISECONDS);
    }
}
