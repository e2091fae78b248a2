/*
 * Shows a user's received gifts as rows of the list_item_user_gift layout, each with the gift's
 * icon, name and count.
 */
package com.brirovio.dd.ui.me.info.adapter;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dream.like.lite.R;
import com.brirovio.dd.data.model.GiftReceive;
import com.brirovio.dd.loader.GlideImageUtils;

public class UserReceiveGiftAdapter extends BaseQuickAdapter<GiftReceive, BaseViewHolder> {

    public UserReceiveGiftAdapter() {
        super(R.layout.list_item_user_gift);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, GiftReceive giftReceive) {
        AppCompatImageView giftImg = helper.getView(R.id.gift_img);
        AppCompatTextView giftNameTv = helper.getView(R.id.gift_name_tv);
        AppCompatTextView giftCountTv = helper.getView(R.id.gift_count_tv);

        // The count gets an X prefix, so a count of 3 shows as X3, and a null name shows as empty
        // text.
        giftCountTv.setText("X" + giftReceive.getCount());
        giftNameTv.setText(giftReceive.getName()==null ? "" : giftReceive.getName());
        // The gift placeholder drawable is passed in both drawable slots, so one image stands in
        // for the icon whatever the load state.
        GlideImageUtils.loadWithPlaceholder(mContext, giftReceive.getIconUrl(), R.drawable.ic_placeholder_gift, R.drawable.ic_placeholder_gift, giftImg);
    }
}
