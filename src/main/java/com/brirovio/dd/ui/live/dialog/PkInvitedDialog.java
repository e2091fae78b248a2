/*
 * Shows a bottom dialog for an incoming PK invitation with the inviter's avatar, name, audience
 * and country, an SVGA animation, and a countdown shown on the refuse button. readArguments,
 * called from onCreate, loads the live id and invitation and creates the view model and handler.
 * onCreateDialog then binds the views, makes the dialog non-cancelable, registers with
 * PayloadDispatcher and starts the countdown. Each tick reschedules message 0 one second later,
 * and reaching zero dismisses the dialog and sends a refusal. Accept and refuse go through
 * PkViewModel LiveData observed by this fragment, and a successful accept posts an RtcConfigEvent
 * on EventBus. A remote cancel arrives through onPkInviteCancel and closes the dialog, and
 * onDestroyView undoes the registration, binding and pending messages.
 */
package com.brirovio.dd.ui.live.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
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
import androidx.lifecycle.ViewModelProviders;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.dream.like.lite.R;
import com.opensource.svgaplayer.SVGAImageView;
import com.brirovio.dd.data.resource.ApiResponse;
import com.brirovio.dd.dispatch.payload.PayloadDispatcher;
import com.brirovio.dd.guestlive.listener.PayloadHandlers;
import com.brirovio.dd.guestlive.listener.PayloadListener;
import com.brirovio.dd.data.im.payload.PayloadWrapper;
import com.brirovio.dd.data.im.payload.pk.PkInvitation;
import com.brirovio.dd.data.im.payload.pk.PkUser;
import com.brirovio.dd.data.model.PkData;
import com.brirovio.dd.data.model.RtcConfig;
import com.brirovio.dd.event.RtcConfigEvent;
import com.brirovio.dd.loader.GlideImageUtils;
import com.brirovio.app.ui.dialogfix.WeakListenerDialog;
import com.brirovio.app.util.Logger2;
import com.brirovio.app.util.ThreadUtils;
import com.brirovio.app.util.ToastUtils;
import com.brirovio.dd.vm.PkViewModel;

import java.lang.ref.WeakReference;

import org.greenrobot.eventbus.EventBus;

/**
 * Implements PayloadListener so PayloadDispatcher can deliver live payloads while the dialog is
 * shown; only the cancel callback changes this dialog's state.
 */
public class PkInvitedDialog extends BaseLiveDialog implements PayloadListener {
    /**
     * Bound in onCreateDialog and set back to null when the views are unbound, which is why
     * releaseSvga checks it for null.
     */
    @BindView(R.id.pk_invited_pv_progress)
    SVGAImageView mSvgImage;

    @BindView(R.id.pk_invited_iv_avatar)
    AppCompatImageView mAvatarIv;
    @BindView(R.id.pk_invited_tv_name)
    AppCompatTextView mNameTv;
    @BindView(R.id.pk_invited_tv_audience)
    AppCompatTextView mAudienceTv;
    @BindView(R.id.pk_invited_tv_location)
    AppCompatTextView mLocationTv;

    @BindView(R.id.pk_invited_tv_refuse)
    AppCompatTextView mRefuseTv;
    @BindView(R.id.pk_invited_tv_accept)
    AppCompatTextView mAcceptTv;

    // Drives the once-per-second countdown without holding the dialog strongly.
    private static class DialogHandler extends Handler {
        /**
         * If the dialog has been garbage collected, a pending tick finds null and does nothing, so
         * the countdown simply stops.
         */
        private final WeakReference<PkInvitedDialog> dialogRef;

        DialogHandler(PkInvitedDialog dialog) {
            dialogRef = new WeakReference<>(dialog);
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            // The message's what value is not inspected, so every message delivered here counts as
            // one tick.
            PkInvitedDialog dialog = dialogRef.get();
            if (dialog != null) {
                dialog.onCountdownTick();
            }
        }
    }

