/*
 * Shows a bottom-aligned dialog that sends a PK invitation for one live room to one invitee and
 * tracks the outcome. Results of the view model's invite and cancel requests move the views
 * between inviting, accepted, rejected and error states. The progress view's countdown updates the
 * timer text and, when it ends, marks the invite as rejected. PK messages from the shared payload
 * dispatcher arrive through the listener callbacks and are posted to the main thread before they
 * touch any view. The shared finished flag decides what the cancel and retry buttons do, and views
 * bound in onCreateDialog are released in onDestroyView.
 */
package com.brirovio.dd.ui.live.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.ViewModelProviders;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.dream.like.lite.R;
import com.brirovio.dd.dispatch.payload.PayloadDispatcher;
import com.brirovio.dd.guestlive.listener.PayloadListener;
import com.brirovio.dd.data.resource.ApiResponse;
import com.brirovio.dd.data.im.payload.PayloadWrapper;
import com.brirovio.dd.data.im.payload.pk.PkBoard;
import com.brirovio.dd.data.im.payload.pk.PkInvitation;
import com.brirovio.dd.data.im.payload.pk.PkUser;
import com.brirovio.dd.data.model.PkData;
import com.brirovio.dd.data.model.PkGrade;
import com.brirovio.dd.data.model.RtcConfig;
import com.brirovio.dd.event.PkCancelEvent;
import com.brirovio.dd.event.PkStateEvent;
import com.brirovio.dd.event.RtcConfigEvent;
import com.brirovio.dd.loader.GlideImageUtils;
import com.brirovio.app.ui.dialogfix.WeakListenerDialog;
import com.brirovio.dd.ui.widget.PkInviteProgressView;
import com.brirovio.app.util.Logger2;
import com.brirovio.app.util.ThreadUtils;
import com.brirovio.app.util.TimeUtils;
import com.brirovio.dd.vm.PkViewModel;

import org.greenrobot.eventbus.EventBus;

public class PkInviteDialog extends BaseLiveDialog implements PayloadListener {
    //============ view ================
    @BindView(R.id.pk_invite_pv_progress)
    PkInviteProgressView mProgressPv;
    @BindView(R.id.pk_invite_iv_avatar)
    AppCompatImageView mAvatarIv;
    @BindView(R.id.pk_invite_tv_time)
    AppCompatTextView mTimesTv;
    @BindView(R.id.pk_invite_tv_tips)
    AppCompatTextView mTipsTv;
    @BindView(R.id.pk_invite_tv_cancel)
    AppCompatTextView mCancelTv;
    @BindView(R.id.pk_invite_tv_retry)
    AppCompatTextView mRetryTv;

    private Context context;
    private PkViewModel viewModel;
    /**
     * Overwritten from the arguments, where it defaults to true; when false, the progress view is
     * started with false and no invite request is sent.
     */
    private boolean restart = true;
    //解绑view
    private Unbinder unbinder;
    //邀请是否已结束
    private boolean finished;

    //直播间id
    private long liveId;
    //被邀请人对象
    private PkUser invitee;

    /**
     * Runs from onCreateDialog after the views are bound, because both calls touch bound fields
     * and the view model.
     */
    private void initInviteState() {
        //restart为true时启动邀请动画并请求邀请，否则只显示邀请中界面
        showInvitingState(this.restart);
        observeInviteResult(this.restart);
    }

    /**
     * Factory that always sends a fresh invite request.
     */
    public static PkInviteDialog newInstance(long liveId, PkUser invitee) {
        return newInstanceWithRestart(liveId, invitee, true);
    }

