/*
 * Function object that forwards each call to the wrapped provider and returns the owner it yields.
 */
package de.cyvarel.flugwetter.mapforecast

import androidx.lifecycle.ViewModelStoreOwner

class ViewModelStoreOwnerProvider(private val provider: () -> ViewModelStoreOwner) : () -> ViewModelStoreOwner {
    override fun invoke(): ViewModelStoreOwner {
        return provider.invoke()
    }
}
