package com.brirovio.dd.data.model;

/**
 * Audience and income of the host's private live.
 */
public class SecretLiveData {
    private long liveAudiences;
    private long liveTotalAmount;

    public long getLiveAudiences() {
        return liveAudiences;
    }

    public long getLiveTotalAmount() {
        return liveTotalAmount;
    }
}
