/*
 * Builds full-width dialogs for live screens through a chain of helpers. createBottomDialog passes
 * a bottom style and gravity to createDialog, which makes the dialog cancelable.
 * createDialogWithGravity then sets the width to match the parent, and createLiveDialog builds the
 * window. When the host is LivePlayActivity or LivePushActivity, the window is marked not
 * focusable at creation and again in onViewCreated. That flag is cleared in onResume after the
 * status bar mode is set.
 */
package com.brirovio.dd.ui.live.dialog

import android.app.Dialog
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import androidx.appcompat.app.AppCompatDialogFragment
import com.dream.like.lite.R
import com.brirovio.app.ui.dialogfix.WeakListenerDialog
import com.brirovio.dd.ui.live.activity.LivePlayActivity
import com.brirovio.dd.ui.live.activity.LivePushActivity
import com.brirovio.app.util.StatusBarUtil

open class BaseLiveDialog : AppCompatDialogFragment() {
    protected open fun createBottomDialog(view: View, height: Int): WeakListenerDialog {
        return createDialog(view, R.style.BottomDialog, height, Gravity.BOTTOM)
    }

    protected open fun createDialog(
        view: View,
        style: Int,
        height: Int,
        gravity: Int
    ): WeakListenerDialog {
        return createDialogWithGravity(view, true, style, height, gravity)
    }

    protected open fun createDialogWithGravity(
        view: View,
        cancelable: Boolean,
        style: Int,
        height: Int,
        gravity: Int
    ): WeakListenerDialog {
        return createLiveDialog(view, cancelable, style, WindowManager.LayoutParams.MATCH_PARENT, height, gravity)
    }

    protected open fun createLiveDialog(
        view: View,
        cancelable: Boolean,
        style: Int,
        width: Int,
        height: Int,
        gravity: Int
    ): WeakListenerDialog {
        // Requires the fragment to be attached; the non-null assertion throws if context is null.
        val dialog = WeakListenerDialog(context!!, style)
        dialog.setContentView(view)
        dialog.setCancelable(cancelable)
        // One flag drives both the back key and outside touches, so a dialog either allows both to
        // close it or neither.
        dialog.setCanceledOnTouchOutside(cancelable)
        val window = dialog.window!!
        window.setLayout(width, height)
        window.setGravity(gravity)
        applyLiveWindowFlags(dialog)
        return dialog
    }

    protected fun applyLiveWindowFlags(dialog: Dialog) {
        // Other hosts never get the flag, so their dialogs are focusable from the start.
        if (activity is LivePlayActivity || activity is LivePushActivity) {
            val window = dialog.window
            window?.addFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE)
        }
    }

    override fun onResume() {
        super.onResume()
        // Clearing FLAG_NOT_FOCUSABLE lets the dialog window take input focus once it is resumed.
        // Before that it stayed unfocusable.
        if (activity is LivePlayActivity || activity is LivePushActivity) {
            val dialog = dialog
            if (dialog != null) {
                val window = dialog.window
                if (window != null) {
                    StatusBarUtil.setStatusBarMode(window, false)
                    window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE)
                }
            }
        }
    }

    /**
     * Dialogs not built through createLiveDialog get the same flag here, once a dialog exists.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val dialog = dialog
        if (dialog != null) {
            applyLiveWindowFlags(dialog)
        }
    }
}
