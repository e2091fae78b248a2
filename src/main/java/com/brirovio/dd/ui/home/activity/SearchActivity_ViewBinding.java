/*
 * Wires SearchActivity's layout to its fields and handlers. The keyword box gets a TextWatcher
 * that forwards only onTextChanged to onWordChanged. The clear icon and cancel text get debounced
 * clicks to onClear and onCancel. The views and the watcher are kept so unbind can remove what was
 * attached. unbind may be called once; a second call throws.
 */
package com.brirovio.dd.ui.home.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dream.like.lite.R;

public class SearchActivity_ViewBinding implements Unbinder {
  private SearchActivity target;

  /**
   * Kept with the watcher below so unbind can remove exactly the watcher that was added.
   */
  private View keywordEdtView;

  private TextWatcher keywordEdtTextWatcher;

  private View clearView;

  private View cancelView;

  @UiThread
  public SearchActivity_ViewBinding(final SearchActivity target, View source) {
    this.target = target;

    View view;
    // One lookup serves both the field and the text binding, so the description names both for the
    // missing-view error.
    view = Utils.findRequiredView(source, R.id.search_edt_keyword, "field 'mKeywordEdt' and method 'onWordChanged'");
    target.mKeywordEdt = Utils.castView(view, R.id.search_edt_keyword, "field 'mKeywordEdt'", AppCompatEditText.class);
    keywordEdtView = view;
    // Only onTextChanged is forwarded. The before and after callbacks are left empty.
    keywordEdtTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.onWordChanged(p0, p1, p2, p3);
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(keywordEdtTextWatcher);
    target.mSearchRv = Utils.findRequiredViewAsType(source, R.id.search_rv_search, "field 'mSearchRv'", RecyclerView.class);
    target.mRecommendRv = Utils.findRequiredViewAsType(source, R.id.search_rv_recommend, "field 'mRecommendRv'", RecyclerView.class);
    target.viewStateBar = Utils.findRequiredView(source, R.id.view_state_bar, "field 'viewStateBar'");
    view = Utils.findRequiredView(source, R.id.search_iv_clear, "field 'mClearIv' and method 'onClear'");
    target.mClearIv = Utils.castView(view, R.id.search_iv_clear, "field 'mClearIv'", AppCompatImageView.class);
    clearView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClear(p0);
      }
    });
    // The cancel view is not stored on the activity. It is kept here only to detach its listener.
    view = Utils.findRequiredView(source, R.id.search_tv_cancel, "method 'onCancel'");
    cancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCancel(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchActivity target = this.target;
    // Clearing target makes a second unbind throw rather than null the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mKeywordEdt = null;
    target.mSearchRv = null;
    target.mRecommendRv = null;
    target.viewStateBar = null;
    target.mClearIv = null;

    ((TextView) keywordEdtView).removeTextChangedListener(keywordEdtTextWatcher);
    // The watcher has been removed from the edit box, so both references can be dropped without
    // leaving it attached.
    keywordEdtTextWatcher = null;
    keywordEdtView = null;
    // Detaching both click listeners releases their captured references to the activity.
    clearView.setOnClickListener(null);
    clearView = null;
    cancelView.setOnClickListener(null);
    cancelView = null;
  }
}
