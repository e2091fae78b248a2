/*
 * Wires UserLiveFinishFragment's layout to its fields and its click handler. The constructor looks
 * up each required view by id and assigns the ten view fields on the fragment. It attaches a
 * debouncing click listener to seven views, each of which forwards to the fragment's onClick. The
 * clickable views are kept in fields so that unbind can detach their listeners. The fragment gets
 * this object from ButterKnife.bind in initViews and calls unbind in onDestroyView, which clears
 * the fields and may be called only once.
 */
package com.brirovio.dd.ui.live.fragment.livefinish;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dream.like.lite.R;

public class UserLiveFinishFragment_ViewBinding implements Unbinder {
    /**
     * This stays non-null until unbind. A null here means the bindings were already cleared.
     */
    private UserLiveFinishFragment target;

    /**
     * These view references exist only so that unbind can remove the listeners attached in the
     * constructor.
     */
    private View viewFacebook;
    private View viewFollow;
    private View viewChat;
    private View viewTwitter;
    private View viewInstagram;
    private View viewQuit;
    private View viewAnchorInfo;

    @UiThread
    public UserLiveFinishFragment_ViewBinding(final UserLiveFinishFragment target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType fails with an exception that names the field if the id is missing
        // from the layout or has another type.
        target.mCoverIv = Utils.findRequiredViewAsType(source, R.id.live_finish_iv_cover, "field 'mCoverIv'", AppCompatImageView.class);
        target.mAvatarIv = Utils.findRequiredViewAsType(source, R.id.live_finish_iv_avatar, "field 'mAvatarIv'", AppCompatImageView.class);
        // The facebook, follow and chat views serve both as fields and as click targets, so one
        // lookup feeds both the cast and the listener.
        view = Utils.findRequiredView(source, R.id.live_finish_iv_facebook, "field 'mFacebookIv' and method 'onClick'");
        target.mFacebookIv = Utils.castView(view, R.id.live_finish_iv_facebook, "field 'mFacebookIv'", AppCompatImageView.class);
        viewFacebook = view;
        // The debouncing listener drops a click that arrives too soon after the previous one. This
        // limits duplicate share, follow and chat actions.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.live_finish_tv_follow, "field 'mFollowStateTv' and method 'onClick'");
        target.mFollowStateTv = Utils.castView(view, R.id.live_finish_tv_follow, "field 'mFollowStateTv'", AppCompatImageView.class);
        viewFollow = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.mNameTv = Utils.findRequiredViewAsType(source, R.id.live_finish_tv_name, "field 'mNameTv'", AppCompatTextView.class);
        target.mIdTv = Utils.findRequiredViewAsType(source, R.id.live_finish_tv_id, "field 'mIdTv'", AppCompatTextView.class);
        target.mRecRv = Utils.findRequiredViewAsType(source, R.id.live_finish_rv_recommend, "field 'mRecRv'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.fl_chat, "field 'mFlChat' and method 'onClick'");
        target.mFlChat = Utils.castView(view, R.id.fl_chat, "field 'mFlChat'", FrameLayout.class);
        viewChat = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.mRvContainer = Utils.findRequiredViewAsType(source, R.id.rv_container, "field 'mRvContainer'", LinearLayoutCompat.class);
        // The status bar view is bound as a plain View with no cast, because the fragment only
        // adjusts its height.
        target.mStatusBarView = Utils.findRequiredView(source, R.id.view_status_bar, "field 'mStatusBarView'");
        // The twitter, instagram, quit and anchor-info views get only a listener and no field,
        // because the fragment only reacts to their clicks.
        view = Utils.findRequiredView(source, R.id.live_finish_iv_twitter, "method 'onClick'");
        viewTwitter = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.live_finish_iv_instagram, "method 'onClick'");
        viewInstagram = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.live_finish_iv_quit, "method 'onClick'");
        viewQuit = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.fl_anchor_info, "method 'onClick'");
        viewAnchorInfo = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        UserLiveFinishFragment target = this.target;
        // A second unbind throws rather than doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // target is cleared before the fields are nulled, so even a later failure leaves the
        // binding marked as cleared.
        this.target = null;

        target.mCoverIv = null;
        target.mAvatarIv = null;
        target.mFacebookIv = null;
        target.mFollowStateTv = null;
        target.mNameTv = null;
        target.mIdTv = null;
        target.mRecRv = null;
        target.mFlChat = null;
        target.mRvContainer = null;
        target.mStatusBarView = null;

        // Removing each listener drops its hold on the fragment, since every listener captured
        // target.
        viewFacebook.setOnClickListener(null);
        viewFacebook = null;
        viewFollow.setOnClickListener(null);
        viewFollow = null;
        viewChat.setOnClickListener(null);
        viewChat = null;
        viewTwitter.setOnClickListener(null);
        viewTwitter = null;
        viewInstagram.setOnClickListener(null);
        viewInstagram = null;
        viewQuit.setOnClickListener(null);
        viewQuit = null;
        viewAnchorInfo.setOnClickListener(null);
        viewAnchorInfo = null;
    }
}
