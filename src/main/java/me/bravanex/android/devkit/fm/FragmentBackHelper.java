package me.bravanex.android.devkit.fm;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import java.util.List;

/**
 * Lets the visible fragments take the back key first: the deepest visible fragment whose own back
 * stack has entries pops it.
 */
public class FragmentBackHelper {
    private FragmentBackHelper() {
    }

    /**
     * @return true when a fragment handled the back key
     */
    public static boolean handleBackPress(FragmentActivity activity) {
        return handleBackPress(activity.getSupportFragmentManager());
    }

    private static boolean handleBackPress(FragmentManager manager) {
        List<Fragment> fragments = manager.getFragments();
        for (int i = fragments.size() - 1; i >= 0; i--) {
            Fragment fragment = fragments.get(i);
            if (fragment == null || !fragment.isAdded() || fragment.isHidden()) {
                continue;
            }
            FragmentManager child = fragment.getChildFragmentManager();
            if (handleBackPress(child)) {
                return true;
            }
            if (child.getBackStackEntryCount() > 0) {
                child.popBackStack();
                return true;
            }
        }
        return false;
    }
}
