/*
 * Immutable holder of a start and end, a range id and files.
 */
package de.weldaro.warnapp.model

class PotentialFlightDistanceDayData(
    val start: Long,
    val end: Long,
    val rangeId: Int,
    val files: List<DataFile>
)
