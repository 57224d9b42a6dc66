/*
 * Entry screen of onboarding; its continue button stacks the legal screen on top and asks it to
 * lead on to the terms-of-service screen afterwards.
 */
package de.cyvarel.flugwetter;

import app.util.FragmentTransitions;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

public class OnboardingIntroFragment extends Fragment {

	public static OnboardingIntroFragment newInstance() {
		return new OnboardingIntroFragment();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_onboarding_intro_flugwetter, container, false);
		v.findViewById(R.id.onboarding_continue).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Passing true makes the legal screen continue to OnboardingLegalFragment2 instead
				// of opening the main activity.
				FragmentTransitions.showFragmentOver(OnboardingLegalFragment.newInstance(true), OnboardingIntroFragment.this);
			}
		});
		return v;
	}
}
