// Stand-in for the Aliyun player (not served): the player calls and listeners the app uses.
package com.aliyun.player;

import android.view.SurfaceHolder;

import com.aliyun.player.bean.ErrorInfo;
import com.aliyun.player.nativeclass.PlayerConfig;

public interface IPlayer {
    /**
     * Only the fill mode exists in this stub; the SDK's ScaleMode also has aspect fit and scale to
     * fill.
     */
    enum ScaleMode {
        SCALE_ASPECT_FILL
    }

    interface OnErrorListener {
        void onError(ErrorInfo errorInfo);
    }

    interface OnLoadingStatusListener {
        void onLoadingBegin();

        void onLoadingEnd();

        void onLoadingProgress(int percent, float netSpeed);
    }

    interface OnRenderingStartListener {
        void onRenderingStart();
    }

    interface OnVideoSizeChangedListener {
        void onVideoSizeChanged(int width, int height);
    }

    void setDisplay(SurfaceHolder holder);

    void prepare();

    void stop();

    void pause();

    void release();

    void redraw();

    void setAutoPlay(boolean autoPlay);

    void setScaleMode(ScaleMode scaleMode);

    PlayerConfig getConfig();

    void setConfig(PlayerConfig config);

    void setOnErrorListener(OnErrorListener listener);

    void setOnLoadingStatusListener(OnLoadingStatusListener listener);

    void setOnRenderingStartListener(OnRenderingStartListener listener);

    void setOnVideoSizeChangedListener(OnVideoSizeChangedListener listener);
}
