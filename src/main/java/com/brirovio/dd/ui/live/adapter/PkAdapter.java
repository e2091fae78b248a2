/*
 * Binds candidates for a PK, showing each user's avatar, name, labels, audience count and country,
 * with the PK button reported as a child click. A constructor flag switches rows to the audience
 * background.
 */
package com.brirovio.dd.ui.live.adapter;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dream.like.lite.R;
import com.brirovio.dd.data.model.PkGrade;
import com.brirovio.dd.data.model.UserBase;
import com.brirovio.dd.loader.GlideImageUtils;
import com.brirovio.dd.ui.widget.LabelView;

public class PkAdapter extends com.chad.library.adapter.base.BaseQuickAdapter<PkGrade, BaseViewHolder> {

    private boolean audienceStyle;

    /**
     * These view fields are overwritten on every bind and point at whichever row was bound last.
     * They are valid only within a single convert call and do not belong to any particular row.
     */
    private View rootView;
    private AppCompatImageView avatarView;
    private AppCompatTextView nameView;
    private LabelView labelView;
    private AppCompatTextView audienceView;
    private AppCompatTextView locationView;

    public PkAdapter(boolean audienceStyle) {
        super(R.layout.pk_item_layout);
        this.audienceStyle = audienceStyle;
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, final PkGrade item) {
        rootView = helper.getView(R.id.root_view);
        avatarView = helper.getView(R.id.pk_item_avatar_iv);
        nameView = helper.getView(R.id.pk_item_name_tv);
        labelView = helper.getView(R.id.pk_item_label_view);
        audienceView = helper.getView(R.id.pk_item_audience_tv);
        locationView = helper.getView(R.id.pk_item_location_tv);
        AppCompatImageView pkIv = helper.getView(R.id.pk_item_pk_iv);
        helper.addOnClickListener(R.id.pk_item_pk_iv);
        // The background is set only when the flag is on. Every row of one adapter uses the same
        // flag, so recycled rows never need the default background restored.
        if (audienceStyle) {
            rootView.setBackgroundResource(R.drawable.bg_audience_item);
        }
        final UserBase user = item.getUser();
        GlideImageUtils.loadWithPlaceholders(mContext, user.getAvatar(),
                R.drawable.ic_placeholder_avatar, R.drawable.ic_placeholder_avatar, avatarView);
        nameView.setText(user.getName());
        labelView.setData(user.getLabelList());
        // The audience count is shown as plain digits, with no formatting.
        audienceView.setText(String.valueOf(item.getAudienceCount()));
        locationView.setText(user.getCountry());
    }
}
