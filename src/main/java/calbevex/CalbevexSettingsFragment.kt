/*
 * Shows a radio group for choosing the flight type and keeps it in step with the activity-scoped
 * FlightPlanViewModel in both directions. The view model's flight type flow checks the matching
 * button, and checked changes go back through setFlightType, marked as coming from the footer
 * button. The toolbar's navigation icon goes back via a shared listener. Tearing down the view
 * posts a settings-changed result to the parent fragment manager.
 */
package calbevex

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import app.binding.CalbevexSettingsBinding
import app.util.FragmentTransitions
import app.viewmodel.FlightPlanViewModel
import de.weldaro.warnapp.model.FlightType
import de.cyvarel.flugwetter.R
import extensions.collectWithLifecycle

/**
 * Calbevex Settings Fragment Class
 */
class CalbevexSettingsFragment : Fragment() {

    companion object {
        private val TAG: String = CalbevexSettingsFragment::class.java.canonicalName!!
        fun newInstance(): CalbevexSettingsFragment =
            CalbevexSettingsFragment()

        /**
         * Maps the checked button id to a FlightType and forwards it with the given origin flag.
         * Any other id, such as -1 when the group is cleared, is ignored and nothing is set.
         */
        private fun onFlightTypeChanged(
            fragment: CalbevexSettingsFragment,
            fromFooterButton: Boolean,
            radioGroup: RadioGroup,
            checkedId: Int,
        ) {
            when (checkedId) {
                R.id.flightTypeInstrument -> fragment.viewModel.setFlightType(
                    FlightType.INSTRUMENT,
                    fromFooterButton
                )

                R.id.flightTypeSight -> fragment.viewModel.setFlightType(
                    FlightType.SIGHT,
                    fromFooterButton
                )

                R.id.flightTypeThermal -> fragment.viewModel.setFlightType(
                    FlightType.THERMAL,
                    fromFooterButton
                )
            }
        }

    }

    /**
     * Scoped to the hosting activity, so this screen and the init screen read and write the same
     * flight type state.
     */
    private val viewModel: FlightPlanViewModel by activityViewModels()

    private var _binding: CalbevexSettingsBinding? = null
    /**
     * Valid only between onCreateView assigning _binding and onDestroyView clearing it; reading it
     * outside that window throws.
     */
    private val binding get() = _binding!!

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {

        val newBinding = CalbevexSettingsBinding.inflate(inflater, container, false)

        // Collected against the view's lifecycle owner because the buttons it checks live only as
        // long as the view. Types other than the three handled leave the current selection
        // unchanged.
        viewLifecycleOwner.collectWithLifecycle(viewModel.flightTypeFlow) { type ->
            when (type) {
                FlightType.INSTRUMENT -> newBinding.flightTypeGroup.check(R.id.flightTypeInstrument)
                FlightType.SIGHT -> newBinding.flightTypeGroup.check(R.id.flightTypeSight)
                FlightType.THERMAL -> newBinding.flightTypeGroup.check(R.id.flightTypeThermal)
                else -> {}
            }
        }


        // RadioGroup.check also fires this listener, so a flow emission can be sent back to
        // setFlightType once the listener is set.
        newBinding.flightTypeGroup.setOnCheckedChangeListener { radioGroup, checkedId ->
            onFlightTypeChanged(this@CalbevexSettingsFragment, true, radioGroup, checkedId)

        }
        newBinding.toolbar.setNavigationOnClickListener(
            FragmentTransitions.createBackClickListener(
                parentFragmentManager,
                false
            )
        )
        // Assigned only after every collector and listener is attached.
        _binding = newBinding
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Posted with an empty bundle on every view teardown, configuration changes included; the
        // key alone tells listeners on the parent manager that settings may have changed.
        parentFragmentManager.setFragmentResult(
            "RESULT_CALBEVEX_SETTINGS_CHANGED",
            Bundle()
        )
        _binding = null
    }

}
