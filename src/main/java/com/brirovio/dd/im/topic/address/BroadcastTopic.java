/*
 * Live-category topic for a channel, e.g. channel 5 gives dream/live/5/bcast.
 */
package com.brirovio.dd.im.topic.address;

public class BroadcastTopic extends LiveTopic {
    private long channelId;

    public BroadcastTopic(long channelId) {
        this.channelId = channelId;
    }

    @Override
    protected String suffix() {
        return channelId + "/bcast";
    }
}
