// Stand-in for Firebase Cloud Messaging (a Google service this build cannot reach): keeps the topics.
package com.google.firebase.messaging;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public class FirebaseMessaging {
  private static final FirebaseMessaging INSTANCE = new FirebaseMessaging();
  private final Set<String> topics = new CopyOnWriteArraySet<>();

  public static FirebaseMessaging getInstance() {
    return INSTANCE;
  }

  public void subscribeToTopic(String topic) {
    topics.add(topic);
  }

  public void unsubscribeFromTopic(String topic) {
    topics.remove(topic);
  }
}
