/*
 * Copies the views of a DiscoverFragment3 layout into the fragment's fields and routes clicks on
 * the rank icon to the fragment's click method, with repeat clicks debounced. The constructor must
 * run before the fragment reads any of those fields. Each lookup throws if its id is missing from
 * the layout. unbind reverses the work by nulling every field and detaching the listener. It can
 * succeed only once.
 */
package com.brirovio.dd.ui.discover.tt;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dream.like.lite.R;
import com.brirovio.dd.ui.widget.EmptyView;
import com.brirovio.dd.ui.widget.NetErrorView;

public class DiscoverFragment3_ViewBinding implements Unbinder {
  private DiscoverFragment3 target;

  /**
   * Kept only so unbind can detach the listener. It is the one view here that gets a listener, and
   * it is never stored on the fragment.
   */
  private View rankView;

  @UiThread
  public DiscoverFragment3_ViewBinding(final DiscoverFragment3 target, View source) {
    this.target = target;

    View view;
    target.rvCountryTag = Utils.findRequiredViewAsType(source, R.id.rv_country_tag, "field 'rvCountryTag'", RecyclerView.class);
    target.rvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rvList'", RecyclerView.class);
    target.dislikeView = Utils.findRequiredView(source, R.id.v_dislike, "field 'dislikeView'");
    target.likeView = Utils.findRequiredView(source, R.id.v_like, "field 'likeView'");
    target.likeRedIv = Utils.findRequiredViewAsType(source, R.id.iv_like_r, "field 'likeRedIv'", ImageView.class);
    target.likeWhiteIv = Utils.findRequiredViewAsType(source, R.id.iv_like_w, "field 'likeWhiteIv'", ImageView.class);
    target.btnLlc = Utils.findRequiredViewAsType(source, R.id.llc_btn, "field 'btnLlc'", LinearLayoutCompat.class);
    target.mNetErrorView = Utils.findRequiredViewAsType(source, R.id.net_error_view, "field 'mNetErrorView'", NetErrorView.class);
    target.mEmptyView = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'mEmptyView'", EmptyView.class);
    target.mDislikeFl = Utils.findRequiredViewAsType(source, R.id.fl_dislike, "field 'mDislikeFl'", FrameLayout.class);
    target.mLikeFl = Utils.findRequiredViewAsType(source, R.id.fl_like, "field 'mLikeFl'", FrameLayout.class);
    // The description names a method rather than a field because this view exists only for its
    // click binding. It appears in the exception thrown when the id is missing.
    view = Utils.findRequiredView(source, R.id.iv_rank, "method 'click'");
    rankView = view;
    // DebouncingOnClickListener drops taps that arrive in quick succession, so a double tap calls
    // click once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    DiscoverFragment3 target = this.target;
    // Clearing target makes unbind one-shot: a second call reaches this check and throws instead
    // of touching the fragment again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvCountryTag = null;
    target.rvList = null;
    target.dislikeView = null;
    target.likeView = null;
    target.likeRedIv = null;
    target.likeWhiteIv = null;
    target.btnLlc = null;
    target.mNetErrorView = null;
    target.mEmptyView = null;
    target.mDislikeFl = null;
    target.mLikeFl = null;

    // Removing the listener releases the anonymous listener's captured reference to the fragment,
    // so the view no longer holds it.
    rankView.setOnClickListener(null);
    rankView = null;
  }
}
