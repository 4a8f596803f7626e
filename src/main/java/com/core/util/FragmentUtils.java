/*
 * Wraps FragmentManager transactions: each helper begins one transaction, adds, replaces, shows,
 * hides or removes fragments, then commits it with commitAllowingStateLoss, so it runs even after
 * the host's state is saved but may be lost on restore. Single fragments are tagged with their
 * class name, array members also with their index. No state is kept between calls.
 */
package com.core.util;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import java.util.List;

/**
 * Adds and replaces fragments in a container, tagged with their class name.
 */
public final class FragmentUtils {
    private FragmentUtils() {
    }

    public static void add(FragmentManager fm, Fragment fragment, int containerId, boolean isHide) {
        // A second fragment of the same class added here gets the same tag, so a tag lookup finds
        // only one of them.
        FragmentTransaction ft = fm.beginTransaction().add(containerId, fragment, fragment.getClass().getName());
        if (isHide) {
            ft.hide(fragment);
        }
        ft.commitAllowingStateLoss();
    }

    public static void replace(FragmentManager fm, Fragment fragment, int containerId) {
        fm.beginTransaction().replace(containerId, fragment, fragment.getClass().getName()).commitAllowingStateLoss();
    }

    public static void add(FragmentManager fm, Fragment fragment, int containerId) {
        add(fm, fragment, containerId, false);
    }

    /**
     * Adds all the fragments to the container, showing the one at showIndex and hiding the others.
     */
    public static void add(FragmentManager fm, Fragment[] fragments, int containerId, int showIndex) {
        FragmentTransaction ft = fm.beginTransaction();
        for (int i = 0; i < fragments.length; i++) {
            // The index suffix keeps tags distinct when fragments share a class, e.g. two of class
            // A get A0 and A1.
            ft.add(containerId, fragments[i], fragments[i].getClass().getName() + i);
            if (i != showIndex) {
                ft.hide(fragments[i]);
            }
        }
        ft.commitAllowingStateLoss();
    }

    public static void showHide(Fragment show, Fragment hide) {
        // Both steps run in show's parent manager, so hide must be held by that same manager.
        show.getParentFragmentManager().beginTransaction().show(show).hide(hide).commitAllowingStateLoss();
    }

    // The fragments a manager holds, and removing them all.

    public static List<Fragment> getFragments(FragmentManager fm) {
        return fm.getFragments();
    }

    public static void removeAll(FragmentManager fm) {
        FragmentTransaction ft = fm.beginTransaction();
        // All removals share one transaction and one commit.
        for (Fragment fragment : fm.getFragments()) {
            ft.remove(fragment);
        }
        ft.commitAllowingStateLoss();
    }
}
