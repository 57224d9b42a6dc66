/*
 * Pairs a cross-section request with its optional height diagram, mutable run defaulting to 0,
 * time and animation path.
 */
package de.weldaro.warnapp.model

import de.weldaro.warnapp.shared.general.HeightDiagram

data class CrossSection(
    val requestDto: CrossSectionRequestDto,
    val heightDiagram: HeightDiagram?,
    var run: Long = 0,
    val time: Long,
    val wawforAnimationOverviewPath: String
)
