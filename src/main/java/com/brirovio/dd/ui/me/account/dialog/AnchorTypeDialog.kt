/*
 * Shows a dialog that describes one live-record type. newInstance stores the type as a parcelable
 * argument, initData reads it back, and setupListeners fills the icon, title and text. For the
 * title and text, a localized string from I18nRepo is preferred over the type's own field. Both
 * the button and the close icon dismiss the dialog with state loss allowed.
 */
package com.brirovio.dd.ui.me.account.dialog

import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.dream.like.lite.R
import com.brirovio.app.ui.dialogfix.BaseDialog
import com.brirovio.dd.binding.dialogView
import com.brirovio.dd.binding.loadImage
import com.brirovio.dd.data.model.LiveRecordData
import com.brirovio.dd.data.repository.I18nRepo

class AnchorTypeDialog : BaseDialog() {

    private var type: LiveRecordData.Type? = null

    private val tvTitle: AppCompatTextView by dialogView(R.id.tv_title)
    private val iv: AppCompatImageView by dialogView(R.id.iv)
    private val tvContent: AppCompatTextView by dialogView(R.id.tv_content)
    private val tvBtn: AppCompatTextView by dialogView(R.id.tv_btn)
    private val ivClose: AppCompatImageView by dialogView(R.id.iv_close)

    override fun initData(bundle: Bundle?) {
        // Reads the fragment arguments, not the passed state bundle
        arguments?.apply {
            // If no argument was set, type stays null and setupListeners fills nothing.
            type = getParcelable("data")
        }
    }

    override fun bindViews(view: View) {
        // dismissAllowingStateLoss lets a late tap close the dialog even after the host has saved
        // its state.
        tvBtn.setOnClickListener { dismissAllowingStateLoss() }
        ivClose.setOnClickListener { dismissAllowingStateLoss() }
    }

    override fun setupListeners() {
        type?.apply {
            iv.loadImage(requireContext(), icon)
            // An empty lookup keeps the type's own title. A non-empty one overwrites the title
            // field on the type object before it is shown.
            var resource = I18nRepo.getInstance().getResource(titleIn)
            if (resource.isNotEmpty()) {
                title = resource
            }
            tvTitle.text = title

            // The text field gets the same treatment, keyed by textIn.
            resource = I18nRepo.getInstance().getResource(textIn)
            if (resource.isNotEmpty()) {
                text = resource
            }
            tvContent.text = text
        }
    }

    override fun getLayoutId(): Int = R.layout.dialog_anchor_type_layout

    companion object {
        fun newInstance(type: LiveRecordData.Type): AnchorTypeDialog {
            val bundle = Bundle()
            // The key must match the "data" key that initData reads.
            bundle.putParcelable("data", type)
            return AnchorTypeDialog().apply {
                arguments = bundle
            }
        }
    }

}
