package com.brirovio.dd.im.topic.address;

public class PublicTopic extends LiveTopic {
    private long peerId;
    private long ownId;

    public PublicTopic(long peerId, long ownId) {
        this.peerId = peerId;
        this.ownId = ownId;
    }

    @Override
    protected String suffix() {
        // The own id comes first in the path: peer 7 and own 3 give "dream/live/3/pub/7".
        return ownId + "/pub/" + peerId;
    }
}
