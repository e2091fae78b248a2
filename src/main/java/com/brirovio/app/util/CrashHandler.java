package com.brirovio.app.util;

import androidx.annotation.Nullable;

import com.brirovio.dd.exit.LivePlayer;
import com.brirovio.dd.data.model.manager.ActivityManager;
import com.brirovio.dd.storage.AppDirs;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;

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
     * Writes the stack trace to a file in the crash log folder, which ViewLogActivity lists, then
     * closes activities and the live player before delegating, and kills the process in case the
     * earlier handler returns.
     */
    @Override
    public void uncaughtException(Thread t, Throwable e) {
        try (PrintWriter log = new PrintWriter(new File(AppDirs.getCrashLogDir(), System.currentTimeMillis() + ".log"))) {
            e.printStackTrace(log);
        } catch (IOException ignored) {
        }
        ActivityManager.getInstance().finishAll();
        LivePlayer.destroyInstance();
        if (defaultHandler != null) {
            defaultHandler.uncaughtException(t, e);
        }
        android.os.Process.killProcess(android.os.Process.myPid());
    }
}
