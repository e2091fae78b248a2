/*
 * Looks up the user info screen's views inside a given root view and stores them in the activity's
 * fields. Clicks on the more, back, follow and chat views are routed through debouncing listeners
 * to the activity's single onViewClicked handler. The constructor does all the binding at once.
 * unbind reverses it by nulling every bound field and detaching the four click listeners, and it
 * may run only once per binding object.
 */
package com.brirovio.dd.ui.me.info.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dream.like.lite.R;

public class UserInfoActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind runs. A null value here marks the bindings as cleared, which is how a second
   * unbind call is detected.
   */
  private UserInfoActivity target;

  /**
   * Kept apart from the target's field so that unbind can still detach the listener after that
   * field has been set to null. The same holds for the three fields below.
   */
  private View viewMoreImg;

  private View viewBackImg;

  private View viewFollowTv;

  private View viewChatTv;

  @UiThread
  public UserInfoActivity_ViewBinding(final UserInfoActivity target, View source) {
    this.target = target;

    View view;
    // Butter Knife puts this description into the error it raises when the id is absent from
    // source. A required view missing from the layout therefore fails here, not at first use.
    view = Utils.findRequiredView(source, R.id.more_img, "field 'moreImg' and method 'onViewClicked'");
    target.moreImg = Utils.castView(view, R.id.more_img, "field 'moreImg'", AppCompatImageView.class);
    viewMoreImg = view;
    // The debouncing listener drops a click that arrives while an earlier posted click is still
    // pending, so a fast double tap runs the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.rv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'rv'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.back_img, "field 'backImg' and method 'onViewClicked'");
    target.backImg = Utils.castView(view, R.id.back_img, "field 'backImg'", AppCompatImageView.class);
    viewBackImg = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.bottomOperationLl = Utils.findRequiredViewAsType(source, R.id.bottom_operation_ll, "field 'bottomOperationLl'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.follow_tv, "field 'followTv' and method 'onViewClicked'");
    target.followTv = Utils.castView(view, R.id.follow_tv, "field 'followTv'", TextView.class);
    viewFollowTv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mBtnSpace = Utils.findRequiredViewAsType(source, R.id.space_btn, "field 'mBtnSpace'", Space.class);
    view = Utils.findRequiredView(source, R.id.chat_tv, "field 'mChatTv' and method 'onViewClicked'");
    target.mChatTv = Utils.castView(view, R.id.chat_tv, "field 'mChatTv'", TextView.class);
    viewChatTv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.viewStatusBar = Utils.findRequiredView(source, R.id.view_status_bar, "field 'viewStatusBar'");
    target.viewTitleBg = Utils.findRequiredView(source, R.id.view_title_bg, "field 'viewTitleBg'");
    target.mTvNameTop = Utils.findRequiredViewAsType(source, R.id.tv_name_top, "field 'mTvNameTop'", AppCompatTextView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    UserInfoActivity target = this.target;
    // The first call sets this.target to null, so a second call finds null here and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.moreImg = null;
    target.rv = null;
    target.backImg = null;
    target.bottomOperationLl = null;
    target.followTv = null;
    target.mBtnSpace = null;
    target.mChatTv = null;
    target.viewStatusBar = null;
    target.viewTitleBg = null;
    target.mTvNameTop = null;

    // Listeners are removed from the views themselves because each anonymous listener captures the
    // activity and would keep it reachable from the view tree.
    viewMoreImg.setOnClickListener(null);
    viewMoreImg = null;
    viewBackImg.setOnClickListener(null);
    viewBackImg = null;
    viewFollowTv.setOnClickListener(null);
    viewFollowTv = null;
    viewChatTv.setOnClickListener(null);
    viewChatTv = null;
  }
}
