/*
 * Declares a read-only count and a pages property of type e_2 over T.
 */
package paging

import pa.e_2

interface PagedSource<T> {
    val count: Int
    val pages: e_2<T>
}
