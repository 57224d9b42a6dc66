/*
 * Fetches METAR/TAF results as JSON for either one airport or a flight-plan route and renders
 * their HTML text in a WebView. loadData runs on every onResume and on each settings-changed
 * fragment result. It builds the URL from the fragment arguments plus the filter values in the
 * activity-scoped FlightPlanViewModel, then schedules an authenticated GsonLoader. The loader
 * reports to onLoaded or onLoadFailed, which lead to showResults or onError; onPause unschedules
 * it again. The scroll position is saved as a fraction of content height and restored once, after
 * the next page finishes loading.
 */
package de.cyvarel.flugwetter

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import app.binding.MetarResultsBinding
import app.floating.MapErrorView
import app.floating.MapLoadingView
import app.weather.WeatherUrls
import app.viewmodel.FlightPlanViewModel
import app.weather.loader.RequestScheduler
import org.apache.http.client.methods.HttpGet
import ch.ubique.libs.net.CachedFileLoader
import ch.ubique.libs.net.GsonLoader
import ch.ubique.libs.net.Loader
import de.cyvarel.flugwetter.model.MetarTafResults
import kotlin.math.roundToInt

class MetarTafResultsFragment : Fragment() {
    /**
     * Scoped to the activity, so the radius, corridor and filter values are shared with the other
     * screens that edit them.
     */
    private lateinit var viewModel: FlightPlanViewModel

    /**
     * Kept so that a pending request can be unscheduled on reload or pause.
     */
    private var loader: GsonLoader<MetarTafResults>? = null

    private lateinit var type: MetarTafType
    enum class MetarTafType {
        AIRPORT,
        ROUTE;
    }
    /**
     * Fraction of content height to restore, e.g. 0.25; 0 means nothing to restore.
     */
    private var scrollPosition = 0f

    private var _binding: MetarResultsBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; access outside that window throws.
     */
    private val binding: MetarResultsBinding
        get() = _binding!!

    private fun loadData() {
        // Drops the previous request first, so a reload never leaves two loaders delivering into
        // the same view.
        loader?.let { RequestScheduler.unschedule(it) }

        val url = when(type) {
            MetarTafType.AIRPORT -> {
                val id = requireArguments().getString(ARG_FLIGHT_PLAN_ID)
                // A missing radius falls back to 0.
                val radius: Double = (viewModel.radius.value ?:0).toDouble()
                // On a null value, toString() yields the text "null", and that text is passed into
                // the URL.
                val messagetype: String = viewModel.messageType.value.toString()
                val stationtype: String = viewModel.stationType.value.toString()
                val sort: String = viewModel.sort.value.toString()
                WeatherUrls.airportMetarTafUrl(id, radius, messagetype, stationtype, sort)
            }
            MetarTafType.ROUTE -> {
                val id = requireArguments().getString(ARG_FLIGHT_PLAN_ID)
                val corridor: Double = (viewModel.corridor.value ?:0).toDouble()
                val messagetype: String = viewModel.messageType.value.toString()
                val stationtype: String = viewModel.stationType.value.toString()
                val sort: String = viewModel.sort.value.toString()
                WeatherUrls.routeMetarTafUrl(id, corridor, messagetype, stationtype, sort)
            }
        }

        val li = GsonLoader(HttpGet(url), MetarTafResults::class.java)
        loader = li

        // Both callbacks are bound to this fragment, and the new loader replaces the old one in
        // the field before scheduling.
        RequestScheduler.scheduleWithAuth(li, this::onLoaded, this::onLoadFailed, true)
    }

    private fun onLoaded(results: MetarTafResults, loader: Loader<MetarTafResults>) {
        showResults(results)
    }

    private fun onLoadFailed(exception: Exception) {
        onError(exception)
    }

    /**
     * Schedule a new retry. Intended for use as a listener for a retry button.
     */
    private fun retry() {
        loadData()
    }

    private fun showResults(results: MetarTafResults) {
        // A result can arrive after the fragment was detached; touching the binding then would
        // throw.
        if (!isAdded) {
            return
        }

        binding.run {
            MapLoadingView.hide(metarFrame)

            resultsWebview.settings.javaScriptEnabled = false
            // The response's text field is treated as a complete HTML document.
            resultsWebview.loadDataWithBaseURL("file:///android_asset/", results.text, "text/html", "UTF-8", null)
        }
    }

