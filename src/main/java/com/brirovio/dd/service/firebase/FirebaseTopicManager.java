package com.brirovio.dd.service.firebase;

import com.google.firebase.messaging.FirebaseMessaging;
import com.brirovio.dd.data.model.User;
import com.brirovio.dd.data.model.manager.UserManager;

/**
 * FCM topics: one per signed-in user ("user_{uid}") and one for every install ("broadcast").
 * The unicast calls do nothing without a signed-in user.
 */
public class FirebaseTopicManager {

    private static final String BROADCAST = "broadcast";

    private static String unicastTopic() {
        User user = UserManager.getInstance().getUser();
        return user == null ? null : "user_" + user.getUid();
    }

    public static void subscribeUnicast() {
        String topic = unicastTopic();
        if (topic != null) {
            FirebaseMessaging.getInstance().subscribeToTopic(topic);
        }
    }

    public static void unsubscribeUnicast() {
        String topic = unicastTopic();
        if (topic != null) {
            FirebaseMessaging.getInstance().unsubscribeFromTopic(topic);
        }
    }

    public static void subscribeBroadcast() {
        FirebaseMessaging.getInstance().subscribeToTopic(BROADCAST);
    }
}
