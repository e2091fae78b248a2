/*
 * Binds PkInviteFragment's fields and callbacks to views from its inflated layout. The constructor
 * looks up each required id, assigns the fragment's fields, forwards the keyword field's
 * onTextChanged to onWordChanged, and routes clicks on the cancel and clear views to onClick.
 * unbind reverses this by nulling the fragment's fields and detaching each listener, and it may be
 * called only once. The views are kept so that unbind can remove exactly the listeners the
 * constructor added.
 */
package com.brirovio.dd.ui.live.fragment;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dream.like.lite.R;

public class PkInviteFragment_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind; a null target means the bindings are already cleared.
     */
    private PkInviteFragment target;

    /**
     * The keyword view and its watcher are kept so that unbind can remove this exact watcher from
     * the field.
     */
    private View keywordView;
    private TextWatcher keywordWatcher;
    private View cancelView;
    private View clearView;

    @UiThread
    public PkInviteFragment_ViewBinding(PkInviteFragment target, View source) {
        this.target = target;

        View view;
        // findRequiredView fails with the given description when the layout lacks the id, so a
        // missing view shows up at bind time.
        view = Utils.findRequiredView(source, R.id.pk_search_edt_keyword, "field 'mKeywordEdt' and method 'onWordChanged'");
        target.mKeywordEdt = Utils.castView(view, R.id.pk_search_edt_keyword, "field 'mKeywordEdt'", AppCompatEditText.class);
        keywordView = view;
        // Only onTextChanged forwards. It fires on every edit, including the setText("") from the
        // clear button.
        keywordWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                target.onWordChanged(s, start, before, count);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        };
        ((TextView) view).addTextChangedListener(keywordWatcher);
        target.mPkTvRecommend = Utils.findRequiredViewAsType(source, R.id.pk_tv_recommend, "field 'mPkTvRecommend'", AppCompatTextView.class);
        target.mPkRvInvite = Utils.findRequiredViewAsType(source, R.id.pk_rv_invite, "field 'mPkRvInvite'", RecyclerView.class);
        target.mScrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'mScrollView'", NestedScrollView.class);
        target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mRefreshLayout'", SwipeRefreshLayout.class);
        view = Utils.findRequiredView(source, R.id.tv_search_cancel, "field 'mTvSearchCancel' and method 'onClick'");
        target.mTvSearchCancel = Utils.castView(view, R.id.tv_search_cancel, "field 'mTvSearchCancel'", AppCompatTextView.class);
        cancelView = view;
        // The debouncing listener filters rapid repeated clicks before calling onClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.mLlSearch = Utils.findRequiredViewAsType(source, R.id.ll_search, "field 'mLlSearch'", LinearLayoutCompat.class);
        target.mPkSearchRv = Utils.findRequiredViewAsType(source, R.id.pk_search_rv, "field 'mPkSearchRv'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.iv_clear, "field 'mIvClear' and method 'onClick'");
        target.mIvClear = Utils.castView(view, R.id.iv_clear, "field 'mIvClear'", AppCompatImageView.class);
        clearView = view;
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
        PkInviteFragment target = this.target;
        // A second unbind throws instead of silently nulling fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The target is cleared before the fields, so the state counts as unbound even if a later
        // step fails.
        this.target = null;

        target.mKeywordEdt = null;
        target.mPkTvRecommend = null;
        target.mPkRvInvite = null;
        target.mScrollView = null;
        target.mRefreshLayout = null;
        target.mTvSearchCancel = null;
        target.mLlSearch = null;
        target.mPkSearchRv = null;
        target.mIvClear = null;

        ((TextView) keywordView).removeTextChangedListener(keywordWatcher);
        // The watcher and views are released after the listeners are removed, so the bound views
        // no longer point back to this object.
        keywordWatcher = null;
        keywordView = null;
        // The click listeners are cleared so the views no longer call into the fragment.
        cancelView.setOnClickListener(null);
        cancelView = null;
        clearView.setOnClickListener(null);
        clearView = null;

    }
}
