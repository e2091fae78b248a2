/*
 * Live-category topic whose suffix puts the anchor id first, then "pub", then the user id.
 */
package com.brirovio.dd.im.topic.address;

public class PublicTopic extends LiveTopic {
    private long uid;
    private long anchorId;

    public PublicTopic(long uid, long anchorId) {
        this.uid = uid;
        this.anchorId = anchorId;
    }

    @Override
    protected String suffix() {
        // uid 7 and anchor 3 give "dream/live/3/pub/7".
        return anchorId + "/pub/" + uid;
    }
}
