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
        FragmentTransaction ft = fm.beginTransaction().add(containerId, fragment, fragment.getClass().getName());
        if (isHide) {
            ft.hide(fragment);
        }
        ft.commitAllowingStateLoss();
    }

    public static void replace(FragmentManager fm, Fragment fragment, int containerId) {
        fm.beginTransaction().replace(containerId, fragment, fragment.getClass().getName()).commitAllowingStateLoss();
    }

    // Added for the QR scanner (P05): the fragments a manager holds, and removing them all.

    public static List<Fragment> H(FragmentManager fm) {
        return fm.getFragments();
    }

    public static void d0(FragmentManager fm) {
        FragmentTransaction ft = fm.beginTransaction();
        for (Fragment fragment : fm.getFragments()) {
            ft.remove(fragment);
        }
        ft.commitAllowingStateLoss();
    }
}
