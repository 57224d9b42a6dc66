/*
 * Distinguishes a flight plan for a single airport from one for a flight route.
 */
package de.cyvarel.flugwetter.flightplan

enum class FlightPlanType {
    AIRPORT, FLIGHT_ROUTE
}
