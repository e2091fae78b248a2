/*
 * Bottom sheet dialog, half the display height, that hosts a wallet fragment in its container.
 * newInstance stores the ticket flag in the arguments and initData reads it back. bindViews then
 * passes it, with true, to WalletFragment.newInstance.
 */
package com.brirovio.dd.ui.me.wallet.dialog

import android.os.Bundle
import android.view.Gravity
import android.view.View
import com.dream.like.lite.R
import com.brirovio.app.ui.dialogfix.BaseDialog
import com.brirovio.dd.ui.me.wallet.fragment.WalletFragment
import com.brirovio.app.util.ScreenUtils

class WalletDialog : BaseDialog() {
    private var needTicket = false

    override fun getLayoutId(): Int = R.layout.dialog_wallet_layout

    override fun getDialogStyle(): Int = R.style.BottomDialog

    override fun getWindowHeight(): Int {
        return ScreenUtils.getDisplayHeight(context) / 2
    }

    override fun getGravity(): Int {
        return Gravity.BOTTOM
    }

    override fun setupListeners() {
    }

    override fun initData(savedInstanceState: Bundle?) {
        // Without arguments, needTicket stays false.
        if (arguments != null) {
            needTicket = requireArguments().getBoolean("need_ticket")
        }
    }

    override fun bindViews(view: View) {
        // The tag check stops a second copy being added when the child manager already holds one,
        // for example after it restores its fragments on recreation.
        if (childFragmentManager.findFragmentByTag("walletFragment") == null) {
            // commitAllowingStateLoss lets the add run even after state is saved, but such an add
            // is not kept in that saved state.
            childFragmentManager.beginTransaction().add(R.id.container_fl, WalletFragment.newInstance(needTicket, true), "walletFragment")
                .commitAllowingStateLoss()
        }
    }

    companion object {
        fun newInstance(needTicket: Boolean): WalletDialog {
            val args = Bundle()
            args.putBoolean("need_ticket", needTicket)
            val fragment = WalletDialog()
            fragment.arguments = args
            return fragment
        }
    }
}