    /**
     * 创建PKInviteDialog,
     *
     * @param liveId  直播间id
     * @param invitee 被邀人
     * @param restart 是否启动邀请动画并重新请求邀请
     */
    public static PkInviteDialog newInstanceWithRestart(long liveId, PkUser invitee, boolean restart) {
        // State goes into the argument bundle so it survives fragment recreation; readArguments
        // reads back these same three keys, so the key strings must match.
        Bundle arguments = new Bundle();
        arguments.putLong("live_id", liveId);
        arguments.putParcelable("pk_user", invitee);
        arguments.putBoolean("restart", restart);
        PkInviteDialog dialog = new PkInviteDialog();
        dialog.setArguments(arguments);
        return dialog;
    }


    /**
     * Only warms the image cache with both avatars from the invite response and shows neither; it
     * expects both grades and their users to be present.
     */
    private void loadAvatars(PkData data) {
        PkGrade selfGrade = data.getSelfGrade();
        PkGrade opponentGrade = data.getOpponentGrade();
        String selfAvatar = selfGrade.getUser().getAvatar();
        String opponentAvatar = opponentGrade.getUser().getAvatar();
        GlideImageUtils.preload(context, selfAvatar);
        GlideImageUtils.preload(context, opponentAvatar);
    }

    /**
     * Reached from the retry button only while finished is true; finished stays true until the new
     * request succeeds.
     */
    private void retryInvite() {
        showInvitingState(true);
        observeInviteResult(true);
    }


    /**
     * The fragment is the lifecycle owner for the observer, so the result is tied to this dialog's
     * lifecycle.
     */
    private void observeInviteResult(boolean shouldObserve) {
        if (shouldObserve) {
            viewModel.invitePk(liveId, invitee.getId()).observe(this,
                    apiResponse -> handleInviteResult(apiResponse));
        }
    }

