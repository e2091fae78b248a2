/*
 * Binds the host live-finish fragment's views in the Butter Knife style. The constructor looks up
 * every required view in the inflated source and stores the ones the fragment declares as fields.
 * It attaches a debouncing click listener that calls the fragment's onClick to the Facebook, MVP
 * avatar, live again, Twitter, Instagram, quit, exit and view more views. Views that get a
 * listener are also kept here, so that unbind can detach each one after it nulls the fragment's
 * fields. unbind works only once for each binding.
 */
package com.brirovio.dd.ui.live.fragment.livefinish;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dream.like.lite.R;
import com.brirovio.dd.ui.widget.GradientTextView;

public class HostLiveFinishFragment_ViewBinding implements Unbinder {
    private HostLiveFinishFragment target;

    /**
     * Each of these view fields exists only so that unbind can remove the listener attached in the
     * constructor.
     */
    private View viewFacebook;

    private View viewMvpAvatar;

    private View viewInstagram;

    private View viewQuit;

    private View viewExit;

    private View viewTwitter;

    private View viewLiveAgain;

    private View viewViewMore;

    @UiThread
    public HostLiveFinishFragment_ViewBinding(final HostLiveFinishFragment target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws if the id is missing or the view has another type, so a
        // layout mismatch fails at bind time.
        target.mCoverIv = Utils.findRequiredViewAsType(source, R.id.live_finish_iv_cover, "field 'mCoverIv'", AppCompatImageView.class);
        target.mDurationTv = Utils.findRequiredViewAsType(source, R.id.live_finish_tv_duration, "field 'mDurationTv'", AppCompatTextView.class);
        target.mAudienceTv = Utils.findRequiredViewAsType(source, R.id.live_finish_tv_audience, "field 'mAudienceTv'", AppCompatTextView.class);
        target.mProfitTv = Utils.findRequiredViewAsType(source, R.id.live_finish_tv_profit, "field 'mProfitTv'", AppCompatTextView.class);
        target.mNewFansTv = Utils.findRequiredViewAsType(source, R.id.live_finish_tv_new_fans, "field 'mNewFansTv'", AppCompatTextView.class);
        // Facebook is both a field and a click source, so it is found once, then cast, then given
        // a listener.
        view = Utils.findRequiredView(source, R.id.live_finish_iv_facebook, "field 'mFacebookIv' and method 'onClick'");
        target.mFacebookIv = Utils.castView(view, R.id.live_finish_iv_facebook, "field 'mFacebookIv'", AppCompatImageView.class);
        viewFacebook = view;
        // Each debouncing listener ignores a tap that follows another too closely, and all of them
        // send the view to the same onClick switch.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.live_finish_iv_mvp_avatar, "field 'mMvpAvatarIv' and method 'onClick'");
        target.mMvpAvatarIv = Utils.castView(view, R.id.live_finish_iv_mvp_avatar, "field 'mMvpAvatarIv'", AppCompatImageView.class);
        viewMvpAvatar = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.mMvpNameTv = Utils.findRequiredViewAsType(source, R.id.live_finish_tv_mvp_name, "field 'mMvpNameTv'", GradientTextView.class);
        target.mMvpBeanTv = Utils.findRequiredViewAsType(source, R.id.live_finish_tv_mvp_bean, "field 'mMvpBeanTv'", AppCompatTextView.class);
        // The follow view is only found here. The fragment attaches its own listener in initViews.
        target.mFollowTv = Utils.findRequiredViewAsType(source, R.id.live_finish_tv_follow, "field 'mFollowTv'", AppCompatTextView.class);
        // The status bar view is stored as a plain View, so it needs no cast.
        target.mStatusBarView = Utils.findRequiredView(source, R.id.view_status_bar, "field 'mStatusBarView'");
        target.mMvpRootRl = Utils.findRequiredViewAsType(source, R.id.live_finish_rl_mvp_root, "field 'mMvpRootRl'", RelativeLayout.class);
        target.mTvMvpTips = Utils.findRequiredViewAsType(source, R.id.tv_mvp_tips, "field 'mTvMvpTips'", AppCompatTextView.class);
        view = Utils.findRequiredView(source, R.id.tv_live_again, "field 'mTvLiveAgain' and method 'onClick'");
        target.mTvLiveAgain = Utils.castView(view, R.id.tv_live_again, "field 'mTvLiveAgain'", AppCompatTextView.class);
        viewLiveAgain = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // Twitter, Instagram, quit, exit and view more have no field in the fragment. Only their
        // listeners are set, and the views are kept for unbind.
        view = Utils.findRequiredView(source, R.id.live_finish_iv_twitter, "method 'onClick'");
        viewTwitter = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.live_finish_iv_instagram, "method 'onClick'");
        viewInstagram = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.live_finish_iv_quit, "method 'onClick'");
        viewQuit = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.live_finish_tv_exit, "method 'onClick'");
        viewExit = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_view_more, "method 'onClick'");
        viewViewMore = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        HostLiveFinishFragment target = this.target;
        // target is set to null on the first call, so a second unbind throws rather than running
        // again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields lets the fragment drop its view references after its view is
        // destroyed.
        target.mCoverIv = null;
        target.mDurationTv = null;
        target.mAudienceTv = null;
        target.mProfitTv = null;
        target.mNewFansTv = null;
        target.mFacebookIv = null;
        target.mMvpAvatarIv = null;
        target.mMvpNameTv = null;
        target.mMvpBeanTv = null;
        target.mFollowTv = null;
        target.mStatusBarView = null;
        target.mMvpRootRl = null;
        target.mTvMvpTips = null;
        target.mTvLiveAgain = null;

        // Each listener is removed before its reference is dropped. Otherwise the view would keep
        // the anonymous class and, through it, the fragment.
        viewFacebook.setOnClickListener(null);
        viewFacebook = null;
        viewMvpAvatar.setOnClickListener(null);
        viewMvpAvatar = null;
        viewLiveAgain.setOnClickListener(null);
        viewLiveAgain = null;
        viewTwitter.setOnClickListener(null);
        viewTwitter = null;
        viewInstagram.setOnClickListener(null);
        viewInstagram = null;
        viewQuit.setOnClickListener(null);
        viewQuit = null;
        viewExit.setOnClickListener(null);
        viewExit = null;
        viewViewMore.setOnClickListener(null);
        viewViewMore = null;
    }
}
