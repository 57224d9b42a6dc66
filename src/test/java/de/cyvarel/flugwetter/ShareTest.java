/*
 * Checks that the share screen hides the buttons of apps that cannot take the share, and that the
 * generic button sends the recommendation. The recommendation is the recommendation text plus the
 * sharing URL, sent as a plain-text ACTION_SEND intent. The test registers one handler for
 * plain-text sends in the shadow package manager and opens the share screen over the home
 * fragment. It then reads the intent that the click started.
 */
package de.cyvarel.flugwetter;

import static de.cyvarel.flugwetter.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.view.View;

import androidx.fragment.app.Fragment;

import app.util.FragmentTransitions;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The home menu's share screen: a button for each app that can take the recommendation. */
@RunWith(RobolectricTestRunner.class)
public class ShareTest {

    @Test
    public void onlyAppsThatCanShareGetAButtonAndTheySendTheRecommendation() {
        FlugwetterMainActivity activity = Robolectric.buildActivity(FlugwetterMainActivity.class).setup().get();
        // one app for plain-text sharing; neither Twitter nor Facebook is installed
        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain");
        // A minimal ResolveInfo: a package and activity name are all that is filled in for the
        // shadow package manager to report a handler of the send intent.
        ResolveInfo mailer = new ResolveInfo();
        mailer.activityInfo = new ActivityInfo();
        mailer.activityInfo.packageName = "org.example.mail";
        mailer.activityInfo.name = "org.example.mail.Send";
        // Registered before the share screen is created, so the screen's checks of installed apps
        // see it.
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(send, mailer);

        Fragment home = activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        ShareFragment share = ShareFragment.newInstance();
        FragmentTransitions.showFragmentOver(share, home);
        waitUntil(() -> share.getView() != null);

        // With no handler registered for the two dedicated social buttons, both are gone.
        assertEquals(View.GONE, share.requireView().findViewById(R.id.settings_socialmedia_twitter).getVisibility());
        assertEquals(View.GONE, share.requireView().findViewById(R.id.settings_socialmedia_facebook).getVisibility());
        share.requireView().findViewById(R.id.settings_socialmedia_other).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, started.getAction());
        // The shared text is the recommendation string and the sharing URL joined by a single
        // space.
        assertEquals(activity.getString(R.string.settings_socialmedia_recommendtext) + " " + activity.getString(R.string.sharing_url),
                started.getStringExtra(Intent.EXTRA_TEXT));
    }
}
