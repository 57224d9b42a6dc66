/*
 * Current item index and fractional progress, both defaulting to zero.
 */
package de.cyvarel.flugwetter.model

data class ScrollPosition(
    val currentItem: Int = 0,
    val progress: Float = 0f
)
