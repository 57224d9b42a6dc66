package app.airport

import app.extensions.AirportFilter
import de.weldaro.warnapp.shared.general.Airport

/**
 * The temperature cross-section comes from the same model as the meteogram, so it covers the
 * airports the meteogram covers ([AirportFilter]).
 */
fun Airport.hasNoTemperatureCrossSection(): Boolean = AirportFilter.isRestricted(this)
