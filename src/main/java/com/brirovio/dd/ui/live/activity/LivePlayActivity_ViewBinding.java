/*
 * Binds the live playback screen's views from a root view into fields of LivePlayActivity, and
 * routes taps on the leave button to onLeaveClick. The constructor resolves each view by id and
 * expected type; a missing view or a wrong type makes the lookup throw, so the layout and these
 * fields must stay in step. unbind undoes the work by nulling every field and detaching the leave
 * listener, and it may run only once per binding.
 */
package com.brirovio.dd.ui.live.activity;

import android.view.SurfaceView;
import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dream.like.lite.R;
import com.opensource.svgaplayer.SVGAImageView;
import com.brirovio.dd.ui.widget.LiveSlideView;
import com.brirovio.dd.ui.widget.QuicklySendView2;
import com.brirovio.dd.ui.widget.live.LiveLoadingView;

public class LivePlayActivity_ViewBinding implements Unbinder {
  private LivePlayActivity target;

  /**
   * Keeps the leave button after its activity field is nulled, so that unbind can still remove the
   * click listener.
   */
  private View leaveView;

  @UiThread
  public LivePlayActivity_ViewBinding(final LivePlayActivity target, View source) {
    this.target = target;

    View view;
    target.mSlideLsv = Utils.findRequiredViewAsType(source, R.id.live_play_lsv_root, "field 'mSlideLsv'", LiveSlideView.class);
    target.mPreviewSv = Utils.findRequiredViewAsType(source, R.id.live_play_sv_preview, "field 'mPreviewSv'", SurfaceView.class);
    target.mCoverIv = Utils.findRequiredViewAsType(source, R.id.live_play_iv_cover, "field 'mCoverIv'", AppCompatImageView.class);
    // Fetched as a plain View first so one reference serves the typed field, the listener and
    // leaveView; the description names both field and method for the error message.
    view = Utils.findRequiredView(source, R.id.live_play_iv_leave, "field 'mLeaveIv' and method 'onLeaveClick'");
    target.mLeaveIv = Utils.castView(view, R.id.live_play_iv_leave, "field 'mLeaveIv'", AppCompatImageView.class);
    leaveView = view;
    // The debouncing listener drops a second tap that lands before the first is handled, so a
    // quick double tap calls onLeaveClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onLeaveClick(v);
      }
    });
    target.livePlayLlvLoading = Utils.findRequiredViewAsType(source, R.id.live_play_llv_loading, "field 'livePlayLlvLoading'", LiveLoadingView.class);
    target.mSendQsv = Utils.findRequiredViewAsType(source, R.id.live_play_qsv_send, "field 'mSendQsv'", QuicklySendView2.class);
    target.mPreCoverIv = Utils.findRequiredViewAsType(source, R.id.live_play_iv_pre_cover, "field 'mPreCoverIv'", AppCompatImageView.class);
    target.mNextCoverIv = Utils.findRequiredViewAsType(source, R.id.live_play_iv_next_cover, "field 'mNextCoverIv'", AppCompatImageView.class);
    target.mGuideSiv = Utils.findRequiredViewAsType(source, R.id.live_play_guide_siv_anim, "field 'mGuideSiv'", SVGAImageView.class);
    target.mSelfCoverIv = Utils.findRequiredViewAsType(source, R.id.live_play_iv_self_cover, "field 'mSelfCoverIv'", AppCompatImageView.class);
    target.mOpponentCoverIv = Utils.findRequiredViewAsType(source, R.id.live_play_iv_opponent_cover, "field 'mOpponentCoverIv'", AppCompatImageView.class);
    target.mPkCoverLl = Utils.findRequiredViewAsType(source, R.id.live_play_ll_pk_cover, "field 'mPkCoverLl'", LinearLayoutCompat.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LivePlayActivity target = this.target;
    // A second unbind fails loudly, because target was already cleared by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSlideLsv = null;
    target.mPreviewSv = null;
    target.mCoverIv = null;
    target.mLeaveIv = null;
    target.livePlayLlvLoading = null;
    target.mSendQsv = null;
    target.mPreCoverIv = null;
    target.mNextCoverIv = null;
    target.mGuideSiv = null;
    target.mSelfCoverIv = null;
    target.mOpponentCoverIv = null;
    target.mPkCoverLl = null;

    // Removing the listener drops the anonymous class's hold on the activity, so the view no
    // longer keeps it reachable.
    leaveView.setOnClickListener(null);
    leaveView = null;
  }
}
