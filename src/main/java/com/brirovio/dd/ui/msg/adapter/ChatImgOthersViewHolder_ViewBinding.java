/*
 * Fills the four view fields of a ChatImgOthersViewHolder from the inflated row view, and clears
 * them again on unbind. Construction and unbind share the single target reference, which is the
 * only state; unbind nulls each field the constructor set.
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

public class ChatImgOthersViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder being filled. Non-null until unbind runs once.
   */
  private ChatImgOthersViewHolder target;

  @UiThread
  public ChatImgOthersViewHolder_ViewBinding(ChatImgOthersViewHolder target, View source) {
    this.target = target;

    // Each lookup fails with IllegalStateException if its id is missing or has another widget
    // class. No field is left silently null when construction succeeds.
    target.rootRl = Utils.findRequiredViewAsType(source, R.id.item_chat_img_others_rl_root, "field 'rootRl'", RelativeLayout.class);
    target.timeTv = Utils.findRequiredViewAsType(source, R.id.item_chat_img_others_tv_time, "field 'timeTv'", AppCompatTextView.class);
    target.avatarIv = Utils.findRequiredViewAsType(source, R.id.item_chat_img_others_iv_avatar, "field 'avatarIv'", AppCompatImageView.class);
    target.imgIv = Utils.findRequiredViewAsType(source, R.id.item_chat_img_others_iv_img, "field 'imgIv'", AppCompatImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChatImgOthersViewHolder target = this.target;
    // A null target here means unbind already ran on this instance.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rootRl = null;
    target.timeTv = null;
    target.avatarIv = null;
    target.imgIv = null;
  }
}
