/*
 * Shows the onboarding login step by setting the onboarding layout and adding the login fragment
 * to its container, but only on first creation.
 */
package de.cyvarel.flugwetter;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Activity that hosts the onboarding login fragment.
 */
public class LoginActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_onboarding);


        // A saved state means the fragment manager has already recreated the fragment, so adding
        // it again would stack a duplicate.
        if (savedInstanceState == null) {
            final OnboardingLoginFragment fragment = OnboardingLoginFragment.newInstance();
            final String tag = "OnboardingLoginFragment";
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fragment_container, fragment, tag)
                    .commit();
        }

    }

}
