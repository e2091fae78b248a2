/*
 * Shows a bottom dialog in which the current user asks to join a live stream as a guest by audio
 * or video, waits in the queue, cancels the request, or hangs up once connected. In onCreate it
 * registers with EventBus and builds the view model; onCreateDialog binds the views, adds itself
 * to the payload dispatcher, shows the spinner and fetches the guest list. The fetch result puts
 * the dialog in one of three states: connected (hangup panel), waiting (cancel button with the
 * chosen mode slid in), or idle (audio/video choice with a confirm button). Join, cancel and
 * hangup each lock the dialog and disable their button until the LiveData response arrives, and
 * post an EventBus event on success. The fields joinRequested and videoMode carry the state
 * between the click handler, the slide animations and the result handlers.
 */
package com.brirovio.dd.ui.live.dialog;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.legacy.widget.Space;
import androidx.lifecycle.ViewModelProviders;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.dream.like.lite.R;
import com.opensource.svgaplayer.SVGAImageView;
import com.brirovio.dd.data.resource.ApiResponse;
import com.brirovio.dd.dispatch.payload.PayloadDispatcher;
import com.brirovio.dd.guestlive.listener.PayloadListener;
import com.brirovio.dd.data.im.payload.PayloadWrapper;
import com.brirovio.dd.data.im.payload.guestlive.GuestLiveBoard;
import com.brirovio.dd.data.im.payload.guestlive.GuestLiveHello;
import com.brirovio.dd.data.im.payload.guestlive.GuestLiveUser;
import com.brirovio.dd.data.model.GuestList;
import com.brirovio.dd.data.model.UserBase;
import com.brirovio.dd.data.model.manager.UserManager;
import com.brirovio.dd.event.GuestJoinEvent;
import com.brirovio.dd.event.GuestHangupEvent;
import com.brirovio.dd.event.RtcConfigEvent;
import com.brirovio.dd.loader.GlideImageUtils;
import com.brirovio.app.ui.dialogfix.WeakListenerDialog;
import com.brirovio.dd.ui.widget.ConfirmDialog;
import com.brirovio.app.util.DimenUtils;
import com.brirovio.app.util.ThreadUtils;
import com.brirovio.app.util.ToastUtils;
import com.brirovio.dd.vm.GuestLiveViewModel;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * <p>连麦-用户</p>
 */
public class GuestLiveUserDialog extends BaseLiveDialog implements PayloadListener {

    /**
     * This is set through setUserId and kept in the saved state; newInstance puts nothing in the
     * arguments bundle. Every fetch, join, cancel and hangup request sends it.
     */
    private long userId;
    /**
     * Selected mode: true for video, false for audio. The mode buttons set it, applyGuestList
     * copies it from the waiting user or resets it to false, and it picks the slide direction and
     * what submitJoinRequest sends.
     */
    private boolean videoMode;
    /**
     * True while the user sits in the queue. It turns the action button into a cancel request and
     * makes animateSelectMode ignore mode taps.
     */
    private boolean joinRequested;

    /**
     * Visible while a fetch, join, cancel or hangup request is pending.
     */
    @BindView(R.id.progressBar)
    ProgressBar mLoadingPbr;

    /**
     * Panel holding the mode choices and the action button; it is hidden once the user is
     * connected.
     */
    @BindView(R.id.guestlive_rl_action)
    RelativeLayout mActionRl;
    /**
     * Row holding both mode buttons and the spacer. Its translationX is animated to move the
     * chosen button sideways.
     */
    @BindView(R.id.guestlive_llc_join)
    LinearLayoutCompat mJoinActionsLlc;
    @BindView(R.id.guestlive_llc_join_audio)
    LinearLayoutCompat mAudioLlc;
    @BindView(R.id.guestlive_llc_join_video)
    LinearLayoutCompat mVideoLlc;
    @BindView(R.id.guestlive_view_join_audio_selected)
    View mAudioSelectedView;
    @BindView(R.id.guestlive_view_join_video_selected)
    View mVideoSelectedView;
    /**
     * Spacer between the mode buttons; half of its width is part of every slide offset.
     */
    @BindView(R.id.guestlive_space_action)
    Space mActionSpace;
    @BindView(R.id.guestlive_view_join_audio_bg)
    View mAudioBgView;
    @BindView(R.id.guestlive_view_join_video_bg)
    View mVideoBgView;
    @BindView(R.id.guestlive_tv_action)
    TextView mActionTv;

