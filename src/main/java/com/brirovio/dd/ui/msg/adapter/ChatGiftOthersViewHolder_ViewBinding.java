/*
 * Looks up the views of a gift row from others by resource id and stores them in the
 * ChatGiftOthersViewHolder's fields. Each lookup is required and checked against its widget type,
 * so a missing or mismatched view fails right away, naming the field. unbind clears those fields
 * and drops the holder reference, so a second call throws.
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

public class ChatGiftOthersViewHolder_ViewBinding implements Unbinder {
  private ChatGiftOthersViewHolder target;

  @UiThread
  public ChatGiftOthersViewHolder_ViewBinding(ChatGiftOthersViewHolder target, View source) {
    this.target = target;

    // rootCl is the view whose taps ChatAdapter forwards for this row.
    target.rootCl = Utils.findRequiredViewAsType(source, R.id.item_chat_gift_others_cl_root, "field 'rootCl'", ConstraintLayout.class);
    target.timeTv = Utils.findRequiredViewAsType(source, R.id.item_chat_gift_others_tv_time, "field 'timeTv'", AppCompatTextView.class);
    target.contentTv = Utils.findRequiredViewAsType(source, R.id.item_chat_gift_others_tv_content, "field 'contentTv'", AppCompatTextView.class);
    target.giftIv = Utils.findRequiredViewAsType(source, R.id.item_chat_gift_others_iv_gift, "field 'giftIv'", AppCompatImageView.class);
    target.avatarIv = Utils.findRequiredViewAsType(source, R.id.item_chat_gift_others_iv_avatar, "field 'avatarIv'", AppCompatImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChatGiftOthersViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rootCl = null;
    target.timeTv = null;
    target.contentTv = null;
    target.giftIv = null;
    target.avatarIv = null;
  }
}
