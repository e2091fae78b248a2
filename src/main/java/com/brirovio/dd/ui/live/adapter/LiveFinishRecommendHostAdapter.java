/*
 * Binds recommended hosts shown after a live session ends. When a host has a live session, the row
 * shows its cover image, its title and a looping live animation; otherwise the title is blank and
 * the animation is hidden. The host's name is set only when user data is present.
 */
package com.brirovio.dd.ui.live.adapter;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dream.like.lite.R;
import com.opensource.svgaplayer.SVGAImageView;
import com.brirovio.dd.data.model.Anchor;
import com.brirovio.dd.data.model.Live;
import com.brirovio.dd.data.model.UserBase;
import com.brirovio.dd.loader.GlideImageUtils;

public class LiveFinishRecommendHostAdapter extends BaseQuickAdapter<Anchor, BaseViewHolder> {

    public LiveFinishRecommendHostAdapter() {
        super(R.layout.item_live_finish_rec_host);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, final Anchor item) {
        AppCompatTextView tvTitle = helper.getView(R.id.item_rec_tv_title);
        SVGAImageView sivLive = helper.getView(R.id.item_rec_siv_live);

        // A missing live session clears the title, so a recycled row does not keep another host's
        // title.
        Live live = item.getLive();
        if (live == null) {
            tvTitle.setText("");
            sivLive.setVisibility(View.GONE);
            sivLive.startAnimation();
        } else {
            tvTitle.setText(live.getTitle());
            GlideImageUtils.loadWithPlaceholder(mContext, live.getCover(),
                    R.drawable.ic_placeholder_square_corner, R.drawable.ic_placeholder_square_corner,
                    helper.getView(R.id.item_rec_iv_avatar));

            // A drawable that is already loaded is reused and just restarted, so the animation
            // file is loaded only when the view has none yet.
            if (sivLive.getDrawable() != null) {
                sivLive.setVisibility(View.VISIBLE);
                sivLive.startAnimation();
            } else {
                GlideImageUtils.loadSvga("svga/living.svga", sivLive, null);
            }
        }

        UserBase user = item.getUserBase();
        if (user != null) {
            helper.setText(R.id.item_rec_tv_name, user.getName());
        }
    }
}
