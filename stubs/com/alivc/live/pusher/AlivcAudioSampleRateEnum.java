// Stand-in for the Aliyun live pusher (Aliyun's own repository, not served): audio sample rates.
package com.alivc.live.pusher;

public enum AlivcAudioSampleRateEnum {
    AUDIO_SAMPLE_RATE_44100
}
