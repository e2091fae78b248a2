package com.brirovio.dd.ui.me.noble.adapter

import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dream.like.lite.R
import com.brirovio.dd.data.model.NobleEquity
import com.brirovio.dd.ui.widget.GradientTextView
import com.brirovio.app.util.DimenUtils

class NobleAdapter : BaseQuickAdapter<NobleEquity, BaseViewHolder>(R.layout.noble_equity_item_layout) {

    /**
     * -1 means no count yet, so every row is dimmed to 0.4 until setEnabledCount is called.
     */
    private var enabledCount = -1

    override fun convert(helper: BaseViewHolder, equity: NobleEquity?) {
        val iv = helper.getView<AppCompatImageView>(R.id.iv)
        val tv = helper.getView<GradientTextView>(R.id.tv)
        tv.setBold(true)

        equity?.let {
            tv.text = it.name
            iv.setImageResource(it.icon)
        }

        // The first enabledCount items are shown as unlocked
        helper.itemView.alpha = if(helper.adapterPosition < enabledCount) 1f else 0.4f

        (helper.itemView.layoutParams as RecyclerView.LayoutParams).apply {
            // The last row gets a 50dp bottom margin and every other row 5dp. It is set on each
            // bind because holders are reused across positions.
            if (helper.adapterPosition == itemCount - 1) {
                bottomMargin = DimenUtils.dp2px(50)
            } else {
                bottomMargin = DimenUtils.dp2px(5)
            }
        }
    }

    /**
     * Full refresh, since every row's alpha depends on where it sits relative to the enabled count.
     */
    fun setEnabledCount(enabledCount: Int) {
        this.enabledCount = enabledCount
        notifyDataSetChanged()
    }
}
