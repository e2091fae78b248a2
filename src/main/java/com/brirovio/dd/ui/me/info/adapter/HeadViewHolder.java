/*
 * Holds the views of a profile header row in a RecyclerView. The constructor binds every annotated
 * field from the item view through ButterKnife, then sets the typeface of the live room id text.
 * The fields are public, and this class sets no content beyond that typeface, so filling the views
 * is left to whoever uses the holder.
 */
package com.brirovio.dd.ui.me.info.adapter;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dream.like.lite.R;
import com.opensource.svgaplayer.SVGAImageView;
import com.brirovio.dd.ui.widget.BrightIdView;
import com.brirovio.dd.ui.widget.CustomerTitleView;
import com.brirovio.dd.ui.widget.GradientTextView;
import com.brirovio.dd.ui.widget.LabelView;
import com.youth.banner.Banner;

public class HeadViewHolder extends RecyclerView.ViewHolder {

    /**
     * Each annotated id must exist in the item layout with a matching view type, because the
     * constructor's bind call fails otherwise.
     */
    @BindView(R.id.photo_album)
    public Banner photoAlbum;
    @BindView(R.id.name_tv)
    public AppCompatTextView nameTv;
    @BindView(R.id.live_state_siv)
    public SVGAImageView liveStateSiv;
    @BindView(R.id.id_view)
    public BrightIdView idView;
    @BindView(R.id.copy_tv)
    public AppCompatImageView copyIv;
    @BindView(R.id.location_tv)
    public AppCompatTextView locationTv;
    @BindView(R.id.label_lbv)
    public LabelView labelView;
    @BindView(R.id.fans_count_tv)
    public AppCompatTextView fansCountTv;
    @BindView(R.id.follow_count_tv)
    public AppCompatTextView followCountTv;
    @BindView(R.id.bio_tv)
    public AppCompatTextView bioTv;
    @BindView(R.id.empty_gift_tv)
    public AppCompatTextView emptyGiftTv;
    @BindView(R.id.ll_content_root)
    public LinearLayout contentRootLl;
    @BindView(R.id.fans_count_label_tv)
    public AppCompatTextView fansCountLabelTv;
    @BindView(R.id.follow_count_label_tv)
    public AppCompatTextView followCountLabelTv;

    @BindView(R.id.custom_title_view)
    public CustomerTitleView customerTitleView;

    //等级
    @BindView(R.id.fl_level)
    public RelativeLayout mFlLevel;
    @BindView(R.id.tv_level)
    public AppCompatTextView mTvLevel;
    @BindView(R.id.iv_level)
    public AppCompatImageView mIvLevel;
    @BindView(R.id.anim_view)
    public FrameLayout mAnimView;

    //直播间id
    @BindView(R.id.live_room_id_container)
    public LinearLayoutCompat mLiveRoomIdContainer;
    @BindView(R.id.live_room_id_tv)
    public GradientTextView mLiveRoomIdTv;
    @BindView(R.id.live_room_copy_iv)
    public AppCompatImageView mLiveRoomCopyIv;

    /**
     * Binding runs inside the constructor, so the holder's fields are usable as soon as it is
     * created.
     */
    public HeadViewHolder(View itemView) {
        super(itemView);
        // bind fills every annotated field and throws if a view is missing. The typeface call must
        // come after it because mLiveRoomIdTv is null until then.
        ButterKnife.bind(this, itemView);
        mLiveRoomIdTv.setAkrobatTypeface();
    }
}
