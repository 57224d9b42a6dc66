/*
 * Info box record holding an id, a publication time as a Long, and a message.
 */
package de.cyvarel.flugwetter.model

data class InfoBox(
    val id: String,
    val publishedAt: Long,
    val message: String
)
