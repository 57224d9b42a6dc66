/*
 * Cross-section request parameters; run and time are nullable, so they may be left unset.
 */
package de.weldaro.warnapp.model

data class CrossSectionRequestDto(val airports: String, val flightType: FlightType, val run: Long?, val time: Long?)
