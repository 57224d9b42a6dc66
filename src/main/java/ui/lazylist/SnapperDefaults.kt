package ui.lazylist

/**
 * Object to hold any defaults for snapping.
 * For example, snap position functions like [startSnapPosition] & [endSnapPosition].
 */
public object SnapperDefaults {

  /**
   * Snap position which centers the item between the start and end of the layout (default).
   */
  public val centerSnapPosition: (SnapLayoutInfo, SnapItemInfo) -> Int = { layoutInfo, itemInfo ->
    layoutInfo.startOffset + (layoutInfo.endOffset - layoutInfo.startOffset - itemInfo.size) / 2
  }

  /**
   * Snap position which snaps the start of the item to the start of the layout.
   */
  private val startSnapPosition: (SnapLayoutInfo, SnapItemInfo) -> Int = { layoutInfo, _ ->
    layoutInfo.startOffset
  }

  /**
   * Snap position which snaps the end of the item to the end of the layout.
   */
  private val endSnapPosition: (SnapLayoutInfo, SnapItemInfo) -> Int = { layoutInfo, itemInfo ->
    layoutInfo.endOffset - itemInfo.size
  }
}
