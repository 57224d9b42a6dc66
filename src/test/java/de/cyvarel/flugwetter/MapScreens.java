/*
 * Helpers for map screen tests. open signs in, builds the main activity, shows the screen over the
 * fragment in its container and waits until the screen is resumed. touch sends one motion event,
 * and overlay finds the first overlay of a given type on the screen's map renderer.
 */
package de.cyvarel.flugwetter;

import static de.cyvarel.flugwetter.TestSupport.waitUntil;


import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.fragment.app.Fragment;

import app.util.FragmentTransitions;

import de.weldaro.warnapp.views.map.MapView;

import nativecore.StubMapViewRenderer;

import org.robolectric.Robolectric;

/**
 * Opens a map screen signed in, the way the home screen does (shown over it), and finds the
 * overlays the screen added to its map.
 */
final class MapScreens {

    /**
     * Holds only static helpers and is never instantiated.
     */
    private MapScreens() {
    }

    static <T extends Fragment> T open(T screen) {
        TestSupport.signIn();
        FlugwetterMainActivity activity = Robolectric.buildActivity(FlugwetterMainActivity.class).setup().get();
        Fragment home = activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        FragmentTransitions.showFragmentOver(screen, home);
        waitUntil(screen::isResumed);
        return screen;
    }

    static void touch(View view, int action, float x, float y, long downTime) {
        // For move and up events downTime must be that of the gesture's ACTION_DOWN; the event
        // time is now and the final 0 is the meta state.
        MotionEvent event = MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, x, y, 0);
        view.dispatchTouchEvent(event);
        // Returns the pooled event once it has been dispatched.
        event.recycle();
    }

    static <O> O overlay(Fragment screen, Class<O> type) {
        MapView map = screen.requireView().findViewById(R.id.map);
        return ((StubMapViewRenderer) map.getMapRenderer()).getOverlays().stream()
                .filter(type::isInstance).map(type::cast).findFirst().orElseThrow();
    }
}