    private Context context;
    private PkViewModel viewModel;
    private DialogHandler handler;
    private Unbinder unbinder;
    private long liveId;
    private PkUser pkUser;
    /**
     * Seconds left, taken from the invitation and decremented before it is shown. For example, 10
     * shows 9 after the first second and 0 after the tenth tick, which triggers the auto-refusal.
     * A start value of 0 or below refuses on the first tick.
     */
    private int countdown;

    private void showSetupDialog() {
        PkSetupDialog dialog = PkSetupDialog.Companion.newInstance();
        dialog.show(getChildFragmentManager(), PkSetupDialog.class.getName());
    }

    /**
     * The fragment is the lifecycle owner, so the response is delivered to handleAcceptResult only
     * while the fragment is active.
     */
    private void acceptInvitation() {
        viewModel.acceptInvitation2(liveId, pkUser.getId())
                .observe(this, result -> handleAcceptResult(result));
    }

    // When the countdown runs out the invitation is refused automatically.
    private void onCountdownTick() {
        countdown--;
        // The refused_d string is expected to take one integer placeholder, which is filled with
        // the remaining seconds.
        mRefuseTv.setText(String.format(getString(R.string.refused_d), countdown));
        if (countdown <= 0) {
            // The pending ticks are removed before dismissing, so no later tick can run against a
            // dialog that is going away. The refusal is then requested as if the user had pressed
            // refuse.
            releaseSvga();
            handler.removeMessages(0);
            dismissAllowingStateLoss();
            refuseInvitation();
        } else {
            // The chain continues only through this call, so removing message 0 anywhere stops the
            // countdown.
            handler.sendEmptyMessageDelayed(0, 1000);
        }
    }

    @SuppressLint("HandlerLeak")
    private void readArguments() {
        Bundle bundle = getArguments();
        liveId = bundle.getLong("live_id");
        PkInvitation invitation = bundle.getParcelable("pk_invitation");
        countdown = invitation.getCountdown();
        pkUser = invitation.getUser();
        // Cached for later use by View.inflate in onCreateDialog and by the Glide loads in
        // showInviteInfo.
        context = getContext();
        // Scoped to this fragment, so the view model is kept across configuration changes for as
        // long as the fragment exists.
        viewModel = ViewModelProviders.of(this).get(PkViewModel.class);
        // Created in onCreate on the main thread, so the Handler attaches to the main looper and
        // ticks may update views directly.
        handler = new DialogHandler(this);
    }

    /**
     * On success the RTC config is posted to the default EventBus. The countdown is stopped so it
     * cannot auto-refuse an accepted invitation. On failure the countdown resumes and the
     * user may now close the dialog.
     */
    private void handleAcceptResult(ApiResponse response) {
        if (response.isSuccess()) {
            // The success payload is cast to PkData without a check; any other data type would
            // throw a ClassCastException here.
            PkData pkData = (PkData) response.getData();
            RtcConfig rtcConfig = pkData.getRtcConfig();
            EventBus.getDefault().post(new RtcConfigEvent(true, rtcConfig));
            handler.removeMessages(0);
            releaseSvga();
            dismissAllowingStateLoss();
        } else {
            // Removing before sending leaves one pending tick, and the countdown resumes one
            // second later from the paused value.
            handler.removeMessages(0);
            handler.sendEmptyMessageDelayed(0, 1000);
            setDialogCancelable(getDialog(), true);
            ToastUtils.showShortText(response.getLocalizedMessage());
        }
    }

    /**
     * Runs on the main thread through onPkInviteCancel. It stops the countdown and closes the
     * dialog without sending a refusal, because the invitation is already gone.
     */
    private void onInvitationCancelled() {
        setDialogCancelable(getDialog(), true);
        mRefuseTv.setVisibility(View.INVISIBLE);
        mAcceptTv.setVisibility(View.INVISIBLE);
        handler.removeMessages(0);
        releaseSvga();
        dismissAllowingStateLoss();
    }

