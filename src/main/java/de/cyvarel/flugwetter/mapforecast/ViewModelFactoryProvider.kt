/*
 * Function object that chooses the ViewModelProvider.Factory. It reads the Lazy owner on each call
 * and uses the owner's default factory if the owner provides one; otherwise it uses the given
 * fragment's default factory.
 */
package de.cyvarel.flugwetter.mapforecast

import androidx.fragment.app.Fragment
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner

class ViewModelFactoryProvider(
    private val fragment: Fragment, private val owner: Lazy<ViewModelStoreOwner>
) : () -> ViewModelProvider.Factory {
    // Prefer the owner's factory, fall back to the fragment's own
    override fun invoke(): ViewModelProvider.Factory {
        return (owner.value as? HasDefaultViewModelProviderFactory)
            ?.defaultViewModelProviderFactory ?: fragment.defaultViewModelProviderFactory
    }
}
