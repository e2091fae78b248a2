/*
 * Shows a static remaining-time layout with no data or listeners of its own. Its only action is
 * the close icon, which dismisses it without committing state.
 */
package com.brirovio.dd.ui.me.noble.dialog

import android.os.Bundle
import android.view.View
import com.dream.like.lite.R
import com.brirovio.app.ui.dialogfix.BaseDialog

class NobleRemainingTimeDialog : BaseDialog() {
    override fun getLayoutId(): Int = R.layout.dialog_noble_remaining_time_layout

    override fun initData(arguments: Bundle?) {

    }

    override fun setupListeners() {

    }

    override fun bindViews(view: View) {
        // A missing dialog or missing iv_close leaves the dialog with no close handler.
        dialog?.findViewById<View>(R.id.iv_close)?.setOnClickListener {
            dismissAllowingStateLoss()
        }
    }


    companion object {
        fun newInstance(): NobleRemainingTimeDialog {
            return NobleRemainingTimeDialog().apply {
                arguments = Bundle().apply {
                }
            }
        }
    }
}
