/*
 * Binds footprint rows and groups them by day. convert shows a day header only on the first row,
 * or where the day differs from the previous row's. bindContent then fills in the avatar, name,
 * labels, live badge and follow icon. The grouping only works if entries from the same day sit
 * next to each other in the data.
 */
package com.brirovio.dd.ui.me.footprint.adapter

import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dream.like.lite.R
import com.opensource.svgaplayer.SVGAImageView
import com.brirovio.dd.binding.loadAvatar
import com.brirovio.dd.data.model.Footprint
import com.brirovio.dd.loader.GlideImageUtils
import com.brirovio.dd.ui.widget.LabelView
import com.brirovio.app.util.TimeUtils
import java.util.LinkedList

class FootprintAdapter : BaseQuickAdapter<Footprint, BaseViewHolder>(R.layout.footprint_item_content_layout) {
    init {
        LinkedList<Footprint>()
    }

    override fun convert(helper: BaseViewHolder, item: Footprint?) {
        if (item == null) return
        val tvTitle = helper.getView<AppCompatTextView>(R.id.tv_title)

        // Finds the position by equality in the backing list; -1 means the item is not there, and
        // the row is left unbound.
        val pos = mData.indexOf(item)
        if (pos == -1) return
        when (pos) {
            0 -> {
                tvTitle.visibility = View.VISIBLE
                tvTitle.text = TimeUtils.formatRelativeDay(item.time)
            }

            else -> {
                // For times on day A, day A and day B, rows 0, 1 and 2 get the header shown,
                // hidden and shown.
                val last = getItem(pos - 1)!!
                if (TimeUtils.isSameDay(last.time, item.time)) {
                    tvTitle.visibility = View.GONE
                } else {
                    tvTitle.visibility = View.VISIBLE
                    tvTitle.text = TimeUtils.formatRelativeDay(item.time)
                }
            }
        }
        bindContent(helper, item)
    }

    private fun bindContent(holder: BaseViewHolder, item: Footprint) {
        val ivAvatar = holder.getView<AppCompatImageView>(R.id.iv_avatar)
        val tvName = holder.getView<AppCompatTextView>(R.id.tv_name)
        val labelView = holder.getView<LabelView>(R.id.label_view)
        val ivFollow = holder.getView<AppCompatImageView>(R.id.iv_follow)
        val sivLive = holder.getView<SVGAImageView>(R.id.siv_live)

        // Taps on the avatar and the follow icon go to the adapter's child click listener.
        holder.addOnClickListener(R.id.iv_avatar,R.id.iv_follow)

        //直播标志
        if (item.live == null) {
            sivLive.visibility = View.GONE
            // Stopping here keeps a recycled row from still playing the animation from an earlier
            // live item.
            sivLive.stopAnimation()
        } else {
            GlideImageUtils.loadSvga("svga/living_avatar.svga", sivLive, null)
        }

        ivAvatar.loadAvatar(mContext, item.user.avatar)
        tvName.text = item.user.name
        labelView.setData(item.user.labelList)
        // INVISIBLE hides the icon for followed users but keeps its space, so the row layout does
        // not shift.
        ivFollow.visibility = if(item.relation.follow()) View.INVISIBLE else View.VISIBLE
    }
}