    /**
     * After a failure the countdown is not restarted here; both refuse paths stopped it
     * beforehand. The dialog becomes closable, so the user can leave it.
     */
    private void handleRefuseResult(ApiResponse response) {
        if (response.isSuccess()) {
            dismissAllowingStateLoss();
        } else {
            setDialogCancelable(getDialog(), true);
            ToastUtils.showShortText(response.getLocalizedMessage());
        }
    }

    private void showInviteInfo() {
        // The same avatar placeholder drawable is passed for both drawable arguments.
        GlideImageUtils.loadWithPlaceholders(context,
                pkUser.getAvatar(),
                R.drawable.ic_placeholder_avatar,
                R.drawable.ic_placeholder_avatar,
                mAvatarIv);
        GlideImageUtils.loadSvga("svga/pk_invited.svga", mSvgImage, null);
        // The username is rendered through Html.fromHtml, so any markup it contains is shown as
        // formatted text.
        mNameTv.setText(Html.fromHtml(pkUser.getUsername()));
        // Concatenating with an empty string passes text to setText; if an int were passed
        // directly, setText would treat it as a string resource id.
        mAudienceTv.setText("" + pkUser.getAudience());
        mLocationTv.setText(pkUser.getCountry());
        // Starts the countdown; the first tick runs one second after the dialog is created.
        handler.sendEmptyMessageDelayed(0, 1000);
    }

    /**
     * The bundle keys here must match the ones readArguments reads back.
     */
    public static PkInvitedDialog newInstance(long liveId, PkInvitation invitation) {
        Bundle bundle = new Bundle();
        bundle.putLong("live_id", liveId);
        bundle.putParcelable("pk_invitation", invitation);
        PkInvitedDialog dialog = new PkInvitedDialog();
        dialog.setArguments(bundle);
        return dialog;
    }

    private void refuseInvitation() {
        // The result goes to handleRefuseResult, and the dialog stays open until that response
        // arrives.
        viewModel.rejectInvitation2(liveId, pkUser.getId())
                .observe(this, response -> handleRefuseResult(response));
    }

    /**
     * Stops the animation and clears its frames. It is safe to call repeatedly and after
     * unbinding, because it does nothing once the view field is null.
     */
    private void releaseSvga() {
        if (mSvgImage != null) {
            mSvgImage.stopAnimation();
            mSvgImage.clear();
        }
    }

