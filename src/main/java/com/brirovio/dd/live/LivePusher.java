/*
 * Wraps an Alivc live pusher to broadcast camera video. The constructor builds the push
 * configuration from a video profile, or from fixed defaults, and initializes the SDK with this
 * object as its info and network listener. A URL stored through setPushUrl or startPush makes
 * onPreviewStarted start pushing once startPreview's preview is up. Later SDK callbacks turn
 * connection outcomes into LiveState values on the shared LiveStateLiveData. The pushing and
 * paused flags gate pausePush and resumePush, and pushUrl is reused by reconnectLastUrl. Most
 * control methods catch and log exceptions rather than throw.
 */
package com.brirovio.dd.live;

import android.content.Context;
import android.text.TextUtils;
import android.view.SurfaceView;

import com.alivc.component.custom.AlivcLivePushCustomFilter;
import com.alivc.live.pusher.AlivcAudioSampleRateEnum;
import com.alivc.live.pusher.AlivcFpsEnum;
import com.alivc.live.pusher.AlivcLivePushConfig;
import com.alivc.live.pusher.AlivcLivePushInfoListener;
import com.alivc.live.pusher.AlivcLivePushNetworkListener;
import com.alivc.live.pusher.AlivcLivePusher;
import com.alivc.live.pusher.AlivcPreviewDisplayMode;
import com.alivc.live.pusher.AlivcQualityModeEnum;
import com.alivc.live.pusher.AlivcResolutionEnum;
import com.alivc.live.pusher.AlivcVideoEncodeGopEnum;
import com.brirovio.dd.beauty.FaceBeautyController;
import com.brirovio.dd.data.model.LiveState;
import com.brirovio.dd.data.model.PushVideoProfile;
import com.brirovio.dd.data.model.manager.LiveStateLiveData;
import com.brirovio.app.util.Logger2;

import java.io.File;

public class LivePusher implements AlivcLivePushInfoListener, AlivcLivePushNetworkListener {

    /**
     * Tracks whether mirroring is on so toggleMirror can flip preview and push mirroring together;
     * it starts false.
     */
    private boolean mirrored;
    /**
     * Set by startPush once the async start call returns and cleared by stopPush; it means a start
     * was requested, not that the stream connected.
     */
    private boolean pushing;
    /**
     * Set by pausePush and cleared by resumePush, which calls the SDK only while this is true.
     */
    private boolean paused;

    private AlivcLivePusher pusher;
    /**
     * Last URL given to startPush, reconnectPush or setPushUrl; onPreviewStarted and
     * reconnectLastUrl push to it, and destroy clears it.
     */
    private String pushUrl;

