/*
 * Connects the views of the inflated rank-header layout to DialogRankTopHeaderView2's fields and
 * sends taps on nine clickable views to its onclick method. The constructor looks up each view by
 * id and fails if a required view is missing or of the wrong type. It keeps the clickable views so
 * unbind can detach their listeners. unbind undoes the binding once: it clears the target's view
 * fields and the stored listeners, and a second call throws.
 */
package com.brirovio.dd.ui.rank.widget;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dream.like.lite.R;
import com.opensource.svgaplayer.SVGAImageView;
import com.brirovio.dd.ui.widget.GradientTextView;
import com.brirovio.dd.ui.widget.LabelView;

/**
 * ButterKnife.bind creates it when the header inflates its layout. It holds the target only until
 * unbind.
 */
public class DialogRankTopHeaderView2_ViewBinding implements Unbinder {

    /**
     * Set to null by unbind, which is how a repeated unbind is detected.
     */
    private DialogRankTopHeaderView2 target;

    /**
     * Kept only so unbind can clear the click listener on each clickable view.
     */
    private View firstAvatarView;
    private View secondAvatarView;
    private View thirdAvatarView;
    private View firstUsernameView;
    private View secondUsernameView;
    private View thirdUsernameView;
    private View rankContainer1View;
    private View rankContainer2View;
    private View rankContainer3View;

