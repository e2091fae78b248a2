/*
 * Shows one bulletin as a row of tag text, avatar image and tips text inflated from a layout into
 * this frame. The constructor chain ends in the three-argument form, which inflates the layout and
 * keeps the three child views. bind then fills them from a Bulletin, so one view can be bound
 * again and again to show different entries.
 */
package com.brirovio.dd.ui.widget.bulletinview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.dream.like.lite.R;
import com.brirovio.dd.data.model.Bulletin;
import com.brirovio.dd.loader.GlideImageUtils;

public class BulletinItemView extends FrameLayout {

    private AppCompatTextView tagView;
    private AppCompatImageView avatarView;
    private AppCompatTextView tipsView;

    public BulletinItemView(@NonNull Context context) {
        this(context, null);
    }

    public BulletinItemView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BulletinItemView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View view = View.inflate(context, R.layout.item_bulletin, this);
        tagView = view.findViewById(R.id.item_bulletin_tv_type);
        avatarView = view.findViewById(R.id.item_bulletin_iv_avatar);
        tipsView = view.findViewById(R.id.item_bulletin_tv_tips);
    }

    /**
     * Bulletin.parse runs on the entry before any getter is read. The avatar loads through
     * GlideImageUtils with the same placeholder drawable for both the loading slot and the error
     * slot.
     */
    public void bind(Bulletin bulletin) {
        Bulletin.parse(bulletin);
        tagView.setText(bulletin.getTag());
        tipsView.setText(bulletin.getTips());
        GlideImageUtils.loadWithPlaceholders(getContext(), bulletin.getAvatar(), R.drawable.ic_placeholder_avatar,
                R.drawable.ic_placeholder_avatar, avatarView);
    }


}
