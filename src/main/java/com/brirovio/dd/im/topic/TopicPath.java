/*
 * Base for topic names: getName joins the prefix, an optional category and the subclass suffix
 * with slashes.
 */
package com.brirovio.dd.im.topic;

import android.text.TextUtils;

import com.brirovio.im.client.model.mqtt.topic.TopicName;

public abstract class TopicPath implements TopicName {
    protected String prefix = "dream";

    protected abstract String category();

    protected abstract String suffix();

    @Override
    public String getName() {
        // An empty or null category gives prefix/suffix with no middle part.
        if (TextUtils.isEmpty(category())) {
            return prefix + "/" + suffix();
        }
        else {
            return prefix + "/" + category() + "/" + suffix();
        }
    }
}
