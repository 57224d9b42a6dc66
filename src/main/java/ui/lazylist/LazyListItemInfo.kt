package ui.lazylist

import androidx.compose.foundation.lazy.LazyListItemInfo as LazyListItem
import dev.chrisbanes.snapper.ExperimentalSnapperApi
import dev.chrisbanes.snapper.SnapperLayoutItemInfo

/**
 * [SnapperLayoutItemInfo] implementation wrapping the [LazyListItem]
 */
@OptIn(ExperimentalSnapperApi::class)
internal class LazyListItemInfo(
  private val lazyListItem: LazyListItem,
) : SnapperLayoutItemInfo() {

  /**
   * Returns index. @see [LazyListItem.index]
   */
  override val index: Int
    get() = lazyListItem.index

  /**
   * Returns item offset. @see [LazyListItem.offset]
   */
  override val offset: Int
    get() = lazyListItem.offset

  /**
   * Returns item size. @see [LazyListItem.size]
   */
  override val size: Int
    get() = lazyListItem.size
}
