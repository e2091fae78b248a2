package com.brirovio.dd.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.brirovio.dd.data.model.LoginData;
import com.brirovio.dd.data.model.manager.ActivityManager;
import com.brirovio.dd.data.model.manager.UserManager;
import com.brirovio.dd.data.repository.IMSettingsRepo;
import com.brirovio.dd.data.repository.UserRepo;
import com.brirovio.dd.ui.login.activity.LoginActivity;
import com.brirovio.dd.ui.me.vip.VipActivity;
import com.google.gson.Gson;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

/** The start: the splash routes by the saved user and hands a jumpUrl on to the main screen. */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
  /**
   * Percent-encoded with Uri.encode when placed inside the deep link's query, and expected to end
   * on VipActivity.
   */
  private static final String JUMP = "dreamcast://vip";

  @Before
  public void clean() {
    // The database, the managers and EventBus are process-wide and outlive each test's application.
    new UserRepo().deleteAll();
    new IMSettingsRepo().deleteAll();
    UserManager.getInstance().reset();
    for (Activity a : ActivityManager.getInstance().getRunningActivity()) {
      ActivityManager.getInstance().remove(a);
    }
    // A jumpUrl left as a sticky event by an earlier test would otherwise be picked up by this
    // test's main screen.
    EventBus.getDefault().removeAllStickyEvents();
  }

  @Test
  public void routesToLoginWithoutUserAndToMainWithOne() {
    // The first launch runs with an empty store; the same test then saves a user and launches
    // again to reach the other branch.
    assertEquals(LoginActivity.class.getName(), start(new Intent()).getComponent().getClassName());
    saveLoggedInUser();
    Intent main = start(new Intent());
    assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());

    ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, main).setup();
    idle();
    // The main screen built from the splash's intent must show its pager with four pages, starting
    // on the first.
    assertEquals(4, controller.get().mPagerVpr.getAdapter().getCount());
    assertEquals(0, controller.get().mPagerVpr.getCurrentItem());
    controller.close();
  }

  @Test
  public void deepLinkPostsItsJumpUrl() {
    saveLoggedInUser();
    Intent next = start(new Intent(Intent.ACTION_VIEW,
        Uri.parse("dreamcast://open?jumpUrl=" + Uri.encode(JUMP))));
    assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    assertJumpOpened(next);
  }

  @Test
  public void notificationExtraPostsItsJumpUrl() {
    saveLoggedInUser();
    Intent next = start(new Intent().putExtra("jumpUrl", JUMP));
    assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    assertJumpOpened(next);
  }

  /** What LoginViewModel keeps from a successful login reply. */
  private static void saveLoggedInUser() {
    LoginData data = new Gson().fromJson("{token:'0123456789abcdef',fullUser:{user:{uid:7,"
        + "name:'Ann'},detail:{},privacy:{}},imSettings:{clientId:'c7',"
        + "serverUrl:'tcp://127.0.0.1:1883',username:'u7',pwd:'p'}}", LoginData.class);
    UserManager.getInstance().saveUser(data.getToken(), data.getFullUser());
    new IMSettingsRepo().save(data.getIMSettings());
  }

  private static Intent start(Intent intent) {
    // Sets the component explicitly, so a deep-link intent built from only an action and data
    // still targets the splash.
    intent.setClassName(RuntimeEnvironment.getApplication(), SplashActivity.class.getName());
    ActivityController<SplashActivity> splash =
        Robolectric.buildActivity(SplashActivity.class, intent).setup();
    // Advances the main looper clock by one second, so hand-offs the splash posts with a delay run
    // before it is closed.
    idle();
    splash.close();
    // Reads the oldest start still queued on the application's shadow, which is the screen the
    // splash chose.
    return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
  }

  private static void idle() {
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
  }

  /** The main screen takes the sticky link and opens its page. */
  private static void assertJumpOpened(Intent main) {
    ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, main).setup();
    idle();
    // The splash's own start was already taken off the queue by start(), so the next one queued is
    // the page the link opens.
    Intent page = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    controller.close();
    assertEquals(VipActivity.class.getName(), page.getComponent().getClassName());
  }
}
