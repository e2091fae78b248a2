/*
 * Saves a logged-in user with IM settings before each test, opens MainActivity, and feeds an MQTT
 * exception through ImLog the way a failed IM connect is reported. A failed-authentication reason
 * must finish Main, start LoginActivity carrying the kick notice and clear the saved user. A
 * broker-unavailable reason must leave Main open and the user in place.
 */
package com.brirovio.dd.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.brirovio.dd.data.model.LoginData;
import com.brirovio.dd.data.model.manager.ActivityManager;
import com.brirovio.dd.data.model.manager.UserManager;
import com.brirovio.dd.data.repository.IMSettingsRepo;
import com.brirovio.dd.ui.login.activity.LoginActivity;
import com.brirovio.im.log.ImLog;
import com.dream.like.lite.R;
import com.google.gson.Gson;

import org.eclipse.paho.client.mqttv3.MqttException;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** Main's reaction to the IM broker refusing the saved session: a forced logout. */
@RunWith(RobolectricTestRunner.class)
public class BaseMainActivityTest {
  @Before
  public void signIn() {
    // Activities registered by an earlier test would otherwise remain in the process-wide
    // ActivityManager and take part in the logout.
    for (Activity a : ActivityManager.getInstance().getRunningActivity()) {
      ActivityManager.getInstance().remove(a);
    }
    // Gson parses this lenient syntax (unquoted names, single quotes), giving uid 7, a
    // 16-character token and IM credentials.
    LoginData data = new Gson().fromJson("{token:'0123456789abcdef',fullUser:{user:{uid:7,"
        + "name:'Ann'},detail:{},privacy:{}},imSettings:{clientId:'c7',username:'7',pwd:'p'}}",
        LoginData.class);
    UserManager.getInstance().saveUser(data.getToken(), data.getFullUser());
    new IMSettingsRepo().save(data.getIMSettings());
  }

  private static Intent connectResult(int reason) {
    ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
    ImLog.logMqttException(new MqttException(reason));
    // Runs whatever the exception handling posted to the main thread, so finishing and any started
    // activity are visible below.
    shadowOf(Looper.getMainLooper()).idle();
    boolean finishing = c.get().isFinishing();
    Intent next = shadowOf(c.get()).getNextStartedActivity();
    c.close();
    // Main must finish exactly when it starts another screen: both happen, or neither does.
    assertEquals(next != null, finishing);
    return next;
  }

  @Test
  public void failedAuthenticationOpensLoginWithTheKickReason() {
    Intent login = connectResult(MqttException.REASON_CODE_FAILED_AUTHENTICATION);
    assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());

    ActivityController<LoginActivity> c = Robolectric.buildActivity(LoginActivity.class, login).setup();
    shadowOf(Looper.getMainLooper()).idle();
    // Looked up by its fragment tag only after idling, since a dialog fragment is added by a
    // transaction that commits on the main looper.
    DialogFragment notice = (DialogFragment) c.get().getSupportFragmentManager()
        .findFragmentByTag("confirmDialog");
    TextView message = notice.getDialog().findViewById(R.id.confirm_tv_message);
    assertEquals(c.get().getString(R.string.account_kick), message.getText().toString());
    // The forced logout must also have removed the saved user.
    assertNull(UserManager.getInstance().getUser());
    c.close();
  }

  @Test
  public void otherConnectFailuresKeepMainOpen() {
    assertNull(connectResult(MqttException.REASON_CODE_BROKER_UNAVAILABLE));
    assertTrue(UserManager.getInstance().getUser() != null);
  }
}
