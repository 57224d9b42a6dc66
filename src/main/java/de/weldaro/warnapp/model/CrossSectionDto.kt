/*
 * Cross-section result holding an optional height diagram, a mutable run defaulting to 0, the time
 * with its min/max bounds, and the animation path.
 */
package de.weldaro.warnapp.model

import de.weldaro.warnapp.shared.general.HeightDiagram

data class CrossSectionDto(
    val heightDiagram: HeightDiagram?,
    var run: Long = 0,
    val time: Long,
    val maxTime: Long,
    val minTime: Long,
    val maxTimeAllData: Long,
    val wawforAnimationOverviewPath: String
)
