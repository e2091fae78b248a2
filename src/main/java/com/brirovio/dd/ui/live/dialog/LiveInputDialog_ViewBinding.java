/*
 * Connects a LiveInputDialog to the views of its inflated layout and later disconnects them. The
 * constructor looks up each required view by id in the source view, casts it to the dialog field's
 * type and stores it on the dialog. Eleven of those views also get a listener that forwards to the
 * dialog: one touch listener to onTouch and ten click listeners to onClick. Each of those eleven
 * views is also kept in a field here. unbind may run only once, and it clears the dialog's fields
 * and removes those listeners, so the views no longer call into the dialog.
 */
package com.brirovio.dd.ui.live.dialog;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dream.like.lite.R;
import com.brirovio.dd.ui.widget.AtEditText;
import com.brirovio.dd.ui.widget.emojiview.EmojiView;

public class LiveInputDialog_ViewBinding implements Unbinder {
  /**
   * The bound dialog. unbind sets it to null, and a second unbind detects that and throws.
   */
  private LiveInputDialog target;

  /**
   * Each view* field holds a view that received a listener, so unbind can remove that listener
   * later. Views bound only to a dialog field are not kept here.
   */
  private View viewInputEdt;

  private View viewSendTv;

  private View viewBulletScreenIv;

  private View viewBulletScreenVipIv;

  private View viewBulletScreenVipLockIv;

  private View viewSendIvEmoji;

  private View viewMsgLl;

  private View viewBsLl;

  private View viewBsVipLl;

  private View viewBsNobleLl;

  private View viewBulletScreenNobleLockIv;