    private fun onSettingsChanged(requestKey: String, result: Bundle) {
        loadData()
    }


    private fun onError(e: Exception) {
        binding.run {
            e.printStackTrace()
            // This exception type keeps the loading view up instead of showing an error; every
            // other exception gets an error view whose retry reloads.
            if (e is CachedFileLoader.NoPreResultAvailableException) {
                MapLoadingView.show(metarFrame)
            } else {
                MapLoadingView.hide(metarFrame)
                MapErrorView.showError(metarFrame, e) { retry() }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The cast requires the arguments to come from one of the two factory methods.
        type = requireArguments().getSerializable(ARG_TYPE) as MetarTafType
        viewModel = ViewModelProvider(requireActivity()).get(FlightPlanViewModel::class.java)

        if (savedInstanceState != null) {
            scrollPosition = savedInstanceState.getFloat("webviewscrollpos", 0f)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = MetarResultsBinding.inflate(inflater, container, false)

        binding.resultsWebview.webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView, url: String) {
                // Restores only once, then resets to 0, so later reloads, such as after a settings
                // change, keep the default position.
                if (scrollPosition != 0f) {
                    val scroll = scrollPosition
                    scrollPosition = 0f
                    // Posted so that contentHeight reflects the newly laid-out page.
                    view.post { scrollTo(binding, scroll) }
                }
            }

            private fun scrollTo(binding: MetarResultsBinding, scroll: Float) {
                val h = binding.resultsWebview.contentHeight
                // E.g. contentHeight 2000 and scroll 0.25 give 500. A scroll saved as 0/0 is NaN,
                // which passes the check against 0 and is caught here.
                val contentHeight = h * scroll
                if (contentHeight.isNaN()) {
                    return
                }

                val roundedHeight = contentHeight.roundToInt()
                binding.resultsWebview.scrollTo(0, roundedHeight)
            }
        }
        _binding = binding

        // Goes through the getter, which is non-null now that _binding is set.
        return this.binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Releases the view hierarchy, which must not outlive the view.
        _binding = null
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)

        // The view may already be destroyed, e.g. while on the back stack
        val binding = _binding ?: return
        val h = binding.resultsWebview.contentHeight.toFloat()
        // E.g. scrollY 500 over a content height of 2000 saves 0.25; a content height of 0 gives
        // NaN or infinity.
        val unit = binding.resultsWebview.scrollY / h
        outState.putFloat("webviewscrollpos", unit)
    }

    override fun onResume() {
        super.onResume()
        loadData()
    }

    override fun onPause() {
        super.onPause()
        // Stops delivery while paused; onResume schedules a fresh request.
        RequestScheduler.unschedule(loader)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Listens on the fragment manager that hosts the parent fragment; without a parent
        // fragment, no listener is registered. Being tied to viewLifecycleOwner, the listener is
        // removed when the view is destroyed.
        parentFragment?.parentFragmentManager?.setFragmentResultListener("RESULT_SETTINGS_CHANGED", viewLifecycleOwner, this::onSettingsChanged)
    }

    companion object {
        private val CLASS_NAME = MetarTafResultsFragment::class.java.canonicalName!!

        private const val ARG_FLIGHT_PLAN_ID = "ARG_FLIGHT_PLAN_ID"
        private const val ARG_TYPE = "ARG_TYPE"

        fun getClassName(): String {
            return CLASS_NAME
        }
        /**
         * The airport id is stored under the same key as a flight-plan id; ARG_TYPE decides how
         * loadData uses it.
         */
        fun newAirportInstance(airportId: String): MetarTafResultsFragment {
            val fragment = MetarTafResultsFragment()

            val bundle = bundleOf(
                    ARG_FLIGHT_PLAN_ID to airportId,
                    ARG_TYPE to MetarTafType.AIRPORT
            )
            fragment.arguments = bundle

            return fragment
        }

        fun newRouteInstance(flightPlanId: String): MetarTafResultsFragment {
            val fragment = MetarTafResultsFragment()

            val bundle = bundleOf(
                    ARG_FLIGHT_PLAN_ID to flightPlanId,
                    ARG_TYPE to MetarTafType.ROUTE
            )
            fragment.arguments = bundle

            return fragment
        }
    }


}
