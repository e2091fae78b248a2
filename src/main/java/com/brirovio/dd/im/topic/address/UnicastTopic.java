/*
 * Live-category topic with suffix peerId/ucast/ownId, so the peer's id comes first in the path.
 */
package com.brirovio.dd.im.topic.address;

public class UnicastTopic extends LiveTopic {
    private long ownId;
    private long peerId;

    public UnicastTopic(long ownId, long peerId) {
        this.ownId = ownId;
        this.peerId = peerId;
    }

    @Override
    protected String suffix() {
        return peerId + "/ucast/" + ownId;
    }
}
