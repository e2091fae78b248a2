/*
 * Connects EmojiFragment's mEmojiRv to the RecyclerView with id emoji_rv_emoji in the given view,
 * and fails if that view is missing. unbind clears the field and drops the target, so a second
 * unbind throws IllegalStateException.
 */
package com.brirovio.dd.ui.widget.emojiview;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dream.like.lite.R;

public class EmojiFragment_ViewBinding implements Unbinder {
  private EmojiFragment target;

  @UiThread
  public EmojiFragment_ViewBinding(EmojiFragment target, View source) {
    this.target = target;

    target.mEmojiRv = Utils.findRequiredViewAsType(source, R.id.emoji_rv_emoji, "field 'mEmojiRv'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EmojiFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEmojiRv = null;
  }
}
