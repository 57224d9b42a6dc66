/*
 * Lazily creates one instance per holder with double-checked locking: the volatile read skips the
 * lock once the instance is set, and the synchronized re-check stops two threads from both
 * creating it.
 */
package app.map.render

open class SingletonHolder<out T, in A>(creator: (A) -> T) {
    private var creator: ((A) -> T)? = creator

    @Volatile
    private var instance: T? = null

    fun getInstance(arg: A): T {
        val checkInstance = instance
        if (checkInstance != null) {
            return checkInstance
        } else {
            return synchronized(this) {
                this.instance.let {
                    if (it != null) {
                        it
                    } else {
                        val created = creator!!(arg)
                        instance = created
                        // Dropping the creator releases its reference; the argument of any later
                        // call is ignored.
                        creator = null
                        created
                    }
                }
            }
        }
    }
}
