/*
 * Returns the numeric id of whichever thread calls it.
 */
package app.threads

object ThreadUtil {
    fun currentThreadId() = Thread.currentThread().id
}
