// Stand-in for the Aliyun live pusher (not served; no camera, encoder or RTMP link here): keeps the preview and push state the calls set and reports each change to the info listener.
package com.alivc.live.pusher;

import android.content.Context;
import android.text.TextUtils;
import android.view.SurfaceView;

import com.alivc.component.custom.AlivcLivePushCustomFilter;

/**
 * There is no camera, encoder or network link here. Each call reports its change to the info
 * listener at once, on the calling thread, while the SDK's Async calls report once their work is
 * done. The network listener is never called.
 */
public class AlivcLivePusher {
    private Context context;
    private AlivcLivePushConfig config;
    private AlivcLivePushInfoListener infoListener;
    private AlivcLivePushNetworkListener networkListener;
    private AlivcLivePushCustomFilter customFilter;
    private SurfaceView previewView;
    private String pushUrl;
    private boolean pushing;
    private boolean paused;
    private boolean previewMirror;
    private boolean pushMirror;
    private boolean frontCamera = true;

    public void init(Context context, AlivcLivePushConfig config) {
        if (context == null || config == null) {
            throw new IllegalArgumentException("context and config are needed");
        }
        this.context = context.getApplicationContext();
        this.config = config;
    }

    private void checkInit() {
        if (config == null) {
            throw new IllegalStateException("init must be called first");
        }
    }

    public void setLivePushInfoListener(AlivcLivePushInfoListener listener) {
        infoListener = listener;
    }

    public void setLivePushNetworkListener(AlivcLivePushNetworkListener listener) {
        networkListener = listener;
    }

    public void setCustomFilter(AlivcLivePushCustomFilter filter) {
        customFilter = filter;
    }

    public void startPreviewAysnc(SurfaceView surfaceView) {
        checkInit();
        previewView = surfaceView;
        if (customFilter != null) {
            // customFilterProcess and customFilterUpdateParam are never called here, so a filter
            // sees only create and destroy.
            customFilter.customFilterCreate();
        }
        if (infoListener != null) {
            infoListener.onPreviewStarted(this);
        }
    }

    public void stopPreview() {
        checkInit();
        if (previewView == null) {
            return;
        }
        previewView = null;
        if (customFilter != null) {
            customFilter.customFilterDestroy();
        }
        if (infoListener != null) {
            infoListener.onPreviewStoped(this);
        }
    }

    public void startPushAysnc(String url) {
        checkInit();
        if (TextUtils.isEmpty(url)) {
            throw new IllegalArgumentException("push url is empty");
        }
        pushUrl = url;
        pushing = true;
        paused = false;
        if (infoListener != null) {
            infoListener.onPushStarted(this);
        }
    }

    public void stopPush() {
        checkInit();
        if (!pushing) {
            return;
        }
        pushing = false;
        paused = false;
        if (infoListener != null) {
            infoListener.onPushStoped(this);
        }
    }

    public void pause() {
        checkInit();
        if (!pushing || paused) {
            return;
        }
        paused = true;
        if (infoListener != null) {
            infoListener.onPushPauesed(this);
        }
    }

    public void resumeAsync() {
        checkInit();
        if (!paused) {
            return;
        }
        paused = false;
        if (infoListener != null) {
            infoListener.onPushResumed(this);
        }
    }

    public void reconnectPushAsync(String url) {
        checkInit();
        if (TextUtils.isEmpty(url)) {
            throw new IllegalArgumentException("push url is empty");
        }
        pushUrl = url;
        pushing = true;
        if (infoListener != null) {
            infoListener.onPushRestarted(this);
        }
    }

    public void switchCamera() {
        checkInit();
        frontCamera = !frontCamera;
    }

    public void setPreviewMirror(boolean mirror) {
        previewMirror = mirror;
    }

    public void setPushMirror(boolean mirror) {
        pushMirror = mirror;
    }

    public void destroy() {
        if (pushing) {
            stopPush();
        }
        if (previewView != null) {
            stopPreview();
        }
        infoListener = null;
        networkListener = null;
        customFilter = null;
        config = null;
    }
}
