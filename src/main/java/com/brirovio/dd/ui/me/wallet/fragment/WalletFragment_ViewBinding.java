/*
 * Connects WalletFragment to its layout: the constructor looks up each required view by id, casts
 * it and writes it into the fragment's fields, and attaches debounced click listeners to the
 * country and feedback views that both call the fragment's onClick. It keeps the fragment and
 * those two views so that unbind can clear everything. unbind nulls the fragment's view fields and
 * removes both listeners, and a second call throws IllegalStateException.
 */
package com.brirovio.dd.ui.me.wallet.fragment;

import android.view.View;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dream.like.lite.R;
import com.youth.banner.Banner;

public class WalletFragment_ViewBinding implements Unbinder {
    /**
     * Null after unbind, which is how a repeated unbind is detected.
     */
    private WalletFragment target;

    /**
     * Kept only so unbind can remove their click listeners.
     */
    private View countryView;
    private View feedbackView;

    @UiThread
    public WalletFragment_ViewBinding(final WalletFragment target, View source) {
        this.target = target;
        View view;
        // findRequiredViewAsType throws when the id is missing or the view has another type,
        // naming the field in the message, so the layout must contain every view listed here.
        target.mWalletAmountTv = Utils.findRequiredViewAsType(source, R.id.balance_amount_tv, "field 'mWalletAmountTv'", AppCompatTextView.class);
        target.mDialogWalletAmountTv = Utils.findRequiredViewAsType(source, R.id.dialog_balance_amount_tv, "field 'mDialogWalletAmountTv'", AppCompatTextView.class);
        target.mDialogWalletAmountFl = Utils.findRequiredViewAsType(source, R.id.dialog_balance_amount_fl, "field 'mDialogWalletAmountFl'", FrameLayout.class);
        target.mChannelRl = Utils.findRequiredViewAsType(source, R.id.charge_channel_rl, "field 'mChannelRl'", RelativeLayout.class);
        // The country view is both a field and a click source, so it is found once, then cast into
        // the field, then given the listener.
        view = Utils.findRequiredView(source, R.id.country_tv, "field 'mCountryTv' and method 'onClick'");
        target.mCountryTv = Utils.castView(view, R.id.country_tv, "field 'mCountryTv'", AppCompatTextView.class);
        countryView = view;
        // DebouncingOnClickListener ignores clicks that come in quick succession before passing
        // one to doClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.mChargeMethodLv = Utils.findRequiredViewAsType(source, R.id.charge_method_lv, "field 'mChargeMethodLv'", ExpandableListView.class);
        target.mBillingRv = Utils.findRequiredViewAsType(source, R.id.billing_rv, "field 'mBillingRv'", RecyclerView.class);
        target.mEmptyTv = Utils.findRequiredViewAsType(source, R.id.empty_tv, "field 'mEmptyTv'", AppCompatTextView.class);
        target.mLlMyDiamonds = Utils.findRequiredViewAsType(source, R.id.rl_my_diamonds, "field 'mLlMyDiamonds'", RelativeLayout.class);
        target.mLlFeedback = Utils.findRequiredViewAsType(source, R.id.ll_feedback, "field 'mLlFeedback'", LinearLayoutCompat.class);
        target.mBanner = Utils.findRequiredViewAsType(source, R.id.banner, "field 'mBanner'", Banner.class);
        target.mBannerContainer = Utils.findRequiredViewAsType(source, R.id.banner_container, "field 'mBannerContainer'", CardView.class);
        // feedback_tv has no field; only its click is bound.
        view = Utils.findRequiredView(source, R.id.feedback_tv, "method 'onClick'");
        feedbackView = view;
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
        // The target is read and cleared first, so a second unbind reaches the throw.
        WalletFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mWalletAmountTv = null;
        target.mDialogWalletAmountTv = null;
        target.mDialogWalletAmountFl = null;
        target.mChannelRl = null;
        target.mCountryTv = null;
        target.mChargeMethodLv = null;
        target.mBillingRv = null;
        target.mEmptyTv = null;
        target.mLlMyDiamonds = null;
        target.mLlFeedback = null;
        target.mBanner = null;
        target.mBannerContainer = null;

        // Removing the listeners drops their references to the fragment.
        countryView.setOnClickListener(null);
        countryView = null;
        feedbackView.setOnClickListener(null);
        feedbackView = null;
    }
}
