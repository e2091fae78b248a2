/*
 * Shows game banners as icons, each with a close button that removes that banner from the list.
 */
package com.brirovio.dd.ui.live.adapter;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dream.like.lite.R;
import com.brirovio.dd.data.model.Banner;
import com.brirovio.dd.loader.GlideImageUtils;

public class LiveGameAdapter extends BaseQuickAdapter<Banner, BaseViewHolder> {

    public LiveGameAdapter() {
        super(R.layout.item_live_game);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, final Banner item) {
        AppCompatImageView iconIv = helper.getView(R.id.game_icon_iv);
        GlideImageUtils.loadWithPlaceholderAndTransform(mContext, item.getImgUrl(), 0, 0, iconIv);
        // The click looks up the item's index when it happens instead of keeping the bound
        // position, so it stays correct after earlier rows are removed.
        helper.getView(R.id.game_close_iv).setOnClickListener(v -> removeBanner(item, v));
    }

    private void removeBanner(Banner item, View view) {
        int index = this.getData().indexOf(item);
        // Returns -1 when the banner is already gone, for example after a second tap, and then
        // nothing is removed.
        if (index == -1) {
            return;
        }
        remove(index);
    }
}
