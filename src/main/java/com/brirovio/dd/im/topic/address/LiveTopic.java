/*
 * Gives its subclasses the "live" category, so names start dream/live/.
 */
package com.brirovio.dd.im.topic.address;

import com.brirovio.dd.im.topic.TopicPath;

public abstract class LiveTopic extends TopicPath {

    @Override
    protected String category() {
        return "live";
    }
}
