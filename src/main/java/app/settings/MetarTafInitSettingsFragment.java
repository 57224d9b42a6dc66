/*
 * Presents the initial METAR/TAF search settings for an airport or a route, binds them to the
 * activity-scoped FlightPlanViewModel, and submits them through a show-results button. onCreate
 * obtains the view model and the isRoute flag, and onCreateView copies the current values into the
 * controls before it attaches listeners, so setup does not write back. Every setter call here
 * passes false as its second argument. Clicking show results calls saveMetarTafSetting and then
 * posts a result to the fragment manager that holds this fragment's parent.
 */
package app.settings;

import app.viewmodel.FlightPlanViewModel;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;
import android.widget.SeekBar;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import de.weldaro.warnapp.model.LengthUnit;
import de.weldaro.warnapp.model.MessageType;
import de.weldaro.warnapp.model.Sort;
import de.weldaro.warnapp.model.StationType;
import de.cyvarel.flugwetter.R;
import de.cyvarel.flugwetter.views.SeekBarWithHint;

public class MetarTafInitSettingsFragment extends Fragment {
    public static final String TAG = "j9.m";

    /**
     * Shared with the activity and with any other fragment that requests FlightPlanViewModel from
     * it, so choices made here are visible to those screens.
     */
    private FlightPlanViewModel settingsViewModel;

    private SeekBarWithHint radiusSeekBar;

    private SeekBarWithHint corridorSeekBar;

    private RadioGroup messageType;

    private RadioGroup stationType;

    private RadioGroup sort;

    /**
     * Set from the arguments in onCreate. It decides which of the airport and flight-path option
     * blocks is visible.
     */
    private boolean isRoute;

    /**
     * The "ARG_IS_ROUTE" key must match the key read back in onCreate.
     */
    public static MetarTafInitSettingsFragment newInstance(boolean isRoute) {
        final MetarTafInitSettingsFragment fragment = new MetarTafInitSettingsFragment();
        final Bundle arg = new Bundle();
        arg.putBoolean("ARG_IS_ROUTE", isRoute);
        fragment.setArguments(arg);
        return fragment;
    }

    // accessor used by the anonymous listeners below
    static FlightPlanViewModel getSettingsViewModel(MetarTafInitSettingsFragment fragment) {
        return fragment.settingsViewModel;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        settingsViewModel = new ViewModelProvider(requireActivity()).get(FlightPlanViewModel.class);
        // Throws if the fragment has no arguments, so instances must come from newInstance. If the
        // key is absent, the value defaults to false.
        isRoute = requireArguments().getBoolean("ARG_IS_ROUTE");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_metar_taf_init_settings, container, false);

        radiusSeekBar = view.findViewById(R.id.umkreis);
        corridorSeekBar = view.findViewById(R.id.korridor);
        messageType = view.findViewById(R.id.meldungsart);
        stationType = view.findViewById(R.id.stationstyp);
        sort = view.findViewById(R.id.sortierung);

        // Exactly one of the two option blocks is visible: the flight-path block when isRoute is
        // true, the airport block otherwise.
        view.findViewById(R.id.airportOption).setVisibility(isRoute ? View.GONE : View.VISIBLE);
        view.findViewById(R.id.fightPathOption).setVisibility(isRoute ? View.VISIBLE : View.GONE);

        // Both LiveData values must be non-null before the view is built, because they are unboxed
        // to int.
        radiusSeekBar.setProgress(settingsViewModel.radius.getValue());
        corridorSeekBar.setProgress(settingsViewModel.corridor.getValue());

