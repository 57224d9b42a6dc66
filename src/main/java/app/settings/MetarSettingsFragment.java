/*
 * Shows the METAR/TAF filter settings for either an airport or a flight route, and writes each
 * user change straight into the activity-scoped FlightPlanViewModel. onCreate must run before
 * onCreateView, because it fetches the shared view model and the isRoute flag that the view setup
 * reads. onCreateView copies the view model's current values into the seek bars and radio groups
 * first and only then attaches listeners, so this initial state is not written back. Each listener
 * maps a control id or a progress value to the matching setter, with true as the setter's second
 * argument. When the view is torn down, the fragment posts a settings-changed result.
 */
package app.settings;

import app.util.FragmentTransitions;
import app.viewmodel.FlightPlanViewModel;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;
import android.widget.SeekBar;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import de.weldaro.warnapp.model.LengthUnit;
import de.weldaro.warnapp.model.MessageType;
import de.weldaro.warnapp.model.Sort;
import de.weldaro.warnapp.model.StationType;
import de.cyvarel.flugwetter.R;
import de.cyvarel.flugwetter.views.SeekBarWithHint;

public class MetarSettingsFragment extends Fragment {

    /**
     * Obtained through ViewModelProvider(requireActivity()), so this instance is shared with the
     * hosting activity and any other fragment that asks for it the same way.
     */
    private FlightPlanViewModel settingsViewModel;

    private SeekBarWithHint radiusSeekBar;

    private SeekBarWithHint corridorSeekBar;

    private RadioGroup messageType;

    private RadioGroup stationType;

    private RadioGroup unit;

    private RadioGroup sort;

    /**
     * Read from the arguments in onCreate. When true, the flight-path option is shown and the
     * airport option is hidden; when false, the reverse.
     */
    private boolean isRoute;

    // accessor used by the anonymous listeners below
    static FlightPlanViewModel getSettingsViewModel(MetarSettingsFragment fragment) {
        return fragment.settingsViewModel;
    }

    /**
     * The "ARG_IS_ROUTE" key must match the key read back in onCreate.
     */
    public static MetarSettingsFragment newInstance(boolean isRoute) {
        final MetarSettingsFragment fragment = new MetarSettingsFragment();
        final Bundle arg = new Bundle();
        arg.putBoolean("ARG_IS_ROUTE", isRoute);
        fragment.setArguments(arg);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        settingsViewModel = new ViewModelProvider(requireActivity()).get(FlightPlanViewModel.class);
        // requireArguments throws if the fragment was built without arguments, so instances must
        // come from newInstance. If the key is absent, getBoolean returns false.
        isRoute = requireArguments().getBoolean("ARG_IS_ROUTE");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_metar_settings, container, false);

        radiusSeekBar = view.findViewById(R.id.umkreis);
        corridorSeekBar = view.findViewById(R.id.korridor);
        messageType = view.findViewById(R.id.meldungsart);
        stationType = view.findViewById(R.id.stationstyp);
        unit = view.findViewById(R.id.einheit);
        sort = view.findViewById(R.id.sortierung);

        // The two visibilities are always opposite, so exactly one of the airport and flight-path
        // option blocks is shown.
        view.findViewById(R.id.airportOption).setVisibility(isRoute ? View.GONE : View.VISIBLE);
        view.findViewById(R.id.fightPathOption).setVisibility(isRoute ? View.VISIBLE : View.GONE);


        final Toolbar toolbar = view.findViewById(R.id.toolbar);
        // Pressing the toolbar navigation icon runs a back listener built for this fragment's
        // manager.
        toolbar.setNavigationOnClickListener(FragmentTransitions.createBackClickListener(getFragmentManager(), false));

        // radius and corridor must already hold values, since getValue() is unboxed to int here.
        // Progress is set before any seek bar listener is attached.
        radiusSeekBar.setProgress(settingsViewModel.radius.getValue());
        corridorSeekBar.setProgress(settingsViewModel.corridor.getValue());

