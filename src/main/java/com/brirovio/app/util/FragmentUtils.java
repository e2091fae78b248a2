/*
 * Recursive helpers that search, remove and dismiss fragments across a FragmentManager and the
 * child managers of its fragments. Matching by name compares the fully qualified class name from
 * getClass().getName(), so callers must pass that form. Removal and dismissal use the
 * state-loss-tolerant variants, so they can run after the host has saved its state.
 */
package com.brirovio.app.util;

import android.text.TextUtils;

import androidx.appcompat.app.AppCompatDialogFragment;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.brirovio.dd.ui.webview.WebViewDialog;

import java.util.List;

public class FragmentUtils {


    /**
     * Only a fragment that is currently added counts, and only the given manager is searched, not
     * child managers.
     */
    public static boolean hasFragment(FragmentManager fm, String name) {
        List<Fragment> fragments = fm.getFragments();
        if (fragments.isEmpty()) {
            return false;
        }

        for (Fragment fragment : fragments) {
            if (TextUtils.equals(fragment.getClass().getName(), name) && fragment.isAdded()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Each fragment gets its own committed transaction, then the method recurses into that
     * fragment's child manager so nested fragments are removed as well.
     */
    public static void removeAllFragments(FragmentManager fm) {
        List<Fragment> fragments = fm.getFragments();
        if (fragments.isEmpty()) {
            return;
        }

        for (Fragment fragment : fragments) {
            fm.beginTransaction().remove(fragment).commitAllowingStateLoss();
            removeAllFragments(fragment.getChildFragmentManager());
        }

    }

    /**
     * Dismisses every DialogFragment found at any depth, recursing into each fragment's child
     * manager.
     */
    public static void dismissAllDialogs(FragmentManager fm) {
        List<Fragment> fragments = fm.getFragments();
        if (fragments.isEmpty()) {
            return;
        }


        for (Fragment fragment : fragments) {
            // A WebViewDialog is left open, and because the loop continues before recursing,
            // dialogs nested inside it are left open too.
            if (fragment instanceof WebViewDialog) {
                continue;
            }
            if (fragment instanceof DialogFragment) {
                ((DialogFragment) fragment).dismissAllowingStateLoss();
            }
            dismissAllDialogs(fragment.getChildFragmentManager());
        }
    }

    /**
     * Dismisses at most one dialog: the first added fragment whose class name matches and that is
     * an AppCompatDialogFragment. Child managers are not searched.
     */
    public static void dismissDialog(FragmentManager fm, String name) {
        List<Fragment> fragments = fm.getFragments();
        if (fragments.isEmpty()) {
            return;
        }

        for (Fragment fragment : fragments) {
            if (TextUtils.equals(fragment.getClass().getName(), name)) {
                if (fragment.isAdded()) {
                    if (fragment instanceof AppCompatDialogFragment) {
                        ((AppCompatDialogFragment) fragment).dismissAllowingStateLoss();
                        return;
                    }
                }
            }
        }
    }
}