    /**
     * Panel shown instead of the action panel when the current user is among the connected guests.
     */
    @BindView(R.id.guestlive_rl_connected)
    RelativeLayout mConnectedRl;
    @BindView(R.id.guestlive_tv_hangup)
    AppCompatTextView mHangupTv;
    @BindView(R.id.guestlive_iv_connected_avatar)
    ImageView mConnectedAvatarIv;
    @BindView(R.id.guestlive_tv_connected_name)
    TextView mConnectedNameTv;
    @BindView(R.id.guestlive_iv_connected_type)
    ImageView mConnectedTypeIv;
    /**
     * Plays the connecting animation while the user waits in the queue.
     */
    @BindView(R.id.guestlive_siv_connecting)
    SVGAImageView mConnectingSiv;

    /**
     * Filled in onCreate, so it is already set when onCreateDialog inflates the layout with it.
     */
    private Context context;
    private GuestLiveViewModel viewModel;
    private Unbinder unbinder;
    /**
     * Latest selection animation, kept so a quick second tap can cancel one still running.
     */
    private AnimatorSet animatorSet;

    /**
     * Public no-argument constructor, which the fragment manager needs to recreate the dialog.
     */
    public GuestLiveUserDialog() {
    }

    /**
     * Must be called before the dialog is shown, because onCreateDialog fetches with this id
     * straight away. After recreation the value comes back from the saved state.
     */
    public void setUserId(long userId) {
        this.userId = userId;
    }

