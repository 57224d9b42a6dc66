package ui.lazylist

import dev.chrisbanes.snapper.ExperimentalSnapperApi
import dev.chrisbanes.snapper.SnapperLayoutInfo
import dev.chrisbanes.snapper.SnapperLayoutItemInfo

/**
 * Object to hold any defaults for snapping.
 * For example, snap position functions like [startSnapPosition] & [endSnapPosition].
 */
@OptIn(ExperimentalSnapperApi::class)
public object SnapperDefaults {

  /**
   * Snap position which centers the item between the start and end of the layout (default).
   */
  public val centerSnapPosition: (SnapperLayoutInfo, SnapperLayoutItemInfo) -> Int = { layoutInfo, itemInfo ->
    layoutInfo.startScrollOffset + (layoutInfo.endScrollOffset - layoutInfo.startScrollOffset - itemInfo.size) / 2
  }

  /**
   * Snap position which snaps the start of the item to the start of the layout.
   */
  private val startSnapPosition: (SnapperLayoutInfo, SnapperLayoutItemInfo) -> Int = { layoutInfo, _ ->
    layoutInfo.startScrollOffset
  }

  /**
   * Snap position which snaps the end of the item to the end of the layout.
   */
  private val endSnapPosition: (SnapperLayoutInfo, SnapperLayoutItemInfo) -> Int = { layoutInfo, itemInfo ->
    layoutInfo.endScrollOffset - itemInfo.size
  }
}
