/*
 * Child map-forecast fragment that starts loading the forecast overview animation when it is
 * created. It forwards title, subtitle and prognose-type changes to its parent
 * MapForecastFragment, which holds the title and the menu. The selected prognose type is used
 * without adjustment. After the inherited view setup, it hides the bottom sheet.
 */
package de.cyvarel.flugwetter.mapforecast

import android.os.Bundle
import android.view.View

import de.weldaro.warnapp.shared.map.PrognoseType

import app.weather.WeatherUrls
import de.cyvarel.flugwetter.MapForecastFragment

class ForecastMapFragment : MapForecastParentFragment() {

    companion object {
        fun newInstance(): ForecastMapFragment {
            return ForecastMapFragment()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel.loadAnimation(WeatherUrls.WAWFOR_ANIMATION_OVERVIEW())
    }

    /**
     * The unchecked cast requires the parent fragment to be a MapForecastFragment; otherwise a
     * ClassCastException is thrown.
     */
    override fun setTitle(title: String) {
        (this.parentFragment as MapForecastFragment).setTitle(title)
    }

    override fun setSubtitle(subtitle: String) {
        (this.parentFragment as MapForecastFragment).setSubtitle(subtitle)
    }

    override fun onPrognoseTypeUpdated(prognoseType: PrognoseType) {
        (this.parentFragment as MapForecastFragment).updateMenu(prognoseType)
    }

    /**
     * Identity mapping: the selected type is applied unchanged.
     */
    override fun resolvePrognoseType(selected: PrognoseType) = selected

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        //we don't show a bottom sheet, so it is hidden
        binding.bottomSheet.visibility = View.GONE

    }

}
