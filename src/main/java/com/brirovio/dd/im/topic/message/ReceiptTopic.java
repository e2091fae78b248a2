/*
 * Chat-category topic ownId/rcpt/peerId; own 9 and peer 5 give dream/chat/9/rcpt/5.
 */
package com.brirovio.dd.im.topic.message;

public class ReceiptTopic extends ChatTopic {

    private long peerId;
    private long ownId;

    public ReceiptTopic(long peerId, long ownId) {
        this.peerId = peerId;
        this.ownId = ownId;
    }

    @Override
    protected String suffix() {
        return  ownId + "/rcpt/" + peerId;
    }
}
