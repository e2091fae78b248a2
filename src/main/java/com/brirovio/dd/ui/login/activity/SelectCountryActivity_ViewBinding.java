/*
 * Binds SelectCountryActivity's search field, clear icon, country list, side index, status-bar
 * view and app bar into its fields. Clicks on the clear and back views go to its onClick. Each
 * findRequired call throws if the id is not in the layout or the view has the wrong type. unbind
 * nulls every field, removes both listeners and throws if called twice.
 */
package com.brirovio.dd.ui.login.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dream.like.lite.R;
import com.google.android.material.appbar.AppBarLayout;
import com.brirovio.dd.ui.widget.SideBar;

public class SelectCountryActivity_ViewBinding implements Unbinder {
    private SelectCountryActivity target;

    /**
     * Held only so unbind can remove the listener on this view.
     */
    private View clearView;

    private View backView;

    @UiThread
    public SelectCountryActivity_ViewBinding(final SelectCountryActivity target, View source) {
        this.target = target;

        View view;
        target.mWordEdt = Utils.findRequiredViewAsType(source, R.id.select_country_edt_word, "field 'mWordEdt'", AppCompatEditText.class);
        // The clear view is both a field and a click source, so it is found once, then cast for
        // the field and given the listener.
        view = Utils.findRequiredView(source, R.id.select_country_iv_clear, "field 'mClearIv' and method 'onClick'");
        target.mClearIv = Utils.castView(view, R.id.select_country_iv_clear, "field 'mClearIv'", AppCompatImageView.class);
        clearView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.mCountryRv = Utils.findRequiredViewAsType(source, R.id.select_country_rv_country, "field 'mCountryRv'", RecyclerView.class);
        target.mIndexSb = Utils.findRequiredViewAsType(source, R.id.select_country_sb_index, "field 'mIndexSb'", SideBar.class);
        target.viewStateBar = Utils.findRequiredView(source, R.id.view_state_bar, "field 'viewStateBar'");
        // The app bar is bound as its own type so scrollToLetter can collapse it.
        target.appBar = Utils.findRequiredViewAsType(source, R.id.select_country_appbar, "field 'appBar'", AppBarLayout.class);
        view = Utils.findRequiredView(source, R.id.select_country_iv_back, "method 'onClick'");
        backView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        SelectCountryActivity target = this.target;
        // A null target means bindings were already released. target is emptied next so the check
        // holds on any later call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mWordEdt = null;
        target.mClearIv = null;
        target.mCountryRv = null;
        target.mIndexSb = null;
        target.viewStateBar = null;
        target.appBar = null;

        // Passing null clears whatever listener the view has now, including clearInput, which the
        // activity sets on this view after binding.
        clearView.setOnClickListener(null);
        clearView = null;
        backView.setOnClickListener(null);
        backView = null;
    }
}
