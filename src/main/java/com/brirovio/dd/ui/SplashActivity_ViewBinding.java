/*
 * Fills SplashActivity's ad image, skip text and root layout fields from the inflated view, and
 * routes clicks on the ad image and the skip text to SplashActivity.onClick. unbind nulls those
 * fields, detaches the click listeners, and throws if it is called a second time.
 */
package com.brirovio.dd.ui;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dream.like.lite.R;

public class SplashActivity_ViewBinding implements Unbinder {
    private SplashActivity target;

    /**
     * The clickable views are kept here so that unbind can remove their listeners after it has
     * nulled the target's fields.
     */
    private View viewIvAd;

    private View viewTvSkipAd;

    @UiThread
    public SplashActivity_ViewBinding(final SplashActivity target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.iv_ad, "field 'adIv' and method 'onClick'");
        target.adIv = Utils.castView(view, R.id.iv_ad, "field 'adIv'", AppCompatImageView.class);
        viewIvAd = view;
        // Rapid repeated taps are debounced before they reach onClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_skip_ad, "field 'adSkipTv' and method 'onClick'");
        target.adSkipTv = Utils.castView(view, R.id.tv_skip_ad, "field 'adSkipTv'", AppCompatTextView.class);
        viewTvSkipAd = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // rootFl has no listener, so it is not stored in this binding.
        target.rootFl = Utils.findRequiredViewAsType(source, R.id.fl_root, "field 'rootFl'", FrameLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // A null target means unbind has already run.
        SplashActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // Nulling adSkipTv is what lets SplashActivity.updateSkipText return early after
        // destruction.
        target.adIv = null;
        target.adSkipTv = null;
        target.rootFl = null;

        viewIvAd.setOnClickListener(null);
        viewIvAd = null;
        viewTvSkipAd.setOnClickListener(null);
        viewTvSkipAd = null;
    }
}
