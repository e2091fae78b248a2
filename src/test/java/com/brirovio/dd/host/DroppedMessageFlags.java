package com.brirovio.dd.host;

import android.app.Activity;
import android.os.Looper;

import com.brirovio.dd.data.model.manager.ActivityManager;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Robolectric empties the main looper after each test. A flag that waits for its own message there
 * would stay set for every later test in the JVM once that message is dropped: ButterKnife's click
 * debounce (clicks never taken again) and EventBus's main-thread poster (MAIN_ORDERED events queued
 * and never delivered). Each test starts with both cleared, and, as a new process would, with no
 * activity left in the app's ActivityManager by an earlier test (SplashActivity only finishes when
 * another one runs).
 */
public class DroppedMessageFlags implements TestEnvironmentLifecyclePlugin {
    @Override
    public void onSetupApplicationState() {
        if (Looper.getMainLooper() == null) {
            return; // the first test: nothing ran before it
        }
        try {
            Field clicks = DebouncingOnClickListener.class.getDeclaredField("enabled");
            clicks.setAccessible(true);
            clicks.set(null, true);
            for (Activity left : ActivityManager.getInstance().getRunningActivity()) {
                ActivityManager.getInstance().remove(left);
            }

            Field bus = EventBus.class.getDeclaredField("defaultInstance");
            bus.setAccessible(true);
            if (bus.get(null) != null) {
                Field poster = EventBus.class.getDeclaredField("mainThreadPoster");
                poster.setAccessible(true);
                Object main = poster.get(bus.get(null));
                Field active = main.getClass().getDeclaredField("handlerActive");
                active.setAccessible(true);
                active.set(main, false);
                Field queue = main.getClass().getDeclaredField("queue");
                queue.setAccessible(true);
                Method poll = queue.get(main).getClass().getDeclaredMethod("poll");
                poll.setAccessible(true);
                while (poll.invoke(queue.get(main)) != null) {
                    // the previous test's undelivered events go
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
