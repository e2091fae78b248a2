/*
 * Finds the five views of a self-sent gift chat row and stores them on a ChatGiftSelfViewHolder,
 * then releases them later. The constructor looks up each view by id under the source view and
 * assigns it to the holder's fields. unbind drops the holder reference and nulls those same
 * fields, so each binding instance can be released only once.
 */
package com.brirovio.dd.ui.msg.adapter;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dream.like.lite.R;

public class ChatGiftSelfViewHolder_ViewBinding implements Unbinder {
  /**
   * Set from construction until unbind. Null afterwards marks the bindings as already cleared.
   */
  private ChatGiftSelfViewHolder target;

  @UiThread
  public ChatGiftSelfViewHolder_ViewBinding(ChatGiftSelfViewHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType throws IllegalStateException, quoting the field text, if the id is
    // absent under source or the view is not the given class. The inflated layout must therefore
    // contain all five ids with matching widget types.
    target.rootCl = Utils.findRequiredViewAsType(source, R.id.item_chat_gift_self_cl_root, "field 'rootCl'", ConstraintLayout.class);
    target.timeTv = Utils.findRequiredViewAsType(source, R.id.item_chat_gift_self_tv_time, "field 'timeTv'", AppCompatTextView.class);
    target.contentTv = Utils.findRequiredViewAsType(source, R.id.item_chat_gift_self_tv_content, "field 'contentTv'", AppCompatTextView.class);
    target.giftIv = Utils.findRequiredViewAsType(source, R.id.item_chat_gift_self_iv_gift, "field 'giftIv'", AppCompatImageView.class);
    target.avatarIv = Utils.findRequiredViewAsType(source, R.id.item_chat_gift_self_iv_avatar, "field 'avatarIv'", AppCompatImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChatGiftSelfViewHolder target = this.target;
    // Reading and clearing target before touching the fields makes a second unbind fail fast here
    // instead of nulling a detached holder again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rootCl = null;
    target.timeTv = null;
    target.contentTv = null;
    target.giftIv = null;
    target.avatarIv = null;
  }
}
