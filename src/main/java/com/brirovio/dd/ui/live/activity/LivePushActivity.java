/*
 * Runs the host side of a live broadcast, from camera preview through streaming to the finish
 * screen. The intent carries the prepared live data. A worker thread builds the face-beauty
 * renderer, and the UI thread then sets up one of two paths: a LivePusher with a full-screen
 * SurfaceView preview, or, in one-on-one mode, an RTC engine with a guest layout. When live data
 * arrives, an ActivityHandler countdown starts streaming. Later IM payloads and EventBus events
 * switch between the pusher and the RTC engine for guest co-hosting and PK. The shared state for
 * these switches is the guest/PK flags, guestUid and remoteUidMap. endLiveSession tears everything
 * down, and the static liveStarted/liveEnded flags gate most callbacks.
 */
package com.brirovio.dd.ui.live.activity;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProviders;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.alivc.live.pusher.SurfaceStatus;
import com.dream.like.lite.R;
import com.faceunity.entity.Effect;
import com.faceunity.entity.Filter;
import com.brirovio.dd.MainApplication;
import com.brirovio.dd.beauty.BeautyItem;
import beauty.effect.EffectManager;
import com.brirovio.dd.beauty.FaceBeautyController;
import com.brirovio.dd.data.im.payload.PayloadWrapper;
import com.brirovio.dd.data.im.payload.guestlive.GuestLiveBoard;
import com.brirovio.dd.data.im.payload.guestlive.GuestLiveHello;
import com.brirovio.dd.data.im.payload.guestlive.GuestLiveUser;
import com.brirovio.dd.data.im.payload.live.LiveComplete;
import com.brirovio.dd.data.im.payload.live.LiveUser;
import com.brirovio.dd.data.im.payload.pk.PkBoard;
import com.brirovio.dd.data.im.payload.pk.PkCountdown;
import com.brirovio.dd.data.im.payload.pk.PkInvitation;
import com.brirovio.dd.data.im.payload.pk.PkUser;
import com.brirovio.dd.data.model.EffectBundle;
import com.brirovio.dd.data.model.Live;
import com.brirovio.dd.data.model.LiveDetail;
import com.brirovio.dd.data.model.LiveEntryData;
import com.brirovio.dd.data.model.LiveFull;
import com.brirovio.dd.data.model.LiveOnData;
import com.brirovio.dd.data.model.LivePrepare;
import com.brirovio.dd.data.model.LiveState;
import com.brirovio.dd.data.model.RtcConfig;
import com.brirovio.dd.data.model.User;
import com.brirovio.dd.data.model.manager.ActivityManager;
import com.brirovio.dd.data.model.manager.CameraStateLiveData;
import com.brirovio.dd.data.model.manager.LiveStateLiveData;
import com.brirovio.dd.data.model.manager.UserManager;
import com.brirovio.dd.data.repository.PkRepo;
import com.brirovio.dd.event.CameraMirrorEvent;
import com.brirovio.dd.event.FirebaseEventRecorder;
import com.brirovio.dd.event.GuestHangupEvent;
import com.brirovio.dd.event.GuestVideoEvent;
import com.brirovio.dd.event.LiveFinishEvent;
import com.brirovio.dd.event.LiveSettingHelper;
import com.brirovio.dd.event.PubKeyboardEvent;
import com.brirovio.dd.event.PusherInitFinishEvent;
import com.brirovio.dd.event.QuitPkEvent;
import com.brirovio.dd.event.RejectEvent;
import com.brirovio.dd.event.RtcConfigEvent;
import com.brirovio.dd.live.LivePusher;
import com.brirovio.dd.net.core.ResultCallback;
import com.brirovio.dd.data.resource.ApiResponse;
import com.brirovio.dd.data.resource.ResultCode;
import com.brirovio.dd.dispatch.payload.PayloadDispatcher;
import com.brirovio.dd.guestlive.listener.PayloadListener;
import com.brirovio.dd.im.topic.TopicSubscriber;
import com.brirovio.dd.notify.Notifier;
import com.brirovio.app.rtc.LiveRtcEngine;
import com.brirovio.app.rtc.RtcEventListener;
import com.brirovio.app.rtc.VideoEncoderPresets;
import com.brirovio.dd.rtc.texture.TextureCapturer;
import com.brirovio.dd.storage.AppDirs;
import com.brirovio.dd.ui.base.BaseActivity;
import com.brirovio.dd.ui.live.fragment.LiveFragment;
import com.brirovio.dd.ui.live.fragment.LiveSettingFragment;
import com.brirovio.dd.ui.live.fragment.livefinish.HostLiveFinishFragment;
import com.brirovio.dd.ui.widget.ConfirmDialog;
import com.brirovio.dd.ui.widget.PkView;
import com.brirovio.dd.ui.widget.live.GuestLiveView;
import com.brirovio.app.util.ClickUtil;
import com.brirovio.app.util.CurrentUser;
import com.brirovio.app.util.FragmentUtils;
import com.brirovio.app.util.LifecycleSafeTask;
import com.brirovio.app.util.Logger2;
import com.brirovio.app.util.StatusBarUtils;
import com.brirovio.app.util.StatusBarUtil;
import com.brirovio.app.util.ThreadUtils;
import com.brirovio.app.util.ToastUtils;
import com.brirovio.dd.vm.BeautyViewModel;
import com.brirovio.dd.vm.FilterViewModel;
import com.brirovio.dd.vm.GuestLiveViewModel;
import com.brirovio.dd.vm.LiveViewModel;
import com.brirovio.dd.vm.PkViewModel;

import com.en.download.util.DownloadUtils;
import com.en.download.base.FileDownloader;
import com.en.download.event.DownloadEvent;

import io.agora.rtc.mediaio.AgoraSurfaceView;
import io.agora.rtc.mediaio.MediaIO;
import io.agora.rtc.video.VideoEncoderConfiguration;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;

