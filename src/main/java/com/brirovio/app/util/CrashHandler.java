package com.brirovio.app.util;

import androidx.annotation.Nullable;

import com.brirovio.dd.exit.LivePlayer;
import com.brirovio.dd.data.model.manager.ActivityManager;

public class CrashHandler implements Thread.UncaughtExceptionHandler {
    @Nullable
    private static CrashHandler instance;
    @Nullable
    private final Thread.UncaughtExceptionHandler defaultHandler;

    private CrashHandler(@Nullable Thread.UncaughtExceptionHandler handler) {
        defaultHandler = handler;
    }

    /**
     * Runs only once. Later calls keep the first instance, which chains to the default handler
     * that was set before it.
     */
    synchronized public static void install() {
        if (instance != null) {
            return;
        }
        Thread.UncaughtExceptionHandler defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        instance = new CrashHandler(defaultHandler);
        Thread.setDefaultUncaughtExceptionHandler(instance);
    }

    /**
     * Closes activities and the live player before delegating, then kills the process in case the earlier
     * handler returns.
     */
    @Override
    public void uncaughtException(Thread t, Throwable e) {
        ActivityManager.getInstance().finishAll();
        LivePlayer.destroyInstance();
        if (defaultHandler != null) {
            defaultHandler.uncaughtException(t, e);
        }
        android.os.Process.killProcess(android.os.Process.myPid());
    }
}
