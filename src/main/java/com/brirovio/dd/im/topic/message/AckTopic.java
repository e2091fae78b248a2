/*
 * Chat-category topic ownId/ack/peerId; the constructor takes peerId first, the reverse of the
 * path order.
 */
package com.brirovio.dd.im.topic.message;

public class AckTopic extends ChatTopic {

    private long peerId;
    private long ownId;

    public AckTopic(long peerId, long ownId) {
        this.peerId = peerId;
        this.ownId = ownId;
    }

    @Override
    protected String suffix() {
        return  ownId + "/ack/" + peerId;
    }
}
