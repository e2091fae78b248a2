/*
 * Shows a list of avatar images: each item, of any type, is passed straight to GlideImageUtils as
 * the image source, with the avatar placeholder used for both placeholder drawables.
 */
package com.brirovio.dd.ui.live.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dream.like.lite.R
import com.brirovio.dd.loader.GlideImageUtils

class PkMatchAdapter :
    BaseQuickAdapter<Any, BaseViewHolder>(R.layout.pk_invite_item_layout) {
    override fun convert(helper: BaseViewHolder, item: Any) {
        GlideImageUtils.loadWithPlaceholders(
            mContext,
            item,
            com.dream.like.lite.R.drawable.ic_placeholder_avatar,
            com.dream.like.lite.R.drawable.ic_placeholder_avatar,
            helper.getView<ImageView>(
                R.id.iv
            )
        )
    }
}
