/*
 * Function object that supplies CreationExtras for view-model creation. The owner is Lazy, and its
 * value is read only when no explicit extras provider was passed, because that provider's result
 * is never null.
 */
package de.cyvarel.flugwetter.mapforecast

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras

class CreationExtrasProvider(
    private val extrasProvider: (() -> CreationExtras)?,
    private val owner: Lazy<ViewModelStoreOwner>,
) : () -> CreationExtras {
    // Explicit extras first, then the owner's defaults, else empty extras
    override fun invoke(): CreationExtras {
        return extrasProvider?.invoke()
            ?: (owner.value as? HasDefaultViewModelProviderFactory)
                ?.defaultViewModelCreationExtras
            ?: CreationExtras.Empty
    }
}
