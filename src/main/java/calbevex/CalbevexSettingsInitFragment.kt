/*
 * First-run variant of the flight type screen, with the same two-way binding of the radio group to
 * the activity-scoped FlightPlanViewModel, except that changes are forwarded with fromFooterButton
 * set to false. It has no toolbar. A show-results button asks the view model to save the flight
 * plan and then posts an init-settings-changed result one level up. Unlike the settings screen,
 * tearing down the view posts nothing, so that button is the only place this screen reports a
 * change.
 */
package calbevex

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import app.binding.CalbevexInitSettingsBinding
import app.viewmodel.FlightPlanViewModel
import de.weldaro.warnapp.model.FlightType
import de.cyvarel.flugwetter.R
import extensions.collectWithLifecycle

/**
 * Calbevex Settings Fragment Class
 */
class CalbevexSettingsInitFragment : Fragment() {

    companion object {
        private val TAG: String = CalbevexSettingsInitFragment::class.java.canonicalName!!
        /**
         * Makes the private canonical class name available to callers outside the class.
         */
        fun getTag(): String = TAG
        fun newInstance(): CalbevexSettingsInitFragment = CalbevexSettingsInitFragment()

        /**
         * Same id-to-type mapping as the settings screen; ids outside the three buttons, including
         * -1 on a cleared group, are ignored.
         */
        private fun onFlightTypeChanged(
            fragment: CalbevexSettingsInitFragment,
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

        /**
         * Without a parent fragment nothing happens: the plan is not saved and no result is
         * posted. Otherwise the save is requested before the result goes out. The result goes to
         * the parent fragment's own parentFragmentManager, the manager holding the parent, not the
         * one holding this fragment.
         */
        private fun onSaveClick(fragment: CalbevexSettingsInitFragment, view: View) {
            fragment.parentFragment?.let {
                fragment.viewModel.saveFlightPlan()
                it.parentFragmentManager.setFragmentResult(
                    "RESULT_INIT_CALBEVEX_SETTINGS_CHANGED",
                    Bundle()
                )
            }
        }
    }

    private val viewModel: FlightPlanViewModel by activityViewModels()

    private var _binding: CalbevexInitSettingsBinding? = null
    /**
     * Non-null only from the end of onCreateView until onDestroyView; accessing it outside that
     * range throws.
     */
    private val binding get() = _binding!!

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {

        val newBinding = CalbevexInitSettingsBinding.inflate(inflater, container, false)

        // Tied to the view's lifecycle owner because it writes into this view's radio group. Types
        // other than the three handled leave the selection as it is.
        viewLifecycleOwner.collectWithLifecycle(viewModel.flightTypeFlow) { type ->
            when (type) {
                FlightType.INSTRUMENT -> newBinding.flightTypeGroup.check(R.id.flightTypeInstrument)
                FlightType.SIGHT -> newBinding.flightTypeGroup.check(R.id.flightTypeSight)
                FlightType.THERMAL -> newBinding.flightTypeGroup.check(R.id.flightTypeThermal)
                else -> {}
            }
        }

        // Programmatic check calls from the collector above also reach this listener, echoing the
        // type back to the view model.
        newBinding.flightTypeGroup.setOnCheckedChangeListener { radioGroup, checkedId ->
            onFlightTypeChanged(this@CalbevexSettingsInitFragment, false, radioGroup, checkedId)
        }

        newBinding.showResultsButton.setOnClickListener {
            onSaveClick(this@CalbevexSettingsInitFragment, it)
        }

        // Set last, once the collector and both listeners are attached.
        _binding = newBinding
        return binding.rootView
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

}
