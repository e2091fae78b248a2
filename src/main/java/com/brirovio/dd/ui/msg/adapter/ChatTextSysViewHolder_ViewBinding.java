/*
 * Binds the single text view of a ChatTextSysViewHolder and clears it on unbind, which can run
 * only once per instance.
 */
package com.brirovio.dd.ui.msg.adapter;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dream.like.lite.R;

public class ChatTextSysViewHolder_ViewBinding implements Unbinder {
  private ChatTextSysViewHolder target;

  @UiThread
  public ChatTextSysViewHolder_ViewBinding(ChatTextSysViewHolder target, View source) {
    this.target = target;

    // Throws IllegalStateException if source has no tv id or that view is not an
    // AppCompatTextView.
    target.tv = Utils.findRequiredViewAsType(source, R.id.tv, "field 'tv'", AppCompatTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChatTextSysViewHolder target = this.target;
    // Marks this binding as released. A second call hits the exception above.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv = null;
  }
}
