package ui.lazylist

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalDensity
import o.w_2
import t.z_2

/**
 * Return a remembered [LazyListSnapLayoutInfo] to be used with [rememberSnapFlingBehavior]
 *
 * @param lazyListState instance of [z_2] you have defined in your lazy list
 * @param snapPosition the snap position of an item in the layout.
 * @param maxFlingSize the maximum fling size, converted to pixels for the returned state.
 */
@Composable
public fun rememberSnapperState(
  lazyListState: z_2,
  snapPosition: (SnapLayoutInfo, SnapItemInfo) -> Int = SnapperDefaults.centerSnapPosition,
  maxFlingSize: t1.h_2 = t1.h_2(0f),
): LazyListSnapLayoutInfo =
  remember(lazyListState, snapPosition) {
  // A new state is built only when lazyListState or snapPosition changes. A snapPosition lambda
  // created anew on each composition therefore discards the state every time.
  LazyListSnapLayoutInfo(
    lazyListState = lazyListState,
    snapPosition = snapPosition
  )
}.apply {
  // maxFlingSize is not a remember key, so it is converted to pixels with the current density and
  // reapplied on every recomposition. Size or density changes then reach the kept state without
  // rebuilding it.
  this.maxFlingDistance = LocalDensity.current.o0(maxFlingSize)
}

/**
 * Returns a remembered [SnapFlingBehavior] for the given lazy list,
 * snapping on a given snap position.
 *
 * For the snap positions available see [SnapperDefaults].
 *
 *
 * @param lazyListState instance of [z_2] you have defined in your lazy list
 * @param snapPosition the snap position of an item in the layout.
 * @param maxFlingSize the maximum fling size, converted to pixels for the state.
 * @param decayAnimationSpec decay animation spec for the fling.
 * @param springAnimationSpec spring animation spec for the fling.
 */
@Composable
public fun rememberSnapFlingBehavior(
  lazyListState: z_2,
  snapPosition: (SnapLayoutInfo, SnapItemInfo) -> Int = SnapperDefaults.centerSnapPosition,
  maxFlingSize: t1.h_2 = t1.h_2(0f),
  decayAnimationSpec: w_2<Float> = n.g_2.b(),
  springAnimationSpec: o.h_2<Float> = SnapAnimationDefaults.springAnimationSpec,
  snapIndex: (
    snappingInfo: SnapLayoutInfo,
    startIndex: Int,
    targetIndex: Int
  ) -> Int,
): SnapFlingBehavior =
  rememberSnapperState(
    lazyListState = lazyListState,
    maxFlingSize = maxFlingSize,
    snapPosition = snapPosition
  ).flingBehavior(
    decayAnimationSpec,
    springAnimationSpec,
    snapIndex
  )
