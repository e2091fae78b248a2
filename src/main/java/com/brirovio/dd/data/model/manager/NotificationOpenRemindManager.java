/*
 * Each reminder kind stores the time it was last recorded under its own key in the
 * "notification_open_remind" preferences. A check passes when nothing is stored or the stored time
 * is on another day than now, so callers check, show the prompt, then record.
 */
package com.brirovio.dd.data.model.manager;

import android.content.Context;
import android.content.SharedPreferences;

import com.brirovio.app.util.TimeUtils;
import com.brirovio.dd.MainApplication;

/**
 * Limits the prompt to turn notifications on to once a day, separately for the main screen and
 * the live room.
 */
public class NotificationOpenRemindManager {
    private static final String MAIN_REMIND_TIME = "main_remind_time";
    private static final String LIVE_REMIND_TIME = "live_remind_time";
    private final SharedPreferences preferences;

    public NotificationOpenRemindManager() {
        preferences = MainApplication.getInstance().getSharedPreferences("notification_open_remind", Context.MODE_PRIVATE);
    }

    public boolean mainRemindEnabled() {
        return remindEnabled(MAIN_REMIND_TIME);
    }

    public void recordMainRemind() {
        record(MAIN_REMIND_TIME);
    }

    public boolean liveRemindEnabled() {
        return remindEnabled(LIVE_REMIND_TIME);
    }

    public void recordLiveRemind() {
        record(LIVE_REMIND_TIME);
    }

    private boolean remindEnabled(String key) {
        long lastTime = preferences.getLong(key, 0);
        // A stored 0 means never recorded, so the first check always passes. After that it passes
        // only when TimeUtils.isSameDay reports the current time and the last time as different
        // days.
        return lastTime == 0 || !TimeUtils.isSameDay(System.currentTimeMillis(), lastTime);
    }

    private void record(String key) {
        preferences.edit().putLong(key, System.currentTimeMillis()).apply();
    }
}
