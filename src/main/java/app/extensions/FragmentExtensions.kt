package app.extensions

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.viewpager2.adapter.FragmentStateAdapter

/**
 * The page fragment a FragmentStateAdapter shows at position, or null while it has not been
 * created. The adapter adds its pages to fragmentManager under the tag "f" + item id.
 */
fun FragmentStateAdapter.findFragmentAt(fragmentManager: FragmentManager, position: Int): Fragment? =
    fragmentManager.findFragmentByTag("f" + getItemId(position))
