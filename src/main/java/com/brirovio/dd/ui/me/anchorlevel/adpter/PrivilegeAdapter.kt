/*
 * Binds each AnchorLevelData.RightData row of a list into privilege_item_layout, showing its icon
 * loaded through GlideImageUtils, a localized name and a level-unlock label.
 */
package com.brirovio.dd.ui.me.anchorlevel.adpter

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dream.like.lite.R
import com.brirovio.dd.data.model.AnchorLevelData
import com.brirovio.dd.data.repository.I18nRepo
import com.brirovio.dd.loader.GlideImageUtils

class PrivilegeAdapter : BaseQuickAdapter<AnchorLevelData.RightData, BaseViewHolder>(R.layout.privilege_item_layout) {
    override fun convert(helper: BaseViewHolder, data: AnchorLevelData.RightData?) {
        val iv = helper.getView<AppCompatImageView>(R.id.iv)
        val tvName = helper.getView<AppCompatTextView>(R.id.tv_name)
        val tvLabel = helper.getView<AppCompatTextView>(R.id.tv_label)
        // A null row leaves the three views untouched, so a recycled holder keeps the previous
        // row's contents.
        data?.let {
            GlideImageUtils.loadInto(mContext, data.icon, iv)
            val name = I18nRepo.getInstance().getResource(data.nameI18n)
            // A null or empty I18nRepo lookup falls back to the raw name field.
            tvName.text = if (name.isNullOrEmpty()) data.name else name
            val lvFormat = mContext.getString(R.string.lv_unlock)
            // needLevel is passed through String.format using the lv_unlock resource as the
            // pattern.
            tvLabel.text= lvFormat.format( data.needLevel)
        }
    }
}
