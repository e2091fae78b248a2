/*
 * Records when check-in dialogs were shown and when the task-center check-in happened, as
 * millisecond timestamps in the "checkin" preferences file, and compares them by calendar day
 * through TimeUtils.isSameDay. The plain check-in dialog key is shared by all users, while both
 * task-center keys carry the current user's uid. Each should/is check reads the key that its
 * matching set method writes.
 */
package com.brirovio.dd.data.repository;

import android.content.Context;
import android.content.SharedPreferences;

import com.brirovio.dd.MainApplication;
import com.brirovio.dd.data.model.User;
import com.brirovio.dd.data.model.manager.UserManager;
import com.brirovio.app.util.TimeUtils;

public class CheckinRepo {

    private static final String SHOW_CHECKIN_DIALOG_TIME = "show_checkin_dialog_time";
    private static final String SHOW_TASK_CENTER_CHECKIN_DIALOG_TIME = "show_task_center_checkin_dialog_time";
    private static final String TASK_CENTER_CHECKIN_TIME = "task_center_checkin_time";
    private final SharedPreferences mPreferences;

    public CheckinRepo() {
        mPreferences = MainApplication.getInstance().getSharedPreferences("checkin", Context.MODE_PRIVATE);
    }

    /**
     * Appends the uid to the prefix, so "task_center_checkin_time" for uid 42 becomes
     * "task_center_checkin_time42". With no user, the bare prefix is used and every logged-out
     * session shares one value.
     */
    private String getTaskCenterKey(String prefix) {
        User user = UserManager.getInstance().getUser();
        if (user == null) {
            return prefix;
        }
        return prefix + user.getUid();
    }

    public boolean shouldShowCheckinDialog() {
        long lastTime = mPreferences.getLong(SHOW_CHECKIN_DIALOG_TIME, 0);
        // A stored 0 means the dialog was never shown, so it is shown without consulting
        // isSameDay.
        if (lastTime == 0) {
            return true;
        }
        // The dialog shows again once the current time falls on a different day from the stored
        // one.
        return !TimeUtils.isSameDay(System.currentTimeMillis(), lastTime);
    }

    public boolean shouldShowTaskCenterCheckinDialog() {
        long lastTime = mPreferences.getLong(getTaskCenterKey(SHOW_TASK_CENTER_CHECKIN_DIALOG_TIME), 0);
        if (lastTime == 0) {
            return true;
        }
        return !TimeUtils.isSameDay(System.currentTimeMillis(), lastTime);
    }

    public void setHaveShowCheckinDialog() {
        SharedPreferences.Editor editor = mPreferences.edit();
        editor.putLong(SHOW_CHECKIN_DIALOG_TIME, System.currentTimeMillis());
        editor.apply();
    }

    public void setHaveShowTaskCenterCheckinDialog() {
        SharedPreferences.Editor editor = mPreferences.edit();
        editor.putLong(getTaskCenterKey(SHOW_TASK_CENTER_CHECKIN_DIALOG_TIME), System.currentTimeMillis());
        editor.apply();
    }

    public void setTaskCenterCheckinTime() {
        SharedPreferences.Editor editor = mPreferences.edit();
        editor.putLong(getTaskCenterKey(TASK_CENTER_CHECKIN_TIME), System.currentTimeMillis());
        editor.apply();
    }

    public boolean isTaskCenterCheckinedToday() {
        long lastTime = mPreferences.getLong(getTaskCenterKey(TASK_CENTER_CHECKIN_TIME), 0);
        // Reads the timestamp written by setTaskCenterCheckinTime under the same uid-suffixed key;
        // the result is true only when isSameDay puts it on the current day.
        return TimeUtils.isSameDay(System.currentTimeMillis(), lastTime);
    }
}
