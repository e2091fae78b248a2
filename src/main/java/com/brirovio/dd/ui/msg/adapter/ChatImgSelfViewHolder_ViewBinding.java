/*
 * Fills the six view fields of a ChatImgSelfViewHolder from its row view, and empties them on
 * unbind. Besides the root, time, avatar and image views, it binds a ProgressBar and an error icon
 * for the upload state. The constructor writes every field in order, and unbind resets exactly
 * that set.
 */
package com.brirovio.dd.ui.msg.adapter;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dream.like.lite.R;

public class ChatImgSelfViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder whose fields this instance owns. It turns null once unbind has run.
   */
  private ChatImgSelfViewHolder target;

  @UiThread
  public ChatImgSelfViewHolder_ViewBinding(ChatImgSelfViewHolder target, View source) {
    this.target = target;

    // Lookups run top to bottom. The first id missing from source or of the wrong class throws,
    // leaving later fields of the holder unassigned.
    target.rootRl = Utils.findRequiredViewAsType(source, R.id.item_chat_img_self_rl_root, "field 'rootRl'", RelativeLayout.class);
    target.timeTv = Utils.findRequiredViewAsType(source, R.id.item_chat_img_self_tv_time, "field 'timeTv'", AppCompatTextView.class);
    target.avatarIv = Utils.findRequiredViewAsType(source, R.id.item_chat_img_self_iv_avatar, "field 'avatarIv'", AppCompatImageView.class);
    target.imgIv = Utils.findRequiredViewAsType(source, R.id.item_chat_img_self_iv_img, "field 'imgIv'", AppCompatImageView.class);
    // The uploading id is bound as a ProgressBar, so the layout widget under it must be one,
    // despite the iv in its id name.
    target.uploadingPbr = Utils.findRequiredViewAsType(source, R.id.item_chat_img_self_iv_uploading, "field 'uploadingPbr'", ProgressBar.class);
    target.uploadErrorIv = Utils.findRequiredViewAsType(source, R.id.item_chat_img_self_iv_upload_error, "field 'uploadErrorIv'", AppCompatImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChatImgSelfViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the reference first makes any later unbind on this instance throw instead of
    // repeating the nulling.
    this.target = null;

    target.rootRl = null;
    target.timeTv = null;
    target.avatarIv = null;
    target.imgIv = null;
    target.uploadingPbr = null;
    target.uploadErrorIv = null;
  }
}