import render.face.FaceRender;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LivePushActivity extends BaseActivity implements PayloadListener, SensorEventListener, FaceRender.OnTrackStatusListener, FaceRender.OnBundleLoadListener, RtcEventListener {

    /**
     * Static, so the value survives across instances. initViews resets liveEnded. liveStarted is
     * set when live data arrives and again when streaming starts, and endLiveSession clears it.
     * Most payload callbacks act only while liveStarted is true and liveEnded is false.
     */
    public static boolean liveStarted = false;
    public static boolean liveEnded = false;

    /**
     * Serves as both the PendingIntent request code and the notification id. It is taken from the
     * current time cast to int, and cancelLeaveNotification cancels with the same value.
     */
    private int leaveRequestCode;
    private Sensor accelerometer;
    private SensorManager sensorManager;
    /**
     * Null while broadcasting through the plain pusher. It is created by initRtcEngine for guest,
     * PK or one-on-one sessions and destroyed by releaseRtcEngine.
     */
    private LiveRtcEngine rtcEngine;
    /**
     * hostRtcConfig comes from the entry data and is used for guest co-hosting. pkRtcConfig only
     * arrives through RtcConfigEvent and must be set before onPkBegin builds the engine.
     */
    private RtcConfig hostRtcConfig;
    private RtcConfig pkRtcConfig;
    /**
     * selfSurfaceView is the local view in the PK layout and localSurfaceView is the local view in
     * the guest layout. setupPreviewSurface clears both when returning to single-stream preview.
     */
    private AgoraSurfaceView selfSurfaceView;
    private AgoraSurfaceView localSurfaceView;
    private Unbinder unbinder;
    private boolean autoStart;
    private LiveEntryData entryData;
    @BindView(R.id.live_fl_root)
    FrameLayout mRootFl;
    @BindView(R.id.live_push_iv_live_off)
    AppCompatImageView mLiveOffIv;
    @BindView(R.id.live_push_tv_countdown)
    AppCompatTextView mCountdownTv;
    @BindView(R.id.live_push_tv_face_tip)
    AppCompatTextView mFaceTipTv;
    /**
     * The current user's uid cast to int. It is used as the RTC join uid and as the local slot in
     * transcoding layouts.
     */
    private int localUid;

    /**
     * Exists only on the single-stream path. stopStreamer destroys it before any RTC session, and
     * guest hang-up or PK quit recreate it.
     */
    private LivePusher streamer;
    /**
     * pushStreamUrl feeds the LivePusher. rtcPushUrl is what the RTC engine relays to once a
     * channel is joined.
     */
    private String pushStreamUrl;
    private String rtcPushUrl;
    /**
     * guestUid is 0 when no remote user is attached. During PK it holds the opponent's uid.
     */
    private boolean guestConnected;
    private int guestUid;
    /**
     * onPkBegin sets both PK flags together and onPkQuitRequested clears both together. Only
     * confirmExitLive reads pkStarted on its own.
     */
    private boolean pkStarted;
    private boolean pkRunning;


    @BindView(R.id.live_push_tv_effect_des)
    AppCompatTextView mEffectDesTv;
    private LiveViewModel liveViewModel;
    private GuestLiveViewModel guestLiveViewModel;
    private PkViewModel pkViewModel;
    private TextureCapturer capturer;
    private FaceBeautyController effectRenderer;
    private EffectBundle currentEffect;
    /**
     * These three flags are published together through publishCameraState whenever any of them
     * changes.
     */
    private boolean effectActive;
    private boolean cameraSwitched = false;
    private boolean mirrorEnabled = false;
    private LiveFragment liveFragment;
    SurfaceView previewSurface;
    private SurfaceHolder.Callback surfaceCallback;
    /**
     * Message 1 drives the countdown, 2 polls PK status and 3 clears a timed effect.
     * endLiveSession nulls this field, so async callbacks check it before posting.
     */
    private ActivityHandler handler;
    /**
     * Set at the end of endLiveSession so onDestroy does not repeat the teardown after finish()
     * already ran it.
     */
    private boolean sessionEnded;
    private GuestLiveView guestView;
    private PkView pkView;
    /**
     * Tracks the preview surface lifecycle. startPushStream starts the preview at once only when
     * the state is CHANGED. Otherwise the first surfaceCreated starts it.
     */
    private SurfaceStatus surfaceStatus = SurfaceStatus.UNINITED;
    /**
     * Non-null from scheduling until startCaptureAndPublish finishes. While it is set, back
     * presses are ignored, and endLiveSession uses it to cancel a start that has not run yet.
     */
    private Runnable pendingDelayedStart;
    /**
     * Static, so a duration set by one effect bundle carries over to later instances. It starts at
     * 180 000 ms (3 minutes).
     */
    private static int effectDurationMs = 180 * 1000;
    /**
     * Maps uid to the same uid. It holds the host's own uid after a channel join plus at most one
     * remote, because onUserJoined only adds while its size is below 2.
     */
    private HashMap<Integer, Integer> remoteUidMap;
    /**
     * Set in onStop so onStart restarts capture only when onStop stopped it.
     */
    private boolean capturerPaused;
    /**
     * Starting value for the countdown: 3 shows "3", "2", "1", and streaming begins on the
     * following tick.
     */
    private int countdownSeconds = 3;
    private boolean oneOnOne = false;
    private LivePrepare livePrepare;
    private GuestLiveUser guestUser;
    private boolean guestVideoOn;

    /**
     * The three extra keys must match the ones initViews reads back.
     */
    public static Intent createIntent(Context context, LivePrepare livePrepare, boolean oneOnOne, boolean autoStart) {
        Intent intent = new Intent(context, LivePushActivity.class);
        intent.putExtra("live_prepare_data", livePrepare);
        intent.putExtra("live_is_1v1", oneOnOne);
        intent.putExtra("auto_start", autoStart);
        return intent;
    }

    /**
     * Heartbeat for a running PK. Each reply reschedules message 2 three seconds later unless the
     * live has ended. Failures keep polling, and a F_NOT_FOUND reply stops the loop by removing
     * pending polls.
     */
    private void pollPkStatus() {
        pkViewModel.touchLive(getLiveId()).enqueue(new ResultCallback<ApiResponse>() {
            @Override
            public void onFailed(String errorMsg) {
                Logger2.logDebug("LivePushActivity", "pk touch");
                if (!liveEnded && handler != null) {
                    handler.sendEmptyMessageDelayed(2, 3000);
                }
            }

            @Override
            public void onSucceed(ApiResponse result) {
                if (!liveEnded && handler != null) {
                    if (result.getCode() == ResultCode.F_NOT_FOUND) {
                        Logger2.logDebug("LivePushActivity", "pk ended");
                        handler.removeMessages(2);
                    } else {
                        Logger2.logDebug("LivePushActivity", "pk touch");
                        handler.sendEmptyMessageDelayed(2, 3000);
                    }
                }
            }
        });
    }

    /**
     * The landscape layout places the host and the opponent side by side, using the uids collected
     * in remoteUidMap.
     */
    private void syncPkRemoteUsers() {
        if (rtcEngine != null) {
            rtcEngine.setLandscapeTranscoding(localUid, guestUid, remoteUidMap);
        }
    }

    /**
     * Runs on each message 1. When live data arrives with countdownSeconds at 3, it shows "3" at
     * about 100 ms, "2" a second later, then "1". On the fourth tick the value is 0, so the label
     * hides, the recommend card and its countdown are set up, and streaming starts.
     */
    private void onCountdownTick() {
        if (handler == null) return;
        if (countdownSeconds <= 0) {
            mCountdownTv.setVisibility(View.INVISIBLE);
            Live live = entryData.getLiveFull().getLive();
            liveFragment.setRecommendCardIcon(live.isUseTopNow(), live.isUseHotNow());
            liveFragment.startRecommendCountdown(entryData.getRecommendStopTime());
            startStreamingSession();
        } else {
            mCountdownTv.setVisibility(View.VISIBLE);
            mCountdownTv.setText(String.valueOf(countdownSeconds));
            // The scale goes through 0, 1.5 and 1 over 300 ms, so each digit pops in, overshoots
            // and settles.
            animatePulse(mCountdownTv, 0, 1.5f, 1);
            countdownSeconds--;
            handler.sendEmptyMessageDelayed(1, 1000);
        }
    }

    /**
     * Must run after initRtcEngine, because createLocalSurfaceView reads the capturer's EGL
     * context and the engine must already exist.
     */
    private void setupPkStreams() {
        if (rtcEngine == null) return;
        selfSurfaceView = createLocalSurfaceView();
        pkView.setSelfSurfaceView(selfSurfaceView);
        rtcEngine.setLocalVideoRenderer(selfSurfaceView);
        rtcEngine.setupLocalView(localUid, selfSurfaceView);
        rtcEngine.startPreview();
    }

    /**
     * Re-sends the host hello for the current guest. Only failures are surfaced, as a toast.
     * Nothing happens when no guest user is known.
     */
    private void observeGuestLiveState() {
        if (guestUser == null) return;
        guestLiveViewModel.hostHello2(getLiveId(), guestUser.getUid()).observe(this, result -> {
            if (!result.isSuccess()) {
                ToastUtils.showShortText(result.getLocalizedMessage());
            }
        });
    }

    /**
     * Creates the remote view for the uid just stored in guestUid and places it in the opponent
     * half of the PK layout.
     */
    private void attachOpponentSurface() {
        if (rtcEngine != null) {
            SurfaceView view = rtcEngine.createRendererView(this);
            pkView.setOpponentSurfaceView(view);
            rtcEngine.setupRemoteView(guestUid, view);
        }
    }

    /**
     * Keeps the runnable in pendingDelayedStart before handing it to the worker, so back presses
     * are blocked and endLiveSession can remove it.
     */
    private void scheduleDelayedStart() {
        ThreadUtils.getInstance().execute(pendingDelayedStart = () -> initLiveRuntime());
    }

    /**
     * Only posts the notification when the app has gone to the background, and only once entry
     * data exists. The title is formatted with the host's own name.
     */
    private void showLeaveNotification() {
        if (ActivityManager.getInstance().appForeground()) {
            return;
        }
        if (entryData != null) {
            String name = UserManager.getInstance().getUser().getName();
            String title = String.format(getString(R.string.live_leave_title), name);
            String text = getString(R.string.live_leave_body);
            // The same int becomes the PendingIntent request code and the notification id, so
            // cancelLeaveNotification can later remove exactly this notification.
            leaveRequestCode = (int) System.currentTimeMillis();

            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_LEANBACK_LAUNCHER);
            // The component names this activity's class, so tapping the notification reopens this
            // screen.
            intent.setComponent(new ComponentName(this, getClass()));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            PendingIntent pendingIntent;
            // Below API 33 the PendingIntent is only update-current. From API 33 it is also
            // created immutable.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
                pendingIntent = android.app.PendingIntent.getActivity(this, leaveRequestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            } else {
                pendingIntent = android.app.PendingIntent.getActivity(this, leaveRequestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            }
            Notifier.NotificationBuilder builder = new Notifier.NotificationBuilder(this);
            builder.setTitle(title);
            builder.setText(text);
            builder.setContentIntent2(pendingIntent);
            builder.setId(leaveRequestCode);
            Notifier.show(builder);
        }
    }

    /**
     * Replaces the single-stream preview with the guest layout. It needs rtcEngine and capturer to
     * exist, so it always follows initRtcEngine.
     */
    private void setupGuestView() {
        if (previewSurface != null) {
            // 强制结束 SurfaceView
            previewSurface.getHolder().getSurface().release();
            previewSurface.setVisibility(View.INVISIBLE);
        }
        guestView = new GuestLiveView(this);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT);
        // Index 0 puts the guest layout behind every other child of the root, so the fragment
        // container and buttons stay on top.
        mRootFl.addView(guestView, 0, layoutParams);
        localSurfaceView = createLocalSurfaceView();
        guestView.setAnchorSurfaceView(localSurfaceView);
        rtcEngine.setLocalVideoRenderer(localSurfaceView);
        Logger2.logWarn("LivePushActivity", "setLocalVideoRenderer");
        rtcEngine.setupLocalView(localUid, localSurfaceView);
        rtcEngine.startPreview();
        guestView.setVisibility(View.VISIBLE);
    }

    /**
     * Hides the live-only overlays and closes any open dialogs before swapping in the summary
     * fragment. State loss is allowed because this can run from async results.
     */
    private void showLiveFinishFragment(LiveComplete liveComplete) {
        mLiveOffIv.setVisibility(View.INVISIBLE);
        mFaceTipTv.setVisibility(View.INVISIBLE);
        mEffectDesTv.setVisibility(View.INVISIBLE);
        FragmentUtils.dismissAllDialogs(getSupportFragmentManager());
        HostLiveFinishFragment liveFinishFragment = HostLiveFinishFragment.newInstance(liveComplete, getLiveId(), oneOnOne);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.live_push_fl_container, liveFinishFragment).commitAllowingStateLoss();
    }

    /**
     * Builds a fresh pusher that routes frames through the beauty renderer. The first call passes
     * a null URL, and startStreamingSession later supplies pushStreamUrl. The preview starts here
     * only if the surface already reported a size. Otherwise the surfaceCreated callback starts
     * it.
     */
    private void startPushStream(String url) {
        streamer = new LivePusher(MainApplication.getInstance(), livePrepare.getPushVideoProfile());
        streamer.setCustomFilter(effectRenderer);
        streamer.setPushUrl(url);
        if (surfaceStatus == SurfaceStatus.CHANGED) {
            streamer.startPreview(previewSurface);
        }
    }

    /**
     * A fast second tap is ignored. During PK the exit button gives up the PK instead of ending
     * the live. onPkEndedResult then tears down PK whatever the server answers. Outside PK, a
     * confirm dialog leads to endLive.
     */
    private void confirmExitLive() {
        if (ClickUtil.isFastClick(mLiveOffIv)) {
            return;
        }
        if (pkStarted || pkRunning) {
            pkViewModel.giveUpPk2(getLiveId())
                .observe(this, this::onPkEndedResult);
        } else {
            ConfirmDialog quitDialog = new ConfirmDialog();
            quitDialog.setMessage(getString(R.string.exit_live_confirm));
            quitDialog.setCancelListener(v -> quitDialog.dismissAllowingStateLoss());
            quitDialog.setOkListener(v -> onLeaveConfirmed(quitDialog, v));
            quitDialog.show(getSupportFragmentManager(), "quitConfirmDialog");
        }
    }

    /**
     * Creates the engine and sets its channel profile and client role to 1, then the encoder
     * preset. The camera capturer is reused if one exists: if it reports the back camera,
     * switchCamera is called on it first. releaseLiveResources nulls the capturer, so after a
     * teardown a new one is created here.
     */
    private void initRtcEngine(RtcConfig config, VideoEncoderConfiguration configuration) {
        rtcEngine = new LiveRtcEngine(this, config.getAppId(), this);
        rtcEngine.setChannelProfile(1);
        rtcEngine.setClientRole(1);
        rtcEngine.setVideoEncoderConfig(configuration);
        rtcEngine.enableVideo();
        if (capturer == null) {
            capturer = createCapturer();
        } else if (capturer.getCameraId() == Camera.CameraInfo.CAMERA_FACING_BACK) {
            capturer.switchCamera();
        }
        rtcEngine.setVideoSource(capturer);
    }

    /**
     * Shows the exit button and swaps the setup fragment for the live fragment. The PK entry is
     * shown only when the prepare data allows it.
     */
    private void showLiveFragment() {
        mLiveOffIv.setVisibility(View.VISIBLE);
        liveFragment = LiveFragment.newInstance(null, oneOnOne);
        liveFragment.setPkVisible(livePrepare.isShowPk());
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.live_push_fl_container, liveFragment);
        transaction.commitAllowingStateLoss();
    }


    /**
     * Reverses setupGuestView and showPkView: hides and releases the guest and PK views, then
     * shows the single full-screen preview. The SurfaceView and its callback are each created once
     * and reused on later returns from guest or PK sessions.
     */
    private void setupPreviewSurface() {
        if (guestView != null) {
            guestView.setVisibility(View.INVISIBLE);
            guestView.releaseSurfaces();
        }
        if (pkView != null) {
            pkView.setBackgroundResource(0);
            pkView.setVisibility(View.INVISIBLE);
            pkView.releaseSurfaces();
        }
        if (previewSurface == null) {
            previewSurface = new SurfaceView(this);
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
            mRootFl.addView(previewSurface, 0, layoutParams);
        }
        SurfaceHolder holder = previewSurface.getHolder();
        if (surfaceCallback == null) {
            surfaceCallback = new SurfaceHolder.Callback() {
                @Override
                public void surfaceCreated(SurfaceHolder surfaceHolder) {
                    // Only the first creation, or the first after releaseLiveResources resets the
                    // state to UNINITED, starts the preview. A creation after destroy only records
                    // RECREATED.
                    if (surfaceStatus == SurfaceStatus.UNINITED) {
                        surfaceStatus = SurfaceStatus.CREATED;
                        Logger2.logDebug("LivePusher", "surfaceCreated -> startPreviewAysnc");
                        startPreviewCapture();
                    } else if (surfaceStatus == SurfaceStatus.DESTROYED) {
                        surfaceStatus = SurfaceStatus.RECREATED;
                    }
                }

                @Override
                public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
                    surfaceStatus = SurfaceStatus.CHANGED;
                }

                @Override
                public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
                    surfaceStatus = SurfaceStatus.DESTROYED;
                }
            };
        }
        holder.addCallback(surfaceCallback);
        previewSurface.setVisibility(View.VISIBLE);
        selfSurfaceView = null;
        localSurfaceView = null;
    }

    /**
     * Uses a plain commit, unlike the other swaps, because it runs during activity setup from
     * initListeners.
     */
    private void showLiveSettingFragment() {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.live_push_fl_container, LiveSettingFragment.newInstance(livePrepare, oneOnOne, autoStart));
        transaction.commit();
    }

    /**
     * Offers a manual retry through the pusher's last URL, or ends the live through the same path
     * as the exit dialog.
     */
    private void showReconnectFailedDialog() {
        final ConfirmDialog retryDialog = new ConfirmDialog();
        retryDialog.setMessage(getString(R.string.network_reconnect_failed));
        retryDialog.setOkText(getString(R.string.reconnect));
        retryDialog.setCancelText(getString(R.string.to_live_off));
        retryDialog.setOkListener(v -> onReconnectRetry(retryDialog, v));
        retryDialog.setCancelListener(v -> onReconnectGiveUp(retryDialog, v));
        retryDialog.show(getSupportFragmentManager(), "reconnectConfirmDialog");
    }

    /**
     * Does nothing without an engine. The username from the config is passed through with the
     * host's uid.
     */
    private void joinRtcChannel(RtcConfig rtcConfig) {
        if (rtcEngine == null) return;
        rtcEngine.joinChannel(rtcConfig.getToken(), rtcConfig.getChannel(), localUid, rtcConfig.getUsername());
        Logger2.logWarn("LivePushActivity", "joinChannel  channel : " + rtcConfig.getChannel() + " uid : " + localUid + " username : " + rtcConfig.getUsername());
    }

    /**
     * Called after a guest or one-on-one join. It relays the RTC mix to rtcPushUrl.
     */
    private void startRtcRelay() {
        if (rtcEngine != null) {
            rtcEngine.startPushStream(rtcPushUrl, true);
        }
    }

    /**
     * The PK counterpart of startRtcRelay, making the same relay call after a PK channel join.
     */
    private void restartRtcRelay() {
        if (rtcEngine != null) {
            rtcEngine.startPushStream(rtcPushUrl, true);
        }
    }

    /**
     * Single-stream mode starts pushing on the existing pusher. One-on-one mode joins the RTC
     * channel from the prepare data instead. liveStarted is set even if neither object exists yet.
     */
    private void startStreamingSession() {
        if (streamer != null && !oneOnOne) {
            streamer.startPush(pushStreamUrl);
        } else if (rtcEngine != null && oneOnOne) {
            joinRtcChannel(livePrepare.getRtcConfig());
        }
        liveStarted = true;
    }

    /**
     * The varargs values are animation keyframes applied to both axes at once over 300 ms.
     */
    private void animatePulse(View view, float... scale) {
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(view, "scaleX", scale);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(view, "scaleY", scale);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(scaleX, scaleY);
        animatorSet.setDuration(300);
        animatorSet.start();
    }

    /**
     * Triggered from the first surfaceCreated. A failed preview start is only logged, and the live
     * continues without a preview.
     */
    private void startPreviewCapture() {
        if (streamer != null) {
            try {
                Logger2.logDebug("LivePushActivity", "startSinglePreview");
                streamer.startPreview(previewSurface);
            } catch (Exception e) {
                Logger2.logError("LivePushActivity", e.getMessage());
            }
        }
    }

    /**
     * Runs on the UI thread once the renderer exists. Single-stream mode gets a pusher with no URL
     * yet and the preview surface. One-on-one gets the RTC engine at the wide preset and the guest
     * layout. The sticky event lets listeners registered later still see that init finished, and
     * clearing pendingDelayedStart re-enables the back button.
     */
    private void startCaptureAndPublish() {
        if (!oneOnOne) {
            startPushStream(null);
            setupPreviewSurface();
        } else {
            initRtcEngine(livePrepare.getRtcConfig(), VideoEncoderPresets.WIDE_960X480);
            setupGuestView();
        }
        EventBus.getDefault().postSticky(new PusherInitFinishEvent());
        pendingDelayedStart = null;
    }

    /**
     * Stops RTC preview and relay, detaches views and releases the capturer, but leaves the engine
     * alive; releaseRtcEngine destroys it. Resetting surfaceStatus to UNINITED makes the next
     * surfaceCreated start a preview again.
     */
    private void releaseLiveResources() {
        if (rtcEngine != null) {
            rtcEngine.stopPreview();
            rtcEngine.stopPushStream();
            rtcEngine.removeLocalView();
            rtcEngine.removeRemoteView(guestUid);
        }
        if (guestView != null) {
            guestView.releaseSurfaces();
        }
        if (pkView != null) {
            pkView.releaseSurfaces();
        }
        if (capturer != null) {
            capturer.stopCapture();
            capturer.release();
            capturer = null;
        }
        surfaceStatus = SurfaceStatus.UNINITED;
    }

    /**
     * Runs on a worker thread so the renderer is built off the UI thread. It uses the camera id
     * remembered for the current user.
     */
    private void initLiveRuntime() {
        int cameraId = CurrentUser.getCameraId();
        effectRenderer = new FaceBeautyController(getApplicationContext(), cameraId, this, this);
        // The renderer is built first. If the activity finished in the meantime, the UI setup is
        // skipped; onDestroy releases the renderer, or it is released here if onDestroy already ran.
        if (isFinishing() || isDestroyed()) {
            if (isDestroyed() && effectRenderer != null) {
                effectRenderer.release();
                effectRenderer = null;
            }
            return;
        }
        runOnUiThread(() -> startCaptureAndPublish());
    }

    /**
     * Subscribes to the IM topic keyed by the current user's uid. A null user is skipped.
     */
    private void enableUserChat() {
        User user = UserManager.getInstance().getUser();
        if (user != null) {
            TopicSubscriber.subscribe(user.getUid());
        }
    }

    /**
     * Mirror of enableUserChat. It is called on every session end and before a resubscribe in
     * onLiveChange.
     */
    private void disableUserChat() {
        User user = UserManager.getInstance().getUser();
        if (user != null) {
            TopicSubscriber.unsubscribeById(user.getUid());
        }
    }

    /**
     * Beauty and filter LiveData can emit before the worker has built the renderer. Those early
     * values are dropped here, not queued.
     */
    private void applyBeautyParams(BeautyItem item) {
        if (effectRenderer == null) {
            return;
        }
        effectRenderer.applyBeautyItem(item);
    }

    private void applyFilter(Filter filter) {
        if (effectRenderer == null) {
            return;
        }
        effectRenderer.applyFilter(filter);
    }

    /**
     * On success the live is marked ended and torn down, then the summary is built from the
     * returned entry data, or the activity closes if there is none. F_UNKNOWN closes the activity.
     * Any other failure only hides the loading spinner, and the live keeps running.
     */
    private void onLiveEndResult(ApiResponse response) {
        dismissLoading();
        if (response.isSuccess()) {
            liveEnded = true;
            mCountdownTv.setVisibility(View.INVISIBLE);
            mEffectDesTv.setVisibility(View.INVISIBLE);
            mFaceTipTv.setVisibility(View.INVISIBLE);
            endLiveSession();
            LiveEntryData data = ((LiveEntryData) response.getData());
            if (data == null) {
                finish();
                return;
            }
            showLiveFinishFragment(buildLiveComplete(data));
        } else if (response.getCode() == ResultCode.F_UNKNOWN) {
            finish();
        }
    }

    /**
     * Builds the summary from the server's live and detail records plus the locally stored user
     * profile.
     */
    private LiveComplete buildLiveComplete(LiveEntryData data) {
        LiveFull liveFull = data.getLiveFull();
        Live live = liveFull.getLive();
        LiveDetail liveDetail = liveFull.getLiveDetail();
        User user = UserManager.getInstance().getUser();
        LiveUser liveUser = new LiveUser();
        liveUser.setAvatar(user.getAvatar());
        liveUser.setUid(user.getUid());
        liveUser.setName(user.getName());
        liveUser.setAvatar(user.getAvatar());
        liveUser.setShortId(user.getShortId());
        LiveComplete liveComplete = new LiveComplete();
        liveComplete.setTitle(live.getTitle());
        liveComplete.setCover(live.getCover());
        liveComplete.setUser(liveUser);
        liveComplete.setAudienceCount(live.getAudienceCount());
        liveComplete.setDiamondCount(live.getDiamondSum());
        liveComplete.setFollowCount(liveDetail.getNewFansCount());
        liveComplete.setStartTime(liveDetail.getStartTime());
        liveComplete.setStopTime(liveDetail.getStopTime());
        return liveComplete;
    }

    /**
     * The countdown payload is not read. Any PK end notice during a running live goes through the
     * same quit path as a local give-up.
     */
    @Override
    public void onPkEnd(PayloadWrapper<PkCountdown> wrapper) {
        ThreadUtils.getInstance().runOnMainThread(new LifecycleSafeTask(this) {
            @Override
            protected void onExecute() {
                if (!liveEnded && liveStarted) {
                    onPkQuitRequested();
                }
            }
        });
    }

    public boolean isEffectActive() {
        return effectActive;
    }

    /**
     * Hops to the main thread and ignores bundles that arrive before the start or after the end of
     * the live.
     */
    @Override
    public void onEffectBundle(PayloadWrapper<EffectBundle> wrapper) {
        ThreadUtils.getInstance().runOnMainThread(new LifecycleSafeTask(this) {
            @Override
            protected void onExecute() {
                if (!liveEnded && liveStarted) {
                    onEffectReceived(wrapper.getPayload());
                }
            }
        });
    }

    @Override
    public void onGuestLiveHangUp(PayloadWrapper<GuestLiveHello> wrapper) {
        Logger2.logDebug("guest", "onLiveGuestHangUp");
        onGuestHangUp();
    }

    /**
     * Returns early when no guest is connected, so the several routes into it (hang-up payload,
     * GuestHangupEvent, empty board) tear down only once. One-on-one mode only clears the guest
     * fields and keeps the RTC session. Otherwise the channel is left, the engine destroyed, and a
     * new pusher and preview are rebuilt on pushStreamUrl.
     */
    private void onGuestHangUp() {
        ThreadUtils.getInstance().runOnMainThread(new LifecycleSafeTask(this) {
            @Override
            protected void onExecute() {
                if (!guestConnected) return;
                guestConnected = false;
                guestUser = null;
                guestVideoOn = false;
                guestUid = 0;
                if (!oneOnOne) {
                    remoteUidMap.clear();
                    leaveRtcChannel();
                    releaseLiveResources();
                    releaseRtcEngine();
                    startPushStream(pushStreamUrl);
                    setupPreviewSurface();
                }
            }
        });
    }

    /**
     * Destroys and nulls the engine, so later RTC helpers become no-ops through their null checks.
     */
    private void releaseRtcEngine() {
        if (rtcEngine != null) {
            rtcEngine.destroy();
            rtcEngine = null;
        }
    }

    /**
     * During PK any offline user ends the PK. With a guest connected, only the guest's uid is
     * cleared and removed from the transcoding layout, but the offline toast appears for any uid.
     */
    @Override
    public void onUserOffline(int uid, int reason) {
        ThreadUtils.getInstance().runOnMainThread(new LifecycleSafeTask(this) {
            @Override
            protected void onExecute() {
                if (pkRunning) {
                    onPkQuitRequested();
                } else if (guestConnected) {
                    if (guestUid == uid) {
                        // 嘉宾断联，这里需要释放嘉宾的资源
                        guestUid = 0;
                        remoteUidMap.remove(uid);
                        syncGuestRemoteUsers();
                        // The event comes back to onHangupEvent, which runs onGuestHangUp and
                        // rebuilds the single stream outside one-on-one mode.
                        EventBus.getDefault().post(new GuestHangupEvent());
                    }
                    ToastUtils.showShortText(getString(R.string.user_offline));
                }
            }
        });
    }


    /**
     * Only one-on-one mode marks the guest connected here; in normal mode that happens in
     * onGuestLiveHello. In both modes the guest user is stored and posted to EventBus for the UI.
     */
    @Override
    public void onGuestLiveAccept(PayloadWrapper<GuestLiveHello> wrapper) {
        ThreadUtils.getInstance().runOnMainThread(new LifecycleSafeTask(this) {
            @Override
            protected void onExecute() {
                if (oneOnOne) {
                    guestConnected = true;
                }
                guestUser = wrapper.getPayload().getUser();
                EventBus.getDefault().post(guestUser);
            }
        });
    }

    /**
     * Guarded by pkRunning, so repeated triggers, including the QuitPkEvent this method posts and
     * also receives, run once. It stops polling, leaves and destroys RTC, and then rebuilds the
     * pusher and preview after 1 s. The delay is posted on previewSurface, so this needs the
     * single-stream surface to exist.
     */
    private void onPkQuitRequested() {
        ThreadUtils.getInstance().runOnMainThread(new LifecycleSafeTask(this) {
            @Override
            protected void onExecute() {
                if (!pkRunning) {
                    return;
                }
                pkStarted = false;
                pkRunning = false;
                remoteUidMap.clear();
                guestVideoOn = false;
                guestUid = 0;
                if (handler != null) {
                    handler.removeMessages(2);
                }
                leaveRtcChannel();
                releaseLiveResources();
                releaseRtcEngine();
                previewSurface.postDelayed(() -> {
                    startPushStream(pushStreamUrl);
                    setupPreviewSurface();
                    EventBus.getDefault().post(new QuitPkEvent());
                }, 1000);
            }
        });
    }

    /**
     * First live data from the view model. It stores the push URLs and RTC config, shows the live
     * fragment and starts the countdown 100 ms later.
     */
    private void onLiveDataReceived(LiveOnData data) {
        entryData = data.getEntryData();
        hostRtcConfig = entryData.getRtcConfig();
        pushStreamUrl = data.getPushStreamUrl();
        rtcPushUrl = data.getRtcPushStreamUrl();
        showLiveFragment();
        // 开始倒计时
        handler.sendEmptyMessageDelayed(1, 100);
        liveStarted = true;
    }


    /**
     * Releases and hides the single preview. The PK view is inflated from its stub on first use
     * and reused afterwards. Cover images stand in for both sides until video frames arrive.
     */
    private void showPkView(PkBoard board) {
        PkUser selfUser = board.getSelf();
        PkUser opponentUser = board.getOpponent();
        previewSurface.getHolder().getSurface().release();
        previewSurface.setVisibility(View.INVISIBLE);
        if (pkView == null) {
            ViewStub pkStub = findViewById(R.id.viewstub_pk);
            pkView = (PkView) pkStub.inflate();
        }
        pkView.setBackgroundResource(R.drawable.bg_pk);
        pkView.setVisibility(View.VISIBLE);
        pkView.loadSelfCover(selfUser.getCover());
        pkView.loadOpponentCover(opponentUser.getCover());
    }

    /**
     * Ignored before the live starts. With a guest connected, reconnecting, connecting or
     * connected states re-send the host hello. Without one, only RECONNECT_FAILED matters, and it
     * opens the retry dialog.
     */
    private void onLiveStateChanged(LiveState state) {
        if (!liveStarted) {
            return;
        }
        if (state != null) {
            if (guestConnected) {
                switch (state) {
                    case RECONNECTING:
                    case CONNECTING:
                    case CONNECT_SUCCEED:
                        observeGuestLiveState();
                        break;
                    default:
                        break;
                }
            } else {
                if (LiveState.RECONNECT_FAILED == state) {
                    showReconnectFailedDialog();
                }
            }
        }
    }

    /**
     * Failures cancelling the notification are printed and otherwise ignored.
     */
    private void cancelLeaveNotification() {
        try {
            Notifier.cancel2(this, leaveRequestCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Passes the inverse of the emitted value, so true turns renderer mirroring off and false
     * turns it on.
     */
    private void onMirrorToggled(Boolean mirror) {
        effectRenderer.setMirror(!mirror);
    }

    /**
     * Capture is fixed at 640x480. Each camera frame goes through the beauty renderer, and the int
     * from processBuffer is returned to the capturer as the frame's result. Stopping the capturer
     * also releases the renderer.
     */
    private TextureCapturer createCapturer() {
        TextureCapturer capturer = new TextureCapturer(this, 640, 480);
        capturer.setListener(new TextureCapturer.CapturerListener() {
            @Override
            public void onCapturerStopped() {
                Logger2.logWarn("LivePushActivity", "onCapturerStopped threadId = " + Thread.currentThread().getId());
                effectRenderer.release();
            }

            @Override
            public void onCapturerResized(int width, int height) {
                effectRenderer.setPreviewSize(width, height);
            }

            @Override
            public void onCapturerStarted() {
                Logger2.logWarn("LivePushActivity", "onCapturerStarted threadId = " + Thread.currentThread().getId());
                // On capture start the renderer is put in mode 1, loads the saved beauty settings
                // and is left paused.
                effectRenderer.setMode(1);
                effectRenderer.loadBeautyConfig();
                effectRenderer.pause();
            }

            @Override
            public int onFrame(int inTexId, byte[] data, int width, int height) {
                return effectRenderer.processBuffer(data, inTexId, width, height);
            }
        });
        return capturer;
    }

    /**
     * Pushes the effect, camera and mirror flags to the shared LiveData as one snapshot, so
     * observers always see all three together.
     */
    private void publishCameraState() {
        CameraStateLiveData.Companion.getInstance().setCameraState(new CameraStateLiveData.CameraState(effectActive, cameraSwitched, mirrorEnabled));
        Logger2.logDebug("fzt", effectActive + "  " + cameraSwitched + "  " + mirrorEnabled);
    }

    /**
     * Initialising with the capturer's EGL context lets the view draw the capturer's 2D textures.
     * It throws if no capturer exists yet.
     */
    private AgoraSurfaceView createLocalSurfaceView() {
        AgoraSurfaceView surfaceView = new AgoraSurfaceView(this);
        surfaceView.init(capturer.getEglContext());
        surfaceView.setBufferType(MediaIO.BufferType.BYTE_ARRAY);
        surfaceView.setPixelFormat(MediaIO.PixelFormat.TEXTURE_2D);
        return surfaceView;
    }

    /**
     * Only a true value resets the beauty to defaults; false does nothing.
     */
    private void onBeautyEnabledChanged(Boolean beautyEnabled) {
        if (beautyEnabled) {
            effectRenderer.applyDefaultBeauty();
        }
    }

    /**
     * True only when the payload's anchor uid equals the signed-in user's uid; null wrappers give
     * false.
     */
    private boolean isOwnPayload(PayloadWrapper wrapper) {
        return wrapper != null && wrapper.getAnchorUid() == UserManager.getInstance().getUser().getUid();
    }

    /**
     * Removes the surface callback before tearing down, then stops push and preview and destroys
     * the pusher. It does nothing when the RTC path is active.
     */
    public void stopStreamer() {
        if (streamer != null) {
            previewSurface.getHolder().removeCallback(surfaceCallback);
            streamer.stopPush();
            streamer.stopPreview();
            streamer.destroy();
            streamer = null;
        }
    }

    /**
     * A cancelled PK invite during the live only stops the pusher here.
     */
    @Override
    public void onPkInviteCancel(PayloadWrapper<PkInvitation> wrapper) {
        ThreadUtils.getInstance().runOnMainThread(new LifecycleSafeTask(this) {
            @Override
            protected void onExecute() {
                if (!liveEnded && liveStarted) {
                    stopStreamer();
                }
            }
        });
    }

    /**
     * Just forwards a guest's rejection to EventBus subscribers.
     */
    @Override
    public void onGuestLiveReject(PayloadWrapper<GuestLiveHello> wrapper) {
        EventBus.getDefault().post(new RejectEvent());
    }

    /**
     * remoteUidMap already holds the host's own uid after joining, so the size check admits one
     * remote user. During PK that user is the opponent and gets the landscape layout and a PK view
     * slot. With a guest connected it gets the portrait layout.
     */
    @Override
    public void onUserJoined(int uid) {
        ThreadUtils.getInstance().runOnMainThread(new LifecycleSafeTask(this) {
            @Override
            protected void onExecute() {
                int remoteNum = remoteUidMap.size();
                if (pkStarted && remoteNum < 2) {
                    guestUid = uid;
                    remoteUidMap.put(uid, uid);
                    syncPkRemoteUsers();
                    attachOpponentSurface();
                } else if (guestConnected && remoteNum < 2) {
                    guestUid = uid;
                    remoteUidMap.put(uid, uid);
                    syncGuestRemoteUsers();
                }
            }
        });
    }

    /**
     * Runs once per PK, since it ignores calls while pkStarted. It swaps in the PK view, builds
     * the engine from pkRtcConfig at the portrait preset and starts the local preview. Polling
     * starts at once through message 2. The channel itself is joined later from
     * onBundleLoadComplete.
     */
    @Override
    public void onPkBegin(PayloadWrapper<PkBoard> wrapper) {
        ThreadUtils.getInstance().runOnMainThread(new LifecycleSafeTask(this) {
            @Override
            protected void onExecute() {
                if (!liveEnded && liveStarted && !pkStarted) {
                    showPkView(wrapper.getPayload());
                    initRtcEngine(pkRtcConfig, VideoEncoderPresets.PORTRAIT_360X240);
                    pkView.clearSelfCover();
                    mFaceTipTv.setVisibility(View.INVISIBLE);
                    setupPkStreams();
                    PkRepo pkRepo = new PkRepo();
                    pkRepo.recordStartPkTime();
                    handler.sendEmptyMessage(2);
                    pkStarted = true;
                    pkRunning = true;
                }
            }
        });
    }


    /**
     * Acts only for the current guest, only when the video state actually changes, and only while
     * a guest is connected.
     */
    @Override
    public void onUserEnableLocalVideo(int uid, boolean enabled) {
        ThreadUtils.getInstance().runOnMainThread(new LifecycleSafeTask(this) {
            @Override
            protected void onExecute() {
                if (guestUid == uid && guestVideoOn != enabled) {
                    if (guestConnected) {
                        guestVideoOn = enabled;
                        if (guestVideoOn) {
                            showGuestVideo();
                        } else {
                            hideGuestVideo();
                        }
                        EventBus.getDefault().post(new GuestVideoEvent(enabled));
                    }
                }
            }
        });
    }


    /**
     * Tears down right after finishing. endLiveSession sets sessionEnded, so onDestroy skips a
     * second teardown.
     */
    @Override
    public void finish() {
        super.finish();
        endLiveSession();
    }


    /**
     * In PK the first remote frame removes the opponent's cover image. With a guest who has video
     * on, the UI is told guest video is showing.
     */
    @Override
    public void onFirstRemoteVideoFrame() {
        ThreadUtils.getInstance().runOnMainThread(new LifecycleSafeTask(this) {
            @Override
            protected void onExecute() {
                if (pkStarted && pkView != null) {
                    pkView.clearOpponentCover();
                } else if (guestConnected && guestUser != null && guestUser.video()) {
                    EventBus.getDefault().post(new GuestVideoEvent(true));
                }
            }
        });
    }


    /**
     * The cache file name is derived from the bundle URL. A cached file is applied at once, and
     * message 3 clears it after keep seconds; for example, keep 10 gives 10 000 ms. Otherwise a
     * download starts, and notifyEffectDownload applies the effect when it completes.
     */
    private void onEffectReceived(EffectBundle bundle) {
        Logger2.logDebug("LivePushActivity", "onFaceEffectReceive");
        currentEffect = bundle;
        effectDurationMs = currentEffect.getKeep() * 1000;
        File file = new File(AppDirs.getEffectDir(), DownloadUtils.INSTANCE.getFileName(bundle.getUrl(), false));
        if (file.exists()) {
            Logger2.logDebug("LivePushActivity", "effect exists");
            Effect effect = new Effect(bundle.getName(), file.getAbsolutePath(), bundle.getMaxFace(),
                bundle.getType(), 3, bundle.getIcon(), bundle.getDesc());
            applyEffectBundle(effect, true);
            handler.removeMessages(3);
            handler.sendEmptyMessageDelayed(3, effectDurationMs);
        } else {
            Logger2.logDebug("LivePushActivity", "effect not exists download start");
            FileDownloader.getInstance().downloadWithCallback(bundle.getUrl(), AppDirs.getEffectDir(), null);
        }
    }

    /**
     * Suppressed during PK. Each call cancels the pending hide first, so a new message gets its
     * full duration.
     */
    public void showEffectDescription(String message, int durationMs) {
        if (pkRunning) return;
        mEffectDesTv.removeCallbacks(hideEffectDescTask);
        mEffectDesTv.setVisibility(View.VISIBLE);
        mEffectDesTv.setText(message);
        mEffectDesTv.postDelayed(hideEffectDescTask, durationMs);
    }

    /**
     * A single final instance, so removeCallbacks in showEffectDescription can find the one
     * already posted.
     */
    private final Runnable hideEffectDescTask = new Runnable() {
        @Override
        public void run() {
            mEffectDesTv.setText("");
            mEffectDesTv.setVisibility(View.INVISIBLE);
        }
    };

    /**
     * A restored instance is closed at once instead of rebuilt. EventBus is registered before the
     * livePrepare check, and the finish() that follows runs endLiveSession, which unregisters it
     * again.
     */
    @Override
    protected void initViews(@Nullable Bundle bundle) {
        if (bundle != null) {
            finish();
            return;
        }
        EventBus.getDefault().register(this);
        livePrepare = getIntent().getParcelableExtra("live_prepare_data");
        oneOnOne = getIntent().getBooleanExtra("live_is_1v1", false);
        autoStart = getIntent().getBooleanExtra("auto_start", false);
        localUid = (int) UserManager.getInstance().getUser().getUid();
        if (livePrepare == null) {
            finish();
            return;
        }
        // Reset here because the static flag may still be true from a previous live.
        liveEnded = false;
        remoteUidMap = new HashMap<>();
        handler = new ActivityHandler(this);
        BeautyViewModel beautyViewModel = ViewModelProviders.of(this).get(BeautyViewModel.class);
        beautyViewModel.getResetBeauty().observe(this, this::onBeautyEnabledChanged);
        beautyViewModel.getMirror().observe(this, this::onMirrorToggled);
        beautyViewModel.getBeautyItem().observe(this, this::applyBeautyParams);
        ViewModelProviders.of(this).get(FilterViewModel.class).getSelectedFilterLiveData().observe(this, this::applyFilter);
        guestLiveViewModel = ViewModelProviders.of(this).get(GuestLiveViewModel.class);
        liveViewModel = ViewModelProviders.of(this).get(LiveViewModel.class);
        liveViewModel.getLiveOnDataLiveData().observe(this, this::onLiveDataReceived);
        LiveStateLiveData.getInstance().observe(this, this::onLiveStateChanged);
        sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        pkViewModel = ViewModelProviders.of(this).get(PkViewModel.class);
    }

    /**
     * Effects chosen by the host are applied as inactive, unlike ones pushed by payload.
     */
    public void applyEffect(Effect effect) {
        applyEffectBundle(effect, false);
    }

    /**
     * Starts normal-mode co-hosting: ignored before the start or when a guest is already
     * connected. The pusher is stopped, the RTC engine is built from the host config and the guest
     * layout replaces the preview. The channel is joined later from onBundleLoadComplete.
     */
    @Override
    public void onGuestLiveHello(PayloadWrapper<GuestLiveHello> wrapper) {
        ThreadUtils.getInstance().runOnMainThread(new LifecycleSafeTask(this) {
            @Override
            protected void onExecute() {
                if (liveStarted && !guestConnected) {
                    guestConnected = true;
                    stopStreamer();
                    guestUser = wrapper.getPayload().getUser();
                    // 初始化RTC引擎，需要在这里连麦成功之后新增AgoraSurfaceView
                    initRtcEngine(hostRtcConfig, VideoEncoderPresets.WIDE_960X480);
                    setupGuestView();
                    guestView.setGuestVisible(guestUser.video());
                    observeGuestLiveState();
                }
            }
        });
    }

    /**
     * Runs after initViews. It returns early when livePrepare was missing, binds views, starts the
     * background init, shows the setup fragment and subscribes to IM payloads.
     */
    @Override
    protected void initListeners() {
        if (livePrepare == null) {
            return;
        }
        unbinder = ButterKnife.bind(this);
        StatusBarUtils.setStatusBarPadding(this, mLiveOffIv);
        scheduleDelayedStart();
        showLiveSettingFragment();
        PayloadDispatcher.getInstance().addListener(this);
    }

    /**
     * Needs the renderer to exist. The flag records whether the sticker came from a payload
     * (timed) or the host's own choice, and the new camera state is published each time.
     */
    public void applyEffectBundle(Effect effect, boolean active) {
        effectRenderer.setSticker(effect);
        this.effectActive = active;
        publishCameraState();
    }

    /**
     * Only download events with state 2 whose URL matches the most recently received bundle are
     * used. Older downloads finishing late are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void notifyEffectDownload(DownloadEvent event) {
        if (event.getState() == 2) {
            if (currentEffect != null && currentEffect.getUrl().equals(event.getUrl())) {
                Effect effect = new Effect(currentEffect.getName(), event.getAbsoluteFilePath(), currentEffect.getMaxFace(),
                    currentEffect.getType(), 3, currentEffect.getIcon(), currentEffect.getDesc());
                applyEffectBundle(effect, true);
                handler.removeMessages(3);
                handler.sendEmptyMessageDelayed(3, effectDurationMs);
                Logger2.logDebug("LivePushActivity", "effect download successful apply it");
            }
        }
    }

    /**
     * Ignored while the background init is pending. Before live data arrives, or after the live
     * ended, back just closes; otherwise it goes through the exit confirmation.
     */
    @Override
    public void onBackPressed() {
        if (pendingDelayedStart != null) {
            return;
        }
        if (entryData == null || liveEnded) {
            finish();
        } else {
            confirmExitLive();
        }
    }

    /**
     * Mirroring is toggled only on the single-stream path; during PK or guest sessions the event
     * is dropped.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onCameraMirrorEvent(CameraMirrorEvent event) {
        if (!pkRunning && !guestConnected && streamer != null) {
            streamer.toggleMirror();
            mirrorEnabled = !mirrorEnabled;
            publishCameraState();
        }
    }

    /**
     * The flag flips even when neither camera owner exists. The switch is then applied to
     * whichever of pusher and capturer exists.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onCameraSwitchEvent(LiveSettingHelper event) {
        cameraSwitched = !cameraSwitched;
        publishCameraState();
        if (streamer != null) {
            streamer.switchCamera();
        }
        if (capturer != null) {
            capturer.switchCamera();
        }
    }

    /**
     * The black window background is set before super.onCreate, so the screen stays dark until the
     * camera preview appears.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.BLACK));
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_live_push;
    }

    @Override
    protected void loadData() {

    }

    /**
     * Dialogs are dismissed first. Teardown runs only if finish() has not done it, and the
     * renderer is released after super.onDestroy and the view unbinding.
     */
    @Override
    protected void onDestroy() {
        FragmentUtils.dismissAllDialogs(getSupportFragmentManager());
        if (!sessionEnded) {
            endLiveSession();
        }
        super.onDestroy();
        if (unbinder != null) unbinder.unbind();
        if (effectRenderer != null) {
            effectRenderer.release();
            effectRenderer = null;
        }
    }

    /**
     * Can be reached from finish, a live-off result, a completion payload or onDestroy, so each
     * step null-checks or is repeatable. Dropping the handler cancels countdown, PK polling and
     * effect timers together. Pusher, RTC channel, capturer and engine are released in that order,
     * and the shared live state is reset to CONNECT_SUCCEED.
     */
    private void endLiveSession() {
        liveStarted = false;
        capturerPaused = false;
        if (sensorManager != null) {
            sensorManager.unregisterListener(this);
        }
        if (remoteUidMap != null) {
            remoteUidMap.clear();
        }
        PayloadDispatcher.getInstance().removeListener(this);
        EventBus.getDefault().unregister(this);
        disableUserChat();
        if (pendingDelayedStart != null) {
            ThreadUtils.getInstance().removeCallbacksOnHandler(pendingDelayedStart);
            pendingDelayedStart = null;
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        stopStreamer();
        leaveRtcChannel();
        releaseLiveResources();
        releaseRtcEngine();
        LiveStateLiveData.getInstance().setState(LiveState.CONNECT_SUCCEED);
        sessionEnded = true;
    }


    @Override
    protected void onResume() {
        super.onResume();
        StatusBarUtil.setFullScreen(this, false);
    }

    /**
     * Hang-ups from UI or from onUserOffline arrive here. onGuestHangUp's connected check keeps
     * repeats harmless.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onHangupEvent(GuestHangupEvent event) {
        Logger2.logDebug("guest", "onHangupEvent");
        onGuestHangUp();
    }


    /**
     * A new LiveOnData on EventBus means the push address changed. Events with an empty URL are
     * ignored. Otherwise the topic subscription is renewed and the existing pusher reconnects to
     * the new URL.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onLiveChange(LiveOnData event) {
        if (TextUtils.isEmpty(event.getPushStreamUrl())) {
            return;
        }
        disableUserChat();
        enableUserChat();
        entryData = event.getEntryData();
        pushStreamUrl = event.getPushStreamUrl();
        rtcPushUrl = event.getRtcPushStreamUrl();
        streamer.reconnectPush(pushStreamUrl);
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onLiveFinish(LiveFinishEvent event) {
        event.getPayload();
        throw null;
    }

    /**
     * The exit button uses the same confirmation flow as the back button.
     */
    @OnClick
    public void onLiveOffClick(View view) {
        confirmExitLive();
    }

    /**
     * Hides the exit button while the keyboard is up so it does not overlap input.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onPubKeyboardEvent(PubKeyboardEvent event) {
        mLiveOffIv.setVisibility(event.isShow() ? View.INVISIBLE : View.VISIBLE);
    }


    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onQuitPk(QuitPkEvent event) {
        onPkQuitRequested();
    }

    /**
     * Stores the PK channel config ahead of onPkBegin. When asked, it also stops the pusher early.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onRtcConfigEvent(RtcConfigEvent event) {
        pkRtcConfig = event.getRtcConfig();
        if (event.isStopPush()) {
            stopStreamer();
        }
    }


    /**
     * Feeds a coarse device rotation to the renderer. For x=9.8 and y=0.5, |x| is larger and x is
     * positive, giving 0. For x=0.2 and y=-9.8, |y| is larger and y is negative, giving 270. When
     * both magnitudes are at most 3, as with a phone lying flat, the last orientation is kept.
     */
    @Override
    public void onSensorChanged(SensorEvent event) {
        if (effectRenderer == null) {
            return;
        }
        Sensor sensor = event.sensor;
        if (sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
            float x = event.values[0];
            float y = event.values[1];
            float z = event.values[2];

            // 利用重力加速度计算设备的旋转方向，可以通过x轴和方向来判断
            float threshold = 3;
            float absX = Math.abs(x);
            float absY = Math.abs(y);
            if (absX > threshold || absY > threshold) {
                int orientation = 0;
                if (absX > absY) {
                    orientation = x > 0 ? 0 : 180;
                } else {
                    orientation = y > 0 ? 90 : 270;
                }
                effectRenderer.setOrientation(orientation);
            }
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }


    /**
     * The accelerometer is registered only while the live has not ended. Capture restarts only if
     * onStop paused it, and returning to the screen removes the leave notification.
     */
    @Override
    protected void onStart() {
        super.onStart();
        if (!liveEnded) {
            sensorManager.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_NORMAL);
        }
        if (streamer != null) {
            streamer.resumePush();
        }
        if (capturer != null && capturerPaused) {
            capturer.startCapture();
        }
        if (liveStarted) {
            cancelLeaveNotification();
        }
    }

    /**
     * Background pause: pusher paused, capture stopped and flagged for onStart, and the sensor
     * unregistered.
     */
    @Override
    protected void onStop() {
        super.onStop();
        if (streamer != null) {
            streamer.pausePush();
        }
        if (capturer != null) {
            capturer.stopCapture();
            capturerPaused = true;
        }
        sensorManager.unregisterListener(this);
    }

    /**
     * When the user leaves during a live, a notification offers a way back. Any failure building
     * it is printed and ignored.
     */
    @Override
    protected void onUserLeaveHint() {
        super.onUserLeaveHint();
        if (liveStarted) {
            try {
                showLeaveNotification();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            StatusBarUtil.setFullScreen(this, false);
        }
    }

    /**
     * Filter for the payload dispatcher. Payloads are accepted only before the live ends and only
     * when addressed to this host.
     */
    @Override
    public boolean accepts(PayloadWrapper wrapper) {
        return !liveEnded && isOwnPayload(wrapper);
    }

    /**
     * The requested colour is ignored; the status bar is always transparent with dark icons.
     */
    @Override
    protected void setStatusBarColor(int color, boolean isDark) {
        StatusBarUtils.setLightStatusBar(this, true);
        StatusBarUtils.setTransparentStatusBar(this);
    }

    /**
     * A count of 0 triggers the pending RTC join: the host channel for a normal-mode guest
     * session, or the PK channel during PK. One-on-one sessions join at the end of the countdown
     * instead.
     */
    @Override
    public void onBundleLoadComplete(int count) {
        Logger2.logWarn("LivePushActivity", "onBundleLoadComplete   --- " + count);
        if (rtcEngine != null && count == 0) {
            if (guestConnected && !oneOnOne) {
                joinRtcChannel(hostRtcConfig);
            } else if (pkRunning) {
                joinRtcChannel(pkRtcConfig);
            }
        }
    }

    /**
     * The host's own uid goes into remoteUidMap, which is what lets onUserJoined cap the map at
     * one remote. PK then applies the landscape layout and starts the relay. Guest or one-on-one
     * sessions apply the portrait layout, start the relay and post a recorder event carrying the
     * mode.
     */
    @Override
    public void onJoinChannelSuccess(String channel, int uid) {
        ThreadUtils.getInstance().runOnMainThread(new LifecycleSafeTask(this) {
            @Override
            protected void onExecute() {
                remoteUidMap.put(uid, uid);
                if (pkRunning) {
                    syncPkRemoteUsers();
                    restartRtcRelay();
                } else if (guestConnected || oneOnOne) {
                    syncGuestRemoteUsers();
                    startRtcRelay();
                    EventBus.getDefault().post(new FirebaseEventRecorder(oneOnOne));
                }
            }
        });
    }

    /**
     * Valid only after live data has arrived; before that entryData is null.
     */
    public long getLiveId() {
        return entryData.getLiveFull().getLive().getLiveId();
    }

    public LivePrepare getLivePrepare() {
        return livePrepare;
    }

    /**
     * Holds the activity weakly so delayed messages do not keep a finished activity in memory;
     * messages arriving after it is collected are dropped.
     */
    private static class ActivityHandler extends Handler {
        private final WeakReference<LivePushActivity> activityRef;

        ActivityHandler(LivePushActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            LivePushActivity activity = activityRef.get();
            if (activity == null) {
                return;
            }
            switch (msg.what) {
                case 1:
                    activity.onCountdownTick();
                    break;
                case 2:
                    activity.pollPkStatus();
                    break;
                case 3:
                    activity.clearEffect();
                    break;
            }
        }
    }


    /**
     * Runs from message 3 when a timed effect expires. It applies the empty effect and marks
     * effects inactive.
     */
    private void clearEffect() {
        applyEffectBundle(EffectManager.EffectNone.getEffect(), false);
    }

    /**
     * The portrait layout is used for guest and one-on-one sessions, with the host and the guest
     * uid.
     */
    private void syncGuestRemoteUsers() {
        if (rtcEngine != null) {
            rtcEngine.setPortraitTranscoding(localUid, guestUid, remoteUidMap);
        }
    }

    /**
     * Placing the guest view on top of and above other media surfaces keeps it visible over the
     * host's own preview surface.
     */
    private void showGuestVideo() {
        if (rtcEngine != null) {
            SurfaceView view = rtcEngine.createRendererView(this);
            view.setZOrderOnTop(true);
            view.setZOrderMediaOverlay(true);
            guestView.setGuestSurfaceView(view);
            rtcEngine.setupRemoteView(guestUid, view);
        }
    }

    /**
     * Releases the guest's surface in the layout and detaches it from the engine; the guest stays
     * connected.
     */
    private void hideGuestVideo() {
        if (rtcEngine != null) {
            guestView.releaseGuestSurface();
            rtcEngine.removeRemoteView(guestUid);
        }
    }

    /**
     * Completion pushed by the server. It is ignored when the live already ended, never started or
     * the payload is marked quiet. Otherwise it runs the same teardown as a successful live-off
     * and shows the summary.
     */
    private void onComplete(LiveComplete liveComplete) {
        if (liveEnded || !liveStarted || liveComplete.isQuiet()) {
            return;
        }
        liveEnded = true;
        mCountdownTv.setVisibility(View.INVISIBLE);
        mEffectDesTv.setVisibility(View.INVISIBLE);
        mFaceTipTv.setVisibility(View.INVISIBLE);
        endLiveSession();
        showLiveFinishFragment(liveComplete);
    }


    private void leaveRtcChannel() {
        if (rtcEngine != null) {
            rtcEngine.leaveChannel();
        }
    }

    /**
     * The give-up response is not inspected; PK is torn down locally either way.
     */
    private void onPkEndedResult(ApiResponse response) {
        onPkQuitRequested();
    }

    /**
     * Shows a non-cancelable spinner until onLiveEndResult receives the server's answer.
     */
    private void endLive() {
        showLoadingWithResIdCancelable(R.string.live_off, false);
        liveViewModel.liveOff2(getLiveId())
            .observe(this, this::onLiveEndResult);
    }

    private void onLeaveConfirmed(ConfirmDialog dialog, View v) {
        dialog.dismissAllowingStateLoss();
        endLive();
    }


    /**
     * Reads the field once into a local, so the null check and the reconnect use the same pusher.
     */
    private void onReconnectRetry(ConfirmDialog dialog, View v) {
        dialog.dismissAllowingStateLoss();
        LivePusher streamer = this.streamer;
        if (streamer != null) {
            streamer.reconnectLastUrl();
        }
    }

    private void onReconnectGiveUp(ConfirmDialog dialog, View v) {
        dialog.dismissAllowingStateLoss();
        endLive();
    }

    /**
     * Moves the completion to the main thread and unwraps it for the private onComplete overload.
     */
    @Override
    public void onComplete(PayloadWrapper<LiveComplete> wrapper) {
        ThreadUtils.getInstance().runOnMainThread(new LifecycleSafeTask(this) {
            @Override
            protected void onExecute() {
                onComplete(wrapper.getPayload());
            }
        });
    }

    /**
     * An empty or missing guest list means the guest left, so it hangs up. With a guest connected
     * but not yet identified, the first listed user is taken and posted to the UI.
     */
    @Override
    public void onGuestLiveBoard(PayloadWrapper<GuestLiveBoard> wrapper) {
        ThreadUtils.getInstance().runOnMainThread(new LifecycleSafeTask(this) {
            @Override
            protected void onExecute() {
                List<GuestLiveUser> guestLiveUsers = wrapper.getPayload().getUsers();
                if (guestLiveUsers == null || guestLiveUsers.isEmpty()) {
                    onGuestHangUp();
                    return;
                }
                if (guestConnected) {
                    if (guestUser == null) {
                        guestUser = guestLiveUsers.get(0);
                        EventBus.getDefault().post(guestUser);
                    }
                }
            }
        });
    }

    /**
     * Track updates are moved to the main thread. During PK the face tip stays hidden. Otherwise
     * it shows whenever no face is tracked, with its text set only for type 1024.
     */
    @Override
    public void onTrackStatusChanged(int type, int faceCount) {
        ThreadUtils.getInstance().runOnMainThread(new LifecycleSafeTask(this) {
            @Override
            protected void onExecute() {
                if (mFaceTipTv == null) {
                    return;
                }
                if (pkRunning) {
                    mFaceTipTv.setVisibility(View.INVISIBLE);
                    return;
                }
                mFaceTipTv.setVisibility(faceCount > 0 ? View.INVISIBLE : View.VISIBLE);
                if (faceCount <= 0) {
                    int resId = 0;
                    if (type == 1024) {
                        resId = R.string.faceunity_no_face_tip;
                    }
                    if (resId > 0) {
                        mFaceTipTv.setText(resId);
                    }
                }
            }
        });
    }
}
