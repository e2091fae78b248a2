package com.brirovio.dd.ui.msg;

import android.annotation.SuppressLint;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dream.like.lite.R;
import com.brirovio.dd.ui.widget.emojiview.EmojiView;

/**
 * Binds ChatFragment's views and click, touch and text handlers to the inflated layout. It keeps
 * each view that got a listener so unbind() can detach it again.
 */
public class ChatFragment_ViewBinding implements Unbinder {
  private ChatFragment target;

  private View inputView;

  private TextWatcher inputTextWatcher;

  private View sendView;

  private View moreView;

  private View captureView;

  private View emojiIconView;

  private View photoView;

  private View tipView;

  private View openVipView;

  private View backView;

  private View bodyView;

  private View giftView;

  /**
   * Must run on the UI thread. Field assignments and listener setup follow the layout; every
   * listed id is looked up in source.
   */
  @SuppressLint("ClickableViewAccessibility")
  @UiThread
  public ChatFragment_ViewBinding(final ChatFragment target, View source) {
    this.target = target;

    View view;
    target.mUsernameTv = Utils.findRequiredViewAsType(source, R.id.chat_tv_username, "field 'mUsernameTv'", AppCompatTextView.class);
    target.mChatRv = Utils.findRequiredViewAsType(source, R.id.chat_rv_chat, "field 'mChatRv'", RecyclerView.class);
    // This one view gets a field, a text watcher and a touch listener, so it is looked up once and
    // then cast.
    view = Utils.findRequiredView(source, R.id.chat_operate_edt_input, "field 'mInputEdt', method 'onInputTextChanged', and method 'onInputEditTouch'");
    target.mInputEdt = Utils.castView(view, R.id.chat_operate_edt_input, "field 'mInputEdt'", AppCompatEditText.class);
    inputView = view;
    // The watcher is kept in a field because unbind() must remove this same instance. A fresh one
    // would not match.
    inputTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.onInputTextChanged(p0, p1, p2, p3);
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
      }
    };
    ((TextView) view).addTextChangedListener(inputTextWatcher);
    // The fragment's return value decides whether the touch is consumed, so it is passed straight
    // through.
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View p0, MotionEvent p1) {
        return target.onInputEditTouch(p0, p1);
      }
    });
    view = Utils.findRequiredView(source, R.id.chat_operate_tv_send, "field 'mSendTv' and method 'onClick'");
    target.mSendTv = Utils.castView(view, R.id.chat_operate_tv_send, "field 'mSendTv'", AppCompatTextView.class);
    sendView = view;
    // All clickable views route to the single target.onClick. The fragment tells them apart by the
    // view passed in.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mEmojiView = Utils.findRequiredViewAsType(source, R.id.chat_operate_ev_emoji, "field 'mEmojiView'", EmojiView.class);
    target.mReconnectLl = Utils.findRequiredViewAsType(source, R.id.chat_ll_reconnect, "field 'mReconnectLl'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.chat_iv_more, "field 'mChatMoreIv' and method 'onClick'");
    target.mChatMoreIv = Utils.castView(view, R.id.chat_iv_more, "field 'mChatMoreIv'", AppCompatImageView.class);
    moreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.chat_operate_iv_capture, "field 'mCaptureIv' and method 'onClick'");
    target.mCaptureIv = Utils.castView(view, R.id.chat_operate_iv_capture, "field 'mCaptureIv'", AppCompatImageView.class);
    captureView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mRootLl = Utils.findRequiredViewAsType(source, R.id.ll_root, "field 'mRootLl'", LinearLayoutCompat.class);
    view = Utils.findRequiredView(source, R.id.chat_operate_iv_emoji, "field 'mEmojiIv' and method 'onClick'");
    target.mEmojiIv = Utils.castView(view, R.id.chat_operate_iv_emoji, "field 'mEmojiIv'", AppCompatImageView.class);
    emojiIconView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.chat_operate_iv_photo, "field 'mPhotoIv' and method 'onClick'");
    target.mPhotoIv = Utils.castView(view, R.id.chat_operate_iv_photo, "field 'mPhotoIv'", AppCompatImageView.class);
    photoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mLockIv = Utils.findRequiredViewAsType(source, R.id.chat_operate_iv_lock, "field 'mLockIv'", AppCompatImageView.class);
    view = Utils.findRequiredView(source, R.id.chat_operate_tv_tip, "field 'mTipTv' and method 'onClick'");
    target.mTipTv = Utils.castView(view, R.id.chat_operate_tv_tip, "field 'mTipTv'", AppCompatTextView.class);
    tipView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.chat_ll_open_vip, "field 'mOpenVipLl' and method 'onClick'");
    target.mOpenVipLl = Utils.castView(view, R.id.chat_ll_open_vip, "field 'mOpenVipLl'", LinearLayoutCompat.class);
    openVipView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // These three views are bound only for clicks and have no field on the fragment. Their
    // reference here is the only one kept for unbinding.
    view = Utils.findRequiredView(source, R.id.chat_iv_back, "method 'onClick'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.chat_fl_body, "method 'onClick'");
    bodyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.chat_operate_iv_gift, "method 'onClick'");
    giftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * A second call throws, because target is cleared on the first one.
   */
  @Override
  @CallSuper
  public void unbind() {
    ChatFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Fragment fields are cleared first so the fragment holds no views after unbinding.
    target.mUsernameTv = null;
    target.mChatRv = null;
    target.mInputEdt = null;
    target.mSendTv = null;
    target.mEmojiView = null;
    target.mReconnectLl = null;
    target.mChatMoreIv = null;
    target.mCaptureIv = null;
    target.mRootLl = null;
    target.mEmojiIv = null;
    target.mPhotoIv = null;
    target.mLockIv = null;
    target.mTipTv = null;
    target.mOpenVipLl = null;

    ((TextView) inputView).removeTextChangedListener(inputTextWatcher);
    inputTextWatcher = null;
    inputView.setOnTouchListener(null);
    inputView = null;
    sendView.setOnClickListener(null);
    sendView = null;
    moreView.setOnClickListener(null);
    moreView = null;
    captureView.setOnClickListener(null);
    captureView = null;
    emojiIconView.setOnClickListener(null);
    emojiIconView = null;
    photoView.setOnClickListener(null);
    photoView = null;
    tipView.setOnClickListener(null);
    tipView = null;
    openVipView.setOnClickListener(null);
    openVipView = null;
    backView.setOnClickListener(null);
    backView = null;
    bodyView.setOnClickListener(null);
    bodyView = null;
    giftView.setOnClickListener(null);
    giftView = null;
  }
}
