/*
 * Binds the views of a GuestLiveUserDialog layout into the dialog's fields and clears them again.
 * The constructor finds each view by id in the source view and throws if one is absent or
 * mistyped. It attaches debouncing click listeners to the join-audio, join-video, action and
 * hang-up views, and all four call the same target.onClick, which must tell them apart by the
 * clicked view. unbind reverses all of this exactly once: it nulls the fields, removes the four
 * listeners, and throws on a second call.
 */
package com.brirovio.dd.ui.live.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.legacy.widget.Space;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dream.like.lite.R;
import com.opensource.svgaplayer.SVGAImageView;

public class GuestLiveUserDialog_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; the null check in unbind uses it to detect a second
   * call.
   */
  private GuestLiveUserDialog target;

  /**
   * This field and the next three keep the four clickable views so their listeners can be removed
   * in unbind, independent of the target's fields.
   */
  private View joinAudioView;

  private View joinVideoView;

  private View actionView;

  private View hangupView;

  @UiThread
  public GuestLiveUserDialog_ViewBinding(final GuestLiveUserDialog target, View source) {
    this.target = target;

    View view;
    target.mActionRl = Utils.findRequiredViewAsType(source, R.id.guestlive_rl_action, "field 'mActionRl'", RelativeLayout.class);
    // The join-audio container is found once and cast, because the same view is both stored in
    // mAudioLlc and given the click listener.
    view = Utils.findRequiredView(source, R.id.guestlive_llc_join_audio, "field 'mAudioLlc' and method 'onClick'");
    target.mAudioLlc = Utils.castView(view , R.id.guestlive_llc_join_audio, "field 'mAudioLlc'", LinearLayoutCompat.class);
    joinAudioView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // These background and selection views are bound as plain View, so only their presence is
    // checked, not their type.
    target.mAudioBgView = Utils.findRequiredView(source, R.id.guestlive_bg_v_audio, "field 'mAudioBgView'");
    target.mAudioSelectedView = Utils.findRequiredView(source, R.id.guestlive_v_audio, "field 'mAudioSelectedView'");
    // Join-video follows the same pattern as join-audio and reaches the same onClick, so onClick
    // must check which view was clicked.
    view = Utils.findRequiredView(source, R.id.guestlive_llc_join_video, "field 'mVideoLlc' and method 'onClick'");
    target.mVideoLlc = Utils.castView(view , R.id.guestlive_llc_join_video, "field 'mVideoLlc'", LinearLayoutCompat.class);
    joinVideoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mVideoBgView = Utils.findRequiredView(source, R.id.guestlive_bg_v_video, "field 'mVideoBgView'");
    target.mVideoSelectedView = Utils.findRequiredView(source, R.id.guestlive_v_video, "field 'mVideoSelectedView'");
    target.mActionSpace = Utils.findRequiredViewAsType(source, R.id.space_action, "field 'mActionSpace'", Space.class);
    // The connecting indicator must be an SVGAImageView from the svgaplayer library; another view
    // type under this id makes the cast fail.
    target.mConnectingSiv = Utils.findRequiredViewAsType(source, R.id.guestlive_siv_connecting, "field 'mConnectingSiv'", SVGAImageView.class);
    // The action text is both a bound field and a click source, like the join views.
    view = Utils.findRequiredView(source, R.id.guestlive_tv_action, "field 'mActionTv' and method 'onClick'");
    target.mActionTv = Utils.castView(view , R.id.guestlive_tv_action, "field 'mActionTv'", TextView.class);
    actionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mConnectedRl = Utils.findRequiredViewAsType(source, R.id.guestlive_rl_connected, "field 'mConnectedRl'", RelativeLayout.class);
    // The avatar, username, type, hang-up and loading ids are the same ones GuestLiveDialog's
    // binding uses, so both layouts must define them under these ids.
    target.mConnectedAvatarIv = Utils.findRequiredViewAsType(source, R.id.guestlive_iv_avatar, "field 'mConnectedAvatarIv'", ImageView.class);
    target.mConnectedNameTv = Utils.findRequiredViewAsType(source, R.id.guestlive_tv_username, "field 'mConnectedNameTv'", TextView.class);
    target.mConnectedTypeIv = Utils.findRequiredViewAsType(source, R.id.guestlive_iv_type, "field 'mConnectedTypeIv'", ImageView.class);
    // Hang-up is the fourth view that sends clicks to target.onClick.
    view = Utils.findRequiredView(source, R.id.guestlive_tv_hangup, "field 'mHangupTv' and method 'onClick'");
    target.mHangupTv = Utils.castView(view , R.id.guestlive_tv_hangup, "field 'mHangupTv'", AppCompatTextView.class);
    hangupView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mLoadingPbr = Utils.findRequiredViewAsType(source, R.id.guestlive_pbr_loading, "field 'mLoadingPbr'", ProgressBar.class);
    target.mJoinActionsLlc = Utils.findRequiredViewAsType(source, R.id.guestlive_llc_join_action, "field 'mJoinActionsLlc'", LinearLayoutCompat.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The local copy lets the field be cleared first, so a repeated call fails at the guard
    // instead of nulling views twice.
    GuestLiveUserDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mActionRl = null;
    target.mAudioLlc = null;
    target.mAudioBgView = null;
    target.mAudioSelectedView = null;
    target.mVideoLlc = null;
    target.mVideoBgView = null;
    target.mVideoSelectedView = null;
    target.mActionSpace = null;
    target.mConnectingSiv = null;
    target.mActionTv = null;
    target.mConnectedRl = null;
    target.mConnectedAvatarIv = null;
    target.mConnectedNameTv = null;
    target.mConnectedTypeIv = null;
    target.mHangupTv = null;
    target.mLoadingPbr = null;
    target.mJoinActionsLlc = null;

    // The listeners are removed through the stored views rather than the target's fields, which
    // the lines above have already nulled; each anonymous listener captures the dialog and would
    // keep it alive.
    joinAudioView.setOnClickListener(null);
    joinAudioView = null;
    joinVideoView.setOnClickListener(null);
    joinVideoView = null;
    actionView.setOnClickListener(null);
    actionView = null;
    hangupView.setOnClickListener(null);
    hangupView = null;
  }
}
