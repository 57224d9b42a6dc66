/*
 * Wraps a buffered coroutine channel as a Flow; emit uses trySend, so it never suspends the
 * caller.
 */
package app.map.render

import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.receiveAsFlow

class ChannelSource<T> {
    private val channel = Channel<T>(Channel.BUFFERED)
    private var hasEmitted = false

    fun asFlow(): Flow<T> = channel.receiveAsFlow()

    fun emit(value: T) {
        channel.trySend(value)
        hasEmitted = true
    }
}
