/*
 * Shows the share, not-interested and report buttons for the live room info layer, and passes each
 * tap unchanged to one caller-supplied click listener. The listener tells the buttons apart by the
 * clicked view. The dialog holds no state beyond that listener, and it requests a short vibration
 * when the base class sets up listeners.
 */
package com.brirovio.dd.ui.live.dialog

import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import com.dream.like.lite.R
import com.brirovio.app.ui.dialogfix.BaseDialog
import com.brirovio.dd.data.model.manager.VibratorManager

/**
 * 直播间信息浮层操作
 * 分享、举报、不感兴趣
 */
class LiveMoreOperateDialog : BaseDialog() {

    private var clickListener: View.OnClickListener? = null

    companion object {
        /**
         * The arguments bundle is empty; it is attached only so the fragment has arguments set.
         */
        fun newInstance(): LiveMoreOperateDialog {
            val bundle = Bundle()
            val fragment = LiveMoreOperateDialog()
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun getLayoutId(): Int = R.layout.dialog_live_more_operate_layout

    override fun initData(savedInstanceState: Bundle?) {

    }

    override fun bindViews(view: View) {
        val share: AppCompatTextView = view.findViewById(R.id.live_tv_share)
        val noInterested: AppCompatTextView = view.findViewById(R.id.live_tv_no_interested)
        val reportOrMute: AppCompatTextView = view.findViewById(R.id.live_tv_report)
        share.setOnClickListener {
            handleClick(it)
        }
        noInterested.setOnClickListener {
            handleClick(it)
        }
        reportOrMute.setOnClickListener {
            handleClick(it)
        }
    }

    override fun setupListeners() {
        // This runs each time the base class calls setupListeners, so the vibration comes with
        // listener setup, not with a tap.
        VibratorManager.getInstance().vibrate(longArrayOf(0L, 50L))
    }


    /**
     * The listener is read at tap time, so it may be set before or after binding; if it is null,
     * taps do nothing.
     */
    private fun handleClick(v: View?) {
        clickListener?.onClick(v)
    }

    fun setClickListener(clickListener: View.OnClickListener?) {
        this.clickListener = clickListener
    }

}