  /**
   * Must run on the UI thread. If an id is absent from source, or the view found has the wrong
   * class, the lookup throws IllegalStateException naming the quoted field, so the layout must
   * contain every id used below.
   */
  @SuppressLint("ClickableViewAccessibility")
  @UiThread
  public LiveInputDialog_ViewBinding(final LiveInputDialog target, View source) {
    this.target = target;

    View view;
    // The quoted description only feeds the failure message; it does not affect binding.
    view = Utils.findRequiredView(source, R.id.live_send_edt_input, "field 'mInputEdt' and method 'onTouch'");
    target.mInputEdt = Utils.castView(view, R.id.live_send_edt_input, "field 'mInputEdt'", AtEditText.class);
    viewInputEdt = view;
    // The result comes from the dialog's onTouch. Returning true there consumes the event, so the
    // edit text's own touch handling, such as focus and cursor placement, does not run for it.
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View v, MotionEvent event) {
        return target.onTouch(v, event);
      }
    });
    view = Utils.findRequiredView(source, R.id.live_send_tv_send, "field 'mSendTv' and method 'onClick'");
    target.mSendTv = Utils.castView(view, R.id.live_send_tv_send, "field 'mSendTv'", AppCompatTextView.class);
    viewSendTv = view;
    // DebouncingOnClickListener ignores a click that follows another too quickly, so a fast double
    // tap on send reaches onClick once. Every click-bound view in this constructor calls the same
    // target.onClick, which has to tell the views apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Views with no handler, like this one, are only looked up, cast and assigned to the dialog.
    target.mEmojiView = Utils.findRequiredViewAsType(source, R.id.pub_send_ev_emoji, "field 'mEmojiView'", EmojiView.class);
    view = Utils.findRequiredView(source, R.id.live_bullet_screen_iv, "field 'mLiveBulletScreenIv' and method 'onClick'");
    target.mLiveBulletScreenIv = Utils.castView(view, R.id.live_bullet_screen_iv, "field 'mLiveBulletScreenIv'", AppCompatImageView.class);
    viewBulletScreenIv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.live_bullet_screen_vip_iv, "field 'mLiveBulletScreenVipIv' and method 'onClick'");
    target.mLiveBulletScreenVipIv = Utils.castView(view, R.id.live_bullet_screen_vip_iv, "field 'mLiveBulletScreenVipIv'", AppCompatImageView.class);
    viewBulletScreenVipIv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.live_bullet_screen_vip_lock_iv, "field 'mLiveBulletScreenVipLockIv' and method 'onClick'");
    target.mLiveBulletScreenVipLockIv = Utils.castView(view, R.id.live_bullet_screen_vip_lock_iv, "field 'mLiveBulletScreenVipLockIv'", AppCompatImageView.class);
    viewBulletScreenVipLockIv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mLiveEmojiRv = Utils.findRequiredViewAsType(source, R.id.live_emoji_rv, "field 'mLiveEmojiRv'", RecyclerView.class);
    target.mLiveBulletScreenLl = Utils.findRequiredViewAsType(source, R.id.live_bullet_screen_ll, "field 'mLiveBulletScreenLl'", LinearLayoutCompat.class);
    target.mLiveSendBulletScreen = Utils.findRequiredViewAsType(source, R.id.live_send_bullet_screen, "field 'mLiveSendBulletScreen'", AppCompatImageView.class);
    view = Utils.findRequiredView(source, R.id.live_send_iv_emoji, "field 'mLiveSendIvEmoji' and method 'onClick'");
    target.mLiveSendIvEmoji = Utils.castView(view, R.id.live_send_iv_emoji, "field 'mLiveSendIvEmoji'", AppCompatImageView.class);
    viewSendIvEmoji = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mTvCard = Utils.findRequiredViewAsType(source, R.id.live_send_bullet_screen_card, "field 'mTvCard'", TextView.class);
    // No cast here, so the field takes the view as a plain View of any subclass.
    target.mLiveViewLine = Utils.findRequiredView(source, R.id.live_view_line, "field 'mLiveViewLine'");
    view = Utils.findRequiredView(source, R.id.live_send_msg_ll, "field 'mLiveMsgLl' and method 'onClick'");
    target.mLiveMsgLl = Utils.castView(view, R.id.live_send_msg_ll, "field 'mLiveMsgLl'", LinearLayoutCompat.class);
    viewMsgLl = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mLiveMsgTv = Utils.findRequiredViewAsType(source, R.id.live_send_msg_tv, "field 'mLiveMsgTv'", AppCompatTextView.class);
    view = Utils.findRequiredView(source, R.id.live_send_bullet_screen_ll, "field 'mLiveBsLl' and method 'onClick'");
    target.mLiveBsLl = Utils.castView(view, R.id.live_send_bullet_screen_ll, "field 'mLiveBsLl'", LinearLayoutCompat.class);
    viewBsLl = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mLiveBsTv = Utils.findRequiredViewAsType(source, R.id.live_send_bs_tv, "field 'mLiveBsTv'", AppCompatTextView.class);
    view = Utils.findRequiredView(source, R.id.live_send_bullet_screen_vip_rl, "field 'mLiveBsVipLl' and method 'onClick'");
    // The cast is to RelativeLayout, so the layout element with this id must be one or binding
    // throws.
    target.mLiveBsVipLl = Utils.castView(view, R.id.live_send_bullet_screen_vip_rl, "field 'mLiveBsVipLl'", RelativeLayout.class);
    viewBsVipLl = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mLiveBsVipTv = Utils.findRequiredViewAsType(source, R.id.live_send_bs_vip_tv, "field 'mLiveBsVipTv'", AppCompatTextView.class);
    view = Utils.findRequiredView(source, R.id.live_send_bullet_screen_noble_rl, "field 'mLiveBsNobleLl' and method 'onClick'");
    target.mLiveBsNobleLl = Utils.castView(view, R.id.live_send_bullet_screen_noble_rl, "field 'mLiveBsNobleLl'", RelativeLayout.class);
    viewBsNobleLl = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mLiveBsNobleTv = Utils.findRequiredViewAsType(source, R.id.live_send_bs_noble_tv, "field 'mLiveBsNobleTv'", AppCompatTextView.class);
    view = Utils.findRequiredView(source, R.id.live_bullet_screen_noble_lock_iv, "field 'mLiveBulletScreenNobleLockIv' and method 'onClick'");
    target.mLiveBulletScreenNobleLockIv = Utils.castView(view, R.id.live_bullet_screen_noble_lock_iv, "field 'mLiveBulletScreenNobleLockIv'", AppCompatImageView.class);
    viewBulletScreenNobleLockIv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  /**
   * The target reference is cleared first, so a second call throws. After this, the dialog holds
   * none of these views and the views hold no listener that reaches the dialog.
   */
  @Override
  @CallSuper
  public void unbind() {
    LiveInputDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mInputEdt = null;
    target.mSendTv = null;
    target.mEmojiView = null;
    target.mLiveBulletScreenIv = null;
    target.mLiveBulletScreenVipIv = null;
    target.mLiveBulletScreenVipLockIv = null;
    target.mLiveEmojiRv = null;
    target.mLiveBulletScreenLl = null;
    target.mLiveSendBulletScreen = null;
    target.mLiveSendIvEmoji = null;
    target.mTvCard = null;
    target.mLiveViewLine = null;
    target.mLiveMsgLl = null;
    target.mLiveMsgTv = null;
    target.mLiveBsLl = null;
    target.mLiveBsTv = null;
    target.mLiveBsVipLl = null;
    target.mLiveBsVipTv = null;
    target.mLiveBsNobleLl = null;
    target.mLiveBsNobleTv = null;
    target.mLiveBulletScreenNobleLockIv = null;

    // Each listener is removed before its field is nulled. The one touch-bound view is cleared
    // with setOnTouchListener and the rest with setOnClickListener.
    viewInputEdt.setOnTouchListener(null);
    viewInputEdt = null;
    viewSendTv.setOnClickListener(null);
    viewSendTv = null;
    viewBulletScreenIv.setOnClickListener(null);
    viewBulletScreenIv = null;
    viewBulletScreenVipIv.setOnClickListener(null);
    viewBulletScreenVipIv = null;
    viewBulletScreenVipLockIv.setOnClickListener(null);
    viewBulletScreenVipLockIv = null;
    viewSendIvEmoji.setOnClickListener(null);
    viewSendIvEmoji = null;
    viewMsgLl.setOnClickListener(null);
    viewMsgLl = null;
    viewBsLl.setOnClickListener(null);
    viewBsLl = null;
    viewBsVipLl.setOnClickListener(null);
    viewBsVipLl = null;
    viewBsNobleLl.setOnClickListener(null);
    viewBsNobleLl = null;
    viewBulletScreenNobleLockIv.setOnClickListener(null);
    viewBulletScreenNobleLockIv = null;
  }
}
