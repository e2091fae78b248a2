package com.brirovio.app.util;

import static org.junit.Assert.assertTrue;

import android.os.Process;

import com.brirovio.dd.ui.me.setting.activity.AboutActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowProcess;

/** The handler MainApplication installs for uncaught exceptions closes every screen and ends the process. */
@RunWith(RobolectricTestRunner.class)
public class CrashHandlerTest {
  @Test
  public void uncaughtExceptionClosesScreensAndKillsTheProcess() {
    Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
    assertTrue(handler instanceof CrashHandler);
    ActivityController<AboutActivity> c = Robolectric.buildActivity(AboutActivity.class).setup();
    handler.uncaughtException(Thread.currentThread(), new IllegalStateException("boom"));
    assertTrue(c.get().isFinishing());
    assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    c.close();
  }
}
