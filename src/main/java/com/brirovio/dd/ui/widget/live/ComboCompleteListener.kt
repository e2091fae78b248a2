package com.brirovio.dd.ui.widget.live

import com.brirovio.dd.ui.widget.PkInviteProgressView

/**
 * When the free-gift countdown runs out, tells the combo view's listener that a combo can start.
 */
class ComboCompleteListener(private val comboView: FreeGiftComboView) : PkInviteProgressView.ProgressListener {

    override fun onProgressTick(playTime: Long) {}

    override fun onProgressFinished() {
        FreeGiftComboView.dispatchComboShow(comboView)
    }
}
