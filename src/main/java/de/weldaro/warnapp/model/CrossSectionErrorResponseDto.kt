/*
 * Cross-section error payload that carries only the run and the minimum time.
 */
package de.weldaro.warnapp.model

data class CrossSectionErrorResponseDto(
    val run: Long,
    val minTime: Long
)
