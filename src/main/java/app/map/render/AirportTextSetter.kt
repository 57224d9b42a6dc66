package app.map.render

import android.widget.TextView
import de.weldaro.warnapp.shared.general.Airport

/** Shows an airport in a text view: its name and ICAO code, or the given text when there is none. */
object AirportTextSetter {
    fun set(view: TextView, airport: Airport?, emptyText: String) {
        view.text = when {
            airport == null -> emptyText
            airport.icao.isNullOrEmpty() -> airport.name
            else -> "${airport.name} (${airport.icao})"
        }
    }
}
