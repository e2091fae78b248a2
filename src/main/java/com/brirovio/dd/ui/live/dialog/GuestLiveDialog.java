/*
 * Shows the host a bottom dialog listing the guests waiting to join the live stream and the one
 * guest currently connected, and lets the host accept a waiting guest or hang up the connected
 * one. Guest data comes from GuestLiveViewModel requests keyed by liveId. Their LiveData results
 * are observed with this fragment as lifecycle owner and fed into the waiting list and the
 * connected-user views. Setup runs in a fixed order: onCreate registers with EventBus and builds
 * the adapter and view model, then onCreateDialog binds views, wires listeners, registers with
 * PayloadDispatcher and loads the list. Accept and hangup both show a progress bar and lock
 * cancelation until their result arrives, then post an EventBus event and dismiss on success or
 * toast the error on failure.
 */
package com.brirovio.dd.ui.live.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dream.like.lite.R;
import com.brirovio.dd.data.resource.ApiResponse;
import com.brirovio.dd.dispatch.payload.PayloadDispatcher;
import com.brirovio.dd.guestlive.listener.PayloadHandlers;
import com.brirovio.dd.guestlive.listener.PayloadListener;
import com.brirovio.dd.data.im.payload.PayloadWrapper;
import com.brirovio.dd.data.im.payload.guestlive.GuestLiveCount;
import com.brirovio.dd.data.model.GuestList;
import com.brirovio.dd.data.model.UserBase;
import com.brirovio.dd.event.GuestAcceptedEvent;
import com.brirovio.dd.event.GuestHangupEvent;
import com.brirovio.dd.event.RtcConfigEvent;
import com.brirovio.dd.loader.GlideImageUtils;
import com.brirovio.dd.ui.live.adapter.GuestLiveWaitingAdapter;
import com.brirovio.dd.ui.widget.ConfirmDialog;
import com.brirovio.dd.ui.widget.NetErrorView;
import com.brirovio.app.util.DimenUtils;
import com.brirovio.app.util.ThreadUtils;
import com.brirovio.app.util.ToastUtils;
import com.brirovio.dd.vm.GuestLiveViewModel;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements PayloadListener so PayloadDispatcher can push live payloads here while the views
 * exist; only onGuestLiveCount does its own work in this class, and every other callback is handed
 * to PayloadHandlers.
 */
public class GuestLiveDialog extends BaseLiveDialog implements PayloadListener {
    /**
     * Set by ButterKnife.bind in onCreateDialog and released in onDestroyView, after which the
     * bound view fields are cleared.
     */
    private Unbinder unbinder;
    @BindView(R.id.guestlive_tv_waiting)
    AppCompatTextView mWaitingTv;
    @BindView(R.id.guestlive_rv_waiting)
    RecyclerView mWaitingRv;
    @BindView(R.id.guestlive_sl_refresh)
    SwipeRefreshLayout mRefreshSl;
    @BindView(R.id.guestlive_ll_connected)
    LinearLayoutCompat mConnectedLl;
    @BindView(R.id.guestlive_tv_connected)
    AppCompatTextView mConnectedTv;
    @BindView(R.id.guestlive_iv_avatar)
    ImageView mAvatarIv;
    @BindView(R.id.guestlive_tv_username)
    AppCompatTextView mUsernameTv;
    @BindView(R.id.guestlive_iv_connecttype)
    ImageView mConnectedTypeIv;
    @BindView(R.id.guestlive_fl_hangup)
    FrameLayout mHangupFl;
    @BindView(R.id.guestlive_tv_hangup)
    AppCompatTextView mHangupTv;
    @BindView(R.id.guestlive_pbr_loading)
    ProgressBar mLoadingPbr;
    private GuestLiveWaitingAdapter waitingAdapter;
    private GuestLiveViewModel viewModel;
    private NetErrorView netErrorView;
    /**
     * Captured in initData during onCreate, before any view exists, so onCreateDialog and initView
     * can inflate and build views with it.
     */
    private Context context;
    private long liveId;
    /**
     * Cleared when an accept request starts and set back when its result arrives, so repeated taps
     * on accept buttons send only one request at a time.
     */
    private boolean canAcceptGuest = true;
    /**
     * First entry of the connected users from the latest successful list load; null when none are
     * connected or the load failed. Accept starts a request only while this is null, and hangup
     * targets this user's uid.
     */
    private UserBase connectedUser;

