package server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import androidx.activity.ComponentActivity;
import androidx.lifecycle.LiveData;

import com.brirovio.dd.data.model.Anchor;
import com.brirovio.dd.data.model.LiveHotData;
import com.brirovio.dd.data.model.LiveOnConfig;
import com.brirovio.dd.data.model.manager.UserManager;
import com.brirovio.dd.data.repository.UserRepo;
import com.brirovio.dd.data.resource.ApiResponse;
import com.brirovio.dd.data.resource.ResultCode;
import com.brirovio.dd.vm.AnchorViewModel;
import com.brirovio.dd.vm.LiveViewModel;
import com.brirovio.dd.vm.LoginViewModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** The home tabs' hot list follows the lives users start and end, through the app's view models. */
@RunWith(RobolectricTestRunner.class)
public class AnchorEndpointsTest {
    private static final String TEL = "+8613800000001";

    private final Application app = RuntimeEnvironment.getApplication();
    private Server server;

    @Before
    public void setUp() throws Exception {
        server = new Server(0, "tcp://127.0.0.1:1883");
        server.start();
        ServerTests.pointAppAt(server);
    }

    @After
    public void tearDown() {
        server.stop();
        UserManager.getInstance().reset();
        new UserRepo().deleteAll();
    }


    private static List<Anchor> hot(String tag) throws InterruptedException {
        ApiResponse<LiveHotData> response = ServerTests.await(new AnchorViewModel().loadHotLives("", tag, 0, 20));
        assertTrue(response.isSuccess());
        return response.getData().getAnchors();
    }

    @Test
    public void theHotListHoldsALiveWhileItRuns() throws Exception {
        LoginViewModel login = new LoginViewModel();
        ServerTests.await(login.sendSms(TEL, "register"));
        ServerTests.await(login.setPassword(TEL, server.accounts.smsCode(TEL), "secret1", null));
        login.pwdLogin2(Robolectric.buildActivity(ComponentActivity.class).setup().get(), TEL, "secret1", null);
        assertEquals(1, ServerTests.await(login.getLoginState()).getResultCode());
        assertTrue(hot("").isEmpty());

        LiveOnConfig config = new LiveOnConfig();
        config.setTitle("evening songs");
        config.setTag("Music");
        LiveViewModel live = new LiveViewModel();
        long lid = ServerTests.await(live.liveOn2(config)).getData().getLiveFull().getLive().getLiveId();

        List<Anchor> anchors = hot("Hot");
        assertEquals(1, anchors.size());
        assertEquals(server.accounts.byTel(TEL).uid, anchors.get(0).getUserBase().getUid());
        assertEquals("evening songs", anchors.get(0).getLive().getTitle());
        assertEquals(1, hot("Music").size());
        assertTrue(hot("Dance").isEmpty());

        assertTrue(ServerTests.await(live.liveOff2(lid)).isSuccess());
        assertTrue(hot("").isEmpty());
        assertEquals(ResultCode.F_NOT_FOUND, ServerTests.await(live.liveOff2(lid)).getCode());
    }
}
