/*
 * Runs the bottom sheet shown while a PK opponent is being searched for. It posts a start event on
 * the event bus, scrolls a horizontal list of candidates that grow larger toward the center,
 * counts elapsed seconds and loops a 15-second progress ring until a success, failure or cancel
 * arrives. onCreate reads the arguments and registers for events, and then onCreateDialog binds
 * the views and starts the flow, so that order must hold. One MatchHandler drives two loops on the
 * main thread that reschedule themselves: message 1 for the timer and message 2 for the scroll.
 * The failure path and onDestroyView clear both loops. Cancelling goes through the view model and
 * closes the dialog only when the result reports success.
 */
package com.brirovio.dd.ui.live.dialog;

import android.animation.ValueAnimator;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.dream.like.lite.R;
import com.brirovio.dd.event.PkCancelEvent;
import com.brirovio.dd.event.PkMatchFailedEvent;
import com.brirovio.dd.event.PkMatchStartEvent;
import com.brirovio.dd.event.PkMatchSuccessEvent;
import com.brirovio.dd.data.resource.ApiResponse;
import com.brirovio.app.ui.dialogfix.WeakListenerDialog;
import com.brirovio.dd.ui.home.CenterLayoutManager;
import com.brirovio.dd.ui.live.adapter.PkMatchAdapter;
import com.brirovio.dd.ui.widget.PkInviteProgressView;
import com.brirovio.app.util.DimenUtils;
import com.brirovio.app.util.Logger2;
import com.brirovio.app.util.ScreenUtils;
import com.brirovio.app.util.TimeUtils;
import com.brirovio.dd.vm.PkViewModel;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PkMatchDialog extends BaseLiveDialog {
    @BindView(R.id.pk_match_tv_title) AppCompatTextView mTitleTv;
    @BindView(R.id.pk_match_rv) RecyclerView mMatchRv;
    @BindView(R.id.pk_match_progress) PkInviteProgressView mProgressView;
    @BindView(R.id.pk_match_iv_avatar) AppCompatImageView mAvatarIv;
    @BindView(R.id.pk_match_tv_time) AppCompatTextView mTimeTv;
    @BindView(R.id.pk_match_tv_cancel) AppCompatTextView mCancelTv;
    @BindView(R.id.pk_match_tv_retry) AppCompatTextView mRetryTv;
    @BindView(R.id.pk_match_tv_empty) AppCompatTextView mEmptyTv;
    @BindView(R.id.v) View mView;

    private Unbinder unbinder;
    private Context context;

    private int screenWidth;
    /**
     * Floor for both scale and alpha in the scroll listener. A child that is partly off screen
     * gets exactly this value.
     */
    float minScale = 0.7f; //缩放最小值
    float maxScale = 1f;  //缩放最大值

    private PkViewModel viewModel;
    private MatchHandler handler;
    private int elapsedSeconds = 0;
    /**
     * Next adapter position to scroll to. It is post-incremented at each step, so it only grows
     * while matching runs.
     */
    private int scrollPosition = 0;
    /**
     * Seeded from the is_match argument. startMatchFlow posts PkMatchStartEvent only when this is
     * false, and while it is true the retry view closes the dialog instead of retrying.
     */
    private boolean isMatching = false;
    private boolean isHeart;
    private long liveId;
    private PkMatchAdapter adapter;
    private CenterLayoutManager layoutManager;

    /**
     * Holds the dialog weakly so delayed messages left in the queue cannot keep it alive. Once the
     * dialog has been collected, messages are dropped. What 1 is a timer tick and what 2 is a
     * scroll step.
     */
    private static class MatchHandler extends Handler {
        // use weak reference
        private final WeakReference<PkMatchDialog> dialogRef;

        MatchHandler(PkMatchDialog dialog) {
            this.dialogRef = new WeakReference<>(dialog);
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            PkMatchDialog dialog = dialogRef.get();
            if (dialog != null) {
            	switch(msg.what) {
		            case 1:
		            	dialog.updateTimer();
		                break;
		            case 2:
		            	dialog.scrollToNext();
		                break;
	            }
            }
        }
    }

    public static PkMatchDialog newInstance(long liveId, boolean isMatch, boolean heart) {
        Bundle bundle = new Bundle();
        bundle.putLong("live_id", liveId);
        bundle.putBoolean("is_match", isMatch);
        bundle.putBoolean("heart", heart);
        PkMatchDialog fragment = new PkMatchDialog();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Applies one flag to cancel, outside-touch and the back key. The key listener returns true
     * for back only when the dialog is not cancelable, which consumes the key, and every other key
     * passes through. A null dialog is ignored.
     */
    private void setDialogCancelable(Dialog dialog, boolean cancelable) {
        if(dialog == null) {
            return ;
        }
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(cancelable);
        dialog.setOnKeyListener((dialogInterface, keyCode, keyEvent) -> {
            if(keyCode == KeyEvent.KEYCODE_BACK) {
                return !cancelable;
            }
            return false;
        });
    }

    /**
     * The retry view serves two states. During matching it shows the waiting label and closes the
     * dialog without calling cancelMatch. After a failure it shows continue, hides the empty text
     * and restarts matching.
     */
    @OnClick({ R.id.pk_match_tv_cancel, R.id.pk_match_tv_retry })
    public void onClick(View v) {
        switch(v.getId()) {
            case R.id.pk_match_tv_cancel:
                cancelMatch();
                break;
            case R.id.pk_match_tv_retry:
                if (isMatching) {
                    dismissAllowingStateLoss();
                } else {
                    mEmptyTv.setVisibility(View.GONE);
                    startMatchFlow();
                }
                break;
        }
    }

    private void showMatchingState() {
        mTitleTv.setText(R.string.pk_matching);
        mRetryTv.setText(R.string.backend_waiting);
    }

    /**
     * Clearing isMatching lets the next startMatchFlow post a fresh start event. Removing all
     * handler messages stops the timer and scroll loops together.
     */
    private void showMatchFailed() {
        isMatching = false;
        mTitleTv.setText(R.string.match_failed_tips);
        handler.removeCallbacksAndMessages(null);
        mEmptyTv.setVisibility(View.VISIBLE);
        mMatchRv.setVisibility(View.GONE);
        mTimeTv.setVisibility(View.GONE);
        mProgressView.setVisibility(View.GONE);
        mProgressView.release();
        mRetryTv.setText(R.string._continue);
    }

    /**
     * Resets the count and scrolls to position 2, which leaves scrollPosition at 3. The first
     * scroll step runs after 2 seconds, and then each second moves to 3, 4, 5 and so on. The timer
     * message goes out with no delay so zero seconds shows at once. The ring repeats every 15000
     * ms because initViews set an infinite repeat count.
     */
    private void startMatch() {
        elapsedSeconds = 0;
        scrollPosition = 2;
        layoutManager.smoothScrollToPosition(mMatchRv, new RecyclerView.State(), scrollPosition++);
        handler.sendEmptyMessageDelayed(2, 2000);
        handler.sendEmptyMessage(1);
        mProgressView.setInterval(15000);
        mProgressView.restart();
        mProgressView.setVisibility(View.VISIBLE);
        mMatchRv.setVisibility(View.VISIBLE);
        mTimeTv.setVisibility(View.VISIBLE);
    }

    /**
     * Stops only the scroll loop, so the timer keeps ticking. The result is observed with this
     * dialog as lifecycle owner, so it arrives only while the dialog is at least started.
     */
    private void cancelMatch() {
        handler.removeMessages(2);
        viewModel.cancelInvitation2(liveId)
                .observe(this, this::handleCancelResult);
    }

    private void scrollToNext() {
        layoutManager.smoothScrollToPosition(mMatchRv, new RecyclerView.State(), scrollPosition++);
        // Reschedules itself, so scrolling moves one position per second until message 2 is
        // removed.
        handler.sendEmptyMessageDelayed(2, 1000);
    }

    /**
     * Doubles the list in place until it holds more than 80 items, so the carousel has entries to
     * scroll through. For example, 30 items become 60 and then 120, one item grows to 128, and 81
     * or more are left as they are. A null list becomes an empty one, which clears the adapter.
     */
    private void setMatchData(List<Object> data) {
        if (data == null) {
            data = new ArrayList<>();
        }
        // 重复填充列表，空列表无法填充
        while (!data.isEmpty() && data.size() <= 80) {
            data.addAll(data);
        }
        adapter.setNewData(data);
    }

    /**
     * Shows the count before incrementing it, so the first tick shows zero seconds and the next
     * shows one second a second later. Because it reschedules itself, it keeps running until the
     * handler is cleared.
     */
    private void updateTimer() {
        mTimeTv.setText(TimeUtils.formatTime(elapsedSeconds, "mm:ss"));
        elapsedSeconds++;
        handler.sendEmptyMessageDelayed(1, 1000);
    }

	/**
	 * initData runs here so the arguments, view model and handler exist before onCreateDialog uses
	 * them.
	 */
	@Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
    }

    @NonNull
	@Override
	public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
		View view = View.inflate(context, R.layout.dialog_pk_match, null);
		unbinder = ButterKnife.bind(this, view);
        WeakListenerDialog dialog = createDialog(view, R.style.BottomDialogNoDim,
                DimenUtils.dp2px(270), Gravity.BOTTOM);
        setDialogCancelable(dialog, false);
		initViews();
        startMatchFlow();
        return dialog;
	}

    /**
     * Expects the bundle built by newInstance. The context captured here is the one used to
     * inflate the layout.
     */
    private void initData() {
        EventBus.getDefault().register(this);
        context = getContext();
        Bundle bundle = getArguments();
        liveId = bundle.getLong("live_id");
        isMatching = bundle.getBoolean("is_match");
        isHeart = bundle.getBoolean("heart");
        viewModel = ViewModelProviders.of(this).get(PkViewModel.class);
        handler = new MatchHandler(this);
    }

    private void initViews() {
        screenWidth = ScreenUtils.getDisplayWidth(getContext());
        // Consumes every touch on this view so those touches go no further.
        mView.setOnTouchListener((view, motionEvent) -> true);
        layoutManager = new CenterLayoutManager(getContext(), RecyclerView.HORIZONTAL, false);
        mMatchRv.setLayoutManager(layoutManager);
        // Scales and fades each visible child by how centered it is. On a 1080 px screen, a child
        // spanning 400 to 680 has gaps of 400 and 400, so pos is 1 and scale is 1. A child
        // spanning 100 to 380 has gaps of 100 and 700, so pos is about 0.14 and scale is about
        // 0.74.
        mMatchRv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                float pos;
                float scale;
                super.onScrolled(recyclerView, dx, dy);
                int childCount = recyclerView.getChildCount();
                for (int i = 0; i < childCount; i++) {
                    View child = recyclerView.getChildAt(i);
                    float childLeft = child.getLeft();
                    // Gap from the child's right edge to the screen edge, measured against the
                    // display width rather than the list's own width.
                    float childRight = screenWidth - child.getRight();
                    if (childLeft < 0 || childRight < 0) {
                        //部分移出屏幕时使用最小缩放比例
                        pos = 0;
                    } else {
                        //左右间距之比，越靠近中间越接近1
                        pos = Math.min(childLeft, childRight) * 1.0f / Math.max(childLeft, childRight);
                    }
                    scale = minScale + Math.abs(pos) * (maxScale - minScale);
                    child.setScaleX(scale);
                    child.setScaleY(scale);
                    child.setAlpha(scale);
                }
            }
        });
        adapter = new PkMatchAdapter();
        adapter.bindToRecyclerView(mMatchRv);
        mProgressView.setProgressListener(new PkMatchInviteListener(this));
        mProgressView.setRepeatCount(ValueAnimator.INFINITE);
    }

    /**
     * On success, posts PkCancelEvent for other listeners before closing.
     */
    private void handleCancelResult(ApiResponse result) {
        if (result.isSuccess()) {
            EventBus.getDefault().post(new PkCancelEvent());
            dismissAllowingStateLoss();
        } else {
            //取消失败时允许关闭对话框
            setDialogCancelable(getDialog(), true);
            showNotice(result.getLocalizedMessage());
        }
    }

    private void showNotice(String localizedMessage) {
    }

    /**
     * Releases the ring, stops event delivery, drops the view bindings and clears both handler
     * loops.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mProgressView != null) {
            mProgressView.release();
        }
        EventBus.getDefault().unregister(this);
        if (unbinder != null) {
            unbinder.unbind();
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Adds the fragment with commitAllowingStateLoss, so showing it after state has been saved
     * does not throw. An IllegalStateException from the transaction is logged and the dialog is
     * not shown.
     */
    @Override
    public void show(FragmentManager manager, String tag) {
        try {
            FragmentTransaction ft = manager.beginTransaction();
            ft.add(this, tag);
            ft.commitAllowingStateLoss();
        } catch (IllegalStateException e) {
            Logger2.logError(PkMatchDialog.class.getSimpleName(), e.getLocalizedMessage());
        }
    }

    /**
     * Restarts the progress ring from outside and needs the views to be bound.
     */
    public void resumeProgress() {
        startProgress();
    }

    private void startProgress() {
        mProgressView.restart();
    }

    /**
     * Delivered on the main thread, which the adapter update requires.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMatchSuccess(PkMatchSuccessEvent event) {
        setMatchData(event.getList());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMatchFailed(PkMatchFailedEvent event) {
        showMatchFailed();
    }

    /**
     * The labels and loops start first. The start event is posted only when no match is already
     * running, so reopening with is_match true or retrying during a match does not request a
     * second one.
     */
    private void startMatchFlow() {
        showMatchingState();
        startMatch();
        if (!isMatching) {
            EventBus.getDefault().post(new PkMatchStartEvent(isHeart));
            isMatching = true;
        }
    }
}
