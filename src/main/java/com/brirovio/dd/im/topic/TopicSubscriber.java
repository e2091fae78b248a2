/*
 * Tracks IM topic subscriptions in static state: subscribeSelf subscribes the signed-in user's own
 * chat receive and receipt topics, and subscribe adds a user's live broadcast and unicast topics
 * and stores them by user id. The unsubscribe methods remove them again. Every topic uses
 * exactly-once QoS, and each service failure is logged and swallowed, so callers are never told of
 * it. UserManager must already hold a user.
 */
package com.brirovio.dd.im.topic;

import androidx.collection.ArrayMap;

import com.brirovio.app.util.Logger2;
import com.brirovio.dd.data.model.manager.UserManager;
import com.brirovio.dd.im.topic.address.BroadcastTopic;
import com.brirovio.dd.im.topic.address.UnicastTopic;
import com.brirovio.dd.im.topic.message.ReceiptTopic;
import com.brirovio.dd.im.topic.message.ReceiveTopic;
import com.brirovio.im.client.ImService;
import com.brirovio.im.client.model.QoS;
import com.brirovio.im.client.model.Topic;

import java.util.Map;

public class TopicSubscriber {

    private static Topic[] topics;
    private static Topic[] sessionTopics;    // own receive and receipt topics, set by subscribeSelf

    private static final Map<Long, Topic[]> topicsByUser = new ArrayMap<>();

    public static void subscribeSelf() {
        long ownId = UserManager.getInstance().getUser().getUid();

        // Both ids are the own uid, so for uid 9 these are dream/chat/9/recv/9 and
        // dream/chat/9/rcpt/9.
        Topic receiveTopic = new Topic(new ReceiveTopic(ownId, ownId), QoS.EXACTLY_ONCE);
        Topic receiptTopic = new Topic(new ReceiptTopic(ownId, ownId), QoS.EXACTLY_ONCE);

        sessionTopics = new Topic[] { receiveTopic, receiptTopic };

        // sessionTopics is already set, so unsubscribeSession will still try to remove these
        // topics even if this subscribe failed.
        try {
            ImService.getInstance().subscribe(sessionTopics);
        }
        catch (Exception e) {
            Logger2.logError("TopicSubscriber", e.getMessage());
        }
    }

    public static Topic[] subscribe(long userId) {
        long ownId = UserManager.getInstance().getUser().getUid();

        // For own uid 9 and user 5 these are dream/live/5/bcast and dream/live/5/ucast/9.
        Topic broadcastTopic = new Topic(new BroadcastTopic(userId), QoS.EXACTLY_ONCE);
        Topic unicastTopic = new Topic(new UnicastTopic(ownId, userId), QoS.EXACTLY_ONCE);

       Topic[] userTopics = new Topic[] { broadcastTopic, unicastTopic };

        // Stored before subscribing, so unsubscribeById still acts after a failed subscribe; a
        // repeat call for the same user replaces the earlier array.
        topicsByUser.put(userId, userTopics);

        try {
            ImService.getInstance().subscribe(userTopics);
        }
        catch (Exception e) {
            Logger2.logError("TopicSubscriber", e.getMessage());
        }

        return userTopics;
    }

    public static void unsubscribeSession() {
        if (sessionTopics == null) {
            return;
        }

        try {
            ImService.getInstance().unsubscribe(sessionTopics);
            // Cleared only on success, so after a failure the same topics can be unsubscribed
            // again.
            sessionTopics = null;
        }
        catch (Exception e) {
            Logger2.logError("TopicSubscriber", e.getMessage());
        }
    }

    public static void unsubscribeById(long userId) {
        // The entry is removed before the call, so a failed unsubscribe is not retried later.
        Topic[] userTopics = topicsByUser.remove(userId);
        if (userTopics == null) {
            return;
        }

        try {
            ImService.getInstance().unsubscribe(userTopics);
        }
        catch (Exception e) {
            Logger2.logError("TopicSubscriber", e.getMessage());
        }
    }

    /**
     * Only forgets the stored topics; nothing is unsubscribed from the service.
     */
    public static void clear() {
        if (topics != null) {
            topics = null;
        }

        if (sessionTopics != null) {
            sessionTopics = null;
        }

        if (topicsByUser != null) {
            topicsByUser.clear();
        }
    }
}