    public LivePusher(Context context, PushVideoProfile profile) {
        AlivcLivePushConfig pushConfig = new AlivcLivePushConfig();
        // Allows 10 connection retries spaced 1000 apart.
        pushConfig.setConnectRetryCount(10);
        pushConfig.setConnectRetryInterval(1000);
        pushConfig.setPreviewDisplayMode(AlivcPreviewDisplayMode.ALIVC_LIVE_PUSHER_PREVIEW_ASPECT_FILL);
        // Image pushed in place of camera video while paused; it is read from res/anchor_leave.png
        // under the app's files directory, so it has to be placed there beforehand.
        pushConfig.setPausePushImage(context.getFilesDir() + File.separator + "res/anchor_leave.png");
        // Custom quality mode, so the resolution, fps and bitrates set below are the ones used;
        // with bitrate control enabled the SDK can adjust between the minimum and the target.
        pushConfig.setQualityMode(AlivcQualityModeEnum.QM_CUSTOM);
        pushConfig.setAudioSamepleRate(AlivcAudioSampleRateEnum.AUDIO_SAMPLE_RATE_44100);
        pushConfig.setEnableBitrateControl(true);
        // Without a profile the push is 540p at 20 fps, with the bitrate starting at 900 and kept
        // between 600 and 1200.
        if (profile == null) {
            pushConfig.setResolution(AlivcResolutionEnum.RESOLUTION_540P);
            pushConfig.setFps(AlivcFpsEnum.FPS_20);
            pushConfig.setMinVideoBitrate(600);
            pushConfig.setInitialVideoBitrate(900);
            pushConfig.setTargetVideoBitrate(1200);
        } else {
            // valueOf needs the exact constant name and throws IllegalArgumentException otherwise;
            // unlike the fps lookup, this is not caught, so the exception leaves the constructor.
            pushConfig.setResolution(AlivcResolutionEnum.valueOf(profile.getAliEnum()));
            try {
                // Builds the constant name from the number, e.g. fps 25 gives FPS_25; any
                // exception, such as there being no such constant, falls back to FPS_20.
                pushConfig.setFps(AlivcFpsEnum.valueOf("FPS_" + profile.getFps()));
            } catch (Exception ex) {
                pushConfig.setFps(AlivcFpsEnum.FPS_20);
            }
            // GOP is given in milliseconds
            switch (profile.getGop() / 1000) {
                // Integer division drops the remainder: 2500 gives 2 and GOP_TWO, while 800 gives
                // 0 and 6000 gives 6, and both fall to the default GOP_THREE.
                case 1:
                    pushConfig.setVideoEncodeGop(AlivcVideoEncodeGopEnum.GOP_ONE);
                    break;
                case 2:
                    pushConfig.setVideoEncodeGop(AlivcVideoEncodeGopEnum.GOP_TWO);
                    break;
                case 3:
                    pushConfig.setVideoEncodeGop(AlivcVideoEncodeGopEnum.GOP_THREE);
                    break;
                case 4:
                    pushConfig.setVideoEncodeGop(AlivcVideoEncodeGopEnum.GOP_FOUR);
                    break;
                case 5:
                    pushConfig.setVideoEncodeGop(AlivcVideoEncodeGopEnum.GOP_FIVE);
                    break;
                default:
                    pushConfig.setVideoEncodeGop(AlivcVideoEncodeGopEnum.GOP_THREE);
                    break;
            }
            // The profile's three bitrates fill the minimum, initial and target roles, as the
            // defaults do.
            pushConfig.setMinVideoBitrate(profile.getBrmin());
            pushConfig.setInitialVideoBitrate(profile.getBrinit());
            pushConfig.setTargetVideoBitrate(profile.getBrmax());
        }


        // init runs with the finished config, and the listeners registered next route SDK
        // callbacks to the methods of this class.
        pusher = new AlivcLivePusher();
        pusher.init(context, pushConfig);
        pusher.setLivePushInfoListener(this);
        pusher.setLivePushNetworkListener(this);
    }

    public void stopPush() {
        try {
            Logger2.logDebug("LivePusher", "stopPush");
            // pushing is cleared only if stopPush returns without throwing.
            pusher.stopPush();
            pushing = false;
        } catch (Exception ex) {
            Logger2.logError("LivePusher", ex.getMessage());
        }
    }

    /**
     * Stores the new URL first, so reconnectLastUrl and a later onPreviewStarted use it; an empty
     * URL is ignored and the previous one kept, and the pushing flag is not changed.
     */
    public void reconnectPush(String pushUrl) {
        if (TextUtils.isEmpty(pushUrl)) {
            return;
        }
        this.pushUrl = pushUrl;
        try {
            Logger2.logDebug("LivePusher", String.format("reconnectPushAsync: %s", pushUrl));
            pusher.reconnectPushAsync(this.pushUrl);
        } catch (Exception ex) {
            Logger2.logError("LivePusher", ex.getMessage());
        }
    }

    public void startPreview(SurfaceView previewView) {
        try {
            Logger2.logDebug("LivePusher", "startPreviewAysnc");
            pusher.startPreviewAysnc(previewView);
        } catch (Exception ex) {
            Logger2.logError("LivePusher", ex.getMessage());
        }
    }

    public void toggleMirror() {
        try {
            // Both mirrors take the negated flag, and the flag flips only after both calls return
            // without throwing.
            pusher.setPreviewMirror(!mirrored);
            pusher.setPushMirror(!mirrored);
            mirrored = !mirrored;
        } catch (Exception ex) {
            Logger2.logError("LivePusher", ex.getMessage());
        }
    }

    public void resumePush() {
        // Does nothing unless a push was started and then paused; paused is cleared only when
        // resumeAsync returns normally.
        if (!pushing) {
            return;
        }
        if (paused) {
            try {
                Logger2.logDebug("LivePusher", "resumeAsync");
                pusher.resumeAsync();
                paused = false;
            } catch (Exception ex) {
                Logger2.logError("LivePusher", ex.getMessage());
            }
        }
    }

    public void stopPreview() {
        try {
            Logger2.logDebug("LivePusher", "stopPreview");
            pusher.stopPreview();
        } catch (Exception ex) {
            Logger2.logError("LivePusher", ex.getMessage());
        }
    }

