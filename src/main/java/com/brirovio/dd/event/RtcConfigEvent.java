package com.brirovio.dd.event;

import com.brirovio.dd.data.model.RtcConfig;

/**
 * Carries a PK's RTC config. stopPush is true when this side accepted an invitation, so the CDN
 * pusher stops.
 */
public class RtcConfigEvent {
    private final boolean stopPush;
    private final RtcConfig rtcConfig;

    public RtcConfigEvent(boolean stopPush, RtcConfig rtcConfig) {
        this.stopPush = stopPush;
        this.rtcConfig = rtcConfig;
    }

    public boolean isStopPush() {
        return stopPush;
    }

    public RtcConfig getRtcConfig() {
        return rtcConfig;
    }
}
