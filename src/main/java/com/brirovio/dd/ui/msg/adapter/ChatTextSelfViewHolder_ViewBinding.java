/*
 * Resolves the six views of a self-sent text row into ChatTextSelfViewHolder and releases them on
 * unbind. The constructor assigns fields in declaration order, including the upload ProgressBar
 * and error icon. unbind first detaches the holder, then nulls the same six fields, and may
 * succeed only once.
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

public class ChatTextSelfViewHolder_ViewBinding implements Unbinder {
  /**
   * Target of both constructor and unbind. Non-null between them.
   */
  private ChatTextSelfViewHolder target;

  @UiThread
  public ChatTextSelfViewHolder_ViewBinding(ChatTextSelfViewHolder target, View source) {
    this.target = target;

    // Any id missing under source, or holding the wrong widget class, makes findRequiredViewAsType
    // throw with the quoted field text.
    target.rootRl = Utils.findRequiredViewAsType(source, R.id.item_chat_text_self_rl_root, "field 'rootRl'", RelativeLayout.class);
    target.timeTv = Utils.findRequiredViewAsType(source, R.id.item_chat_text_self_tv_time, "field 'timeTv'", AppCompatTextView.class);
    target.textTv = Utils.findRequiredViewAsType(source, R.id.item_chat_text_self_tv_text, "field 'textTv'", AppCompatTextView.class);
    target.avatarIv = Utils.findRequiredViewAsType(source, R.id.item_chat_text_self_iv_avatar, "field 'avatarIv'", AppCompatImageView.class);
    // Both upload-state views use ids under the self text row, and the progress one must be a
    // ProgressBar.
    target.uploadingPbr = Utils.findRequiredViewAsType(source, R.id.item_chat_text_self_iv_uploading, "field 'uploadingPbr'", ProgressBar.class);
    target.uploadErrorIv = Utils.findRequiredViewAsType(source, R.id.item_chat_text_self_iv_upload_error, "field 'uploadErrorIv'", AppCompatImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChatTextSelfViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing this first turns any further unbind into the IllegalStateException above.
    this.target = null;

    target.rootRl = null;
    target.timeTv = null;
    target.textTv = null;
    target.avatarIv = null;
    target.uploadingPbr = null;
    target.uploadErrorIv = null;
  }
}