    public void switchCamera() {
        try {
            pusher.switchCamera();
        } catch (Exception ex) {
            Logger2.logError("LivePusher", ex.getMessage());
        }
    }

    public void destroy() {
        try {
            Logger2.logDebug("LivePusher", "destroy");
            // Afterwards pusher is null, so later calls in the other methods throw
            // NullPointerException inside their try and are only logged; clearing pushUrl makes
            // reconnectLastUrl and onPreviewStarted do nothing.
            pusher.destroy();
            pusher = null;
            pushUrl = null;
        } catch (Exception ex) {
            Logger2.logError("LivePusher", ex.getMessage());
        }
    }

    public void pausePush() {
        // Ignored until startPush has set pushing; a repeated pause calls the SDK again.
        if (!pushing) {
            return;
        }
        try {
            Logger2.logDebug("LivePusher", "pause");
            pusher.pause();
            paused = true;
        } catch (Exception ex) {
            Logger2.logError("LivePusher", ex.getMessage());
        }
    }

    /**
     * Needs pusher to be set, that is, a call before destroy; this call is not inside a try, so
     * any exception reaches the caller.
     */
    public void setCustomFilter(FaceBeautyController beauty) {
        // The SDK drives these callbacks: create sets the controller to mode 0, loads its beauty
        // config and pauses it, each frame goes through processTexture, and destroy resumes the
        // controller.
        pusher.setCustomFilter(new AlivcLivePushCustomFilter() {
            @Override
            public void customFilterCreate() {
                Logger2.logWarn("LivePusher", "customFilterCreate");
                beauty.setMode(0);
                beauty.loadBeautyConfig();
                beauty.pause();
            }

            @Override
            public void customFilterSwitch(boolean b) {
            }

            @Override
            public void customFilterUpdateParam(float v, float v1, float v2, float v3, float v4, float v5, float v6) {
            }

            @Override
            public int customFilterProcess(int inputTexture, int width, int height, long extra) {
                // Returns the texture id from processTexture, which the SDK uses as this frame's
                // output in place of inputTexture.
                return beauty.processTexture(inputTexture, width, height);
            }

            @Override
            public void customFilterDestroy() {
                Logger2.logWarn("LivePusher", "customFilterDestroy");
                beauty.resume();
            }
        });
    }

    public void reconnectLastUrl() {
        // Uses the stored URL; before any URL is set, or after destroy, this returns without
        // calling the SDK.
        if (TextUtils.isEmpty(pushUrl)) {
            return;
        }

        try {
            Logger2.logDebug("LivePusher", String.format("reconnectPushAsync: %s", pushUrl));
            pusher.reconnectPushAsync(pushUrl);
        } catch (Exception ex) {
            Logger2.logError("LivePusher", ex.getMessage());
        }
    }

    /**
     * Storing a URL without pushing lets onPreviewStarted start the push once the preview is up,
     * e.g. setPushUrl(url) followed by startPreview(view).
     */
    public void setPushUrl(String pushUrl) {
        this.pushUrl = pushUrl;
    }

    public void startPush(String pushUrl) {
        if (TextUtils.isEmpty(pushUrl)) {
            return;
        }
        this.pushUrl = pushUrl;
        try {
            Logger2.logDebug("LivePusher", String.format("startPushAysnc: %s", pushUrl));
            // The start is asynchronous: pushing becomes true once the request is issued, and the
            // connection result arrives later through onPushStarted or onConnectFail.
            pusher.startPushAysnc(pushUrl);
            this.pushing = true;
        } catch (Exception ex) {
            Logger2.logError("LivePusher", ex.getMessage());
        }
    }

    @Override
    public void onPreviewStarted(AlivcLivePusher alivcLivePusher) {
        Logger2.logDebug("LivePusher", "onPreviewStarted");
        // Any stored URL starts a push here, including one kept after stopPush, so restarting the
        // preview restarts pushing.
        if (!TextUtils.isEmpty(pushUrl)) {
            Logger2.logDebug("LivePusher", "after onPreviewStarted pushUrl = " + pushUrl);
            startPush(pushUrl);
        }
    }

    @Override
    public void onPreviewStoped(AlivcLivePusher alivcLivePusher) {
        Logger2.logDebug("LivePusher", "onPreviewStoped");
    }