        radiusSeekBar.setOnSeekBarChangeListener(new SeekBarWithHint.SeekBarAdapter() {
            @Override
            public void onSeekProgress(SeekBar seekBar, int progress, boolean fromUser) {
                // Only drags by the user reach the view model. Programmatic setProgress calls,
                // such as the ones above, report fromUser as false and are ignored.
                if (fromUser) {
                    getSettingsViewModel(MetarSettingsFragment.this).setRadius(progress, true);
                }
            }
        });
        corridorSeekBar.setOnSeekBarChangeListener(new SeekBarWithHint.SeekBarAdapter() {
            @Override
            public void onSeekProgress(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    getSettingsViewModel(MetarSettingsFragment.this).setCorridor(progress, true);
                }
            }
        });


        // Observing with the view's lifecycle owner keeps updateHintFormat from running after
        // onDestroyView. LiveData also delivers the current unit when the view becomes active, so
        // the hint is formatted before the first user change.
        settingsViewModel.lengthUnit.observe(getViewLifecycleOwner(), this::updateHintFormat);
        // The lengthUnit value must be non-null; a switch on a null enum throws.
        switch (settingsViewModel.lengthUnit.getValue()) {
            case KM:
                unit.check(R.id.einheitKM);
                break;
            case NM:
                unit.check(R.id.einheitNM);
                break;
        }


        // The listener is attached after check() so that restoring the saved unit does not call
        // setLengthUnit again. The same order is used for the message, station and sort groups
        // below.
        unit.setOnCheckedChangeListener(this::onUnitChanged);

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
        stationType.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Ids that match no case are ignored. These include -1, which RadioGroup passes
                // when its selection is cleared.
                switch (checkedId) {
                    case R.id.stationstypALL:
                        getSettingsViewModel(MetarSettingsFragment.this).setStationType(StationType.ALL, true);
                        break;
                    case R.id.stationstypIATA:
                        getSettingsViewModel(MetarSettingsFragment.this).setStationType(StationType.IATA, true);
                        break;
                    case R.id.stationstypICAO:
                        getSettingsViewModel(MetarSettingsFragment.this).setStationType(StationType.ICAO, true);
                        break;
                }

            }
        });

        switch (settingsViewModel.sort.getValue()) {
            case STATION:
                sort.check(R.id.sortierungSTATIONTYPE);
                break;
            case MESSAGE:
                sort.check(R.id.sortierungMESSAGETYPE);
                break;
        }
        sort.setOnCheckedChangeListener(this::onSortChanged);

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        //notify listener, that METAR / TAF settings have changed
        final Bundle bundle = new Bundle();
        // The bundle is empty, so receivers act on the key alone. It is sent every time onDestroyView runs,
        // even when nothing was changed.
        getParentFragmentManager().setFragmentResult("RESULT_SETTINGS_CHANGED", bundle);
    }

    /**
     * Both seek bars always get the same unit suffix. For example, NM gives both the format "%s
     * NM".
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
     * Maps the checked radio id to a LengthUnit. If setLengthUnit updates lengthUnit, the observer
     * registered in onCreateView then reformats both hints.
     */
    private void onUnitChanged(RadioGroup radio, int id) {
        switch (id) {
            case R.id.einheitNM: {
                settingsViewModel.setLengthUnit(LengthUnit.NM, true);
                break;
            }
            case R.id.einheitKM: {
                settingsViewModel.setLengthUnit(LengthUnit.KM, true);
                break;
            }
        }
    }

    /**
     * Three buttons map to MessageType: METAR, TAF, and ALL, which is the combined METAR and TAF
     * choice.
     */
    private void onMessageTypeChanged(RadioGroup radio, int id) {
        switch (id) {
            case R.id.meldungsart_metar: {
                settingsViewModel.setMessageType(MessageType.METAR, true);
                break;
            }
            case R.id.meldungsart_taf: {
                settingsViewModel.setMessageType(MessageType.TAF, true);
                break;
            }
            case R.id.meldungsart_metarntaf: {
                settingsViewModel.setMessageType(MessageType.ALL, true);
                break;
            }
        }
    }

    /**
     * Only two sort orders exist here. Any other id, including -1 from a cleared group, leaves the
     * sort unchanged.
     */
    private void onSortChanged(RadioGroup radio, int id) {
        switch (id) {
            case R.id.sortierungSTATIONTYPE: {
                settingsViewModel.setSort(Sort.STATION, true);
                break;
            }
            case R.id.sortierungMESSAGETYPE: {
                settingsViewModel.setSort(Sort.MESSAGE, true);
                break;
            }
        }
    }
}
