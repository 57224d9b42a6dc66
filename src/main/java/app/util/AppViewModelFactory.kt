package app.util

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

/**
 * Factory for a view model whose constructor takes arguments: subclasses build it in [create].
 */
abstract class AppViewModelFactory<T : ViewModel> : ViewModelProvider.Factory {
    abstract fun create(): T

    @Suppress("UNCHECKED_CAST")
    override fun <VM : ViewModel> create(modelClass: Class<VM>): VM = create() as VM
}
