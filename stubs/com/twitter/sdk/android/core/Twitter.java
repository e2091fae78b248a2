// Stand-in for Twitter Kit (not served): keeps the one configuration the app starts the kit with.
package com.twitter.sdk.android.core;

public class Twitter {
    private static volatile TwitterConfig config;

    public static void initialize(TwitterConfig config) {
        if (config == null) {
            throw new IllegalArgumentException("TwitterConfig must not be null");
        }
        Twitter.config = config;
    }
}
