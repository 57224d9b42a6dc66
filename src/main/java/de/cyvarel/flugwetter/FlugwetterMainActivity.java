package de.cyvarel.flugwetter;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The main activity: hosts the home screen in fragment_container, whose parent has an id so that
 * screens can be shown over it.
 */
public class FlugwetterMainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FlugwetterOnboardingActivity.setUpLoaders(this);
        setContentView(R.layout.activity_onboarding);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fragment_container, HomescreenFragment.newInstance(), "HomescreenFragment")
                    .commit();
        }
    }
}
