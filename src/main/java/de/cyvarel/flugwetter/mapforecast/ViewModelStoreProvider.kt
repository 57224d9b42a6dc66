/*
 * Function object that returns the view-model store of the Lazy owner, resolving that owner on
 * first use.
 */
package de.cyvarel.flugwetter.mapforecast

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

class ViewModelStoreProvider(private val owner: Lazy<ViewModelStoreOwner>) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore {
        return owner.value.viewModelStore
    }
}