        radiusSeekBar.setOnSeekBarChangeListener(new SeekBarWithHint.SeekBarAdapter() {
            @Override
            public void onSeekProgress(SeekBar seekBar, int progress, boolean fromUser) {
                // The fromUser check keeps programmatic progress changes, such as the setProgress
                // calls above, from being written into the view model.
                if (fromUser) {
                    getSettingsViewModel(MetarTafInitSettingsFragment.this).setRadius(progress, false);
                }
            }
        });
        corridorSeekBar.setOnSeekBarChangeListener(new SeekBarWithHint.SeekBarAdapter() {
            @Override
            public void onSeekProgress(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    getSettingsViewModel(MetarTafInitSettingsFragment.this).setCorridor(progress, false);
                }
            }
        });

        // No control on this screen changes the unit, yet the hints still follow lengthUnit.
        // LiveData also delivers the current value when the view becomes active, which sets the
        // initial suffix.
        settingsViewModel.lengthUnit.observe(getViewLifecycleOwner(), this::updateHintFormat);

        switch (settingsViewModel.messageType.getValue()) {
            case METAR:
                messageType.check(R.id.meldungsart_metar);
                break;
            case TAF:
                messageType.check(R.id.meldungsart_taf);
                break;
            case ALL:
                messageType.check(R.id.meldungsart_metarntaf);
                break;
        }
        // Attached only after the saved value is checked, so restoring it does not call the
        // setter.
        messageType.setOnCheckedChangeListener(this::onMessageTypeChanged);

        switch (settingsViewModel.stationType.getValue()) {
            case ICAO:
                stationType.check(R.id.stationstypICAO);
                break;
            case IATA:
                stationType.check(R.id.stationstypIATA);
                break;
            case ALL:
                stationType.check(R.id.stationstypALL);
                break;
        }
        // Handled by a method reference. Ids that match no case, such as -1 after a clear, do
        // nothing.
        stationType.setOnCheckedChangeListener(this::onStationTypeChanged);

        switch (settingsViewModel.sort.getValue()) {
            case STATION:
                sort.check(R.id.sortierungSTATIONTYPE);
                break;
            case MESSAGE:
                sort.check(R.id.sortierungMESSAGETYPE);
                break;
        }
        sort.setOnCheckedChangeListener(this::onSortChanged);

        final View btnShowResults = view.findViewById(R.id.show_results);
        // Clicking this button is the only way this screen saves the settings and reports back.
        btnShowResults.setOnClickListener(this::onShowResultsClicked);

        return view;
    }

    /**
     * Both bars share one suffix. For example, KM gives the format "%s KM" to the radius and
     * corridor hints alike.
     */
    private void updateHintFormat(LengthUnit e) {
        switch (e) {
            case KM:
                radiusSeekBar.setHintTextFormat("%s KM");
                corridorSeekBar.setHintTextFormat("%s KM");
                break;
            case NM:
                radiusSeekBar.setHintTextFormat("%s NM");
                corridorSeekBar.setHintTextFormat("%s NM");
                break;
        }
    }

    /**
     * Maps each of the three message-type buttons to its MessageType. The combined button maps to
     * ALL.
     */
    private void onMessageTypeChanged(RadioGroup radio, int id) {
        switch (id) {
            case R.id.meldungsart_metar: {
                settingsViewModel.setMessageType(MessageType.METAR, false);
                break;
            }
            case R.id.meldungsart_taf: {
                settingsViewModel.setMessageType(MessageType.TAF, false);
                break;
            }
            case R.id.meldungsart_metarntaf: {
                settingsViewModel.setMessageType(MessageType.ALL, false);
                break;
            }
        }
    }

    /**
     * Maps each of the three station-type buttons to the StationType of the same name.
     */
    private void onStationTypeChanged(RadioGroup group, int checkedId) {
        switch (checkedId) {
            case R.id.stationstypICAO: {

                settingsViewModel.setStationType(StationType.ICAO, false);
                break;
            }
            case R.id.stationstypIATA: {
                settingsViewModel.setStationType(StationType.IATA, false);
                break;
            }
            case R.id.stationstypALL: {
                settingsViewModel.setStationType(StationType.ALL, false);
                break;
            }
        }
    }

    /**
     * Maps the two sort buttons to Sort.STATION or Sort.MESSAGE. Other ids leave the sort
     * unchanged.
     */
    private void onSortChanged(RadioGroup radio, int id) {
        switch (id) {
            case R.id.sortierungSTATIONTYPE: {
                settingsViewModel.setSort(Sort.STATION, false);
                break;
            }
            case R.id.sortierungMESSAGETYPE: {
                settingsViewModel.setSort(Sort.MESSAGE, false);
                break;
            }
        }
    }

    private void onShowResultsClicked(View view) {
        final Fragment parent = getParentFragment();
        // Without a parent fragment the click does nothing at all, not even saving.
        if (parent != null) {
            // Saving comes before the result is posted, so the settings are stored by the time any
            // listener for the result runs.
            settingsViewModel.saveMetarTafSetting();

            //tell the parent fragment that the initial settings changed
            final Bundle bundle = new Bundle();
            // The result goes to the manager that holds the parent fragment, not to this
            // fragment's own manager. A listener for this key must therefore be registered on that
            // outer manager.
            parent.getParentFragmentManager().setFragmentResult("RESULT_INIT_METAR_TAF_SETTINGS_CHANGED", bundle);
        }
    }

}