    /**
     * A null dialog is ignored, since getDialog can return null once the fragment has been
     * dismissed or its views destroyed.
     */
    private void setDialogCancelable(Dialog dialog, boolean cancelable) {
        if (dialog == null) {
            return;
        }

        // Applied together so that the back key, a touch outside and the key listener below all
        // follow the same flag.
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(cancelable);
        // Swallows the back key while the dialog is not cancelable.
        dialog.setOnKeyListener((dialogInterface, keyCode, keyEvent) -> {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                return !cancelable;
            }
            return false;
        });
    }

    @Override
    public void onPkInviteCancel(PayloadWrapper<PkInvitation> payload) {
        // Forwarded to the main thread because the cancel handling touches views and the handler.
        // The payload contents are not used.
        ThreadUtils.getInstance().runOnMainThread(() -> onInvitationCancelled());
    }

    @OnClick({
            R.id.pk_invited_tv_refuse,
            R.id.pk_invited_tv_accept,
            R.id.pk_invited_iv_setup
    })
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.pk_invited_tv_refuse:
                // Stops the countdown and animation first, so the refusal cannot be sent a second
                // time by a tick while the request is pending.
                handler.removeMessages(0);
                releaseSvga();
                refuseInvitation();
                break;
            case R.id.pk_invited_tv_accept:
                // The countdown is paused while accept is pending and resumes if accept fails.
                handler.removeMessages(0);
                acceptInvitation();
                break;
            case R.id.pk_invited_iv_setup:
                // Opened as a child dialog; the countdown keeps running behind it.
                showSetupDialog();
                break;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before onCreateDialog, because that method uses context, pkUser and handler,
        // which are set here.
        readArguments();
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // A null parent means the layout's root layout params are not applied; the size is set by
        // createDialog instead.
        View view = View.inflate(context, R.layout.dialog_pk_invited, null);
        unbinder = ButterKnife.bind(this, view);
        WeakListenerDialog dialog = createDialog(view,
                R.style.BottomDialogNoDim,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM);
        // Starts non-cancelable. Only a failed accept or refuse, or a remote cancel, turns
        // cancelling back on.
        setDialogCancelable(dialog, false);
        // Paired with removeListener in onDestroyView, so the dialog receives payloads only while
        // its views exist.
        PayloadDispatcher.getInstance().addListener(this);
        showInviteInfo();
        return dialog;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Undone in reverse of onCreateDialog: stop payload delivery, drop the view bindings, then
        // release the animation.
        PayloadDispatcher.getInstance().removeListener(this);
        if (unbinder != null) {
            unbinder.unbind();
        }
        releaseSvga();
        if (handler != null) {
            // A null token removes every pending message and callback, so no tick can reach the
            // destroyed views.
            handler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        try {
            FragmentTransaction transaction = manager.beginTransaction();
            transaction.add(this, tag);
            transaction.commitAllowingStateLoss();
        } catch (IllegalStateException e) {
            Logger2.logError("PkInvitedDialog", e.getLocalizedMessage());
        }
    }

    /**
     * These callbacks forward to PayloadHandlers with this dialog as the listener; the dialog
     * itself reacts only to onPkInviteCancel.
     */
    @Override
    public void onTrumpet(PayloadWrapper data) {
        // Forwarding callbacks pass this dialog and the payload unchanged; the dialog's own fields
        // and views are not touched by them.
        PayloadHandlers.onLiveH5BannerData(this, data);
    }

    @Override
    public void onPkEnd(PayloadWrapper data) {
        PayloadHandlers.onLiveUserGift(this, data);
    }

    @Override
    public void onNotification(PayloadWrapper data) {
        PayloadHandlers.onLiveTreasure(this, data);
    }

    @Override
    public void onRecommendCard(PayloadWrapper data) {
        PayloadHandlers.onLivePrizeGiftJackpot(this, data);
    }

    @Override
    public void onUserOther(PayloadWrapper data) {
        PayloadHandlers.onLivePkEnd(this, data);
    }

    @Override
    public void onNobleUpgrade(PayloadWrapper data) {
        PayloadHandlers.onLiveRecommendCard(this, data);
    }

    @Override
    public void onTransform(PayloadWrapper data) {
        PayloadHandlers.onLiveRedPack(this, data);
    }

    @Override
    public void onSuperLuck(PayloadWrapper data) {
        PayloadHandlers.onLiveLightUpCount(this, data);
    }

    @Override
    public void onEffectBundle(PayloadWrapper data) {
        PayloadHandlers.onLiveRtcBoard(this, data);
    }

    @Override
    public void onForbid(PayloadWrapper data) {
        PayloadHandlers.onLiveNobleLevelUp(this, data);
    }

    @Override
    public void onRoulette(PayloadWrapper data) {
        PayloadHandlers.onLivePkWin(this, data);
    }

    @Override
    public void onGuestLiveHangUp(PayloadWrapper data) {
        // Forwards unchanged, like the callbacks above it.
        PayloadHandlers.onGuestLiveHangUp(this, data);
    }

    @Override
    public void onUserLevelUp(PayloadWrapper data) {
        PayloadHandlers.onLiveForbid(this, data);
    }

    @Override
    public void onTreasureChest(PayloadWrapper data) {
        PayloadHandlers.onTreasureChest(this, data);
    }

    @Override
    public void onLive1v1Calling(PayloadWrapper data) {
        PayloadHandlers.onUserText(this, data);
    }

    @Override
    public void onOtherOpenPage(PayloadWrapper data) {
        PayloadHandlers.onLivePkInviteCancel(this, data);
    }

    @Override
    public void onRedPackNotify(PayloadWrapper data) {
        PayloadHandlers.onLivePkBoard(this, data);
    }

    @Override
    public void onGuestLiveAccept(PayloadWrapper data) {
        PayloadHandlers.onGuestLiveAccept(this, data);
    }

    @Override
    public void onLiveSysHtml(PayloadWrapper data) {
        PayloadHandlers.onLivePrizeGift(this, data);
    }

    @Override
    public void onWish(PayloadWrapper data) {
        PayloadHandlers.onWish(this, data);
    }

    @Override
    public void onLiveNobleUpgrade(PayloadWrapper data) {
        PayloadHandlers.onLiveFollowTips(this, data);
    }

    @Override
    public void onComplete(PayloadWrapper data) {
        PayloadHandlers.onLiveChatBarrage(this, data);
    }

    @Override
    public void onGift(PayloadWrapper data) {
        PayloadHandlers.onLivePopPage(this, data);
    }

    @Override
    public void onRedPointCount(PayloadWrapper data) {
        PayloadHandlers.onLiveRtcCount(this, data);
    }

    @Override
    public void onFollow(PayloadWrapper data) {
        PayloadHandlers.onLiveDiamondChange(this, data);
    }

    @Override
    public void onGuestLiveBoard(PayloadWrapper data) {
        PayloadHandlers.onGuestLiveBoard(this, data);
    }

    @Override
    public void onGuestLiveCount(PayloadWrapper data) {
        PayloadHandlers.onLivePkRush(this, data);
    }

    @Override
    public void onStatistics(PayloadWrapper data) {
        PayloadHandlers.onOtherOpenPage(this, data);
    }

    @Override
    public void onHappyTimeGlobal(PayloadWrapper data) {
        PayloadHandlers.onHappyTimeGlobal(this, data);
    }

    @Override
    public void onAnchorOpenLive(PayloadWrapper data) {
        PayloadHandlers.onCustomPayload(this, data);
    }

    @Override
    public void onTransSecretLive(PayloadWrapper data) {
        PayloadHandlers.onLiveDrawGift(this, data);
    }

    @Override
    public void onAnchorLevelUp(PayloadWrapper data) {
        PayloadHandlers.onRoomStatus(this, data);
    }

    @Override
    public void onGuestLiveReject(PayloadWrapper data) {
        PayloadHandlers.onGuestLiveReject(this, data);
    }

    @Override
    public void onEntry(PayloadWrapper data) {
        PayloadHandlers.onEntry(this, data);
    }

    @Override
    public void onText(PayloadWrapper data) {
        PayloadHandlers.onText(this, data);
    }

    @Override
    public void onPkInvitationAccept(PayloadWrapper data) {
        // Forwards unchanged, like the callbacks above it.
        PayloadHandlers.onExtraPayload(this, data);
    }

    @Override
    public void onPkBegin(PayloadWrapper data) {
        PayloadHandlers.onLiveStreamingComplete(this, data);
    }

    @Override
    public void onOfficial(PayloadWrapper data) {
        PayloadHandlers.onOfficial(this, data);
    }

    @Override
    public void onRedPackRain(PayloadWrapper data) {
        PayloadHandlers.onLiveRedpack(this, data);
    }

    @Override
    public void onHappyTimeNotify(PayloadWrapper data) {
        PayloadHandlers.onLive1v1Invite(this, data);
    }

    @Override
    public void onOfficialReply(PayloadWrapper data) {
        PayloadHandlers.onUserFaceEffect(this, data);
    }

    @Override
    public void onImg(PayloadWrapper data) {
        PayloadHandlers.onLiveFaceEffect(this, data);
    }

    @Override
    public void onVideo(PayloadWrapper data) {
        PayloadHandlers.onLiveRtcHangUp(this, data);
    }

    @Override
    public void onAudio(PayloadWrapper data) {
        PayloadHandlers.onLiveTransform(this, data);
    }

    @Override
    public void onPrizeGiftJackpot(PayloadWrapper data) {
        PayloadHandlers.onLiveRtcHello(this, data);
    }

    @Override
    public void onCarEntry(PayloadWrapper data) {
        PayloadHandlers.onLiveRouletteOnOff(this, data);
    }

    @Override
    public void onKick(PayloadWrapper data) {
        PayloadHandlers.onKick(this, data);
    }

    @Override
    public void onPkBoard(PayloadWrapper data) {
        PayloadHandlers.onLiveWishChange(this, data);
    }

    @Override
    public void onHappyTime(PayloadWrapper data) {
        PayloadHandlers.onLiveRedPackBanner(this, data);
    }

    @Override
    public void onPkResult(PayloadWrapper data) {
        PayloadHandlers.onUserVideo(this, data);
    }

    @Override
    public void onPkInvited(PayloadWrapper data) {
        PayloadHandlers.onLiveRedpackNotify(this, data);
    }

    @Override
    public void onBulletScreen(PayloadWrapper data) {
        PayloadHandlers.onLiveRtcAccept(this, data);
    }

    @Override
    public void onWarn(PayloadWrapper data) {
        PayloadHandlers.onLiveHuodongWorld(this, data);
    }

    @Override
    public void onGuestLiveHello(PayloadWrapper data) {
        PayloadHandlers.onOfficialBroadcasting(this, data);
    }

    @Override
    public void onAudience(PayloadWrapper data) {
        PayloadHandlers.onLivePkInviteReject(this, data);
    }

    @Override
    public void onFreeGiftMsg(PayloadWrapper data) {
        PayloadHandlers.onFreeGiftMsg(this, data);
    }

    @Override
    public void onPkRush(PayloadWrapper data) {
        PayloadHandlers.onUserImage(this, data);
    }

    @Override
    public void onChatGift(PayloadWrapper data) {
        PayloadHandlers.onJackpotAnnouncement(this, data);
    }

    @Override
    public void onChatText(PayloadWrapper data) {
        PayloadHandlers.onLiveRouletteResult(this, data);
    }

    @Override
    public void onOfficialBroadcasting(PayloadWrapper data) {
        PayloadHandlers.onUserNobleLevelUp(this, data);
    }

    @Override
    public void onAdminChange(PayloadWrapper data) {
        PayloadHandlers.onLiveAdmin(this, data);
    }

    @Override
    public void onUseFreeGift(PayloadWrapper data) {
        PayloadHandlers.onUseFreeGift(this, data);
    }

    @Override
    public void onPkInviteReject(PayloadWrapper data) {
        PayloadHandlers.onPkInviteReject(this, data);
    }

    @Override
    public void onUserChat(PayloadWrapper data) {
        PayloadHandlers.onLiveUserGiftLuck(this, data);
    }

    @Override
    public void onPrizeGift(PayloadWrapper data) {
        PayloadHandlers.onLiveWarn(this, data);
    }

    @Override
    public boolean accepts(PayloadWrapper payloadWrapper) {
        // Whether the dispatcher hands a given payload to this listener is decided entirely by
        // PayloadHandlers.acceptsPayload.
        return PayloadHandlers.acceptsPayload(this, payloadWrapper);
    }

    @Override
    public void onPathGift(PayloadWrapper data) {
        PayloadHandlers.onLiveRedpackGlobal(this, data);
    }

    @Override
    public void onRedPackList(PayloadWrapper data) {
        PayloadHandlers.onLiveKick(this, data);
    }

    @Override
    public void onH5Banner(PayloadWrapper data) {
        PayloadHandlers.onLiveSysHtml(this, data);
    }

    @Override
    public void onRouletteOnoff(PayloadWrapper data) {
        PayloadHandlers.onLivePkInvited(this, data);
    }

    @Override
    public void onLuckGift(PayloadWrapper data) {
        PayloadHandlers.onLiveTrumpetWorld(this, data);
    }

    @Override
    public void onPopPage(PayloadWrapper data) {
        // Last forwarding callback, handled in the same way as the others.
        PayloadHandlers.onUserAudio(this, data);
    }
}
