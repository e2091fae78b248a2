package server;

import static org.junit.Assert.assertEquals;
import static server.ServerTests.connectIm;

import com.brirovio.dd.data.model.IMSettings;
import com.brirovio.dd.data.repository.IMSettingsRepo;
import com.brirovio.im.client.ImService;
import com.brirovio.im.client.event.OperationEvent;
import com.brirovio.im.client.event.state.ConnectOperation;

import org.eclipse.paho.client.mqttv3.MqttException;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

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
        assertEquals(OperationEvent.Result.SUCCESS, connectIm().getResult());

        ImService.getInstance().forceDisconnect();
        IMSettings settings = new IMSettingsRepo().load();
        settings.setPwd("wrong");
        new IMSettingsRepo().save(settings);
        ConnectOperation refused = connectIm();
        assertEquals(OperationEvent.Result.FAIL, refused.getResult());
        assertEquals(MqttException.REASON_CODE_FAILED_AUTHENTICATION, refused.getError().get().getReasonCode());
    }
}
