/*
 * Hosts an AddFavoriteFragment and routes the airport the user picks in it. This fragment is set
 * as that fragment's target with request code 2, so the picked id comes back through
 * onActivityResult. If the shared view model's favorite flag is set, the id goes back as a
 * fragment result and the back stack is popped. Otherwise the airport is stored as the view
 * model's selection and the tabs screen opens over the root fragment. refresh passes straight
 * through to the embedded fragment, which it finds by its tag.
 */
package app.airport.ui

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels

import de.cyvarel.flugwetter.AddFavoriteFragment
import de.cyvarel.flugwetter.R

import app.binding.FlightPlanAirportSearchBinding
import app.util.FragmentTransitions
import app.util.KeyboardUtils
import app.util.Refreshable
import app.viewmodel.FlightPlanViewModel

class AirportSearchFragment : Fragment(), Refreshable {

    private var _binding: FlightPlanAirportSearchBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; reading it outside that window throws a
     * NullPointerException.
     */
    private val binding: FlightPlanAirportSearchBinding get() = _binding!!
    private val viewModel by activityViewModels<FlightPlanViewModel>()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FlightPlanAirportSearchBinding.inflate(inflater, container, false)
        // On recreation the fragment manager restores the fragment that was already added, so
        // adding it again would leave two instances in the container.
        if (savedInstanceState == null) {
            val addFavoriteFragment = AddFavoriteFragment.newInstance(null)
            parentFragmentManager.beginTransaction()
                .add(R.id.airport_search_fragment, addFavoriteFragment, AddFavoriteFragment.TAG)
                .commit()
            addFavoriteFragment.setTargetFragment(this, 2)
        }

        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun refresh() {
        (parentFragmentManager.findFragmentByTag(AddFavoriteFragment.TAG) as? AddFavoriteFragment)?.refresh()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Any other result code, or a result without data, is ignored; airportId itself may still
        // be null if the extra is missing.
        if (resultCode == Activity.RESULT_OK && data != null) {
            val airportId = data.getStringExtra("result_airport_id")
            if (viewModel.favorite) {
                // The result is set on the parent fragment's manager, so only a listener
                // registered there under this key receives it.
                with(requireParentFragment().parentFragmentManager) {
                    setFragmentResult(
                        "REQUEST_CODE_AIRPORT_SEARCH",
                        bundleOf("RESULT_AIRPORT_ID" to airportId)
                    )
                    popBackStack()
                }
            } else {
                viewModel.airportSelection.value = viewModel.getAirport(airportId)
                KeyboardUtils.hideKeyboard(requireActivity())
                FragmentTransitions.showFragmentOver(
                    AirportTabsFragment.create(null),
                    FragmentTransitions.findRootFragment(this)
                )
            }
        }
    }

    companion object {
        fun create(): AirportSearchFragment = AirportSearchFragment()
    }
}
