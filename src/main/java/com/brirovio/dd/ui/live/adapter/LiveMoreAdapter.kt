/*
 * Binds the groups of the live "more" menu. Each group shows a title and a horizontal list of its
 * items. Every bind creates a fresh LiveMoreItemAdapter and hands it this adapter's item click
 * listener, so clicks on nested items reach the listener set on the outer adapter.
 */
package com.brirovio.dd.ui.live.adapter

import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dream.like.lite.R
import com.brirovio.dd.ui.live.dialog.LiveMoreDialog

class LiveMoreAdapter : BaseQuickAdapter<LiveMoreDialog.Operate, BaseViewHolder>(R.layout.live_more_parent_layout) {
    override fun convert(helper: BaseViewHolder, item: LiveMoreDialog.Operate?) {
        val title: AppCompatTextView = helper.getView(R.id.tv_title)
        val rv: RecyclerView = helper.getView(R.id.rv)
        item?.run {
            rv.layoutManager = LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false)
            val adapter = LiveMoreItemAdapter()
            rv.adapter = adapter
            // title is either a string resource id or a CharSequence.
            if (this.title is Int) {
                title.setText(this.title)
            } else {
                title.text = this.title as CharSequence
            }
            adapter.setNewData(items)
            adapter.onItemClickListener = onItemClickListener
        }
    }
}
