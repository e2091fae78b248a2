/*
 * Creates two crash logs and reaches the viewer by tapping View log in settings, building the
 * viewer from the intent that tap started. It then waits for the list to load. A long press on the
 * first row raises a confirm dialog, and the test checks that confirming removes that row and only
 * its file.
 */
package com.brirovio.dd.ui.me.setting.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;

import com.brirovio.dd.storage.AppDirs;
import com.dream.like.lite.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.time.Duration;
import java.util.Arrays;
import java.util.HashSet;

/** The crash log viewer, opened from the settings screen, lists the files in the crash log folder and deletes one on request. */
@RunWith(RobolectricTestRunner.class)
public class ViewLogActivityTest {
  /**
   * FileWriter truncates an existing file, so repeated runs reuse the same names; the returned
   * File lets the test check afterwards which log survived.
   */
  private static File log(String name) throws IOException {
    File file = new File(AppDirs.getCrashLogDir(), name);
    try (FileWriter w = new FileWriter(file)) {
      w.write("java.lang.IllegalStateException\n\tat Main\n");
    }
    return file;
  }

  @Test
  public void listsLogsAndDeletesOne() throws Exception {
    File a = log("crash-1.log");
    File b = log("crash-2.log");
    ActivityController<SettingActivity> settings = Robolectric.buildActivity(SettingActivity.class).setup();
    settings.get().findViewById(R.id.tv_view_log).performClick();
    // Building from the started intent gives the viewer whatever extras settings put in it.
    ActivityController<ViewLogActivity> c = Robolectric.buildActivity(ViewLogActivity.class,
        shadowOf(settings.get()).getNextStartedActivity()).setup();
    settings.close();
    ListView list = c.get().findViewById(R.id.lv_list);
    // Up to 50 rounds. idleFor also advances the looper clock by 20 ms, so delayed posts run
    // alongside the sleep that lets a background load finish.
    for (int i = 0; i < 50 && list.getAdapter().getCount() < 2; i++) {
      Thread.sleep(20);
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
    }
    // Compared as sets so the test does not rely on the order the files are listed in.
    assertEquals(new HashSet<>(Arrays.asList("crash-1.log", "crash-2.log")),
        new HashSet<>(Arrays.asList(list.getAdapter().getItem(0), list.getAdapter().getItem(1))));

    String first = (String) list.getAdapter().getItem(0);
    // The listener is called directly with a null view at position 0; true means the press was
    // consumed.
    assertTrue(list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0));
    AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
    // In this dialog the negative button is the one that deletes, as the checks below show.
    confirm.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
    shadowOf(Looper.getMainLooper()).idle();

    assertEquals(1, list.getAdapter().getCount());
    assertFalse(new File(AppDirs.getCrashLogDir(), first).exists());
    // The other file stays: if crash-1.log was listed first, b must still exist, otherwise a.
    assertTrue((first.equals("crash-1.log") ? b : a).exists());
    c.close();
  }
}
