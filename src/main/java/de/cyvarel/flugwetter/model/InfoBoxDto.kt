/*
 * Wrapper holding a single InfoBox under the field name infobox.
 */
package de.cyvarel.flugwetter.model

data class InfoBoxDto(
    val infobox: InfoBox
)
