/*
 * Gives its subclasses the "chat" category, so names start dream/chat/.
 */
package com.brirovio.dd.im.topic.message;

import com.brirovio.dd.im.topic.TopicPath;

public abstract class ChatTopic extends TopicPath {

    @Override
    protected String category() {
        return "chat";
    }
}
