/*
 * A bottom dialog with one switch that mirrors and changes a per-user flag on the server.
 * setupListeners loads the current flag into the switch. A click sends the switch's new state
 * through checkValid and keeps it only if the server reports success. The view model is created in
 * initData and is used by both paths, so it must exist before either one runs.
 */
package com.brirovio.dd.ui.live.dialog

import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.Switch
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.dream.like.lite.R
import com.brirovio.dd.data.model.manager.UserManager
import com.brirovio.app.ui.dialogfix.BaseDialog
import com.brirovio.dd.vm.TurntableViewModel

class ActiveSettingDialog : BaseDialog() {

    private lateinit var mSwitch: Switch

    private lateinit var mTurntableViewModel: TurntableViewModel

    /**
     * The uid is read from UserManager the first time it is used and then kept for the life of the
     * dialog.
     */
    private val uid: Long by lazy { UserManager.getInstance().user.uid }

    override fun getLayoutId(): Int {
        return R.layout.dialog_active_setting_layout
    }

    override fun getDialogStyle(): Int {
        return R.style.BottomDialog
    }

    override fun initData(savedInstanceState: Bundle?) {
        mTurntableViewModel = ViewModelProviders.of(this).get(TurntableViewModel::class.java)
    }


    override fun bindViews(view: View) {

        mSwitch = view.findViewById<Switch>(R.id.switch_btn).apply {
            setOnClickListener {
                // The switch is disabled while the request is pending, so repeated clicks cannot
                // send overlapping requests.
                it.isEnabled = false
                // A Switch toggles its checked state before it runs the click listener, so this is
                // the state the user asked for.
                val requested = isChecked
                mTurntableViewModel.checkValid(uid, requested).observe(this@ActiveSettingDialog, Observer { result ->
                    if (result?.isSuccess() != true) {
                        isChecked = !requested
                    }
                    // The switch is re-enabled for any result, including failure or null. On
                    // failure or null its checked state goes back to the previous value.
                    it.isEnabled = true
                })
            }
        }
    }

    override fun setupListeners() {
        // A failed load sends nothing to the switch, so it keeps its layout default.
        mTurntableViewModel.fetchValid(uid).observe(this, Observer {
            if (it.isSuccess()) {
                mSwitch.isChecked = it.data.valid
            }
        })
    }

    /**
     * The argument bundle is created empty; the dialog reads no arguments.
     */
    companion object ActiveSettingFactory {
        fun createInstance(): ActiveSettingDialog {
            val args = Bundle()
            val fragment = ActiveSettingDialog()
            fragment.arguments = args
            return fragment
        }
    }

    override fun getWindowHeight(): Int = BaseDialog.defaultWindowHeight()

    override fun getGravity(): Int {
        return Gravity.BOTTOM
    }
}
