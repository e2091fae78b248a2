/*
 * Binds the PK mode fragment's views in the Butter Knife style. The constructor finds each
 * required view in the inflated source, stores it in the fragment's fields, and routes taps on the
 * head and random rows to the fragment's single onClick. unbind clears those fields and click
 * listeners and can run only once for each binding.
 */
package com.brirovio.dd.ui.live.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dream.like.lite.R;

public class PkModeFragment_ViewBinding implements Unbinder {
    private PkModeFragment target;

    /**
     * Kept only so that unbind can detach the click listener set in the constructor.
     */
    private View viewPkLlRandom;

    private View viewPkLlHead;

    @UiThread
    public PkModeFragment_ViewBinding(final PkModeFragment target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if the layout lacks this id, so a renamed or removed view fails
        // here rather than later as a null field.
        view = Utils.findRequiredView(source, R.id.pk_ll_head, "field 'mPkLlHead' and method 'onClick'");
        target.mPkLlHead = Utils.castView(view, R.id.pk_ll_head, "field 'mPkLlHead'", LinearLayoutCompat.class);
        viewPkLlHead = view;
        // The debouncing listener drops a tap that comes too soon after an earlier one. Both rows
        // call the same onClick, which tells them apart by view id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.pk_ll_random, "field 'mPkLlRandom' and method 'onClick'");
        target.mPkLlRandom = Utils.castView(view, R.id.pk_ll_random, "field 'mPkLlRandom'", LinearLayoutCompat.class);
        viewPkLlRandom = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // These views are found and cast in one step. They get no listener, so no reference to
        // them is kept for unbind.
        target.mPkLlContainer = Utils.findRequiredViewAsType(source, R.id.pk_ll_container, "field 'mPkLlContainer'", LinearLayoutCompat.class);
        target.mPkTvFriends = Utils.findRequiredViewAsType(source, R.id.pk_tv_friends, "field 'mPkTvFriends'", AppCompatTextView.class);
        target.mPkRvFriends = Utils.findRequiredViewAsType(source, R.id.pk_rv_friends, "field 'mPkRvFriends'", RecyclerView.class);
        target.mPkTvRecommend = Utils.findRequiredViewAsType(source, R.id.pk_tv_recommend, "field 'mPkTvRecommend'", AppCompatTextView.class);
        target.mPkRvRecommend = Utils.findRequiredViewAsType(source, R.id.pk_rv_recommend, "field 'mPkRvRecommend'", RecyclerView.class);
        target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mRefreshLayout'", SwipeRefreshLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        PkModeFragment target = this.target;
        // target is set to null on the first call, so a second unbind throws instead of clearing
        // the fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mPkLlHead = null;
        target.mPkLlRandom = null;
        target.mPkLlContainer = null;
        target.mPkTvFriends = null;
        target.mPkRvFriends = null;
        target.mPkTvRecommend = null;
        target.mPkRvRecommend = null;
        target.mRefreshLayout = null;

        // Removing the listener drops the anonymous class, and with it the reference that the view
        // holds to the fragment.
        viewPkLlHead.setOnClickListener(null);
        viewPkLlHead = null;
        viewPkLlRandom.setOnClickListener(null);
        viewPkLlRandom = null;
    }
}
