/*
 * Binds each AnchorLevelData.TaskData row into today_task_item_layout, showing the task icon, a
 * localized description with its progress, the experience reward and the bean reward.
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

class TaskAdapter : BaseQuickAdapter<AnchorLevelData.TaskData, BaseViewHolder>(R.layout.today_task_item_layout) {
    override fun convert(helper: BaseViewHolder, data: AnchorLevelData.TaskData?) {
        val iv = helper.getView<AppCompatImageView>(R.id.iv)
        val title = helper.getView<AppCompatTextView>(R.id.tv_title)
        val tvExp = helper.getView<AppCompatTextView>(R.id.tv_exp)
        val tvBeans = helper.getView<AppCompatTextView>(R.id.tv_beans)
        // A null row leaves the recycled views showing whatever they held before.
        data?.let {
            GlideImageUtils.loadInto(mContext, data.icon, iv)
            // Uses the raw describe field when the I18nRepo lookup yields null or an empty string.
            val desc= I18nRepo.getInstance().getResource(data.describeI18n).let {
                if (it ==null||it.isEmpty()){
                    data.describe
                }else{
                    it
                }
            }
            // For example, a description of Go live with complete 2 and max 5 shows as Go
            // live(2/5).
            title.text = desc.toString() + "(" + data.complete + "/" + data.max + ")"
            // toInt() drops any fraction, so an exp of 12.7 would show as +12.
            tvExp.text = "+" + data.exp.toInt()
            tvBeans.text = "+" + data.bean
        }
    }
}
