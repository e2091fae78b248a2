package com.brirovio.dd.ui.msg;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dream.like.lite.R;

/**
 * Binds MsgFragment's views and its notification-banner click. Only that clickable view is kept,
 * so unbind() can detach its listener.
 */
public class MsgFragment_ViewBinding implements Unbinder {
  private MsgFragment target;

  private View notificationNotOpenView;

  @UiThread
  public MsgFragment_ViewBinding(final MsgFragment target, View source) {
    this.target = target;

    View view;
    target.mMsgRv = Utils.findRequiredViewAsType(source, R.id.msg_rv_msg, "field 'mMsgRv'", RecyclerView.class);
    target.mReconnectLl = Utils.findRequiredViewAsType(source, R.id.chat_ll_reconnect, "field 'mReconnectLl'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.msg_tv_notification_not_open, "field 'mNotificationNotOpenTv' and method 'onOpenNotification'");
    target.mNotificationNotOpenTv = Utils.castView(view, R.id.msg_tv_notification_not_open, "field 'mNotificationNotOpenTv'", AppCompatTextView.class);
    notificationNotOpenView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onOpenNotification();
      }
    });
    target.mTitleTv = Utils.findRequiredViewAsType(source, R.id.msg_tv_title, "field 'mTitleTv'", AppCompatTextView.class);
    // Bound as a plain View without a type check.
    target.viewStateBar = Utils.findRequiredView(source, R.id.view_state_bar, "field 'viewStateBar'");
  }

  @Override
  @CallSuper
  public void unbind() {
    MsgFragment target = this.target;
    // A second unbind throws, because target was cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMsgRv = null;
    target.mReconnectLl = null;
    target.mNotificationNotOpenTv = null;
    target.mTitleTv = null;
    target.viewStateBar = null;

    notificationNotOpenView.setOnClickListener(null);
    notificationNotOpenView = null;
  }
}
