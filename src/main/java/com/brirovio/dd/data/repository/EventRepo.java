/*
 * Stores analytics milestones in the "event" preferences: boolean flags marking that a milestone
 * was logged, and running counts of gifts sent and anchors followed. Every save uses apply, which
 * updates the in-memory values at once and writes to disk in the background, so a read right after
 * a save sees the new value.
 */
package com.brirovio.dd.data.repository;

import android.content.Context;
import android.content.SharedPreferences;

import com.brirovio.dd.MainApplication;

/**
 * Counters and once-only flags of the analytics milestones, in the "event" preferences file.
 */
public class EventRepo {

    private static final String NAME = "event";
    private static final String SEND_GIFT_EVENT = "send_gift_event";
    private static final String SEND_GIFT_NUM = "send_gift_num";
    private static final String WISH_SEND_EVENT = "wish_send_event";
    private static final String FOLLOW_ANCHOR_EVENT = "follow_anchor_event";
    private static final String FOLLOW_ANCHOR_NUM = "follow_anchor_num";

    private final SharedPreferences mPreferences =
            MainApplication.getInstance().getSharedPreferences(NAME, Context.MODE_PRIVATE);

    public boolean getSendGiftEvent() {
        return mPreferences.getBoolean(SEND_GIFT_EVENT, false);
    }

    public void saveSendGiftEvent(boolean logged) {
        mPreferences.edit().putBoolean(SEND_GIFT_EVENT, logged).apply();
    }

    /**
     * Adds num to the stored count and returns the new total.
     */
    public long saveSendGiftNum(long num) {
        // An absent key counts as 0. For example, a stored 3 and a num of 2 give 5, which is saved
        // and returned.
        long total = mPreferences.getLong(SEND_GIFT_NUM, 0) + num;
        mPreferences.edit().putLong(SEND_GIFT_NUM, total).apply();
        return total;
    }

    public void saveWishSendEvent() {
        mPreferences.edit().putBoolean(WISH_SEND_EVENT, true).apply();
    }

    public boolean getFollowAnchorEvent() {
        return mPreferences.getBoolean(FOLLOW_ANCHOR_EVENT, false);
    }

    public void saveFollowAnchorEvent(boolean logged) {
        mPreferences.edit().putBoolean(FOLLOW_ANCHOR_EVENT, logged).apply();
    }

    /**
     * Adds num to the stored count and returns the new total.
     */
    public int saveFollowAnchorNum(int num) {
        // This count is kept as an int, unlike the gift count's long. For example, a stored 0 and
        // a num of 1 save and return 1.
        int total = mPreferences.getInt(FOLLOW_ANCHOR_NUM, 0) + num;
        mPreferences.edit().putInt(FOLLOW_ANCHOR_NUM, total).apply();
        return total;
    }
}
