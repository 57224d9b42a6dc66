package de.cyvarel.flugwetter;

import app.util.FragmentTransitions;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import de.weldaro.warnapp.shared.general.Airport;
import de.cyvarel.flugwetter.db.FwMetadataManager;
import de.cyvarel.flugwetter.db.FwStorageManager;

/** Homeairport selection step of the onboarding screen for flugwetter. */
public class OnboardingHomeAirportFragment extends Fragment {

    /** The text field that displays the name of the current airport. */
    private TextView airportLabel;
    /** The button to move to the next step. */
    private Button continueButton;

    /** The ID of the currently selected home airport. This is used to remove the favorite, if it is replaced. */
    private String homeAirportId = null;

    /** Displays an airport in the airport label. Enables/disables the continue button depending on the airport selection. */
    private void showAirport(Airport airport) {
        // A null airport clears the label and disables continue, so continue works only while an
        // airport is shown.
        if (airport != null) {
            airportLabel.setText(airport.getName());
            continueButton.setEnabled(true);
        } else {
            airportLabel.setText(null);
            continueButton.setEnabled(false);
        }
    }

    /** Invoked when the airport selection fragment should be opened. */
    private void onSearchClicked(View v) {
        Fragment fragment = AddFavoriteFragment.newInstanceWithOptions(
                getString(R.string.onboarding_heimflughafen_suche_title),
                true);
        // Request code 190001234 must match the check in onActivityResult, or the chosen airport
        // is ignored.
        fragment.setTargetFragment(this, 190001234);
        FragmentTransitions.showFragmentOver(fragment, this);
    }

    /** Onboarding is completed, remember and move to the main activity. */
    private void onContinueClicked(View v) {
        // Save onboarding completion
        FlugwetterOnboardingActivity.setOnboardingCompleted(getActivity(), true);
        // Close Onboarding activity and proceed to main activity
        getActivity().finish();
        // The onboarding flag is stored before this activity finishes and the main activity
        // starts; overridePendingTransition(0, 0) after startActivity suppresses the switch
        // animation.
        Intent intent = new Intent(getActivity(), FlugwetterMainActivity.class);
        getActivity().startActivity(intent);
        // Remove activity transition
        getActivity().overridePendingTransition(0, 0);
    }

    // Life time callbacks -----------------
    /**
     * Creates a new instance of the Fragment
     */
    public static OnboardingHomeAirportFragment newInstance() {
        return new OnboardingHomeAirportFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View rootView = inflater.inflate(R.layout.fragment_onboarding_homeairport_flugwetter, container, false);

        // Hide the header cloud
        rootView.findViewById(R.id.onboarding_header_cloud).setVisibility(View.GONE);


        // Unpack all the view elements
        airportLabel = (TextView) rootView.findViewById(R.id.onboarding_select_home_airport);
        airportLabel.setOnClickListener(this::onSearchClicked);
        continueButton = (Button) rootView.findViewById(R.id.onboarding_continue);
        continueButton.setOnClickListener(this::onContinueClicked);

        return rootView;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 190001234 && resultCode == Activity.RESULT_OK) {
            String airportId = data.getStringExtra("result_airport_id");
            // remove previous homeairport
            FwStorageManager storage = FwStorageManager.getInstance(getContext());
            // Choosing again replaces the home airport and also removes the previous one from
            // favorites; that id lives only in homeAirportId of this instance.
            if (homeAirportId != null) {
                storage.removeFavorite(homeAirportId);
            }
            // set home
            homeAirportId = airportId;
            storage.setHome(airportId);
            // show home airport
            FwMetadataManager metadata = FwMetadataManager.getInstance(getContext());
            // If the metadata lookup yields null, the label is cleared and continue is disabled.
            showAirport(metadata.getDB().getAirport(airportId));
        }
    }

}
