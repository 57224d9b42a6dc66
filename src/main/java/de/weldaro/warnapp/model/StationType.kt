/*
 * Station code kinds with integer codes 0 to 2, ALL last.
 */
package de.weldaro.warnapp.model

enum class StationType(val value: Int) {
    ICAO(0),
    IATA(1),
    ALL(2)
}
