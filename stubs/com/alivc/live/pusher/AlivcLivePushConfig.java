// Stand-in for the Aliyun live pusher (Aliyun's own repository, not served): the push settings.
package com.alivc.live.pusher;

/**
 * In this stub the settings start at Java defaults (0, false, null) and are only stored, where the
 * SDK's config starts from preset values and has getters.
 */
public class AlivcLivePushConfig {
    private int connectRetryCount;
    private int connectRetryInterval;
    private AlivcPreviewDisplayMode previewDisplayMode;
    private String pausePushImage;
    private AlivcQualityModeEnum qualityMode;
    private AlivcAudioSampleRateEnum audioSampleRate;
    private boolean enableBitrateControl;
    private AlivcResolutionEnum resolution;
    private AlivcFpsEnum fps;
    private int minVideoBitrate;
    private int initialVideoBitrate;
    private int targetVideoBitrate;
    private AlivcVideoEncodeGopEnum videoEncodeGop;

    public void setConnectRetryCount(int connectRetryCount) {
        this.connectRetryCount = connectRetryCount;
    }

    public void setConnectRetryInterval(int connectRetryInterval) {
        this.connectRetryInterval = connectRetryInterval;
    }

    public void setPreviewDisplayMode(AlivcPreviewDisplayMode previewDisplayMode) {
        this.previewDisplayMode = previewDisplayMode;
    }

    public void setPausePushImage(String pausePushImage) {
        this.pausePushImage = pausePushImage;
    }

    public void setQualityMode(AlivcQualityModeEnum qualityMode) {
        this.qualityMode = qualityMode;
    }

    public void setAudioSamepleRate(AlivcAudioSampleRateEnum audioSampleRate) {
        this.audioSampleRate = audioSampleRate;
    }

    public void setEnableBitrateControl(boolean enableBitrateControl) {
        this.enableBitrateControl = enableBitrateControl;
    }

    public void setResolution(AlivcResolutionEnum resolution) {
        this.resolution = resolution;
    }

    public void setFps(AlivcFpsEnum fps) {
        this.fps = fps;
    }

    public void setMinVideoBitrate(int minVideoBitrate) {
        this.minVideoBitrate = minVideoBitrate;
    }

    public void setInitialVideoBitrate(int initialVideoBitrate) {
        this.initialVideoBitrate = initialVideoBitrate;
    }

    public void setTargetVideoBitrate(int targetVideoBitrate) {
        this.targetVideoBitrate = targetVideoBitrate;
    }

    public void setVideoEncodeGop(AlivcVideoEncodeGopEnum videoEncodeGop) {
        this.videoEncodeGop = videoEncodeGop;
    }
}
