/*
 * Builds a screen of share buttons for a recommendation text made of a string resource, a space
 * and the sharing URL. Three ACTION_SEND plain-text intents are built: two pinned to specific app
 * packages and one open to any handler. Each intent is checked with the package manager. Its
 * button then either gets a click handler that starts the stored intent, or is hidden when no
 * activity resolves it. The intents live in fields, so the handlers that run later use the ones
 * built in onCreateView.
 */
package de.cyvarel.flugwetter;

import android.app.ActivityManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import app.util.ScreenHelper;

import java.util.List;

public class ShareFragment extends Fragment {

    private Intent twitterIntent;
    private Intent facebookIntent;
    private Intent otherIntent;

    /**
     * Each share handler starts its intent directly, without a chooser, and does nothing while the
     * monkey test tool drives the UI.
     */
    private void shareOnTwitter(View v) {
        if (!ActivityManager.isUserAMonkey()) {
            v.getContext().startActivity(twitterIntent);
        }
    }

    private void shareOnFacebook(View v) {
        if (!ActivityManager.isUserAMonkey()) {
            v.getContext().startActivity(facebookIntent);
        }
    }

    private void shareOnOther(View v) {
        if (!ActivityManager.isUserAMonkey()) {
            v.getContext().startActivity(otherIntent);
        }
    }

    public static ShareFragment newInstance() {
        return new ShareFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedState) {
        final View rootView = inflater.inflate(R.layout.fragment_socialmedia, container, false);
        Toolbar toolbar = (Toolbar) rootView.findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.menu_share_homescreen);
        toolbar.setNavigationOnClickListener(ScreenHelper.createClickListener(this, true));

        // Built once and reused as EXTRA_TEXT for all three intents, for example "<recommend text>
        // <sharing url>".
        final StringBuilder text = new StringBuilder();
        text.append(rootView.getContext().getString(R.string.settings_socialmedia_recommendtext));
        text.append(" ").append(rootView.getContext().getString(R.string.sharing_url));

        // Share Twitter
        twitterIntent = new Intent(Intent.ACTION_SEND);
        twitterIntent.setType("text/plain");
        twitterIntent.putExtra(Intent.EXTRA_TEXT, text.toString());
        // Setting the package limits resolution to that one app, so the query below returns
        // activities only if that package provides a matching one.
        twitterIntent.setPackage("com.twitter.android");

        PackageManager pkManager = rootView.getContext().getPackageManager();
        // Queried with flags 1; a null or empty list means no matching activity, and the button is
        // then hidden.
        List<ResolveInfo> twitterActivityList = pkManager.queryIntentActivities(twitterIntent, 1);

        if (twitterActivityList != null && twitterActivityList.size() > 0) {
            rootView.findViewById(R.id.settings_socialmedia_twitter).setOnClickListener(v -> ShareFragment.this.shareOnTwitter(v));
        } else {
            rootView.findViewById(R.id.settings_socialmedia_twitter).setVisibility(View.GONE);
        }

        // Share Facebook
        facebookIntent = new Intent(Intent.ACTION_SEND);
        facebookIntent.setType("text/plain");
        facebookIntent.setPackage("com.facebook.katana");
        facebookIntent.putExtra(Intent.EXTRA_TEXT, text.toString());
        List<ResolveInfo> facebookActivityList = pkManager.queryIntentActivities(facebookIntent, 1);

        if (facebookActivityList != null && facebookActivityList.size() > 0) {
            rootView.findViewById(R.id.settings_socialmedia_facebook).setOnClickListener(v -> ShareFragment.this.shareOnFacebook(v));
        } else {
            rootView.findViewById(R.id.settings_socialmedia_facebook).setVisibility(View.GONE);
        }

        // Share other
        otherIntent = new Intent(Intent.ACTION_SEND);
        otherIntent.setType("text/plain");
        otherIntent.putExtra(Intent.EXTRA_TEXT, text.toString());
        // With no package set, this intent can match any app accepting plain text, so this button
        // is hidden only when none does.
        List<ResolveInfo> otherActivityList = pkManager.queryIntentActivities(otherIntent, 1);

        if (otherActivityList != null && otherActivityList.size() > 0) {
            rootView.findViewById(R.id.settings_socialmedia_other).setOnClickListener(v -> ShareFragment.this.shareOnOther(v));
        } else {
            rootView.findViewById(R.id.settings_socialmedia_other).setVisibility(View.GONE);
        }

        return rootView;
    }
}
