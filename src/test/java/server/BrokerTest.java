package server;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import androidx.activity.ComponentActivity;

import com.brirovio.dd.data.model.IMSettings;
import com.brirovio.dd.data.model.manager.UserManager;
import com.brirovio.dd.data.repository.IMSettingsRepo;
import com.brirovio.dd.data.repository.UserRepo;
import com.brirovio.dd.dispatch.payload.IMClient;
import com.brirovio.dd.vm.LoginViewModel;
import com.brirovio.im.client.ImService;
import com.brirovio.im.client.event.OperationEvent;
import com.brirovio.im.client.event.state.ConnectOperation;

import org.eclipse.paho.android.service.MqttService;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** The server's IM broker, through the app's IMClient with the IM settings of a login. */
@RunWith(RobolectricTestRunner.class)
public class BrokerTest {
    private static final String TEL = "+8613800000000";

    private final Application app = RuntimeEnvironment.getApplication();
    private final List<ConnectOperation> connects = new CopyOnWriteArrayList<>();
    private Server server;

    @Before
    public void setUp() throws Exception {
        server = new Server(0, 0);
        server.start();
        ServerTests.pointAppAt(server);
        MqttService service = Robolectric.setupService(MqttService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, MqttService.class), service.onBind(new Intent()));
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        ImService.getInstance().forceDisconnect();
        EventBus.getDefault().unregister(this);
        server.stop();
        UserManager.getInstance().reset();
        new UserRepo().deleteAll();
        new IMSettingsRepo().deleteAll();
    }

    @Subscribe
    public void onConnect(ConnectOperation event) {
        connects.add(event);
    }

    private ConnectOperation connect() throws InterruptedException {
        connects.clear();
        IMClient.connect(app);
        for (int i = 0; i < 1000 && connects.isEmpty(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(1, connects.size());
        return connects.get(0);
    }

    @Test
    public void aLoggedInUserConnectsAndAWrongPasswordIsRefused() throws Exception {
        Accounts.Account account = server.accounts.newAccount(TEL);
        account.pwd = "secret1";
        server.accounts.create(account);
        LoginViewModel vm = new LoginViewModel();
        vm.pwdLogin2(Robolectric.buildActivity(ComponentActivity.class).setup().get(), TEL, "secret1", null);
        for (int i = 0; i < 500 && vm.getLoginState().getValue() == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(1, vm.getLoginState().getValue().getResultCode());

        assertEquals(OperationEvent.Result.SUCCESS, connect().getResult());

        ImService.getInstance().forceDisconnect();
        IMSettings settings = new IMSettingsRepo().load();
        settings.setPwd("wrong");
        new IMSettingsRepo().save(settings);
        ConnectOperation refused = connect();
        assertEquals(OperationEvent.Result.FAIL, refused.getResult());
        assertEquals(MqttException.REASON_CODE_FAILED_AUTHENTICATION, refused.getError().get().getReasonCode());
    }
}
