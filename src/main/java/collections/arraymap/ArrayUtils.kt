package collections.arraymap

/**
 * Shared zero-length arrays let empty maps avoid allocating storage.
 */
val EMPTY_OBJECTS = arrayOfNulls<Any?>(0)
val EMPTY_INTS = IntArray(0)

/**
 * Binary search over the first [size] entries; returns the index of [value]
 * or the inverted insertion point if it is not present.
 */
fun IntArray.binarySearch(size: Int, value: Int): Int {
    var lo = 0
    var hi = size - 1
    while (lo <= hi) {
        // ushr keeps the midpoint correct even if lo + hi overflows Int.
        val mid = (lo + hi) ushr 1
        val midVal = this[mid]
        if (midVal < value) {
            lo = mid + 1
        } else if (midVal > value) {
            hi = mid - 1
        } else {
            return mid
        }
    }
    // Always negative; for example, insertion point 2 becomes -3.
    return lo.inv()
}
