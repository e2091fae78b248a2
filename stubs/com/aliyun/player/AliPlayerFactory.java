// Stand-in for the Aliyun player (not served; no decoder here): keeps source and settings, reports an empty address as an error and otherwise only that loading began.
package com.aliyun.player;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.SurfaceHolder;

import com.aliyun.player.bean.ErrorCode;
import com.aliyun.player.bean.ErrorInfo;
import com.aliyun.player.nativeclass.PlayerConfig;
import com.aliyun.player.source.UrlSource;

public class AliPlayerFactory {
    public static AliPlayer createAliPlayer(Context context) {
        return new StandInPlayer();
    }

    private static class StandInPlayer implements AliPlayer {
        private final Handler mainHandler = new Handler(Looper.getMainLooper());
        private PlayerConfig config = new PlayerConfig();
        private UrlSource source;
        private SurfaceHolder display;
        private boolean autoPlay;
        private ScaleMode scaleMode;
        private OnErrorListener errorListener;
        private OnLoadingStatusListener loadingStatusListener;

        @Override
        public void setDataSource(UrlSource source) {
            this.source = source;
        }

        @Override
        public void prepare() {
            if (source == null || TextUtils.isEmpty(source.getUri())) {
                final ErrorInfo info = new ErrorInfo();
                info.setCode(ErrorCode.ERROR_DATASOURCE_EMPTYURL);
                info.setMsg("url is empty");
                mainHandler.post(() -> {
                    if (errorListener != null) {
                        errorListener.onError(info);
                    }
                });
                return;
            }
            // Loading only begins here. No decoding follows, so onLoadingEnd never comes and
            // autoPlay starts nothing, unlike the SDK.
            mainHandler.post(() -> {
                if (loadingStatusListener != null) {
                    loadingStatusListener.onLoadingBegin();
                }
            });
        }

        @Override
        public void setDisplay(SurfaceHolder holder) {
            display = holder;
        }

        @Override
        public void stop() {
            mainHandler.removeCallbacksAndMessages(null);
        }

        @Override
        public void pause() {
        }

        @Override
        public void release() {
            mainHandler.removeCallbacksAndMessages(null);
            source = null;
            display = null;
        }

        @Override
        public void redraw() {
        }

        @Override
        public void setAutoPlay(boolean autoPlay) {
            this.autoPlay = autoPlay;
        }

        @Override
        public void setScaleMode(ScaleMode scaleMode) {
            this.scaleMode = scaleMode;
        }

        @Override
        public PlayerConfig getConfig() {
            return config;
        }

        @Override
        public void setConfig(PlayerConfig config) {
            this.config = config;
        }

        @Override
        public void setOnErrorListener(OnErrorListener listener) {
            errorListener = listener;
        }

        @Override
        public void setOnLoadingStatusListener(OnLoadingStatusListener listener) {
            loadingStatusListener = listener;
        }

        /**
         * This listener and the size-change listener are dropped, so neither event ever reaches
         * the app in this stub.
         */
        @Override
        public void setOnRenderingStartListener(OnRenderingStartListener listener) {
        }

        @Override
        public void setOnVideoSizeChangedListener(OnVideoSizeChangedListener listener) {
        }
    }
}
