/*
 * Seeds a signed-in user and IM settings, then signs out through the settings screen's button and
 * its confirm dialog. The test checks that the first click only asks. It then checks that
 * confirming empties the user store and the user and IM settings repositories, leaves the IM
 * service uninitialized, opens the login screen and finishes settings.
 */
package com.brirovio.dd.ui.me.setting.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.DialogFragment;

import com.brirovio.dd.data.model.LoginData;
import com.brirovio.dd.data.model.manager.UserManager;
import com.brirovio.dd.data.repository.IMSettingsRepo;
import com.brirovio.dd.data.repository.UserRepo;
import com.brirovio.dd.ui.login.activity.LoginActivity;
import com.brirovio.im.client.ImService;
import com.dream.like.lite.R;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** Sign out from the settings screen. */
@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {
  @Test
  public void signOutClearsTheUserAndOpensLogin() {
    // Gson reads this relaxed JSON with unquoted names and single-quoted strings; the token, full
    // user and IM settings are each saved below so sign-out has something to clear in every store
    // checked later.
    LoginData data = new Gson().fromJson("{token:'0123456789abcdef',fullUser:{user:{uid:7,"
        + "name:'Ann'},detail:{},privacy:{}},imSettings:{clientId:'c7',username:'7',pwd:'p'}}",
        LoginData.class);
    UserManager.getInstance().saveUser(data.getToken(), data.getFullUser());
    new IMSettingsRepo().save(data.getIMSettings());

    ActivityController<SettingActivity> c = Robolectric.buildActivity(SettingActivity.class).setup();
    SettingActivity screen = c.get();
    screen.findViewById(R.id.sign_out_btn).performClick();
    // The idle lets the dialog fragment commit so it can be found by its tag.
    shadowOf(Looper.getMainLooper()).idle();
    DialogFragment confirm = (DialogFragment) screen.getSupportFragmentManager()
        .findFragmentByTag("confirmDialog");
    assertFalse(screen.isFinishing());

    confirm.getDialog().findViewById(R.id.confirm_tv_ok).performClick();
    shadowOf(Looper.getMainLooper()).idle();
    assertNull(UserManager.getInstance().getUser());
    assertNull(new UserRepo().load());
    assertNull(new IMSettingsRepo().load());
    assertFalse(ImService.getInstance().isInitialized());
    Intent login = shadowOf(screen).getNextStartedActivity();
    assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
    // A sign-out from settings opens login without a logout_info extra.
    assertNull(login.getParcelableExtra("logout_info"));
    assertTrue(screen.isFinishing());
    // Closing destroys the activity so it does not outlive the test.
    c.close();
  }
}
