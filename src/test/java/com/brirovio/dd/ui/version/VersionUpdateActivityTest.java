/*
 * Feeds VersionInfo parsed from relaxed JSON into VersionUpdateActivity.launch from a real host
 * screen, then builds the update screen from the intent that launch started. The tests cover three
 * cases. With no update, nothing starts, a toast appears and the static showNewest stays false. An
 * optional update shows the tips and can be cancelled, and a forced one hides cancel and ignores
 * back.
 */
package com.brirovio.dd.ui.version;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.brirovio.dd.data.model.VersionInfo;
import com.brirovio.dd.ui.me.setting.activity.AboutActivity;
import com.dream.like.lite.R;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** The update screen as the version check opens it from the server's VersionInfo. */
@RunWith(RobolectricTestRunner.class)
public class VersionUpdateActivityTest {
  private final Application app = RuntimeEnvironment.getApplication();

  /**
   * Fields absent from the JSON are left at their defaults, so each case names only the flags it
   * needs.
   */
  private static VersionInfo info(String json) {
    return new Gson().fromJson(json, VersionInfo.class);
  }

  /** Launched from a screen, as Settings and Main do. */
  private Intent launch(VersionInfo info) {
    ActivityController<AboutActivity> from = Robolectric.buildActivity(AboutActivity.class).setup();
    VersionUpdateActivity.launch(from.get(), info, true);
    from.close();
    // The host is closed first; the started intent is read from the application's shadow, which
    // gives null when launch started nothing.
    return shadowOf(app).getNextStartedActivity();
  }

  @Test
  public void latestVersionOnlyToasts() {
    assertNull(launch(info("{update:false,force:false}")));
    assertEquals(app.getString(R.string.latest_version), ShadowToast.getTextOfLatestToast());
    assertFalse(VersionUpdateActivity.showNewest);
  }

  @Test
  public void optionalUpdateShowsTipsAndOpensTheDownload() {
    // The tips hold a literal "/n", which the screen turns into a line break: 'Faster/nFixes'
    // shows as "Faster" and "Fixes" on two lines.
    Intent intent = launch(info("{update:true,showNewest:true,updateTips:'Faster/nFixes',"
        + "downloadUrl:'https://dl.example/app.apk'}"));
    assertTrue(VersionUpdateActivity.showNewest);
    ActivityController<VersionUpdateActivity> c =
        Robolectric.buildActivity(VersionUpdateActivity.class, intent).setup();
    VersionUpdateActivity screen = c.get();
    assertEquals("Faster\nFixes", ((TextView) screen.findViewById(R.id.tv_update_text)).getText().toString());
    assertEquals(View.VISIBLE, screen.findViewById(R.id.tv_cancel).getVisibility());

    // The update button opens downloadUrl in a VIEW intent.
    screen.findViewById(R.id.tv_update).performClick();
    Intent view = shadowOf(screen).getNextStartedActivity();
    assertEquals(Intent.ACTION_VIEW, view.getAction());
    assertEquals("https://dl.example/app.apk", view.getDataString());

    screen.findViewById(R.id.tv_cancel).performClick();
    assertTrue(screen.isFinishing());
    c.close();
  }

  @Test
  public void forcedUpdateCannotBeLeftAndFallsBackToPlay() {
    // No downloadUrl is given, so the update button falls back to the store page checked below.
    Intent intent = launch(info("{force:true,updateTips:'Required'}"));
    ActivityController<VersionUpdateActivity> c =
        Robolectric.buildActivity(VersionUpdateActivity.class, intent).setup();
    VersionUpdateActivity screen = c.get();
    assertEquals(View.GONE, screen.findViewById(R.id.tv_cancel).getVisibility());
    // onBackPressed is called directly; a forced screen stays open.
    screen.onBackPressed();
    assertFalse(screen.isFinishing());

    screen.findViewById(R.id.tv_update).performClick();
    assertEquals("https://play.google.com/store/apps/details?id=" + app.getPackageName(),
        shadowOf(screen).getNextStartedActivity().getDataString());
    c.close();
  }
}
