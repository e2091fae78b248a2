/*
 * Shows audience members as avatars with headwear. Mystery users get a fixed placeholder avatar
 * with no headwear, so their real avatar is never loaded.
 */
package com.brirovio.dd.ui.live.adapter;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dream.like.lite.R;
import com.brirovio.dd.data.im.payload.live.LiveSimpleUser;
import com.brirovio.dd.ui.widget.MainAvatarView;

public class SimpleAudienceAdapter extends BaseQuickAdapter<LiveSimpleUser, BaseViewHolder> {

    public SimpleAudienceAdapter() {
        super(R.layout.item_audience_simple);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, final LiveSimpleUser item) {
        MainAvatarView avatarSav = helper.getView(R.id.avatar_sav);
        if (item.isMystery()) {
            // An empty headwear string is passed so that headwear from a recycled row is replaced.
            avatarSav.setAvatar(R.drawable.ic_mystery_avatar, "");
        } else {
            avatarSav.setAvatar(item.getAvatar(), item.getHeadwear());
        }
    }
}
