package app.util

/**
 * State of data a screen loads: nothing yet, loading, loaded, or failed (with a retry and the data
 * known before the failure).
 */
sealed class ViewState<out T> {
    /** The data this state shows, if any. */
    open val data: T? get() = null

    /** The last data known in this state: its own, or the data held before a failure. */
    open val previousValue: T? get() = data

    object Empty : ViewState<Nothing>()

    object Loading : ViewState<Nothing>()

    sealed class Loaded<out T>(override val data: T) : ViewState<T>()

    class Success<out T>(data: T) : Loaded<T>(data)

    /** A failed load: [request] retries it. */
    class ViewStateWithData<out T>(
        val error: Exception,
        val request: () -> Unit,
        override val previousValue: T?,
    ) : ViewState<T>()

    fun dataOrNull(): T? = data

    fun toLoading(): ViewState<T> = Loading

    /** The same state with its data transformed. */
    fun <R> map(transform: (T) -> R): ViewState<R> = when (this) {
        Empty -> Empty
        Loading -> Loading
        is Success -> Success(transform(data))
        is ViewStateWithData -> ViewStateWithData(error, request, previousValue?.let(transform))
    }
}