    /**
     * The arguments bundle stays empty, and liveId is held in a field and the saved state. Call
     * setLiveId before showing, or every request goes out with liveId 0.
     */
    public static GuestLiveDialog newInstance() {

        Bundle args = new Bundle();

        GuestLiveDialog fragment = new GuestLiveDialog();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Runs when the host confirms in the hangup dialog; closes the confirm dialog before starting
     * the hangup request.
     */
    private void onHangupConfirmed(ConfirmDialog dialog, View view) {
        dialog.dismissAllowingStateLoss();

        disconnectGuest();
    }

    /**
     * Only hides the hangup area; bindConnectedUser makes it visible when a connected user is
     * bound, so the two calls together keep it in step with the connected list.
     */
    private void updateHangupVisibility(List<UserBase> users) {
        if (users == null || users.isEmpty()) {
            mHangupFl.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the connected section for the first user only and ignores any others; a null or empty
     * list hides it and clears connectedUser, which lets accept taps start requests again.
     */
    private void updateConnectedUser(List<UserBase> users) {
        if (users == null || users.isEmpty()) {
            mConnectedLl.setVisibility(View.GONE);
            mConnectedTv.setVisibility(View.GONE);
            connectedUser = null;
            return;
        }

        mConnectedLl.setVisibility(View.VISIBLE);
        mConnectedTv.setVisibility(View.VISIBLE);
        connectedUser = users.get(0);
        bindConnectedUser();
    }

    /**
     * The null check skips the reload once the views have been unbound, which can happen when a
     * refresh posted from onGuestLiveCount runs after onDestroyView. This path sets the spinner
     * itself, unlike the swipe gesture, which has already shown it.
     */
    private void refreshGuestList() {
        if (mRefreshSl != null) {
            mRefreshSl.setRefreshing(true);
            loadGuestList();
        }
    }

    /**
     * Needs connectedUser to be non-null; its only caller sets it just before.
     */
    private void bindConnectedUser() {
        GlideImageUtils.loadWithPlaceholders(context, connectedUser.getAvatar(),
                R.drawable.ic_placeholder_avatar, R.drawable.ic_placeholder_avatar, mAvatarIv);
        mUsernameTv.setText(connectedUser.getName());
        mConnectedTypeIv.setImageResource(connectedUser.isVideo()
                ? R.drawable.ic_guest_video : R.drawable.ic_guest_audio);
        mHangupFl.setVisibility(View.VISIBLE);
    }

    /**
     * While not cancelable, the key listener returns true for Back, consuming it so Back cannot
     * close the dialog during a request; other keys return false and pass through. A null dialog
     * is ignored.
     */
    private void setDialogCancelable(Dialog dialog, boolean cancelable) {
        if (dialog == null) {
            return;
        }

        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(cancelable);
        // A dialog holds one key listener, so each call replaces the previous one and the latest
        // cancelable value is the one captured.
        dialog.setOnKeyListener((dialog1, keyCode, event) -> {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                return !cancelable;
            } else {
                return false;
            }
        });
    }

    /**
     * The count fills the format argument of the guestlive_waiting string; with 3 waiting users
     * the string is formatted with 3.
     */
    private void updateWaitingCount(int count) {
        mWaitingTv.setText(getString(R.string.guestlive_waiting, count));
    }

    /**
     * A null or empty list sets the count to 0, clears the adapter and shows the no_guest_user
     * layout as its empty view inside mWaitingRv; otherwise the count is the list size.
     */
    private void updateWaitingList(List<UserBase> users) {
        if (users == null || users.isEmpty()) {
            updateWaitingCount(0);
            waitingAdapter.setNewData(null);
            waitingAdapter.setEmptyView(R.layout.no_guest_user, mWaitingRv);
        } else {
            updateWaitingCount(users.size());
            waitingAdapter.setNewData(users);
        }
    }

    /**
     * Shown when the host taps accept while a guest is connected. It has only an OK button that
     * closes it, so the host has to hang up the connected guest through the hangup button before
     * accepting another.
     */
    private void showHangupConnectedConfirm() {
        ConfirmDialog dialog = ConfirmDialog.newInstance(true);
        dialog.setMessage(getString(R.string.hangup_connected_user_confirm));
        dialog.setShowCancel(false);
        dialog.setOkListener(v -> dialog.dismissAllowingStateLoss());
        dialog.show(getChildFragmentManager(), "acceptAlertDialog");
    }

    /**
     * Offers Cancel and OK; only OK reaches disconnectGuest, through onHangupConfirmed.
     */
    private void showHangupGuestConfirm() {
        ConfirmDialog dialog = ConfirmDialog.newInstance(true);
        dialog.setMessage(getString(R.string.hangup_guestlive_confirm));
        dialog.setCancelListener(v -> dialog.dismissAllowingStateLoss());
        dialog.setOkListener(v -> onHangupConfirmed(dialog, v));
        dialog.show(getChildFragmentManager(), "hangupConfirmDialog");
    }

    /**
     * Opens the profile of the tapped waiting user for this live as a child fragment.
     */
    private void showProfile(long userId) {
        ProfileDialog dialog = ProfileDialog.newInstance(liveId, userId);
        dialog.show(getChildFragmentManager(), "profileDialog");
    }

    /**
     * Shows the progress bar and blocks Back and outside taps until onAcceptResult restores them;
     * the caller has already cleared canAcceptGuest.
     */
    private void acceptGuest(long userId) {
        mLoadingPbr.setVisibility(View.VISIBLE);
        setDialogCancelable(getDialog(), false);
        viewModel.acceptGuest(liveId, userId).observe(this, this::onAcceptResult);
    }

    /**
     * Each call observes the LiveData returned for this request with the fragment as owner;
     * results land in onGuestListResult, which also stops the swipe-refresh spinner.
     */
    private void loadGuestList() {
        viewModel.fetchGuests2(liveId).observe(this, this::onGuestListResult);
    }

    /**
     * Does nothing without a connected user; otherwise it mirrors acceptGuest, sending a hangup
     * for that user's uid and locking the dialog until onDisconnectResult.
     */
    private void disconnectGuest() {
        if (connectedUser == null) {
            return;
        }

        mLoadingPbr.setVisibility(View.VISIBLE);
        setDialogCancelable(getDialog(), false);
        viewModel.hostHangup2(liveId, connectedUser.getUid())
                .observe(this, this::onDisconnectResult);
    }

    /**
     * Runs from onCreate, before onCreateDialog: the adapter and view model must exist before
     * initView attaches the adapter and loadGuestList uses the view model. The EventBus
     * registration here is what delivers RtcConfigEvent.
     */
    private void initData() {
        EventBus.getDefault().register(this);
        context = getContext();
        waitingAdapter = new GuestLiveWaitingAdapter(true);
        waitingAdapter.setOnItemChildClickListener(this::onItemChildClick);
        // ViewModelProviders.of(this) scopes the view model to this fragment.
        viewModel = ViewModelProviders.of(this).get(GuestLiveViewModel.class);
    }

    /**
     * netErrorView is built once here and shown only as the adapter's empty view when a list load
     * fails; its refresh callback and the swipe gesture both reload the list. Because
     * PayloadDispatcher registration happens here, payloads reach this dialog only after its views
     * are bound.
     */
    private void initView() {
        netErrorView = new NetErrorView(context);
        netErrorView.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        netErrorView.setGravity(Gravity.CENTER);
        netErrorView.setOnRefreshListener(this::onRefresh);

        mWaitingRv.setLayoutManager(new LinearLayoutManager(context));
        mWaitingRv.setAdapter(waitingAdapter);
        mRefreshSl.setOnRefreshListener(this::loadGuestList);
        PayloadDispatcher.getInstance().addListener(this);
    }

    /**
     * Resets the accept guard and unlocks the dialog whatever the result, so after a failed accept
     * the host can try again.
     */
    private void onAcceptResult(ApiResponse result) {
        canAcceptGuest = true;
        mLoadingPbr.setVisibility(View.GONE);
        setDialogCancelable(getDialog(), true);

        if (result.isSuccess()) {
            EventBus.getDefault().post(new GuestAcceptedEvent());
            dismissAllowingStateLoss();
        } else {
            ToastUtils.showShortText(result.getLocalizedMessage());
        }
    }

    /**
     * The waiting-count text stays visible when there are connected users or waiting users, and is
     * hidden only when both lists are null or empty. For example, 1 connected and 0 waiting shows
     * it, and updateWaitingList then sets its count to 0.
     */
    private void onGuestListResult(ApiResponse result) {
        mRefreshSl.setRefreshing(false);
        if (result.isSuccess()) {
            // A successful result is cast to GuestList here.
            GuestList guestList = (GuestList) result.getData();
            List<UserBase> connectedUsers = guestList.getConnectedUsers();
            List<UserBase> waitingUsers = guestList.getWaitingUsers();
            if (connectedUsers == null || connectedUsers.isEmpty()) {
                if (waitingUsers == null || waitingUsers.isEmpty()) {
                    mWaitingTv.setVisibility(View.GONE);
                } else {
                    mWaitingTv.setVisibility(View.VISIBLE);
                }
            } else {
                mWaitingTv.setVisibility(View.VISIBLE);
            }

            updateConnectedUser(connectedUsers);
            updateWaitingList(waitingUsers);
            updateHangupVisibility(connectedUsers);
        } else {
            // Clearing connectedUser on failure means the next accept tap starts a request instead
            // of showing the connected-guest notice; the waiting text is hidden and the net error
            // view takes the list's place.
            connectedUser = null;
            mWaitingTv.setVisibility(View.GONE);
            waitingAdapter.setNewData(null);
            waitingAdapter.setEmptyView(netErrorView);
        }
    }

    /**
     * Unlocks the dialog on any result; success posts GuestHangupEvent and dismisses, while
     * failure toasts the message and leaves the dialog open.
     */
    private void onDisconnectResult(ApiResponse result) {
        mLoadingPbr.setVisibility(View.GONE);
        setDialogCancelable(getDialog(), true);

        if (result.isSuccess()) {
            EventBus.getDefault().post(new GuestHangupEvent());
            dismissAllowingStateLoss();
        } else {
            ToastUtils.showShortText(result.getLocalizedMessage());
        }
    }

    private void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // The uid is read from the tapped row before checking which child view was clicked; only
        // the accept button and the avatar act on it.
        long userId = waitingAdapter.getItem(position).getUid();
        switch (view.getId()) {
            case R.id.item_guestlive_waiting_iv_accept:
                if (connectedUser == null) {
                    // Skipped while an earlier accept is still waiting for its result.
                    if (canAcceptGuest) {
                        canAcceptGuest = false;
                        acceptGuest(userId);
                    }
                } else {
                    // Another guest is already connected
                    showHangupConnectedConfirm();
                }
                break;
            case R.id.item_guestlive_sav_avatar:
                showProfile(userId);
                break;
            default:
                break;
        }
    }

    /**
     * Adapts the NetErrorView refresh callback to refreshGuestList.
     */
    private void onRefresh(View view) {
        refreshGuestList();
    }

    /**
     * Call before showing; the value survives recreation through onSaveInstanceState.
     */
    public void setLiveId(long liveId) {
        this.liveId = liveId;
    }

    @Override
    public void onGuestLiveCount(PayloadWrapper<GuestLiveCount> wrapper) {
        // The reload is posted to the main thread because it touches views; the payload's own
        // count is not read, and the whole list is fetched again.
        ThreadUtils.getInstance().runOnMainThread(this::refreshGuestList);
    }

    //region PayloadListener
    @Override
    public void onTrumpet(PayloadWrapper wrapper) {
        // Each callback in this region hands the wrapper, together with this dialog, to a static
        // PayloadHandlers method and does nothing else here.
        PayloadHandlers.onLiveH5BannerData(this, wrapper);
    }

    @Override
    public void onPkEnd(PayloadWrapper wrapper) {
        PayloadHandlers.onLiveUserGift(this, wrapper);
    }

    @Override
    public void onNotification(PayloadWrapper wrapper) {
        PayloadHandlers.onLiveTreasure(this, wrapper);
    }

    @Override
    public void onRecommendCard(PayloadWrapper wrapper) {
        PayloadHandlers.onLivePrizeGiftJackpot(this, wrapper);
    }

    @Override
    public void onUserOther(PayloadWrapper wrapper) {
        PayloadHandlers.onLivePkEnd(this, wrapper);
    }

    @Override
    public void onNobleUpgrade(PayloadWrapper wrapper) {
        PayloadHandlers.onLiveRecommendCard(this, wrapper);
    }

    @Override
    public void onPkInviteCancel(PayloadWrapper wrapper) {
        PayloadHandlers.onLiveAudienceChange(this, wrapper);
    }

    @Override
    public void onTransform(PayloadWrapper wrapper) {
        PayloadHandlers.onLiveRedPack(this, wrapper);
    }

    @Override
    public void onSuperLuck(PayloadWrapper wrapper) {
        PayloadHandlers.onLiveLightUpCount(this, wrapper);
    }

    @Override
    public void onEffectBundle(PayloadWrapper wrapper) {
        PayloadHandlers.onLiveRtcBoard(this, wrapper);
    }

    @Override
    public void onForbid(PayloadWrapper wrapper) {
        PayloadHandlers.onLiveNobleLevelUp(this, wrapper);
    }

    @Override
    public void onRoulette(PayloadWrapper wrapper) {
        PayloadHandlers.onLivePkWin(this, wrapper);
    }

    @Override
    public void onGuestLiveHangUp(PayloadWrapper wrapper) {
        PayloadHandlers.onLiveStarEffect(this, wrapper);
    }

    @Override
    public void onUserLevelUp(PayloadWrapper wrapper) {
        PayloadHandlers.onLiveForbid(this, wrapper);
    }

    @Override
    public void onTreasureChest(PayloadWrapper wrapper) {
        PayloadHandlers.onLiveTreasureChest(this, wrapper);
    }

    @Override
    public void onLive1v1Calling(PayloadWrapper wrapper) {
        PayloadHandlers.onUserText(this, wrapper);
    }

    @Override
    public void onOtherOpenPage(PayloadWrapper wrapper) {
        PayloadHandlers.onLivePkInviteCancel(this, wrapper);
    }

    @Override
    public void onRedPackNotify(PayloadWrapper wrapper) {
        PayloadHandlers.onLivePkBoard(this, wrapper);
    }

    @Override
    public void onGuestLiveAccept(PayloadWrapper wrapper) {
        PayloadHandlers.onLiveGuestHelloAck(this, wrapper);
    }

    @Override
    public void onLiveSysHtml(PayloadWrapper wrapper) {
        PayloadHandlers.onLivePrizeGift(this, wrapper);
    }

    @Override
    public void onWish(PayloadWrapper wrapper) {
        PayloadHandlers.onLiveWish(this, wrapper);
    }

    @Override
    public void onLiveNobleUpgrade(PayloadWrapper wrapper) {
        PayloadHandlers.onLiveFollowTips(this, wrapper);
    }

    @Override
    public void onComplete(PayloadWrapper wrapper) {
        PayloadHandlers.onLiveChatBarrage(this, wrapper);
    }

    @Override
    public void onGift(PayloadWrapper wrapper) {
        PayloadHandlers.onLivePopPage(this, wrapper);
    }

    @Override
    public void onRedPointCount(PayloadWrapper wrapper) {
        PayloadHandlers.onLiveRtcCount(this, wrapper);
    }

    @Override
    public void onFollow(PayloadWrapper wrapper) {
        PayloadHandlers.onLiveDiamondChange(this, wrapper);
    }

    @Override
    public void onGuestLiveBoard(PayloadWrapper wrapper) {
        PayloadHandlers.onUserGift(this, wrapper);
    }

    @Override
    public void onStatistics(PayloadWrapper wrapper) {
        PayloadHandlers.onOtherOpenPage(this, wrapper);
    }

    @Override
    public void onHappyTimeGlobal(PayloadWrapper wrapper) {
        PayloadHandlers.onLiveHappyTimeGlobal(this, wrapper);
    }

    @Override
    public void onAnchorLevelUp(PayloadWrapper wrapper) {
        PayloadHandlers.onLiveAnchorLevelUp(this, wrapper);
    }

    @Override
    public void onTransSecretLive(PayloadWrapper wrapper) {
        PayloadHandlers.onLiveDrawGift(this, wrapper);
    }

    @Override
    public void onGuestLiveReject(PayloadWrapper wrapper) {
        PayloadHandlers.onLiveUserChat(this, wrapper);
    }

    @Override
    public void onEntry(PayloadWrapper wrapper) {
        PayloadHandlers.onLiveEntry(this, wrapper);
    }

    @Override
    public void onText(PayloadWrapper wrapper) {
        PayloadHandlers.onLiveText(this, wrapper);
    }

    @Override
    public void onAnchorOpenLive(PayloadWrapper wrapper) {
        PayloadHandlers.onLiveAnchorOpenLive(this, wrapper);
    }

    @Override
    public void onPkBegin(PayloadWrapper wrapper) {
        PayloadHandlers.onLiveStreamingComplete(this, wrapper);
    }

    @Override
    public void onOfficial(PayloadWrapper wrapper) {
        PayloadHandlers.onLiveOfficial(this, wrapper);
    }

    @Override
    public void onRedPackRain(PayloadWrapper wrapper) {
        PayloadHandlers.onLiveRedpack(this, wrapper);
    }

    @Override
    public void onHappyTimeNotify(PayloadWrapper wrapper) {
        PayloadHandlers.onLive1v1Invite(this, wrapper);
    }

    @Override
    public void onOfficialReply(PayloadWrapper wrapper) {
        PayloadHandlers.onLiveUserOther(this, wrapper);
    }

    @Override
    public void onImg(PayloadWrapper wrapper) {
        PayloadHandlers.onLiveFaceEffect(this, wrapper);
    }

    @Override
    public void onVideo(PayloadWrapper wrapper) {
        PayloadHandlers.onLiveRtcHangUp(this, wrapper);
    }

    @Override
    public void onAudio(PayloadWrapper wrapper) {
        PayloadHandlers.onLiveTransform(this, wrapper);
    }

    @Override
    public void onPrizeGiftJackpot(PayloadWrapper wrapper) {
        PayloadHandlers.onLiveRtcHello(this, wrapper);
    }

    @Override
    public void onCarEntry(PayloadWrapper wrapper) {
        PayloadHandlers.onLiveRouletteOnOff(this, wrapper);
    }

    @Override
    public void onKick(PayloadWrapper wrapper) {
        PayloadHandlers.onLiveOnoffAlt(this, wrapper);
    }

    @Override
    public void onPkBoard(PayloadWrapper wrapper) {
        PayloadHandlers.onLiveWishChange(this, wrapper);
    }

    @Override
    public void onHappyTime(PayloadWrapper wrapper) {
        PayloadHandlers.onLiveRedPackBanner(this, wrapper);
    }

    @Override
    public void onPkResult(PayloadWrapper wrapper) {
        PayloadHandlers.onUserVideo(this, wrapper);
    }

    @Override
    public void onPkInvited(PayloadWrapper wrapper) {
        PayloadHandlers.onLiveRedpackNotify(this, wrapper);
    }

    @Override
    public void onBulletScreen(PayloadWrapper wrapper) {
        PayloadHandlers.onLiveRtcAccept(this, wrapper);
    }

    @Override
    public void onWarn(PayloadWrapper wrapper) {
        PayloadHandlers.onLiveHuodongWorld(this, wrapper);
    }

    @Override
    public void onGuestLiveHello(PayloadWrapper wrapper) {
        PayloadHandlers.onOfficialBroadcasting(this, wrapper);
    }

    @Override
    public void onAudience(PayloadWrapper wrapper) {
        PayloadHandlers.onLivePkInviteReject(this, wrapper);
    }

    @Override
    public void onFreeGiftMsg(PayloadWrapper wrapper) {
        PayloadHandlers.onLiveFreeGiftMsg(this, wrapper);
    }

    @Override
    public void onPkRush(PayloadWrapper wrapper) {
        PayloadHandlers.onUserImage(this, wrapper);
    }

    @Override
    public void onChatGift(PayloadWrapper wrapper) {
        PayloadHandlers.onJackpotAnnouncement(this, wrapper);
    }

    @Override
    public void onChatText(PayloadWrapper wrapper) {
        PayloadHandlers.onLiveRouletteResult(this, wrapper);
    }

    @Override
    public void onOfficialBroadcasting(PayloadWrapper wrapper) {
        PayloadHandlers.onUserNobleLevelUp(this, wrapper);
    }

    @Override
    public void onAdminChange(PayloadWrapper wrapper) {
        PayloadHandlers.onLiveAdmin(this, wrapper);
    }

    @Override
    public void onUseFreeGift(PayloadWrapper wrapper) {
        PayloadHandlers.onLiveUseFreeGift(this, wrapper);
    }

    @Override
    public void onPkInviteReject(PayloadWrapper wrapper) {
        PayloadHandlers.onLivePkInvitationCancel(this, wrapper);
    }

    @Override
    public void onUserChat(PayloadWrapper wrapper) {
        PayloadHandlers.onLiveUserGiftLuck(this, wrapper);
    }

    @Override
    public void onPrizeGift(PayloadWrapper wrapper) {
        PayloadHandlers.onLiveWarn(this, wrapper);
    }

    @Override
    public void onPkInvitationAccept(PayloadWrapper wrapper) {
        PayloadHandlers.onLiveRawPayload(this, wrapper);
    }

    @Override
    public boolean accepts(PayloadWrapper wrapper) {
        // The answer comes from PayloadHandlers.acceptsPayload, given this dialog and the wrapper.
        return PayloadHandlers.acceptsPayload(this, wrapper);
    }

    @Override
    public void onPathGift(PayloadWrapper wrapper) {
        PayloadHandlers.onLiveRedpackGlobal(this, wrapper);
    }

    @Override
    public void onRedPackList(PayloadWrapper wrapper) {
        PayloadHandlers.onLiveKick(this, wrapper);
    }

    @Override
    public void onH5Banner(PayloadWrapper wrapper) {
        PayloadHandlers.onLiveSysHtml(this, wrapper);
    }

    @Override
    public void onRouletteOnoff(PayloadWrapper wrapper) {
        PayloadHandlers.onLivePkInvited(this, wrapper);
    }

    @Override
    public void onLuckGift(PayloadWrapper wrapper) {
        PayloadHandlers.onLiveTrumpetWorld(this, wrapper);
    }

    @Override
    public void onPopPage(PayloadWrapper wrapper) {
        PayloadHandlers.onUserAudio(this, wrapper);
    }
    //endregion

    @OnClick
    void onClick(View view) {
        // Only the hangup text has a case; disconnectGuest still returns early if no guest is
        // connected.
        switch (view.getId()) {
            case R.id.guestlive_tv_hangup:
                showHangupGuestConfirm();
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // Restores liveId on recreation, falling back to the current field value when the key
            // is missing.
            liveId = savedInstanceState.getLong("liveId", liveId);
        }
        // Runs on every onCreate, so EventBus registration and the view model are in place before
        // onCreateDialog.
        initData();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Paired with the restore in onCreate so a recreated dialog keeps the same live.
        outState.putLong("liveId", liveId);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // Views are inflated and bound here, using the context captured in onCreate, before
        // initView and refreshGuestList run, since both need the bound views.
        View view = View.inflate(context, R.layout.dialog_guestlive, null);
        unbinder = ButterKnife.bind(this, view);
        Dialog dialog = createBottomDialog(view, DimenUtils.dp2px(440));
        // The dialog starts cancelable; accept and hangup requests lock it and their results
        // unlock it again.
        setDialogCancelable(dialog, true);
        initView();
        refreshGuestList();
        return dialog;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops payload and EventBus delivery, then unbinds the views; the null check covers a
        // dialog whose views were never bound.
        PayloadDispatcher.getInstance().removeListener(this);
        EventBus.getDefault().unregister(this);
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onRtcConfigEvent(RtcConfigEvent event) {
        // MAIN_ORDERED queues delivery on the main thread, so the dismissal always runs there; the
        // dialog closes only when push has stopped.
        if (event.isStopPush()) {
            dismissAllowingStateLoss();
        }
    }

    @Override
    public void show(@NonNull FragmentManager manager, @Nullable String tag) {
        try {
            // Adds the fragment only if none with the same tag is present, so repeated show calls
            // do not stack dialogs. commitNowAllowingStateLoss runs the transaction at once even
            // after state has been saved.
            if (manager.findFragmentByTag(tag) == null) {
                FragmentTransaction transaction = manager.beginTransaction();
                transaction.add(this, tag);
                transaction.commitNowAllowingStateLoss();
            }
        } catch (Exception e) {
            // Any exception is printed and swallowed, and the dialog is then not shown.
            e.printStackTrace();
        }
    }
}
