package app.extensions

import de.weldaro.warnapp.shared.general.Airport

object AirportFilter {
    /**
     * Airports without a meteogram: the meteogram covers German aerodromes (ICAO regions ED and
     * ET); for any other airport only METAR/TAF is offered.
     */
    fun isRestricted(airport: Airport): Boolean {
        val icao = airport.icao ?: return true
        return !(icao.startsWith("ED") || icao.startsWith("ET"))
    }
}
