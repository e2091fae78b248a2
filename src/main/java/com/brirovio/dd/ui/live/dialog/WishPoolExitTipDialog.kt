/*
 * Asks the user to confirm leaving the wish editor. Exit runs the action set through setExitAction
 * and then closes this dialog, while cancel only closes it. The action is held in a plain field
 * and not in the arguments, so it must be set before the dialog is shown. If the fragment is
 * recreated, the field is null and exit just closes.
 */
package com.brirovio.dd.ui.live.dialog

import android.app.Dialog
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import com.dream.like.lite.R
import com.brirovio.app.util.DimenUtils
import com.brirovio.app.util.Logger2

class WishPoolExitTipDialog : BaseLiveDialog() {

    private var exitAction: (() -> Unit)? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val view = View.inflate(context, R.layout.dialog_wish_pool_exit_tip, null)
        // A centered card 311dp wide whose height wraps its content.
        return createLiveDialog(view, false, R.style.BottomDialog,
            DimenUtils.dp2px(311), ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        bindClickListeners()
    }

    private fun bindClickListeners() {
        dialog?.findViewById<View>(R.id.tv_exit)?.setOnClickListener {
            // The action runs before this dialog dismisses itself, so the caller can close its own
            // sheet in the same tap.
            exitAction?.invoke()
            dismissAllowingStateLoss()
        }
        dialog?.findViewById<View>(R.id.tv_cancel)?.setOnClickListener {
            dismissAllowingStateLoss()
        }
    }

    /**
     * Adds the dialog with commitAllowingStateLoss, as WishPoolEditDialog does, and logs any
     * IllegalStateException.
     */
    override fun show(manager: FragmentManager, tag: String?) {
        try {
            val transaction = manager.beginTransaction()
            transaction.add(this, tag)
            transaction.commitAllowingStateLoss()
        } catch (e: IllegalStateException) {
            Logger2.logError("WishPoolExitTipDialog", e.localizedMessage)
        }
    }

    fun setExitAction(action: () -> Unit) {
        exitAction = action
    }
}
