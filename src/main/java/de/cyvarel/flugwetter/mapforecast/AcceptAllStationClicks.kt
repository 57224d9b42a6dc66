/*
 * Station-click callback whose stationClicked returns true for every station id, ignoring the id.
 */
package de.cyvarel.flugwetter.mapforecast

import de.weldaro.warnapp.shared.map.WeatherstationClickCallback

class AcceptAllStationClicks : WeatherstationClickCallback() {
    override fun stationClicked(stationId: String): Boolean {
        return true
    }
}