    /**
     * source is the view searched for ids; here it is the header itself, since initViews passes in
     * the inflation result.
     */
    @UiThread
    public DialogRankTopHeaderView2_ViewBinding(DialogRankTopHeaderView2 target, View source) {
        this.target = target;

        View view;
        // The description string is used in the exception message if the id is missing from the
        // layout.
        view = Utils.findRequiredView(source, R.id.rank_top_iv_first_avatar, "field 'mFirstAvatarIv' and method 'onclick'");
        // castView checks that the found view is an AppCompatImageView before assigning the field,
        // and throws if it is not.
        target.mFirstAvatarIv = Utils.castView(view,
                R.id.rank_top_iv_first_avatar, "field 'mFirstAvatarIv'", AppCompatImageView.class);
        firstAvatarView = view;
        // The debouncing listener ignores a click that arrives before it has re-enabled itself
        // after the previous one, so rapid taps on any bound view give one onclick call.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // Passes on the clicked view itself, which onclick tells apart by id.
                target.onclick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.rank_top_iv_second_avatar, "field 'mSecondAvatarIv' and method 'onclick'");
        target.mSecondAvatarIv = Utils.castView(view,
                R.id.rank_top_iv_second_avatar, "field 'mSecondAvatarIv'", AppCompatImageView.class);
        secondAvatarView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onclick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.rank_top_iv_third_avatar, "field 'mThirdAvatarIv' and method 'onclick'");
        target.mThirdAvatarIv = Utils.castView(view,
                R.id.rank_top_iv_third_avatar, "field 'mThirdAvatarIv'", AppCompatImageView.class);
        thirdAvatarView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onclick(v);
            }
        });
        // Username views are cast to GradientTextView because bindRankItem switches their bold and
        // gradient styling.
        view = Utils.findRequiredView(source, R.id.rank_top_tv_first_username, "field 'mFirstUsernameTv' and method 'onclick'");
        target.mFirstUsernameTv = Utils.castView(view,
                R.id.rank_top_tv_first_username, "field 'mFirstUsernameTv'", GradientTextView.class);
        firstUsernameView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onclick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.rank_top_tv_second_username, "field 'mSecondUsernameTv' and method 'onclick'");
        target.mSecondUsernameTv = Utils.castView(view,
                R.id.rank_top_tv_second_username, "field 'mSecondUsernameTv'", GradientTextView.class);
        secondUsernameView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onclick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.rank_top_tv_third_username, "field 'mThirdUsernameTv' and method 'onclick'");
        target.mThirdUsernameTv = Utils.castView(view,
                R.id.rank_top_tv_third_username, "field 'mThirdUsernameTv'", GradientTextView.class);
        thirdUsernameView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onclick(v);
            }
        });
        // Live-state, label and count views get no listener, so each is looked up and cast in a
        // single step.
        target.mFirstLiveStateSiv = Utils.findRequiredViewAsType(source,
                R.id.rank_top_siv_first_live_state, "field 'mFirstLiveStateSiv'", SVGAImageView.class);
        target.mSecondLiveStateSiv = Utils.findRequiredViewAsType(source,
                R.id.rank_top_siv_second_live_state, "field 'mSecondLiveStateSiv'", SVGAImageView.class);
        target.mThirdLiveStateSiv = Utils.findRequiredViewAsType(source,
                R.id.rank_top_siv_third_live_state, "field 'mThirdLiveStateSiv'", SVGAImageView.class);
        target.mSecondLbv = Utils.findRequiredViewAsType(source,
                R.id.rank_top_tv_second_lbv, "field 'mSecondLbv'", LabelView.class);
        target.mFirstLbv = Utils.findRequiredViewAsType(source,
                R.id.rank_top_tv_first_lbv, "field 'mFirstLbv'", LabelView.class);
        target.mThirdLbv = Utils.findRequiredViewAsType(source,
                R.id.rank_top_tv_third_lbv, "field 'mThirdLbv'", LabelView.class);
        // These count views get their compound icons in initViews, which runs after this
        // constructor returns.
        target.mFirstBeanTv = Utils.findRequiredViewAsType(source,
                R.id.rank_top_tv_first_bean, "field 'mFirstBeanTv'", AppCompatTextView.class);
        target.mSecondBeanTv = Utils.findRequiredViewAsType(source,
                R.id.rank_top_tv_second_bean, "field 'mSecondBeanTv'", AppCompatTextView.class);
        target.mThirdBeanTv = Utils.findRequiredViewAsType(source,
                R.id.rank_top_tv_third_bean, "field 'mThirdBeanTv'", AppCompatTextView.class);
        // Container taps go to onclick, which reports the slot's entry to the header's
        // UserListener.
        view = Utils.findRequiredView(source, R.id.rank_container1, "field 'mRankContainer1' and method 'onclick'");
        target.mRankContainer1 = Utils.castView(view,
                R.id.rank_container1, "field 'mRankContainer1'", LinearLayoutCompat.class);
        rankContainer1View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onclick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.rank_container2, "field 'mRankContainer2' and method 'onclick'");
        target.mRankContainer2 = Utils.castView(view,
                R.id.rank_container2, "field 'mRankContainer2'", LinearLayoutCompat.class);
        rankContainer2View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onclick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.rank_container3, "field 'mRankContainer3' and method 'onclick'");
        target.mRankContainer3 = Utils.castView(view,
                R.id.rank_container3, "field 'mRankContainer3'", LinearLayoutCompat.class);
        rankContainer3View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onclick(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        DialogRankTopHeaderView2 target = this.target;
        // Because target is cleared right after this check, any later call reaches this exception.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Once these fields are null, the header's onAttachedToWindow returns before binding
        // anything.
        target.mFirstAvatarIv = null;
        target.mSecondAvatarIv = null;
        target.mThirdAvatarIv = null;
        target.mFirstUsernameTv = null;
        target.mSecondUsernameTv = null;
        target.mThirdUsernameTv = null;
        target.mFirstLiveStateSiv = null;
        target.mSecondLiveStateSiv = null;
        target.mThirdLiveStateSiv = null;
        target.mSecondLbv = null;
        target.mFirstLbv = null;
        target.mThirdLbv = null;
        target.mFirstBeanTv = null;
        target.mSecondBeanTv = null;
        target.mThirdBeanTv = null;
        target.mRankContainer1 = null;
        target.mRankContainer2 = null;
        target.mRankContainer3 = null;

        // Each listener is removed before its reference is dropped. For avatars this removes
        // whatever bindRankItem last set, since it replaced the listener set here.
        firstAvatarView.setOnClickListener(null);
        firstAvatarView = null;
        secondAvatarView.setOnClickListener(null);
        secondAvatarView = null;
        thirdAvatarView.setOnClickListener(null);
        thirdAvatarView = null;
        firstUsernameView.setOnClickListener(null);
        firstUsernameView = null;
        secondUsernameView.setOnClickListener(null);
        secondUsernameView = null;
        thirdUsernameView.setOnClickListener(null);
        thirdUsernameView = null;
        rankContainer1View.setOnClickListener(null);
        rankContainer1View = null;
        rankContainer2View.setOnClickListener(null);
        rankContainer2View = null;
        rankContainer3View.setOnClickListener(null);
        rankContainer3View = null;
    }
}
