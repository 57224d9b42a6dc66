/*
 * Flight types, each paired with a fixed backend string code.
 */
package de.weldaro.warnapp.model

enum class FlightType(val backendString: String) {
    INSTRUMENT("IFR"), SIGHT("VFR"), THERMAL("THERMAL")
}
