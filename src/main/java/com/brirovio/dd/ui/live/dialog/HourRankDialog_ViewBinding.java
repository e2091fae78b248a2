/*
 * Looks up the hour-rank dialog's views inside a root view, stores them in the dialog's fields,
 * and sends clicks on the help icon and the send-gift text to the dialog's handlers. The
 * constructor does all of the binding at once. unbind reverses it by nulling the dialog's fields
 * and detaching both click listeners, and it can succeed only once. The two clickable views are
 * kept in their own fields so that unbind can still reach them after the dialog's references are
 * cleared.
 */
package com.brirovio.dd.ui.live.dialog;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dream.like.lite.R;

public class HourRankDialog_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null value marks the binding as already released.
   */
  private HourRankDialog target;

  private View helpView;

  private View sendGiftView;

  @UiThread
  public HourRankDialog_ViewBinding(final HourRankDialog target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is not in the layout; the description string names the
    // field and method in that error message.
    view = Utils.findRequiredView(source, R.id.rank_hour_iv_help, "field 'mHelpIv' and method 'onHelpClick'");
    target.mHelpIv = Utils.castView(view, R.id.rank_hour_iv_help, "field 'mHelpIv'", AppCompatImageView.class);
    helpView = view;
    // The debouncing listener ignores further clicks until the main thread has handled the current
    // one, so a fast double tap calls onHelpClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onHelpClick(v);
      }
    });
    target.mSelfRl = Utils.findRequiredViewAsType(source, R.id.rank_hour_rl_self, "field 'mSelfRl'", RelativeLayout.class);
    target.mRankTv = Utils.findRequiredViewAsType(source, R.id.rank_hour_tv_rank, "field 'mRankTv'", AppCompatTextView.class);
    target.mAvatarIv = Utils.findRequiredViewAsType(source, R.id.rank_hour_iv_avatar, "field 'mAvatarIv'", AppCompatImageView.class);
    target.mUsernameTv = Utils.findRequiredViewAsType(source, R.id.rank_hour_tv_username, "field 'mUsernameTv'", AppCompatTextView.class);
    target.mBeanTv = Utils.findRequiredViewAsType(source, R.id.rank_hour_tv_beans, "field 'mBeanTv'", AppCompatTextView.class);
    target.mRefreshSl = Utils.findRequiredViewAsType(source, R.id.rank_hour_sl_refresh, "field 'mRefreshSl'", SwipeRefreshLayout.class);
    target.mRankRv = Utils.findRequiredViewAsType(source, R.id.rank_hour_rv_rank, "field 'mRankRv'", RecyclerView.class);
    target.rankHourIvGender = Utils.findRequiredViewAsType(source, R.id.rank_hour_iv_gender, "field 'rankHourIvGender'", AppCompatImageView.class);
    target.rankHourIvLevel = Utils.findRequiredViewAsType(source, R.id.rank_hour_iv_level, "field 'rankHourIvLevel'", AppCompatImageView.class);
    view = Utils.findRequiredView(source, R.id.hit_the_charts_tv, "field 'sendGiftTv' and method 'onSendGiftClick'");
    target.sendGiftTv = Utils.castView(view, R.id.hit_the_charts_tv, "field 'sendGiftTv'", AppCompatTextView.class);
    sendGiftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSendGiftClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    HourRankDialog target = this.target;
    // A second call to unbind fails here instead of dereferencing the already-nulled click views
    // below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mHelpIv = null;
    target.mSelfRl = null;
    target.mRankTv = null;
    target.mAvatarIv = null;
    target.mUsernameTv = null;
    target.mBeanTv = null;
    target.mRefreshSl = null;
    target.mRankRv = null;
    target.rankHourIvGender = null;
    target.rankHourIvLevel = null;
    target.sendGiftTv = null;

    // Detaching the listeners drops the anonymous classes' references to the dialog, so the views
    // no longer keep it reachable.
    helpView.setOnClickListener(null);
    helpView = null;
    sendGiftView.setOnClickListener(null);
    sendGiftView = null;
  }
}
