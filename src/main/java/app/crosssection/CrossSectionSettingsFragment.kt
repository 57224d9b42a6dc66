package app.crosssection

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import app.binding.CrossSectionSettingsBinding
import app.util.FragmentTransitions
import app.viewmodel.FlightPlanViewModel
import de.weldaro.warnapp.model.FlightType
import de.cyvarel.flugwetter.R
import extensions.collectWithLifecycle

class CrossSectionSettingsFragment : Fragment() {
    private var _binding: CrossSectionSettingsBinding? = null
    /**
     * Throws if read before onCreateView assigns the binding.
     */
    private val binding get() = _binding!!

    private val viewModel: FlightPlanViewModel by activityViewModels()

    /**
     * Creates the view for this fragment.
     *
     * This method inflates the layout for the fragment and sets up various listeners
     * and bindings to handle user interactions and data observation.
     *
     * @param inflater The LayoutInflater object to inflate the view.
     * @param container The parent view that this fragment's UI should be attached to.
     * @param savedInstanceState The Bundle containing the fragment's previously saved state.
     * @return The root view for this fragment.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = CrossSectionSettingsBinding.inflate(inflater, container,false).apply {

            // Runs under the view lifecycle, so collection ends with the view. Flight types
            // without a button leave the current selection unchanged.
            viewLifecycleOwner.collectWithLifecycle(viewModel.flightTypeFlow) { flightType: FlightType ->
                when (flightType) {
                    // If check() changes the selection, it also calls onFlightTypeChecked, so the
                    // view model gets the same type back.
                    FlightType.INSTRUMENT -> flightTypeGroup.check(R.id.flightTypeInstrument)
                    FlightType.SIGHT -> flightTypeGroup.check(R.id.flightTypeSight)
                    FlightType.THERMAL -> flightTypeGroup.check(R.id.flightTypeThermal)
                    else -> Unit
                }
            }

            // Every user selection is sent to the shared view model, which outlives this fragment.
            flightTypeGroup.setOnCheckedChangeListener(::onFlightTypeChecked)


            // The toolbar's navigation button goes back through the parent fragment manager.
            toolbar.setNavigationOnClickListener(FragmentTransitions.createBackClickListener(parentFragmentManager, false))
        }
        return binding.root
    }

    /**
     * Handles the change in the checked state of a radio button in the RadioGroup for flight types.
     *
     * This method is triggered by the [RadioGroup.OnCheckedChangeListener] when the checked
     * radio button in the `flightTypeGroup` changes.
     * It updates the [viewModel] with the newly selected flight type.
     *
     * @param ignored The [RadioGroup] whose checked button has changed. (Unused parameter)
     * @param checkedId The ID of the radio button that is now checked, or -1 if none is checked.
     */
    private fun onFlightTypeChecked(ignored: RadioGroup, checkedId: Int) {
        // Ignores -1 (selection cleared) and any other id. This screen passes true as the second
        // argument, while the init screen passes false.
        when (checkedId) {
            R.id.flightTypeInstrument -> viewModel.setFlightType(FlightType.INSTRUMENT, true)
            R.id.flightTypeSight -> viewModel.setFlightType(FlightType.SIGHT, true)
            R.id.flightTypeThermal -> viewModel.setFlightType(FlightType.THERMAL, true)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Sent on every view destruction, even when nothing changed. The bundle is empty, so the
        // result key is the whole message.
        parentFragmentManager.setFragmentResult("RESULT_CALBEVEX_SETTINGS_CHANGED", Bundle())
        _binding = null
    }

    companion object {
        fun newInstance() = CrossSectionSettingsFragment()

        private val TAG: String = CrossSectionSettingsFragment::class.java.canonicalName!!
    }
}
