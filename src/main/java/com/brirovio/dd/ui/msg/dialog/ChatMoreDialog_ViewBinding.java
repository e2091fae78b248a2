/*
 * Wires ChatMoreDialog's annotated fields and its onClick handler to views in the inflated layout.
 * The constructor looks up each required view and fails if one is missing or has the wrong type.
 * It fills the four fields and routes clicks on the follow, blacklist and third-row views to the
 * single onClick. unbind clears both the fields and the listeners, and may be called once only.
 */
package com.brirovio.dd.ui.msg.dialog;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dream.like.lite.R;

public class ChatMoreDialog_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which also marks the binding as cleared.
   */
  private ChatMoreDialog target;

  /**
   * The clicked views are kept so unbind can remove their listeners.
   */
  private View followView;

  private View blackView;

  private View otherView;

  @UiThread
  public ChatMoreDialog_ViewBinding(ChatMoreDialog target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.chat_more_tv_follow, "field 'mFollowTv' and method 'onClick'");
    target.mFollowTv = Utils.castView(view, R.id.chat_more_tv_follow, "field 'mFollowTv'", AppCompatTextView.class);
    followView = view;
    // ButterKnife's debouncing listener drops rapid repeat clicks before they reach onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.chat_more_tv_black, "field 'mBlackTv' and method 'onClick'");
    target.mBlackTv = Utils.castView(view, R.id.chat_more_tv_black, "field 'mBlackTv'", AppCompatTextView.class);
    blackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The third row's text and icon only get fields. Its clickable view is the container looked up
    // next.
    target.mOtherTv = Utils.findRequiredViewAsType(source, R.id.chat_more_tv_other, "field 'mOtherTv'", AppCompatTextView.class);
    target.mOtherIv = Utils.findRequiredViewAsType(source, R.id.chat_more_iv_other, "field 'mOtherIv'", AppCompatImageView.class);
    view = Utils.findRequiredView(source, R.id.chat_more_llc_other, "method 'onClick'");
    otherView = view;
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
    ChatMoreDialog target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mFollowTv = null;
    target.mBlackTv = null;
    target.mOtherTv = null;
    target.mOtherIv = null;

    followView.setOnClickListener(null);
    followView = null;
    blackView.setOnClickListener(null);
    blackView = null;
    otherView.setOnClickListener(null);
    otherView = null;
  }
}
