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
import com.brirovio.dd.data.model.manager.UrlManager;
import com.brirovio.dd.data.model.manager.UserManager;
import com.brirovio.dd.data.repository.UserRepo;
import com.brirovio.dd.data.resource.ApiResponse;
import com.brirovio.dd.data.resource.ResultCode;
import com.brirovio.dd.net.core.ApiClient;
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

import java.lang.reflect.Field;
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
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData.putString("BASE_URL", server.getBaseUrl());
        UrlManager.getInstance().downloadDN();
        Field retrofit = ApiClient.class.getDeclaredField("retrofit");
        retrofit.setAccessible(true);
        retrofit.set(null, null);
    }

    @After
    public void tearDown() {
        server.stop();
        UserManager.getInstance().reset();
        new UserRepo().deleteAll();
    }

    private static <T> T await(LiveData<T> data) throws InterruptedException {
        data.observeForever(value -> { });
        for (int i = 0; i < 500 && data.getValue() == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull("no answer", data.getValue());
        return data.getValue();
    }

    private static List<Anchor> hot(String tag) throws InterruptedException {
        ApiResponse<LiveHotData> response = await(new AnchorViewModel().loadHotLives("", tag, 0, 20));
        assertTrue(response.isSuccess());
        return response.getData().getAnchors();
    }

    @Test
    public void theHotListHoldsALiveWhileItRuns() throws Exception {
        LoginViewModel login = new LoginViewModel();
        await(login.sendSms(TEL, "register"));
        await(login.setPassword(TEL, server.accounts.smsCode(TEL), "secret1", null));
        login.pwdLogin2(Robolectric.buildActivity(ComponentActivity.class).setup().get(), TEL, "secret1", null);
        assertEquals(1, await(login.getLoginState()).getResultCode());
        assertTrue(hot("").isEmpty());

        LiveOnConfig config = new LiveOnConfig();
        config.setTitle("evening songs");
        config.setTag("Music");
        LiveViewModel live = new LiveViewModel();
        long lid = await(live.liveOn2(config)).getData().getLiveFull().getLive().getLiveId();

        List<Anchor> anchors = hot("Hot");
        assertEquals(1, anchors.size());
        assertEquals(server.accounts.byTel(TEL).uid, anchors.get(0).getUserBase().getUid());
        assertEquals("evening songs", anchors.get(0).getLive().getTitle());
        assertEquals(1, hot("Music").size());
        assertTrue(hot("Dance").isEmpty());

        assertTrue(await(live.liveOff2(lid)).isSuccess());
        assertTrue(hot("").isEmpty());
        assertEquals(ResultCode.F_NOT_FOUND, await(live.liveOff2(lid)).getCode());
    }
}
