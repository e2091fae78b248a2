/*
 * Starts the test server with its IM broker, signs in a user and connects the app's IM client with
 * the stored IM settings. One test changes the stored password and expects the broker to refuse.
 * The other signs out through the settings screen and waits until the client's service connection
 * is released.
 */
package server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;
import static server.ServerTests.connectIm;
import static server.ServerTests.waitFor;

import android.app.Application;
import android.os.Looper;

import androidx.fragment.app.DialogFragment;

import com.brirovio.dd.data.model.IMSettings;
import com.brirovio.dd.data.repository.IMSettingsRepo;
import com.brirovio.dd.ui.me.setting.activity.SettingActivity;
import com.brirovio.im.client.ImService;
import com.brirovio.im.client.event.OperationEvent;
import com.brirovio.im.client.event.state.ConnectOperation;
import com.dream.like.lite.R;

import org.eclipse.paho.client.mqttv3.MqttException;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The server's IM broker, through the app's IMClient with the IM settings of a login. */
@RunWith(RobolectricTestRunner.class)
public class BrokerTest {
    private Server server;

    @Before
    public void setUp() throws Exception {
        server = ServerTests.startWithIm(null);
    }

    @After
    public void tearDown() throws Exception {
        ServerTests.tearDown(server);
    }

    @Test
    public void aLoggedInUserConnectsAndAWrongPasswordIsRefused() throws Exception {
        ServerTests.signIn(server, "+8613800000000");
        // connectIm returns the ConnectOperation of that attempt; success shows the broker accepts
        // the IM settings saved by the login.
        assertEquals(OperationEvent.Result.SUCCESS, connectIm().getResult());

        // Disconnected first, so the next connect starts over with the changed settings.
        ImService.getInstance().forceDisconnect();
        IMSettings settings = new IMSettingsRepo().load();
        settings.setPwd("wrong");
        // Only the password changes; the rest of the loaded settings is saved back as it was.
        new IMSettingsRepo().save(settings);
        ConnectOperation refused = connectIm();
        assertEquals(OperationEvent.Result.FAIL, refused.getResult());
        // The refusal carries Paho's authentication failure reason code.
        assertEquals(MqttException.REASON_CODE_FAILED_AUTHENTICATION, refused.getError().get().getReasonCode());
    }

    @Test
    public void signingOutLetsGoOfTheBrokerClient() throws Exception {
        ServerTests.signIn(server, "+8613800000001");
        assertEquals(OperationEvent.Result.SUCCESS, connectIm().getResult());
        Application app = RuntimeEnvironment.getApplication();
        // While connected, the application holds at least one bound service connection.
        assertFalse(shadowOf(app).getBoundServiceConnections().isEmpty());

        ActivityController<SettingActivity> settings = Robolectric.buildActivity(SettingActivity.class).setup();
        // Same sign-out path a user takes: the button, then OK in the confirm dialog.
        settings.get().findViewById(R.id.sign_out_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((DialogFragment) settings.get().getSupportFragmentManager().findFragmentByTag("confirmDialog"))
                .getDialog().findViewById(R.id.confirm_tv_ok).performClick();
        // Closed and unbound, a network change can no longer reconnect it as the old user.
        waitFor(() -> shadowOf(app).getBoundServiceConnections().isEmpty());
        // The settings screen is closed only after the connection list has emptied.
        settings.close();
    }
}
