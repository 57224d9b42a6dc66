/*
 * Three warning flags; hasAnyWarnings is true when at least one is set.
 */
package de.cyvarel.flugwetter.model

data class HomescreenWarningsModel(
    val activeGaforWarnings: Boolean, val activeAirportWarnings: Boolean, val activeSigmetWarnings: Boolean
) {
    fun hasAnyWarnings(): Boolean = activeGaforWarnings || activeAirportWarnings || activeSigmetWarnings
}
