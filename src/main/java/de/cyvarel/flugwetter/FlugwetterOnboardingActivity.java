package de.cyvarel.flugwetter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import account.AccountStore;
import account.AuthRequests;

import app.weather.loader.RequestScheduler;

import ch.ubique.libs.net.CachedFileLoader;
import ch.ubique.libs.net.HttpLoader;

import de.cyvarel.flugwetter.db.FwMetadataManager;

/**
 * The launcher: shows the onboarding from its first screen, or goes on to the main activity once
 * onboarding is completed.
 */
public class FlugwetterOnboardingActivity extends AppCompatActivity {

    private static final String PREFS_NAME = "onboarding";
    private static final String KEY_COMPLETED = "completed";

    public static boolean isOnboardingCompleted(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getBoolean(KEY_COMPLETED, false);
    }

    public static void setOnboardingCompleted(Context context, boolean completed) {
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit().putBoolean(KEY_COMPLETED, completed).apply();
    }

    public static void clearOnboardingPrefs(Context context) {
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit().clear().apply();
    }

    /**
     * What the loaders need before the first request (user agent, cache folder, tokens), and the
     * airport database: copied from the assets and updated from the server.
     */
    static void setUpLoaders(Context context) {
        HttpLoader.initUserAgent(context);
        CachedFileLoader.setCacheDirectory(context.getCacheDir());
        RequestScheduler.setAuthHandlers(AccountStore.getTokenHandler(context), new AuthRequests(context));
        FwMetadataManager.getInstance(context).updateDataBase(context, database -> { });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setUpLoaders(this);
        if (isOnboardingCompleted(this)) {
            startActivity(new Intent(this, FlugwetterMainActivity.class));
            finish();
            overridePendingTransition(0, 0);
            return;
        }
        setContentView(R.layout.activity_onboarding);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fragment_container, OnboardingIntroFragment.newInstance(), "OnboardingIntroFragment")
                    .commit();
        }
    }
}
