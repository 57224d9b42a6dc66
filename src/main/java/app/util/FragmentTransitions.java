package app.util;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import de.cyvarel.flugwetter.R;

/**
 * Helper class for managing transitions between fragments
 */
public class FragmentTransitions {
    /**
     * Gives each transaction a distinct hex tag such as "1", "2" ... "a".
     */
    private static int transactionCounter = 0;

    /**
     * Creates a OnClickListener which can be used to go back
     *
     * @param fragmentManager The fragment manager used to perform transitions
     * @param popToRoot       `true` to pop the whole back stack, `false` to pop a single entry
     * @return The OnClickListener
     */
    public static View.OnClickListener createBackClickListener(FragmentManager fragmentManager, boolean popToRoot) {
        return view -> popBackStackLoop(popToRoot, fragmentManager, view);
    }

    /**
     * Search the ancestors for the actual root fragment
     *
     * @return The root fragment
     */
    public static Fragment findRootFragment(Fragment fragment) {
        // Recurses up the parent chain. A fragment without a parent is its own root.
        final Fragment parentFragment = fragment.getParentFragment();
        if (parentFragment == null) {
            return fragment;
        }
        return findRootFragment(parentFragment);
    }

    /**
     * Pop back stack as many times as there are fragments on the stack
     *
     * @param popToRoot       `true` if all of the stack should be cleared
     * @param fragmentManager The fragment manager
     */
    private static void popBackStackLoop(boolean popToRoot, FragmentManager fragmentManager, View view) {
        // Pops once unless popToRoot is set. With popToRoot and an empty stack, nothing is popped.
        int iterations = popToRoot ? fragmentManager.getBackStackEntryCount() : 1;
        while (iterations-- > 0) {
            fragmentManager.popBackStack();
        }
    }

    /**
     * Show a fragment over the content area of another fragment.
     *
     * @param newFragment Fragment that will be shown over an existing fragment
     * @param oldFragment The fragment the new fragment will be shown over
     */
    public static void showFragmentOver(Fragment newFragment, Fragment oldFragment) {
        if (oldFragment.getView() == null) return; // No view
        // The new fragment goes into the same container as the old fragment's view, so that parent
        // needs an id.
        final View container = (View) oldFragment.getView().getParent();
        showFragment(newFragment, oldFragment, container.getId());
    }

    public static void showFragment(Fragment newFragment, Fragment oldFragment, int containerId) {
        // The same tag names both the fragment and its back stack entry.
        String tag = Integer.toHexString(++transactionCounter);
        oldFragment.getParentFragmentManager().beginTransaction()
                .setCustomAnimations(
                        R.anim.drop_in_delayed,
                        R.anim.drop_out_delayed,
                        0,
                        R.anim.drop_out)
                .hide(oldFragment)
                .add(containerId, newFragment, tag)
                .addToBackStack(tag)
                .commit();
    }
}
