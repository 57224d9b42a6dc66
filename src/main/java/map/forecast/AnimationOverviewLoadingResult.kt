package map.forecast

import de.weldaro.warnapp.model.AnimationOverviewModel

/**
 * loading result with status
 */
data class AnimationOverviewLoadingResult(
    val animationOverviewModel: AnimationOverviewModel,
    val firstLoad: Boolean,
    val cachedLoad: Boolean,
    /** A forecast run other than the one of the result before. */
    val runChanged: Boolean
)
