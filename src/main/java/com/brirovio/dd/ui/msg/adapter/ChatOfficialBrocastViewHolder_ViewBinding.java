/*
 * Connects the broadcast chat row's four views to a ChatOfficialBrocastViewHolder and releases
 * them on unbind. The constructor resolves each id under source into the holder's fields; unbind
 * clears the stored holder first, then nulls each of those fields.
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

public class ChatOfficialBrocastViewHolder_ViewBinding implements Unbinder {
  /**
   * Remains set from construction until the single allowed unbind.
   */
  private ChatOfficialBrocastViewHolder target;

  @UiThread
  public ChatOfficialBrocastViewHolder_ViewBinding(ChatOfficialBrocastViewHolder target,
      View source) {
    this.target = target;

    // A missing id or a view of a different class makes this throw IllegalStateException that
    // names the quoted field, aborting construction.
    target.rootRl = Utils.findRequiredViewAsType(source, R.id.item_chat_official_brocast_rl_root, "field 'rootRl'", RelativeLayout.class);
    target.timeTv = Utils.findRequiredViewAsType(source, R.id.item_chat_official_brocast_tv_time, "field 'timeTv'", AppCompatTextView.class);
    target.anchorAvatarIv = Utils.findRequiredViewAsType(source, R.id.item_chat_official_brocast_iv_anchor_avatar, "field 'anchorAvatarIv'", AppCompatImageView.class);
    target.textTv = Utils.findRequiredViewAsType(source, R.id.item_chat_official_brocast_tv_text, "field 'textTv'", AppCompatTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChatOfficialBrocastViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // From here on this binding no longer references the holder, and another unbind call reaches
    // the exception above.
    this.target = null;

    target.rootRl = null;
    target.timeTv = null;
    target.anchorAvatarIv = null;
    target.textTv = null;
  }
}