    /**
     * 确定弹窗是否可以点击外部或返回键消失
     */
    private void applyCancelable(Dialog dialog, boolean cancelable) {
        if (dialog == null) return;
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(cancelable);
        // Returning true consumes the back key, so with cancelable false a back press is
        // swallowed; other keys fall through to default handling, and each call replaces the
        // previous key listener.
        dialog.setOnKeyListener((dialog1, keyCode, event) -> {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                return cancelable == false;
            } else {
                return false;
            }
        });
    }

    /**
     * The tips color changes, but its text stays whatever the layout or an earlier state set.
     */
    private void showAcceptedState() {
        mCancelTv.setVisibility(View.GONE);
        mProgressPv.stop();
        mTimesTv.setVisibility(View.GONE);
        mTipsTv.setVisibility(View.VISIBLE);
        mTipsTv.setTextColor(Color.parseColor("#29E694"));
    }

    /**
     * 显示邀请中状态
     */
    private void showInvitingState(boolean shouldStart) {
        // Resets both buttons, the timer and the tips, undoing an earlier rejected or error state
        // so a retry starts from a clean layout.
        mRetryTv.setVisibility(View.VISIBLE);
        mCancelTv.setVisibility(View.VISIBLE);
        mCancelTv.setText(R.string.cancel_uc);
        mProgressPv.setVisibility(View.VISIBLE);
        mProgressPv.setRepeatCount(0);
        mProgressPv.startAnimation(shouldStart);

        mTimesTv.setVisibility(View.VISIBLE);
        mTipsTv.setVisibility(View.GONE);
        // The same placeholder is used while loading and on a failed load.
        GlideImageUtils.loadWithPlaceholders(context, invitee.getAvatar(),
                R.drawable.ic_placeholder_avatar, R.drawable.ic_placeholder_avatar, mAvatarIv);
    }

    /**
     * Button visibility and the finished flag are left to the caller; only the tips, the retry
     * label and the progress color change.
     */
    private void showErrorState(String apiErrorMsg) {
        mTipsTv.setText(apiErrorMsg);
        mTipsTv.setTextColor(Color.parseColor("#FF7F06"));
        mTipsTv.setVisibility(View.VISIBLE);

        mTimesTv.setVisibility(View.GONE);
        mRetryTv.setText(getResources().getString(R.string.retry));

        mProgressPv.setProgressColor(Color.parseColor("#FFFF3B52"));
        mProgressPv.stop();
    }

    private void showRejectedState() {
        mRetryTv.setVisibility(View.VISIBLE);
        mRetryTv.setText(context.getResources().getString(R.string.invite_again));
        mTimesTv.setVisibility(View.GONE);
        mTipsTv.setText(R.string.invitation_rejected);
        mTipsTv.setTextColor(context.getResources().getColor(R.color.t_FF4E83));
        mTipsTv.setVisibility(View.VISIBLE);

        mCancelTv.setVisibility(View.GONE);
        mCancelTv.setText(R.string.cancel_uc);
        // INVISIBLE keeps the progress view's space in the layout, so the avatar and buttons do
        // not shift.
        mProgressPv.setVisibility(View.INVISIBLE);
        mProgressPv.stop();
    }

    private void requestCancelInvite() {
        viewModel.cancelInvitation2(liveId).observe(this, apiResponse -> handleCancelResult(apiResponse));
    }

    @OnClick({
            R.id.pk_invite_tv_cancel,
            R.id.pk_invite_tv_retry,
    })
    public void onClick(View view) {
        // With finished true (rejected, error or countdown over), cancel closes the dialog and
        // retry sends a new invite; while an invite is pending, cancel requests cancellation
        // through the view model and retry closes the dialog.
        switch (view.getId()) {
            case R.id.pk_invite_tv_cancel:
                /**
                 * 取消PK有两处，一处如果是邀请结束的直接就dismiss，否则就是请求取消
                 */
                if (finished) {
                    dismissAllowingStateLoss();
                } else {
                    requestCancelInvite();
                }
                break;
            case R.id.pk_invite_tv_retry:
                if (finished) {
                    retryInvite();
                } else {
                    dismissAllowingStateLoss();
                }
                break;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Context, arguments and the view model must be ready here, because onCreateDialog uses
        // all of them.
        readArguments();
    }

    @Override
    @NonNull
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        View root = View.inflate(context, R.layout.dialog_pk_invite, null);
        // Binding comes first, since the progress listener and the initial state both use the
        // bound fields.
        unbinder = ButterKnife.bind(this, root);
        //创建dialog，并在底部
        WeakListenerDialog dialog = createDialog(root, R.style.BottomDialogNoDim,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
        //允许返回键和点击外部关闭
        applyCancelable(dialog, true);
        //添加到分发器（用于处理pk事件）
        PayloadDispatcher.getInstance().addListener(this);
        //进度监听，进度结束的时候作拒绝显示
        bindProgressListener();
        initInviteState();
        return dialog;
    }

    private void bindProgressListener() {
        mProgressPv.setProgressListener(new PkInviteProgressView.ProgressListener() {
            @Override
            public void onProgressFinished() {
                // The end of the countdown counts as a rejection; the null dialog check skips the
                // update once the dialog is gone.
                Dialog dialog = getDialog();
                if (dialog == null) return;
                finished = true;
                applyCancelable(dialog, true);
                showRejectedState();
            }

            @Override
            public void onProgressTick(long remainingMillis) {
                if (getDialog() == null) {
                    return;
                }
                // The remaining time is shown with the pattern mm:ss.
                mTimesTv.setText(TimeUtils.formatTime(remainingMillis, "mm:ss"));
            }
        });
    }

    private void handleCancelResult(ApiResponse apiResponse) {
        // Success sets finished before the dialog closes and posts the cancel event for other
        // subscribers; on failure finished is left as it was, so the buttons keep their
        // pending-invite behaviour.
        if (apiResponse.isSuccess()) {
            finished = true;
            mProgressPv.stop();
            //取消直播间pk邀请事件
            EventBus.getDefault().post(new PkCancelEvent());
            dismissAllowingStateLoss();
        } else {
            applyCancelable(getDialog(), true);
            showErrorState(apiResponse.getLocalizedMessage());
        }
    }

    private void readArguments() {
        // Requires one of the factory methods to have set the arguments, because they are read
        // without a null check; a missing id reads as 0.
        context = getContext();
        Bundle args = getArguments();
        liveId = args.getLong("live_id");
        invitee = args.getParcelable("pk_user");
        restart = args.getBoolean("restart", true);
        viewModel = ViewModelProviders.of(this).get(PkViewModel.class);
    }

    private void dismissIfAlive() {
        // Dispatcher callbacks are posted to the main thread and can run after the fragment is
        // detached or destroyed; this guard skips them then.
        if (isDetached() || getLifecycle().getCurrentState() == Lifecycle.State.DESTROYED) {
            return;
        }
        dismissAllowingStateLoss();
    }

    private void showAcceptedIfAlive() {
        // Same lifecycle guard; accepting does not set finished, so cancel still sends a
        // cancellation request.
        if (isDetached() || getLifecycle().getCurrentState() == Lifecycle.State.DESTROYED) {
            return;
        }
        applyCancelable(getDialog(), true);
        showAcceptedState();
    }

    private void showRejectedIfAlive() {
        if (isDetached() || getLifecycle().getCurrentState() == Lifecycle.State.DESTROYED) {
            return;
        }
        // A reject message ends the invite the same way a countdown timeout does.
        finished = true;
        applyCancelable(getDialog(), true);
        showRejectedState();
    }

    private void handleInviteResult(ApiResponse apiResponse) {
        // Success clears finished so that cancel withdraws the invite, then posts the RTC config
        // and the WAIT state for other EventBus subscribers; any failure counts as finished, which
        // enables retry.
        if (apiResponse.isSuccess()) {
            finished = false;
            PkData data = (PkData) apiResponse.getData();
            loadAvatars(data);
            RtcConfig rtcConfig = data.getRtcConfig();
            //邀请成功的时候才创建匹配pk视图
            EventBus.getDefault().post(new RtcConfigEvent(false, rtcConfig));
            //更新pk状态
            EventBus.getDefault().post(new PkStateEvent(PkData.State.WAIT, invitee));
        } else {
            //处理其他错误情况
            finished = true;
            applyCancelable(getDialog(), true);
            showErrorState(apiResponse.getLocalizedMessage());
        }
    }

    @Override
    public void onPkInvitationAccept(PayloadWrapper<PkInvitation> pkInvitationWrapper) {
        // Dispatcher callbacks may arrive off the main thread, so the view changes are posted to
        // it.
        ThreadUtils.getInstance().runOnMainThread(this::showAcceptedIfAlive);
    }

    @Override
    public void onPkBegin(PayloadWrapper<PkBoard> pkBoardPayloadWrapper) {
        // When the PK begins, the invite dialog closes.
        ThreadUtils.getInstance().runOnMainThread(this::dismissIfAlive);
    }

    @Override
    public void onPkInviteReject(PayloadWrapper<PkInvitation> pkInvitationPayloadWrapper) {
        ThreadUtils.getInstance().runOnMainThread(this::showRejectedIfAlive);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Matches the addListener in onCreateDialog, so the dispatcher stops calling into views
        // that are being torn down.
        PayloadDispatcher.getInstance().removeListener(this);
        if (mProgressPv != null) {
            // The listener is cleared before release so that no tick or finish callback reaches
            // unbound views.
            mProgressPv.setProgressListener(null);
            mProgressPv.release();
        }
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // Adds the fragment directly and commits allowing state loss, so a call after the host
        // saved its state does not throw; any IllegalStateException from the transaction is
        // logged, and the dialog is then not shown.
        try {
            FragmentTransaction ft = manager.beginTransaction();
            ft.add(this, tag);
            ft.commitAllowingStateLoss();
        } catch (IllegalStateException e) {
            Logger2.logError(PkInviteDialog.class.getSimpleName(),
                    e.getLocalizedMessage());
        }
    }
}
