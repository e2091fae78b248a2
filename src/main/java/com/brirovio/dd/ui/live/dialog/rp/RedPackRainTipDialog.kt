/*
 * Shows a centered tip dialog with a skinned background image and a close button. The whole view
 * is built in onCreateDialog.
 */
package com.brirovio.dd.ui.live.dialog.rp

import android.annotation.SuppressLint
import android.app.Dialog
import android.os.Bundle
import android.view.Gravity
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.fragment.app.FragmentManager
import com.dream.like.lite.R
import com.brirovio.dd.ui.live.dialog.BaseLiveDialog
import com.brirovio.app.util.RedPackSkinManager
import com.brirovio.app.util.ScreenUtils

class RedPackRainTipDialog :BaseLiveDialog(){
    @SuppressLint("InflateParams")
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialogView = View.inflate(activity, R.layout.dialog_red_pack_rain_tip, null)

        val iv = dialogView.findViewById<AppCompatImageView>(R.id.iv_bg)

        val dialog: Dialog = createDialog(dialogView, R.style.BottomDialog,
                ScreenUtils.getWindowMaxHeight(activity), Gravity.CENTER)

        val closeIv = dialogView.findViewById<View>(R.id.iv_close)
        closeIv.setOnClickListener {
            dismissAllowingStateLoss()
        }

        // The background comes from the current skin each time the dialog is created.
        iv.setImageBitmap(RedPackSkinManager.getSkin().bgRpRainDialog)

        return dialog
    }

    /**
     * Adds the dialog through a transaction committed with state loss allowed, and ignores any
     * IllegalStateException, so a late call shows nothing instead of crashing.
     */
    override fun show(manager: FragmentManager, tag: String?) {
        try {
            val transaction = manager.beginTransaction()
            transaction.add(this, tag)
            transaction.commitAllowingStateLoss()
        } catch (e: IllegalStateException) {
        }
    }
}
