/*
 * Shows the turntable rule layout as a bottom-anchored dialog with the BottomDialog style and the
 * base dialog's default window height. It loads no data and binds no views or listeners.
 */
package com.brirovio.dd.ui.live.dialog.turntable

import android.os.Bundle
import android.view.Gravity
import android.view.View
import com.dream.like.lite.R
import com.brirovio.app.ui.dialogfix.BaseDialog

class TurntableRuleDialog: BaseDialog() {
    override fun getDialogStyle(): Int = R.style.BottomDialog
    override fun getGravity(): Int = Gravity.BOTTOM

    override fun getWindowHeight(): Int {
        return BaseDialog.defaultWindowHeight()
    }

    override fun getLayoutId(): Int = R.layout.dialog_turntable_rule_layout

    override fun initData(savedInstanceState: Bundle?) {
    }

    override fun bindViews(rootView: View) {
    }

    override fun setupListeners() {
    }
}
