/*
 * Fills the two view fields of a PubFollowViewHolder by looking up their ids in the given view,
 * failing if a view is missing or of the wrong type, and sets them back to null on unbind. Since
 * target is set to null by the first unbind, a second call throws.
 */
package com.brirovio.dd.ui.live.adapter.pub;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dream.like.lite.R;

public class PubFollowViewHolder_ViewBinding implements Unbinder {
  private PubFollowViewHolder target;

  @UiThread
  public PubFollowViewHolder_ViewBinding(PubFollowViewHolder pubFollowViewHolder, View view) {
    this.target = pubFollowViewHolder;
    // The quoted field name appears in the error raised when the id is absent or the view is not
    // an AppCompatTextView.
    pubFollowViewHolder.followTv = Utils.findRequiredViewAsType(view, R.id.item_pub_follow_tv_follow, "field 'followTv'", AppCompatTextView.class);
    pubFollowViewHolder.avatarIv = Utils.findRequiredViewAsType(view, R.id.item_pub_follow_iv_avatar, "field 'avatarIv'", AppCompatImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PubFollowViewHolder pubFollowViewHolder = this.target;
    if (pubFollowViewHolder != null) {
      this.target = null;
      pubFollowViewHolder.followTv = null;
      pubFollowViewHolder.avatarIv = null;
      return;
    }
    // Reached only when unbind runs again after the fields were already cleared.
    throw new IllegalStateException("Bindings already cleared.");
  }
}
