/*
 * Assigns the eight views of an official chat row to a ChatOfficialViewHolder and releases them on
 * unbind. ChatOfficialViewHolder's constructor reaches this class through ButterKnife.bind, and
 * the ids used here match its @BindView annotations one to one. unbind clears the holder
 * reference, then resets all eight fields.
 */
package com.brirovio.dd.ui.msg.adapter;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dream.like.lite.R;

public class ChatOfficialViewHolder_ViewBinding implements Unbinder {
  /**
   * Null only after unbind. That null state is what blocks a second unbind.
   */
  private ChatOfficialViewHolder target;

  @UiThread
  public ChatOfficialViewHolder_ViewBinding(ChatOfficialViewHolder target, View source) {
    this.target = target;

    // Every id must exist under source with the stated class. Otherwise findRequiredViewAsType
    // throws and ChatOfficialViewHolder's constructor fails with it.
    target.rootRl = Utils.findRequiredViewAsType(source, R.id.item_chat_official_rl_root, "field 'rootRl'", RelativeLayout.class);
    target.timeTv = Utils.findRequiredViewAsType(source, R.id.item_chat_official_tv_time, "field 'timeTv'", AppCompatTextView.class);
    target.textTv = Utils.findRequiredViewAsType(source, R.id.item_chat_official_tv_text, "field 'textTv'", AppCompatTextView.class);
    target.avatarIv = Utils.findRequiredViewAsType(source, R.id.item_chat_official_iv_avatar, "field 'avatarIv'", AppCompatImageView.class);
    target.imgIv = Utils.findRequiredViewAsType(source, R.id.item_chat_official_iv_img, "field 'imgIv'", AppCompatImageView.class);
    // The mix card and its inner image and text are bound like the other views, so the layout
    // needs them even for rows that do not show them.
    target.mixCv = Utils.findRequiredViewAsType(source, R.id.item_chat_official_cv_mix, "field 'mixCv'", CardView.class);
    target.mixImgIv = Utils.findRequiredViewAsType(source, R.id.item_chat_official_iv_mix_img, "field 'mixImgIv'", AppCompatImageView.class);
    target.mixTextTv = Utils.findRequiredViewAsType(source, R.id.item_chat_official_tv_mix_text, "field 'mixTextTv'", AppCompatTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChatOfficialViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is dropped before the fields, so the holder is detached even though its fields
    // are cleared next.
    this.target = null;

    // Nulling the fields lets the holder stop referencing the row's views after unbind.
    target.rootRl = null;
    target.timeTv = null;
    target.textTv = null;
    target.avatarIv = null;
    target.imgIv = null;
    target.mixCv = null;
    target.mixImgIv = null;
    target.mixTextTv = null;
  }
}
