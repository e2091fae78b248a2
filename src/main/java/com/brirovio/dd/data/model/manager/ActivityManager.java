package com.brirovio.dd.data.model.manager;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.brirovio.dd.MainApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * The running activities in creation order, fed by AppLifecycleCallbacks: added when created,
 * removed when destroyed. The last one is the top.
 */
public class ActivityManager {
    private static final ActivityManager INSTANCE = new ActivityManager();

    private final List<Activity> activities = new ArrayList<>();

    public static ActivityManager getInstance() {
        return INSTANCE;
    }

    public synchronized void add(Activity activity) {
        activities.add(activity);
    }

    public synchronized void remove(Activity activity) {
        activities.remove(activity);
    }

    /**
     * Null when no activity runs.
     */
    public synchronized Activity getTop() {
        return activities.isEmpty() ? null : activities.get(activities.size() - 1);
    }

    /**
     * A copy, oldest first.
     */
    public synchronized List<Activity> getRunningActivity() {
        return new ArrayList<>(activities);
    }

    public synchronized int getRunningActivitySize() {
        return activities.size();
    }

    /**
     * The most recent running activity of the named class, or null.
     */
    public synchronized Activity getRunningTargetActivity(String className) {
        for (int i = activities.size() - 1; i >= 0; i--) {
            Activity activity = activities.get(i);
            if (activity.getClass().getName().equals(className)) {
                return activity;
            }
        }
        return null;
    }

    public boolean isRunning(String className) {
        return getRunningTargetActivity(className) != null;
    }

    public void finishAll() {
        for (Activity activity : getRunningActivity()) {
            activity.finish();
        }
    }

    /**
     * True while this app's process is the foreground one.
     */
    public boolean appForeground() {
        Application app = MainApplication.getInstance();
        android.app.ActivityManager am = (android.app.ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        List<android.app.ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        if (processes == null) {
            return false;
        }
        for (android.app.ActivityManager.RunningAppProcessInfo info : processes) {
            if (info.processName.equals(app.getPackageName())) {
                return info.importance == android.app.ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
            }
        }
        return false;
    }
}
