package app.crosssection

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import app.binding.CrossSectionInitSettingsBinding
import app.viewmodel.FlightPlanViewModel
import de.weldaro.warnapp.model.FlightType
import de.cyvarel.flugwetter.R
import extensions.collectWithLifecycle

/**
 * Fragment for the initial settings of the cross-section calbevex.
 *
 * This fragment allows the user to select the flight type (Instrument, Sight, or Thermal).
 */
class CrossSectionSettingsInitFragment : Fragment() {
    private var _binding: CrossSectionInitSettingsBinding? = null
    /**
     * Throws if read before onCreateView assigns the binding.
     */
    private val binding get() = _binding!!

    private val viewModel: FlightPlanViewModel by activityViewModels()

    /**
     * Inflates the layout, keeps the checked flight type in sync with the view model
     * and sets up the click listeners.
     *
     * @param inflater The LayoutInflater object used to inflate the layout.
     * @param container The parent view that the fragment's UI should be attached to, if any.
     * @param savedInstanceState The previously saved state, if any.
     *
     * @return The root view of the fragment's UI.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding =
            CrossSectionInitSettingsBinding.inflate(inflater, container, false).apply {
                // Collection stops with the view. Flight types without a matching button leave the
                // group as it is.
                viewLifecycleOwner.collectWithLifecycle(viewModel.flightTypeFlow) { flightType: FlightType ->
                    when (flightType) {
                        // When check() changes the selection, it also calls onFlightTypeChecked,
                        // which sends the same type back to the view model.
                        FlightType.INSTRUMENT -> flightTypeGroup.check(R.id.flightTypeInstrument)
                        FlightType.SIGHT -> flightTypeGroup.check(R.id.flightTypeSight)
                        FlightType.THERMAL -> flightTypeGroup.check(R.id.flightTypeThermal)
                        else -> Unit
                    }
                }

                // Selections here pass false to setFlightType, unlike the settings screen, which
                // passes true.
                flightTypeGroup.setOnCheckedChangeListener(::onFlightTypeChecked)

                // This button both saves the flight plan and notifies the parent, via
                // onResetClicked.
                showResults.setOnClickListener(::onResetClicked)
            }
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    /**
     * Handles a change of the checked radio button in the flight type group.
     *
     * It updates the ViewModel with the selected flight type.
     *
     * @param ignored The RadioGroup whose checked button changed (ignored).
     * @param checkedId The ID of the RadioButton that was selected.
     */
    private fun onFlightTypeChecked(ignored: RadioGroup, checkedId: Int) {
        when (checkedId) {
            R.id.flightTypeInstrument -> viewModel.setFlightType(FlightType.INSTRUMENT, false)
            R.id.flightTypeSight -> viewModel.setFlightType(FlightType.SIGHT, false)
            R.id.flightTypeThermal -> viewModel.setFlightType(FlightType.THERMAL, false)
        }
    }

    /**
     * Handles a click on the `showResults` button.
     *
     * If this fragment has a parent fragment, it:
     * 1. Calls [FlightPlanViewModel.saveFlightPlan].
     * 2. Sends a result to the parent fragment's fragment manager, indicating that the initial cross-section settings have changed.
     *
     * @param view The View that was clicked. This parameter is currently unused.
     */
    private fun onResetClicked(view: View) {
        // Without a parent fragment, nothing happens: the plan is neither saved nor reported.
        parentFragment?.let { fragment ->
            viewModel.saveFlightPlan()
            // Sent through the manager that hosts the parent fragment, so a listener must be
            // registered there, not in childFragmentManager. The bundle is empty; the key alone
            // carries the meaning.
            fragment.parentFragmentManager.setFragmentResult(
                "RESULT_INIT_CALBEVEX_SETTINGS_CHANGED",
                Bundle(),
            )
        }
    }

    /**
     * Companion object for [CrossSectionSettingsInitFragment].
     *
     * Provides a factory method for creating new instances of the fragment and defines the fragment's TAG.
     */
    companion object {
        /**
         * The canonical class name of this fragment.
         */
        @Suppress("WeakerAccess")
        val TAG: String = CrossSectionSettingsInitFragment::class.java.canonicalName!!

        /**
         * Factory method to create a new instance of [CrossSectionSettingsInitFragment].
         *
         * @return A new [CrossSectionSettingsInitFragment] instance.
         */
        fun newInstance() = CrossSectionSettingsInitFragment()
    }
}
