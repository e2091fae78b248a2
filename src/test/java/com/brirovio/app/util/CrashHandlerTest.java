/*
 * Checks the default uncaught exception handler end to end: it must be a CrashHandler, finish an
 * open activity, kill the current process, and leave one log file starting with the exception's
 * toString. The handler runs directly on the test thread; Robolectric's ShadowProcess records the
 * kill rather than ending the JVM.
 */
package com.brirovio.app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Process;

import com.brirovio.dd.storage.AppDirs;
import com.brirovio.dd.ui.me.setting.activity.AboutActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowProcess;

import java.io.File;
import java.nio.file.Files;

/** The handler MainApplication installs for uncaught exceptions writes the crash log, closes every screen and ends the process. */
@RunWith(RobolectricTestRunner.class)
public class CrashHandlerTest {
  @Test
  public void uncaughtExceptionWritesTheLogClosesScreensAndKillsTheProcess() throws Exception {
    Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
    // Relies on MainApplication installing the handler when Robolectric created the application
    // before this test.
    assertTrue(handler instanceof CrashHandler);
    ActivityController<AboutActivity> c = Robolectric.buildActivity(AboutActivity.class).setup();
    handler.uncaughtException(Thread.currentThread(), new IllegalStateException("boom"));
    assertTrue(c.get().isFinishing());
    assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    File[] logs = new File(AppDirs.getCrashLogDir()).listFiles();
    // Exactly one file is expected, so the crash log directory must hold no earlier logs in this
    // run.
    assertEquals(1, logs.length);
    assertTrue(new String(Files.readAllBytes(logs[0].toPath())).startsWith("java.lang.IllegalStateException: boom"));
    // Releases the activity controller once the assertions are done.
    c.close();
  }
}
