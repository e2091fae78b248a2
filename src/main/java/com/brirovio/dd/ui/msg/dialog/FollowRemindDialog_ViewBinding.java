/*
 * Attaches the follow-reminder layout's views to a FollowRemindDialog's fields and sends taps on
 * the avatar and on the follow text to the dialog's single onClick handler. The constructor finds
 * each required view by id and casts it to the field's declared type. It keeps the two clickable
 * views so that unbind can later detach their listeners. Calling unbind clears every field. After
 * that the binding cannot be used again.
 */
package com.brirovio.dd.ui.msg.dialog;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dream.like.lite.R;
import com.brirovio.dd.ui.widget.LabelView;

public class FollowRemindDialog_ViewBinding implements Unbinder {
    private FollowRemindDialog target;
    /**
     * Held only so unbind can remove the click listener set on the avatar; the follow view is kept
     * for the same reason.
     */
    private View avatarView;
    private View followView;

    @UiThread
    public FollowRemindDialog_ViewBinding(final FollowRemindDialog target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.follow_remind_iv_avatar, "field 'mAvatarIv' and method 'onClick'");
        target.mAvatarIv = Utils.castView(view, R.id.follow_remind_iv_avatar, "field 'mAvatarIv'", AppCompatImageView.class);
        avatarView = view;
        // Butter Knife's debouncing listener filters out rapid repeated taps before forwarding to
        // onClick, which receives the tapped view so it can tell the avatar from the follow text.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.mUsernameTv = Utils.findRequiredViewAsType(source, R.id.follow_remind_tv_username, "field 'mUsernameTv'", AppCompatTextView.class);
        target.mTipsTv = Utils.findRequiredViewAsType(source, R.id.follow_remind_tv_tips, "field 'mTipsTv'", AppCompatTextView.class);
        view = Utils.findRequiredView(source, R.id.follow_remind_tv_follow, "field 'mFollowTv' and method 'onClick'");
        target.mFollowTv = Utils.castView(view, R.id.follow_remind_tv_follow, "field 'mFollowTv'", AppCompatTextView.class);
        followView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.mLabelView = Utils.findRequiredViewAsType(source, R.id.follow_remind_lbv, "field 'mLabelView'", LabelView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        FollowRemindDialog target = this.target;
        // Clearing target before anything else makes a second unbind fail with this exception
        // instead of touching views that were already released.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mAvatarIv = null;
        target.mUsernameTv = null;
        target.mTipsTv = null;
        target.mFollowTv = null;
        target.mLabelView = null;

        avatarView.setOnClickListener(null);
        avatarView = null;
        followView.setOnClickListener(null);
        followView = null;
    }
}