    @Override
    public void onPushStarted(AlivcLivePusher alivcLivePusher) {
        Logger2.logDebug("LivePusher", "onPushStarted");
        // Both a first start and a restart report CONNECT_SUCCEED to observers of
        // LiveStateLiveData.
        LiveStateLiveData.getInstance().setState(LiveState.CONNECT_SUCCEED);
    }

    @Override
    public void onFirstAVFramePushed(AlivcLivePusher alivcLivePusher) {
        Logger2.logDebug("LivePusher", "onFirstAVFramePushed");
    }

    @Override
    public void onPushPauesed(AlivcLivePusher alivcLivePusher) {
        Logger2.logDebug("LivePusher", "onPushPauesed");
    }

    @Override
    public void onPushResumed(AlivcLivePusher alivcLivePusher) {
        Logger2.logDebug("LivePusher", "onPushResumed");
    }

    @Override
    public void onPushStoped(AlivcLivePusher alivcLivePusher) {
        Logger2.logDebug("LivePusher", "onPushStoped");
    }

    @Override
    public void onPushRestarted(AlivcLivePusher alivcLivePusher) {
        Logger2.logDebug("LivePusher", "onPushRestarted");
        LiveStateLiveData.getInstance().setState(LiveState.CONNECT_SUCCEED);
    }

    @Override
    public void onFirstFramePreviewed(AlivcLivePusher alivcLivePusher) {
        Logger2.logDebug("LivePusher", "onFirstFramePreviewed");
    }

    @Override
    public void onDropFrame(AlivcLivePusher alivcLivePusher, int i, int i1) {
        Logger2.logDebug("LivePusher", "onDropFrame");
    }

    @Override
    public void onAdjustBitRate(AlivcLivePusher alivcLivePusher, int i, int i1) {
        Logger2.logDebug("LivePusher", "onAdjustBitrate");
    }

    @Override
    public void onAdjustFps(AlivcLivePusher alivcLivePusher, int i, int i1) {
        Logger2.logDebug("LivePusher", "onAdjustFps");
    }

    @Override
    public String onPushURLAuthenticationOverdue(AlivcLivePusher alivcLivePusher) {
        Logger2.logDebug("LivePusher", "onPushURLAuthenticationOverdue");
        return null;
    }

    @Override
    public void onSendMessage(AlivcLivePusher alivcLivePusher) {
        Logger2.logDebug("LivePusher", "onSendMessage");
    }

    @Override
    public void onConnectFail(AlivcLivePusher alivcLivePusher) {
        Logger2.logError("LivePusher", "onConnectFail");
        // Connection failure, connection loss and each reconnect outcome map to their own
        // LiveState, while callbacks such as onNetworkPoor and onPacketsLost only log.
        LiveStateLiveData.getInstance().setState(LiveState.CONNECT_FAILED);
    }

    @Override
    public void onConnectionLost(AlivcLivePusher alivcLivePusher) {
        Logger2.logDebug("LivePusher", "onConnectionLost");
        LiveStateLiveData.getInstance().setState(LiveState.CONNECT_LOST);
    }

    @Override
    public void onNetworkPoor(AlivcLivePusher alivcLivePusher) {
        Logger2.logDebug("LivePusher", "onNetworkPoor");
    }

    @Override
    public void onNetworkRecovery(AlivcLivePusher alivcLivePusher) {
        Logger2.logDebug("LivePusher", "onNetworkRecovery");
    }

    @Override
    public void onReconnectStart(AlivcLivePusher alivcLivePusher) {
        Logger2.logDebug("LivePusher", "onReconnectStart");
    }

    @Override
    public void onReconnectFail(AlivcLivePusher alivcLivePusher) {
        Logger2.logError("LivePusher", "onReconnectFail");
        LiveStateLiveData.getInstance().setState(LiveState.RECONNECT_FAILED);
    }

    @Override
    public void onReconnectSucceed(AlivcLivePusher alivcLivePusher) {
        Logger2.logDebug("LivePusher", "onReconnectSucceed");
        LiveStateLiveData.getInstance().setState(LiveState.RECONNECT_SUCCEED);
    }

    @Override
    public void onSendDataTimeout(AlivcLivePusher alivcLivePusher) {
        Logger2.logError("LivePusher", "onSendDataTimeout");
    }

    @Override
    public void onPacketsLost(AlivcLivePusher alivcLivePusher) {
        Logger2.logError("LivePusher", "onPacketsLost");
    }
}
