/*
 * Shows each game Banner as a row with its title and an image loaded from its URL through
 * GlideImageUtils with corners set. Rows hold no state of their own and register no clicks, so tap
 * handling is left to whoever owns the adapter.
 */
package com.brirovio.dd.ui.live.adapter;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dream.like.lite.R;
import com.brirovio.dd.data.model.Banner;
import com.brirovio.dd.loader.GlideImageUtils;

public class GameAdapter extends BaseQuickAdapter<Banner, BaseViewHolder> {

    public GameAdapter() {
        super(R.layout.item_game);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, Banner item) {
        helper.setText(R.id.item_game_tv_name, item.getTitle());
        AppCompatImageView appCompatImageView = helper.getView(R.id.item_game_iv_icon);
        GlideImageUtils.loadWithAllCorners(mContext, item.getImgUrl(), 16, 0, 0, appCompatImageView);
    }
}
