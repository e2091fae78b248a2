/*
 * Shows one privilege from AnchorLevelData.RightData in a dialog with its icon, localized name and
 * localized description. newInstance stores the item in the arguments Bundle under the key data.
 * initData reads it back into rightData, and setupListeners fills the views from that field, so
 * the views stay empty unless initData has already run. The close button dismisses the dialog.
 */
package com.brirovio.dd.ui.me.anchorlevel.dialog

import android.os.Bundle
import android.view.View

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView

import com.dream.like.lite.R
import com.brirovio.dd.binding.dialogView
import com.brirovio.dd.data.model.AnchorLevelData
import com.brirovio.dd.data.repository.I18nRepo
import com.brirovio.dd.loader.GlideImageUtils
import com.brirovio.app.ui.dialogfix.BaseDialog

class AnchorLevelItemDialog : BaseDialog() {
    /**
     * Stays null when there are no arguments or no data entry, and setupListeners then skips all
     * binding.
     */
    private var rightData:AnchorLevelData.RightData?=null
    private val iv by dialogView<AppCompatImageView>(R.id.iv)
    private val tvName by dialogView<AppCompatTextView>(R.id.tv_name)
    private val tvDesc by dialogView<AppCompatTextView>(R.id.tv_desc)
    override fun getLayoutId(): Int  =R.layout.dialog_anchor_level_item_layuout
    override fun initData(bundle: Bundle?) {
        rightData = arguments?.getParcelable("data")
    }

    override fun bindViews(view: View) {
        // The button is looked up through the dialog window, not the passed view, and no listener
        // is set if either is missing. dismissAllowingStateLoss lets the close work even after the
        // host has saved its state.
        dialog?.findViewById<View>(R.id.iv_close)?.setOnClickListener {
            dismissAllowingStateLoss()
        }
    }

    override fun setupListeners() {
        rightData?.let {
            GlideImageUtils.loadInto(context, it.icon,iv)
            // The name and the description below each fall back to their raw fields when the
            // I18nRepo value is null or empty.
            val name = I18nRepo.getInstance().getResource(it.nameI18n).let{ resource ->
                if (resource.isNullOrEmpty()){
                    it.name
                }else{
                    resource
                }
            }
            tvName.text = name
            val description = I18nRepo.getInstance().getResource(it.describeI18n).let{ resource ->
                if (resource.isNullOrEmpty()){
                    it.describe
                }else{
                    resource
                }
            }
            tvDesc.text = description
        }
    }
    companion object{
        /**
         * Creating the dialog through this factory keeps the item in the arguments Bundle, which a
         * fragment gets back when it is recreated. A plain constructor call would leave rightData
         * null.
         */
        fun newInstance(rightData:AnchorLevelData.RightData):AnchorLevelItemDialog{
            val bundle =Bundle().apply {
                putParcelable("data",rightData)
            }
            return AnchorLevelItemDialog().apply {
                arguments = bundle
            }
        }
    }
}