    /**
     * Creates the dialog with an empty arguments bundle; the user id still has to come from
     * setUserId.
     */
    public static GuestLiveUserDialog newInstance() {
        Bundle bundle = new Bundle();
        GuestLiveUserDialog fragment = new GuestLiveUserDialog();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Hides the mode that was not chosen and slides the row toward the chosen one. For example,
     * with a spacer 40 px wide and an audio button 100 px wide, audio mode moves the row 20 + 50 =
     * 70 px to the right, while video mode uses the video button's width and a negative sign. It
     * reads measured widths, which is why showCancelButton posts it to run after layout. When the
     * slide ends, the connecting animation starts.
     */
    private void animateJoinActionsIn() {
        int offset;
        if (videoMode) {
            mAudioLlc.setVisibility(View.INVISIBLE);
            mVideoSelectedView.setAlpha(0);
            mVideoBgView.setBackgroundResource(R.drawable.bg_guest_video);
            // The negative sign makes video mode slide the row to the left.
            offset = -((mActionSpace.getWidth() >> 1) + (mVideoLlc.getWidth() >> 1));
        } else {
            mVideoLlc.setVisibility(View.INVISIBLE);
            mAudioSelectedView.setAlpha(0);
            mAudioBgView.setBackgroundResource(R.drawable.bg_guest_audio);
            offset = (mActionSpace.getWidth() >> 1) + (mAudioLlc.getWidth() >> 1);
        }
        ObjectAnimator oa = ObjectAnimator.ofFloat(mJoinActionsLlc,
                "translationX", 0, offset);
        oa.setDuration(300);
        oa.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Listeners are removed first, so this end callback runs only once for this
                // animator.
                animation.removeAllListeners();
                loadConnectingAnimation();
            }
        });
        oa.start();
    }

    /**
     * Runs on the main thread from onGuestLiveAccept, and skips dismissal if the fragment is
     * already detached.
     */
    private void dismissSafely() {
        if (!isDetached()) {
            dismissAllowingStateLoss();
        }
    }

    /**
     * Closes the dialog when a board payload lists no users, whether the list is null or empty; a
     * non-empty list leaves it open.
     */
    private void dismissIfNoUsers(PayloadWrapper<GuestLiveBoard> wrapper) {
        if (isDetached()) {
            return;
        }

        GuestLiveBoard board = wrapper.getPayload();
        List<GuestLiveUser> users = board.getUsers();
        if (users == null || users.isEmpty()) {
            dismissAllowingStateLoss();
        }
    }

    /**
     * Registers for EventBus events (onRtcConfigEvent); the matching unregister is in
     * onDestroyView. The view model is scoped to this fragment, so the LiveData calls below share
     * one instance.
     */
    private void initViewModel() {
        EventBus.getDefault().register(this);
        context = getContext();
        viewModel = ViewModelProviders.of(this).get(GuestLiveViewModel.class);
    }

    /**
     * Loads the SVGA asset from its asset path into the connecting view, with no completion
     * callback.
     */
    private void loadConnectingAnimation() {
        GlideImageUtils.loadSvga("svga/guest_connecting.svga", mConnectingSiv, null);
    }

    /**
     * Closes the confirm dialog before sending the hangup, so the spinner and locked state show on
     * this dialog only.
     */
    private void onHangupConfirmed(ConfirmDialog dialog, View v) {
        dialog.dismissAllowingStateLoss();
        submitHangup();
    }

    /**
     * The user counts as connected when their own uid appears in the connected list, so this
     * applies the same uid scan as the waiting check.
     */
    private UserBase findConnectedUser(List<UserBase> users) {
        return findSelfUser(users);
    }

    /**
     * Scans the list in order and returns the first entry whose uid equals the logged-in user's
     * uid. It returns null for a null or empty list, or when no entry matches.
     */
    private UserBase findSelfUser(List<UserBase> users) {
        if (users == null || users.isEmpty()) {
            return null;
        }

        long selfUserId = UserManager.getInstance().getUser().getUid();
        for (UserBase user : users) {
            if (user.getUid() == selfUserId) {
                return user;
            }
        }

        return null;
    }

    /**
     * Fills the connected panel with the avatar, the name, and a video or audio icon taken from
     * isVideo. The same placeholder drawable is passed for both placeholder arguments.
     */
    private void showConnectedUser(UserBase user) {
        GlideImageUtils.loadWithPlaceholders(context, user.getAvatar(),
                R.drawable.ic_placeholder_avatar,
                R.drawable.ic_placeholder_avatar,
                mConnectedAvatarIv);

        mConnectedNameTv.setText(user.getName());
        mConnectedTypeIv.setImageResource(user.isVideo() ? R.drawable.ic_guest_video : R.drawable.ic_guest_audio);
    }

    /**
     * Switches back-key, outside-touch and programmatic cancel together, and ignores a null
     * dialog. Each call installs a new key listener, which replaces the earlier one.
     */
    private void setDialogCancelable(Dialog dialog, boolean cancelable) {
        if (dialog == null) {
            return;
        }

        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(cancelable);
        // The lambda captures cancelable. When it is false, returning true consumes the back key,
        // so a pending request cannot be left by pressing back. Other keys are not consumed.
        dialog.setOnKeyListener((l_dialog, keyCode, event) -> {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                return !cancelable;
            }

            return false;
        });
    }

    /**
     * Restores userId before initViewModel; when there is no saved value, the default keeps the
     * current field.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            userId = savedInstanceState.getLong("userId", userId);
        }
        initViewModel();
    }

    /**
     * The "userId" key must match the one read in onCreate.
     */
    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putLong("userId", userId);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        View root = View.inflate(context, R.layout.dialog_guestlive_user, null);
        unbinder = ButterKnife.bind(this, root);

        WeakListenerDialog dialog = createDialog(root, R.style.BottomDialog, DimenUtils.dp2px(286), Gravity.BOTTOM);
        setDialogCancelable(dialog, true);

        subscribeEvents();
        showLoadingAndFetch();

        return dialog;
    }

    /**
     * Detaches from the payload dispatcher and EventBus, then stops the animation. Unbinding comes
     * last, because stopConnectingAnimation still uses the bound SVGA view.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        PayloadDispatcher.getInstance().removeListener(this);
        EventBus.getDefault().unregister(this);
        stopConnectingAnimation();

        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    /**
     * Shows the spinner; handleGuestListResult hides it again.
     */
    private void showLoadingAndFetch() {
        mLoadingPbr.setVisibility(View.VISIBLE);
        loadGuestList();
    }

    /**
     * Checks the states in priority order: connected, then waiting, then idle. If the user's uid
     * were in both lists, the connected panel would win.
     */
    private void applyGuestList(List<UserBase> connectedUsers, List<UserBase> waitingUsers) {
        UserBase connectedUser = findConnectedUser(connectedUsers);
        if (connectedUser != null) {
            mActionRl.setVisibility(View.GONE);

            stopConnectingAnimation();
            mConnectedRl.setVisibility(View.VISIBLE);
            showConnectedUser(connectedUser);

            return;
        }

        // Waiting: the mode is restored from the queued entry, so the slide-in and a later
        // resetToIdle go to the right side.
        UserBase waitingUser = findSelfUser(waitingUsers);
        if (waitingUser != null) {
            joinRequested = true;
            videoMode = waitingUser.isVideo();

            mActionRl.setVisibility(View.VISIBLE);
            showCancelButton();

            return;
        }

        // Idle: the row goes back to no translation with both buttons visible and audio
        // highlighted, which matches videoMode false.
        joinRequested = false;
        videoMode = false;
        mActionRl.setVisibility(View.VISIBLE);

        mActionTv.setBackgroundResource(R.drawable.shape_action_24);
        mActionTv.setText(R.string.confirm);
        mJoinActionsLlc.setTranslationX(0);
        mAudioLlc.setVisibility(View.VISIBLE);
        mVideoLlc.setVisibility(View.VISIBLE);
        mActionSpace.setVisibility(View.VISIBLE);

        mVideoSelectedView.setAlpha(0);
        mVideoBgView.setBackgroundResource(R.drawable.shape_2c2b2e_oval);

        mAudioSelectedView.setAlpha(1.f);
        mAudioBgView.setBackgroundResource(R.drawable.shape_2c2b2e_oval);

        stopConnectingAnimation();
    }

    /**
     * Uses the child fragment manager, so the confirmation belongs to this dialog. Cancel only
     * closes it; OK leads to submitHangup.
     */
    private void showHangupConfirm() {
        ConfirmDialog confirmDialog = ConfirmDialog.newInstance(true);
        confirmDialog.setMessage(getString(R.string.hangup_guestlive_confirm));
        confirmDialog.setCancelListener(v -> confirmDialog.dismissAllowingStateLoss());
        confirmDialog.setOkListener(v -> onHangupConfirmed(confirmDialog, v));
        confirmDialog.show(getChildFragmentManager(), "hangupConfirmDialog");
    }

    private void subscribeEvents() {
        PayloadDispatcher.getInstance().addListener(this);
    }

    /**
     * Any guest-live accept payload closes the dialog, whatever it holds. The dismissal is run on
     * the main thread through ThreadUtils.
     */
    @Override
    public void onGuestLiveAccept(PayloadWrapper<GuestLiveHello> wrapper) {
        ThreadUtils.getInstance().runOnMainThread(this::dismissSafely);
    }

    /**
     * The board check and any dismissal run on the main thread.
     */
    @Override
    public void onGuestLiveBoard(PayloadWrapper<GuestLiveBoard> wrapper) {
        ThreadUtils.getInstance().runOnMainThread(() -> dismissIfNoUsers(wrapper));
    }

    /**
     * Stops SVGA playback and clears the view. Every switch out of the waiting state and
     * onDestroyView call this.
     */
    private void stopConnectingAnimation() {
        mConnectingSiv.stopAnimation(true);
        mConnectingSiv.clear();
    }

    /**
     * The action button sends a cancel when the user is queued and a join with the current
     * videoMode otherwise. The hangup button only opens the confirmation.
     */
    @OnClick
    void onClick(View v) {
        switch (v.getId()) {
            case R.id.guestlive_llc_join_audio:
                animateSelectMode(false);
                break;
            case R.id.guestlive_llc_join_video:
                animateSelectMode(true);
                break;
            case R.id.guestlive_tv_action:
                if (joinRequested) {
                    submitCancelJoin();
                } else {
                    submitJoinRequest(videoMode);
                }
                break;
            case R.id.guestlive_tv_hangup:
                showHangupConfirm();
                break;
        }
    }

    /**
     * Ignored while queued, so the mode cannot change under a pending request. It cancels any
     * running selection animation, hides the other highlight at once, and grows the chosen
     * highlight from 0.85 to full size while fading it in over 300 ms.
     */
    private void animateSelectMode(boolean videoMode) {
        if (joinRequested) {
            return;
        }

        if (animatorSet != null) {
            animatorSet.cancel();
        }

        this.videoMode = videoMode;
        if (videoMode) {
            mAudioSelectedView.setAlpha(0);
        } else {
            mVideoSelectedView.setAlpha(0);
        }

        View targetView = videoMode ? mVideoSelectedView : mAudioSelectedView;
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(targetView, "scaleX", 0.85f, 1.f);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(targetView, "scaleY", 0.85f, 1.f);
        ObjectAnimator alpha = ObjectAnimator.ofFloat(targetView, "alpha", 0.f, 1.f);
        animatorSet = new AnimatorSet();
        animatorSet.setDuration(300);
        animatorSet.playTogether(scaleX, scaleY, alpha);
        animatorSet.start();
    }

    /**
     * Shows the spinner, makes the dialog non-cancelable and disables the button so a second tap
     * cannot send a duplicate. The LiveData is observed with this fragment as owner.
     */
    private void submitJoinRequest(boolean videoMode) {
        mLoadingPbr.setVisibility(View.VISIBLE);
        setDialogCancelable(getDialog(), false);
        mActionTv.setEnabled(false);

        viewModel.joinGuest(userId, videoMode).observe(GuestLiveUserDialog.this, response -> handleJoinResult(response));
    }

    /**
     * If the user is no longer queued, it refetches the list to resync the UI instead of sending a
     * cancel.
     */
    private void submitCancelJoin() {
        if (!joinRequested) {
            showLoadingAndFetch();

            return;
        }

        mLoadingPbr.setVisibility(View.VISIBLE);
        setDialogCancelable(getDialog(), false);
        mActionTv.setEnabled(false);
        viewModel.cancelGuest(userId).observe(this, response -> handleCancelResult(response));
    }

    /**
     * Locks the dialog and disables the hangup button. handleHangupResult undoes this only on
     * failure, because success closes the dialog.
     */
    private void submitHangup() {
        mLoadingPbr.setVisibility(View.VISIBLE);
        setDialogCancelable(getDialog(), false);
        mHangupTv.setEnabled(false);
        viewModel.hangupGuest(userId).observe(this, response -> handleHangupResult(response));
    }

    /**
     * Turns the action button into a cancel button. The slide is posted so it runs after layout,
     * when the widths it reads are measured.
     */
    private void showCancelButton() {
        mActionTv.setBackgroundResource(R.drawable.shape_round_white_32);
        mActionTv.setText(R.string.cancel_uc);
        mJoinActionsLlc.post(this::animateJoinActionsIn);
    }

    /**
     * Reverses animateJoinActionsIn. It computes the same offset from videoMode and animates from
     * it back to 0, so videoMode must still hold the mode used for the slide-in. The hidden button
     * becomes visible again only when the slide ends.
     */
    private void resetToIdle() {
        stopConnectingAnimation();
        mActionTv.setBackgroundResource(R.drawable.shape_action_24);
        mActionTv.setText(R.string.confirm);

        LinearLayoutCompat target;
        int offset;
        if (videoMode) {
            target = mAudioLlc;
            mVideoSelectedView.setAlpha(1.f);
            mVideoBgView.setBackgroundResource(R.drawable.shape_2c2b2e_oval);
            offset = -((mActionSpace.getWidth() >> 1) + (mVideoLlc.getWidth() >> 1));
        } else {
            target = mVideoLlc;
            mAudioSelectedView.setAlpha(1.f);
            mAudioBgView.setBackgroundResource(R.drawable.shape_2c2b2e_oval);
            offset = (mActionSpace.getWidth() >> 1) + (mAudioLlc.getWidth() >> 1);
        }
        ObjectAnimator oa = ObjectAnimator.ofFloat(mJoinActionsLlc, "translationX", offset, 0);
        oa.setDuration(300);

        oa.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                animation.removeAllListeners();
                target.setVisibility(View.VISIBLE);
            }
        });
        oa.start();
    }

    /**
     * Fetches the guest list for userId; handleGuestListResult receives the response.
     */
    private void loadGuestList() {
        viewModel.fetchGuests2(userId).observe(this, response -> handleGuestListResult(response));
    }

    /**
     * Spinner, cancelability and the action button are restored before looking at the result, so
     * they come back on success and on failure.
     */
    private void handleCancelResult(ApiResponse response) {
        mLoadingPbr.setVisibility(View.GONE);
        setDialogCancelable(getDialog(), true);
        mActionTv.setEnabled(true);

        // On success the UI slides back to idle, and GuestJoinEvent(false) is broadcast. On failure
        // the waiting state is kept and only a toast shows.
        if (response.isSuccess()) {
            joinRequested = false;
            resetToIdle();
            EventBus.getDefault().post(new GuestJoinEvent(false));
        } else {
            ToastUtils.showShortText(response.getLocalizedMessage());
        }
    }

    /**
     * On success the data is cast to GuestList and drives applyGuestList. On failure a toast shows
     * and the dialog closes, because the user's state is unknown.
     */
    private void handleGuestListResult(ApiResponse response) {
        mLoadingPbr.setVisibility(View.INVISIBLE);
        if (response.isSuccess()) {
            GuestList guestList = (GuestList) response.getData();
            applyGuestList(guestList.getConnectedUsers(), guestList.getWaitingUsers());
        } else {
            ToastUtils.showShortText(response.getLocalizedMessage());
            dismissAllowingStateLoss();
        }
    }

    /**
     * Success posts GuestHangupEvent and closes the dialog. Failure re-enables the hangup button
     * and makes the dialog cancelable again.
     */
    private void handleHangupResult(ApiResponse response) {
        mLoadingPbr.setVisibility(View.GONE);

        if (response.isSuccess()) {
            EventBus.getDefault().post(new GuestHangupEvent());
            dismissAllowingStateLoss();
        } else {
            mHangupTv.setEnabled(true);
            setDialogCancelable(getDialog(), true);
            ToastUtils.showShortText(response.getLocalizedMessage());
        }
    }

    /**
     * Controls are restored first, whatever the outcome. A failure leaves joinRequested false, so
     * the button still sends a join.
     */
    private void handleJoinResult(ApiResponse response) {
        mLoadingPbr.setVisibility(View.GONE);
        setDialogCancelable(getDialog(), true);
        mActionTv.setEnabled(true);

        if (response.isSuccess()) {
            // GuestJoinEvent(true) is posted after the UI switches, and only on success.
            joinRequested = true;
            showCancelButton();
            EventBus.getDefault().post(new GuestJoinEvent(true));
        } else {
            ToastUtils.showShortText(response.getLocalizedMessage());
        }
    }

    /**
     * Adds the dialog only when no fragment with this tag is present, so repeated calls do not
     * stack copies. The commit runs at once and allows state loss, and any exception is printed
     * and swallowed.
     */
    @Override
    public void show(@NonNull FragmentManager manager, @Nullable String tag) {
        try {
            Fragment fragment = manager.findFragmentByTag(tag);
            if (fragment == null) {
                FragmentTransaction transaction = manager.beginTransaction();
                transaction.add(this, tag);
                transaction.commitNowAllowingStateLoss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * MAIN_ORDERED delivers on the main thread in posting order. The dialog closes when the event
     * asks for pushing to stop.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onRtcConfigEvent(RtcConfigEvent event) {
        if (event.isStopPush()) {
            dismissAllowingStateLoss();
        }
    }


    /**
     * Passes to the interface default. This and each override below delegate unchanged, so among
     * payload callbacks only accept and board act in this class.
     */
    @Override
    public void onTrumpet(PayloadWrapper trumpet) {
        PayloadListener.super.onTrumpet(trumpet);
    }

    @Override
    public void onPkEnd(PayloadWrapper pkCountdown) {
        PayloadListener.super.onPkEnd(pkCountdown);
    }

    @Override
    public void onNotification(PayloadWrapper notification) {
        PayloadListener.super.onNotification(notification);
    }

    @Override
    public void onRecommendCard(PayloadWrapper recommendCard) {
        PayloadListener.super.onRecommendCard(recommendCard);
    }

    @Override
    public void onUserOther(PayloadWrapper action) {
        PayloadListener.super.onUserOther(action);
    }

    @Override
    public void onNobleUpgrade(PayloadWrapper wrapper) {
        PayloadListener.super.onNobleUpgrade(wrapper);
    }

    @Override
    public void onPkInviteCancel(PayloadWrapper pkInvite) {
        PayloadListener.super.onPkInviteCancel(pkInvite);
    }

    @Override
    public void onTransform(PayloadWrapper transform) {
        PayloadListener.super.onTransform(transform);
    }

    @Override
    public void onSuperLuck(PayloadWrapper jackpot) {
        PayloadListener.super.onSuperLuck(jackpot);
    }

    @Override
    public void onEffectBundle(PayloadWrapper wrapper) {
        PayloadListener.super.onEffectBundle(wrapper);
    }

    @Override
    public void onForbid(PayloadWrapper rouletteState) {
        PayloadListener.super.onForbid(rouletteState);
    }

    @Override
    public void onRoulette(PayloadWrapper rouletteResult) {
        PayloadListener.super.onRoulette(rouletteResult);
    }

    /**
     * A hang-up payload goes to the default and does not close or reset this dialog here.
     */
    @Override
    public void onGuestLiveHangUp(PayloadWrapper guestLiveHello) {
        PayloadListener.super.onGuestLiveHangUp(guestLiveHello);
    }

    @Override
    public void onUserLevelUp(PayloadWrapper userLevelUp) {
        PayloadListener.super.onUserLevelUp(userLevelUp);
    }

    @Override
    public void onTreasureChest(PayloadWrapper openChest) {
        PayloadListener.super.onTreasureChest(openChest);
    }

    @Override
    public void onLive1v1Calling(PayloadWrapper call) {
        PayloadListener.super.onLive1v1Calling(call);
    }

    @Override
    public void onOtherOpenPage(PayloadWrapper wrapper) {
        PayloadListener.super.onOtherOpenPage(wrapper);
    }

    @Override
    public void onRedPackNotify(PayloadWrapper redpackTips) {
        PayloadListener.super.onRedPackNotify(redpackTips);
    }

    @Override
    public void onLiveSysHtml(PayloadWrapper wrapper) {
        PayloadListener.super.onLiveSysHtml(wrapper);
    }

    @Override
    public void onWish(PayloadWrapper wrapper) {
        PayloadListener.super.onWish(wrapper);
    }

    @Override
    public void onLiveNobleUpgrade(PayloadWrapper wrapper) {
        PayloadListener.super.onLiveNobleUpgrade(wrapper);
    }

    @Override
    public void onComplete(PayloadWrapper complete) {
        PayloadListener.super.onComplete(complete);
    }

    @Override
    public void onGift(PayloadWrapper giftMessage) {
        PayloadListener.super.onGift(giftMessage);
    }

    @Override
    public void onRedPointCount(PayloadWrapper redCount) {
        PayloadListener.super.onRedPointCount(redCount);
    }

    @Override
    public void onFollow(PayloadWrapper follow) {
        PayloadListener.super.onFollow(follow);
    }

    /**
     * Guest count updates do not refresh the list shown here.
     */
    @Override
    public void onGuestLiveCount(PayloadWrapper count) {
        PayloadListener.super.onGuestLiveCount(count);
    }

    @Override
    public void onStatistics(PayloadWrapper statistics) {
        PayloadListener.super.onStatistics(statistics);
    }

    @Override
    public void onHappyTimeGlobal(PayloadWrapper happyTime) {
        PayloadListener.super.onHappyTimeGlobal(happyTime);
    }

    @Override
    public void onAnchorLevelUp(PayloadWrapper wrapper) {
        PayloadListener.super.onAnchorLevelUp(wrapper);
    }

    @Override
    public void onTransSecretLive(PayloadWrapper message) {
        PayloadListener.super.onTransSecretLive(message);
    }

    @Override
    public void onPkInvitationAccept(PayloadWrapper wrapper) {
        PayloadListener.super.onPkInvitationAccept(wrapper);
    }

    /**
     * A rejection payload goes to the default, so joinRequested and the cancel button stay as they
     * are.
     */
    @Override
    public void onGuestLiveReject(PayloadWrapper live) {
        PayloadListener.super.onGuestLiveReject(live);
    }

    @Override
    public void onEntry(PayloadWrapper wrapper) {
        PayloadListener.super.onEntry(wrapper);
    }

    @Override
    public void onText(PayloadWrapper wrapper) {
        PayloadListener.super.onText(wrapper);
    }

    @Override
    public void onAnchorOpenLive(PayloadWrapper wrapper) {
        PayloadListener.super.onAnchorOpenLive(wrapper);
    }

    @Override
    public void onPkBegin(PayloadWrapper pkBoard) {
        PayloadListener.super.onPkBegin(pkBoard);
    }

    @Override
    public void onOfficial(PayloadWrapper wrapper) {
        PayloadListener.super.onOfficial(wrapper);
    }

    @Override
    public void onRedPackRain(PayloadWrapper wrapper) {
        PayloadListener.super.onRedPackRain(wrapper);
    }

    @Override
    public void onHappyTimeNotify(PayloadWrapper wrapper) {
        PayloadListener.super.onHappyTimeNotify(wrapper);
    }

    @Override
    public void onOfficialReply(PayloadWrapper chat) {
        PayloadListener.super.onOfficialReply(chat);
    }

    @Override
    public void onImg(PayloadWrapper image) {
        PayloadListener.super.onImg(image);
    }

    @Override
    public void onVideo(PayloadWrapper video) {
        PayloadListener.super.onVideo(video);
    }

    @Override
    public void onAudio(PayloadWrapper audio) {
        PayloadListener.super.onAudio(audio);
    }

    @Override
    public void onPrizeGiftJackpot(PayloadWrapper jackpot) {
        PayloadListener.super.onPrizeGiftJackpot(jackpot);
    }

    @Override
    public void onCarEntry(PayloadWrapper wrapper) {
        PayloadListener.super.onCarEntry(wrapper);
    }

    @Override
    public void onKick(PayloadWrapper rouletteState) {
        PayloadListener.super.onKick(rouletteState);
    }

    @Override
    public void onPkBoard(PayloadWrapper pkBoard) {
        PayloadListener.super.onPkBoard(pkBoard);
    }

    @Override
    public void onHappyTime(PayloadWrapper wrapper) {
        PayloadListener.super.onHappyTime(wrapper);
    }

    @Override
    public void onPkResult(PayloadWrapper pkResult) {
        PayloadListener.super.onPkResult(pkResult);
    }

    @Override
    public void onPkInvited(PayloadWrapper wrapper) {
        PayloadListener.super.onPkInvited(wrapper);
    }

    @Override
    public void onBulletScreen(PayloadWrapper barrage) {
        PayloadListener.super.onBulletScreen(barrage);
    }

    @Override
    public void onWarn(PayloadWrapper wrapper) {
        PayloadListener.super.onWarn(wrapper);
    }

    /**
     * The hello payload goes to the default; this class acts only on the accept payload, which
     * also carries GuestLiveHello.
     */
    @Override
    public void onGuestLiveHello(PayloadWrapper end) {
        PayloadListener.super.onGuestLiveHello(end);
    }

    @Override
    public void onAudience(PayloadWrapper wrapper) {
        PayloadListener.super.onAudience(wrapper);
    }

    @Override
    public void onFreeGiftMsg(PayloadWrapper freeGiftMsg) {
        PayloadListener.super.onFreeGiftMsg(freeGiftMsg);
    }

    @Override
    public void onPkRush(PayloadWrapper wrapper) {
        PayloadListener.super.onPkRush(wrapper);
    }

    @Override
    public void onChatGift(PayloadWrapper chatGiftMessage) {
        PayloadListener.super.onChatGift(chatGiftMessage);
    }

    @Override
    public void onChatText(PayloadWrapper message) {
        PayloadListener.super.onChatText(message);
    }

    @Override
    public void onOfficialBroadcasting(PayloadWrapper broadcasting) {
        PayloadListener.super.onOfficialBroadcasting(broadcasting);
    }

    @Override
    public void onAdminChange(PayloadWrapper wrapper) {
        PayloadListener.super.onAdminChange(wrapper);
    }

    @Override
    public void onUseFreeGift(PayloadWrapper freeGift) {
        PayloadListener.super.onUseFreeGift(freeGift);
    }

    @Override
    public void onPkInviteReject(PayloadWrapper wrapper) {
        PayloadListener.super.onPkInviteReject(wrapper);
    }

    @Override
    public void onUserChat(PayloadWrapper action) {
        PayloadListener.super.onUserChat(action);
    }

    @Override
    public void onPrizeGift(PayloadWrapper jackpot) {
        PayloadListener.super.onPrizeGift(jackpot);
    }

    /**
     * Uses the interface's default to decide which payloads this listener receives.
     */
    @Override
    public boolean accepts(PayloadWrapper payload) {
        return PayloadListener.super.accepts(payload);
    }

    @Override
    public void onPathGift(PayloadWrapper wrapper) {
        PayloadListener.super.onPathGift(wrapper);
    }

    @Override
    public void onRedPackList(PayloadWrapper redPack) {
        PayloadListener.super.onRedPackList(redPack);
    }

    @Override
    public void onH5Banner(PayloadWrapper wrapper) {
        PayloadListener.super.onH5Banner(wrapper);
    }

    @Override
    public void onRouletteOnoff(PayloadWrapper wrapper) {
        PayloadListener.super.onRouletteOnoff(wrapper);
    }

    @Override
    public void onLuckGift(PayloadWrapper luckGiftMessage) {
        PayloadListener.super.onLuckGift(luckGiftMessage);
    }

    @Override
    public void onPopPage(PayloadWrapper popPage) {
        // The pop-page payload also goes to the default with no dialog-specific handling.
        PayloadListener.super.onPopPage(popPage);
    }
}
