/*
 * Single-method contract: implementers react when refresh() is called.
 */
package app.util

interface Refreshable {
    fun refresh()
}
