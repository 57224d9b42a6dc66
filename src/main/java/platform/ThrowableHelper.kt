package platform

import java.lang.reflect.Method
import strategy.DefaultSuppressionStrategy
import strategy.SuppressionStrategy

internal open class ThrowableHelper {
    open fun addSuppressed(cause: Throwable, exception: Throwable) {
        // When addSuppressed was not found at startup, this call does nothing and the suppressed
        // exception is dropped without any error.
        ThrowableMethods.addSuppressedMethod?.invoke(cause, exception)
    }

    open fun createStrategy(): SuppressionStrategy = DefaultSuppressionStrategy()

    private object ThrowableMethods {
        /**
         * Static method reference to [Throwable.addSuppressed].
         * Can be `null` if the method is not present.
         */
        @JvmField
        val addSuppressedMethod: Method?

        /**
         * Static method reference to [Throwable.getSuppressed].
         * Can be `null` if the method is not present.
         */
        @JvmField
        val getSuppressedMethod: Method?

        init {
            val methodRefs = Throwable::class.java.methods
            addSuppressedMethod = methodRefs.firstOrNull {
                // Requires exactly one parameter of type Throwable, so overloads with other
                // signatures are never picked.
                it.name == "addSuppressed" && it.parameterTypes.singleOrNull() == Throwable::class.java
            }
            getSuppressedMethod = methodRefs.firstOrNull { it.name == "getSuppressed" }
        }
    }
}
