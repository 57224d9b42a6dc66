package ui.lazylist

import t.l_2

/**
 * [SnapItemInfo] implementation wrapping the [l_2]
 */
internal class LazyListItemInfo(
  private val lazyListItem: l_2,
) : SnapItemInfo() {

  /**
   * Returns index. @see [l_2.index]
   */
  override val index: Int
    get() = lazyListItem.index

  /**
   * Returns item offset. @see [l_2.b]
   */
  override val offset: Int
    get() = lazyListItem.b()

  /**
   * Returns item size. @see [l_2.a]
   */
  override val size: Int
    get() = lazyListItem.a()
}
