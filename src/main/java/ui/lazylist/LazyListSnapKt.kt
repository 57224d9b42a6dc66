@file:OptIn(ExperimentalSnapperApi::class)

package ui.lazylist

import androidx.compose.animation.core.AnimationSpec
import androidx.compose.animation.core.DecayAnimationSpec
import androidx.compose.animation.rememberSplineBasedDecay
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.unit.Dp
import dev.chrisbanes.snapper.ExperimentalSnapperApi
import dev.chrisbanes.snapper.LazyListSnapperLayoutInfo
import dev.chrisbanes.snapper.SnapperFlingBehavior
import dev.chrisbanes.snapper.SnapperFlingBehaviorDefaults
import dev.chrisbanes.snapper.SnapperLayoutInfo
import dev.chrisbanes.snapper.SnapperLayoutItemInfo
import dev.chrisbanes.snapper.rememberSnapperFlingBehavior

/**
 * Return a remembered [LazyListSnapperLayoutInfo] to be used with [rememberSnapFlingBehavior]
 *
 * @param lazyListState instance of [LazyListState] you have defined in your lazy list
 * @param snapPosition the snap position of an item in the layout.
 * @param maxFlingSize unused: the layout info reads the list's end padding itself.
 */
@Composable
public fun rememberSnapperState(
  lazyListState: LazyListState,
  snapPosition: (SnapperLayoutInfo, SnapperLayoutItemInfo) -> Int = SnapperDefaults.centerSnapPosition,
  maxFlingSize: Dp = Dp(0f),
): LazyListSnapperLayoutInfo =
  remember(lazyListState, snapPosition) {
  // A new state is built only when lazyListState or snapPosition changes. A snapPosition lambda
  // created anew on each composition therefore discards the state every time.
  LazyListSnapperLayoutInfo(
    lazyListState = lazyListState,
    snapOffsetForItem = snapPosition
  )
}

/**
 * Returns a remembered [SnapperFlingBehavior] for the given lazy list,
 * snapping on a given snap position.
 *
 * For the snap positions available see [SnapperDefaults].
 *
 *
 * @param lazyListState instance of [LazyListState] you have defined in your lazy list
 * @param snapPosition the snap position of an item in the layout.
 * @param maxFlingSize unused, see [rememberSnapperState].
 * @param decayAnimationSpec decay animation spec for the fling.
 * @param springAnimationSpec spring animation spec for the fling.
 */
@Composable
public fun rememberSnapFlingBehavior(
  lazyListState: LazyListState,
  snapPosition: (SnapperLayoutInfo, SnapperLayoutItemInfo) -> Int = SnapperDefaults.centerSnapPosition,
  maxFlingSize: Dp = Dp(0f),
  decayAnimationSpec: DecayAnimationSpec<Float> = rememberSplineBasedDecay(),
  springAnimationSpec: AnimationSpec<Float> = SnapperFlingBehaviorDefaults.SpringAnimationSpec,
  snapIndex: (
    snappingInfo: SnapperLayoutInfo,
    startIndex: Int,
    targetIndex: Int
  ) -> Int,
): SnapperFlingBehavior =
  rememberSnapperState(
    lazyListState = lazyListState,
    maxFlingSize = maxFlingSize,
    snapPosition = snapPosition
  ).let { layoutInfo ->
    rememberSnapperFlingBehavior(
      layoutInfo,
      decayAnimationSpec,
      springAnimationSpec,
      snapIndex
    )
  }
