/*
 * Fills the 22 public view fields of HeadViewHolder from the item view and clears them again. The
 * constructor looks up each id in source and casts the view to the field's declared type, and
 * unbind sets every field back to null. No click listeners are attached, so unbind has only field
 * references to drop. ButterKnife.bind in HeadViewHolder finds this class by its name, so the two
 * class names must stay paired.
 */
package com.brirovio.dd.ui.me.info.adapter;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dream.like.lite.R;
import com.opensource.svgaplayer.SVGAImageView;
import com.brirovio.dd.ui.widget.BrightIdView;
import com.brirovio.dd.ui.widget.CustomerTitleView;
import com.brirovio.dd.ui.widget.GradientTextView;
import com.brirovio.dd.ui.widget.LabelView;
import com.youth.banner.Banner;

public class HeadViewHolder_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind, and the null check in unbind relies on that to
     * reject a second call.
     */
    private HeadViewHolder target;

    @UiThread
    public HeadViewHolder_ViewBinding(HeadViewHolder target, View source) {
        // Stored before the lookups. If any lookup throws, construction fails and no binding
        // object is returned.
        this.target = target;

        // Each lookup throws IllegalStateException when the id is absent or the view found is not
        // of the given class, naming the field from the quoted text. The layout must therefore
        // hold all 22 ids with matching types.
        target.photoAlbum = Utils.findRequiredViewAsType(source, R.id.photo_album, "field 'photoAlbum'", Banner.class);
        target.nameTv = Utils.findRequiredViewAsType(source, R.id.name_tv, "field 'nameTv'", AppCompatTextView.class);
        target.liveStateSiv = Utils.findRequiredViewAsType(source, R.id.live_state_siv, "field 'liveStateSiv'", SVGAImageView.class);
        target.idView = Utils.findRequiredViewAsType(source, R.id.id_view, "field 'idView'", BrightIdView.class);
        // The copyIv field reads id copy_tv, so the view at that id must be an AppCompatImageView
        // for the cast to pass.
        target.copyIv = Utils.findRequiredViewAsType(source, R.id.copy_tv, "field 'copyIv'", AppCompatImageView.class);
        target.locationTv = Utils.findRequiredViewAsType(source, R.id.location_tv, "field 'locationTv'", AppCompatTextView.class);
        target.labelView = Utils.findRequiredViewAsType(source, R.id.label_lbv, "field 'labelView'", LabelView.class);
        target.fansCountTv = Utils.findRequiredViewAsType(source, R.id.fans_count_tv, "field 'fansCountTv'", AppCompatTextView.class);
        target.followCountTv = Utils.findRequiredViewAsType(source, R.id.follow_count_tv, "field 'followCountTv'", AppCompatTextView.class);
        target.bioTv = Utils.findRequiredViewAsType(source, R.id.bio_tv, "field 'bioTv'", AppCompatTextView.class);
        target.emptyGiftTv = Utils.findRequiredViewAsType(source, R.id.empty_gift_tv, "field 'emptyGiftTv'", AppCompatTextView.class);
        target.contentRootLl = Utils.findRequiredViewAsType(source, R.id.ll_content_root, "field 'contentRootLl'", LinearLayout.class);
        target.fansCountLabelTv = Utils.findRequiredViewAsType(source, R.id.fans_count_label_tv, "field 'fansCountLabelTv'", AppCompatTextView.class);
        target.followCountLabelTv = Utils.findRequiredViewAsType(source, R.id.follow_count_label_tv, "field 'followCountLabelTv'", AppCompatTextView.class);
        target.customerTitleView = Utils.findRequiredViewAsType(source, R.id.custom_title_view, "field 'customerTitleView'", CustomerTitleView.class);
        target.mFlLevel = Utils.findRequiredViewAsType(source, R.id.fl_level, "field 'mFlLevel'", RelativeLayout.class);
        target.mTvLevel = Utils.findRequiredViewAsType(source, R.id.tv_level, "field 'mTvLevel'", AppCompatTextView.class);
        target.mIvLevel = Utils.findRequiredViewAsType(source, R.id.iv_level, "field 'mIvLevel'", AppCompatImageView.class);
        target.mAnimView = Utils.findRequiredViewAsType(source, R.id.anim_view, "field 'mAnimView'", FrameLayout.class);
        target.mLiveRoomIdContainer = Utils.findRequiredViewAsType(source, R.id.live_room_id_container, "field 'mLiveRoomIdContainer'", LinearLayoutCompat.class);
        target.mLiveRoomIdTv = Utils.findRequiredViewAsType(source, R.id.live_room_id_tv, "field 'mLiveRoomIdTv'", GradientTextView.class);
        target.mLiveRoomCopyIv = Utils.findRequiredViewAsType(source, R.id.live_room_copy_iv, "field 'mLiveRoomCopyIv'", AppCompatImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // Copies the holder to a local and clears the field first, so a repeat call hits the check
        // and throws rather than passing silently.
        HeadViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // After this point any use of these fields sees null, so nothing may touch the holder's
        // views once unbind has run.
        target.photoAlbum = null;
        target.nameTv = null;
        target.liveStateSiv = null;
        target.idView = null;
        target.copyIv = null;
        target.locationTv = null;
        target.labelView = null;
        target.fansCountTv = null;
        target.followCountTv = null;
        target.bioTv = null;
        target.emptyGiftTv = null;
        target.contentRootLl = null;
        target.fansCountLabelTv = null;
        target.followCountLabelTv = null;
        target.customerTitleView = null;
        target.mFlLevel = null;
        target.mTvLevel = null;
        target.mIvLevel = null;
        target.mAnimView = null;
        target.mLiveRoomIdContainer = null;
        target.mLiveRoomIdTv = null;
        target.mLiveRoomCopyIv = null;
    }
}
