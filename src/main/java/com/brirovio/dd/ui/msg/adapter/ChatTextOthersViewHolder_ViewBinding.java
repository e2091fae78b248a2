/*
 * Fills the four fields of ChatTextOthersViewHolder from the row view and clears them on unbind.
 * The ids here are the same ones named in that holder's @BindView annotations, and unbind nulls
 * exactly the fields the constructor set.
 */
package com.brirovio.dd.ui.msg.adapter;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dream.like.lite.R;

public class ChatTextOthersViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder bound by this instance. It becomes null once unbind completes its first call.
   */
  private ChatTextOthersViewHolder target;

  @UiThread
  public ChatTextOthersViewHolder_ViewBinding(ChatTextOthersViewHolder target, View source) {
    this.target = target;

    // Throws IllegalStateException mentioning the quoted field if the id is absent or the view
    // cannot be cast to the class given.
    target.rootRl = Utils.findRequiredViewAsType(source, R.id.item_chat_text_others_rl_root, "field 'rootRl'", RelativeLayout.class);
    target.timeTv = Utils.findRequiredViewAsType(source, R.id.item_chat_text_others_tv_time, "field 'timeTv'", AppCompatTextView.class);
    target.textTv = Utils.findRequiredViewAsType(source, R.id.item_chat_text_others_tv_text, "field 'textTv'", AppCompatTextView.class);
    target.avatarIv = Utils.findRequiredViewAsType(source, R.id.item_chat_text_others_iv_avatar, "field 'avatarIv'", AppCompatImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChatTextOthersViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // After this the binding holds no holder reference, and repeated unbind calls throw.
    this.target = null;

    target.rootRl = null;
    target.timeTv = null;
    target.textTv = null;
    target.avatarIv = null;
  }
}
