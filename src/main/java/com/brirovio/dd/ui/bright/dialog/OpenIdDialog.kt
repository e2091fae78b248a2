/*
 * Dialog that offers to activate or renew an id, showing a price, a renewal price and a message
 * chosen by a renewal flag. newInstance packs these values into the arguments Bundle. initData
 * copies them into fields, and bindViews builds the texts and click handlers from those fields.
 * The confirm button only forwards the click to the listener given through setOnSubmitListener and
 * does not close the dialog. Cancel dismisses the dialog with state loss allowed.
 */
package com.brirovio.dd.ui.bright.dialog

import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.view.WindowManager
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import com.dream.like.lite.R
import com.brirovio.dd.binding.dialogView
import com.brirovio.app.ui.dialogfix.BaseDialog
import com.brirovio.app.util.SpanUtils

class OpenIdDialog : BaseDialog() {

    private val tvTitle: AppCompatTextView by dialogView(R.id.tv_title)
    private val tvMsg: AppCompatTextView by dialogView(R.id.tv_msg)
    private val llRenew: LinearLayoutCompat by dialogView(R.id.ll_renew)
    private val tvRenew: AppCompatTextView by dialogView(R.id.tv_renew)
    private val tvRenewPrice: AppCompatTextView by dialogView(R.id.tv_renew_price)
    private val tvCancel: AppCompatTextView by dialogView(R.id.tv_cancel)
    private val tvConfirm: AppCompatTextView by dialogView(R.id.tv_confirm)

    /**
     * Stays null until setOnSubmitListener is called. Until then, confirm clicks do nothing.
     */
    private var onSubmitListener: View.OnClickListener? = null


    private var price = 0L
    private var renewPrice = 0L
    private var renewal = false

    companion object {
        /**
         * A null renewal is stored as false. renewPrice is saved under the key "edit_price", which
         * initData reads back.
         */
        fun newInstance(price: Long, renewPrice: Long = 0, renewal: Boolean? = false): OpenIdDialog {
            val bundle = Bundle()
            bundle.putLong("price", price)
            bundle.putLong("edit_price", renewPrice)
            bundle.putBoolean("renewal", renewal ?: false)
            val dialog = OpenIdDialog()
            dialog.arguments = bundle
            return dialog
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.dialog_open_id_layout
    }

    override fun getWindowWidth(): Int {
        return WindowManager.LayoutParams.WRAP_CONTENT
    }

    override fun getWindowHeight(): Int {
        return WindowManager.LayoutParams.WRAP_CONTENT
    }

    /**
     * Without arguments the fields keep their defaults: price 0, renewPrice 0, renewal false.
     */
    override fun initData(savedInstanceState: Bundle?) {
        val arguments = arguments
        if (arguments != null) {
            price = arguments.getLong("price")
            renewPrice = arguments.getLong("edit_price")
            renewal = arguments.getBoolean("renewal")
        }
    }

    override fun bindViews(view: View) {
        // For example, price 30 shows "30/30Day".
        tvConfirm.text = "$price/30Day"

        //取消
        tvCancel.setOnClickListener { dismissAllowingStateLoss() }

        //确定
        tvConfirm.setOnClickListener {
            // The caller must dismiss the dialog itself if the click should close it.
            onSubmitListener?.onClick(tvConfirm)
        }
        // The renew row is hidden when renewal is true and shown otherwise.
        llRenew.visibility = if (renewal) GONE else VISIBLE
        tvRenew.text = getString(R.string.renew) + ":"
        // For example, renewPrice 50 gives "50/30Day", with "50" coloured.
        tvRenewPrice.text = SpanUtils.colorSpan("$renewPrice/30Day", renewPrice.toString(), Color.parseColor("#FF4E83"))
        // Shows the renewal tips when renewal is true and the activation tips otherwise.
        tvMsg.text = getString(if (renewal) R.string.renewal_super_id_tips else R.string.activating_super_id_tips)
    }

    override fun setupListeners() {}

    /**
     * Replaces any listener set earlier.
     */
    fun setOnSubmitListener(onSubmitListener: View.OnClickListener) {
        this.onSubmitListener = onSubmitListener
    }
}
