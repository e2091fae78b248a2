package server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import androidx.activity.ComponentActivity;
import androidx.lifecycle.LiveData;

import com.brirovio.dd.data.im.payload.PayloadWrapper;
import com.brirovio.dd.data.im.payload.live.LiveEntry;
import com.brirovio.dd.data.model.Live;
import com.brirovio.dd.data.model.LiveEntryData;
import com.brirovio.dd.data.model.LiveOnConfig;
import com.brirovio.dd.data.model.manager.UserManager;
import com.brirovio.dd.data.repository.IMSettingsRepo;
import com.brirovio.dd.data.repository.UserRepo;
import com.brirovio.dd.data.resource.ApiResponse;
import com.brirovio.dd.data.resource.ResultCode;
import com.brirovio.dd.dispatch.payload.IMClient;
import com.brirovio.dd.dispatch.payload.PayloadDispatcher;
import com.brirovio.dd.guestlive.listener.PayloadListener;
import com.brirovio.dd.im.topic.TopicSubscriber;
import com.brirovio.dd.vm.LiveViewModel;
import com.brirovio.dd.vm.LoginViewModel;
import com.brirovio.im.client.ImService;
import com.brirovio.im.client.event.OperationEvent;
import com.brirovio.im.client.event.operation.SubscribeOperation;
import com.brirovio.im.client.event.state.ConnectOperation;

import org.eclipse.paho.android.service.MqttService;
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
import java.util.function.BooleanSupplier;

/** A viewer enters and leaves a running live through LiveViewModel; the anchor's IM client sees the entry. */
@RunWith(RobolectricTestRunner.class)
public class LiveEndpointsTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final List<OperationEvent> operations = new CopyOnWriteArrayList<>();
    private final List<PayloadWrapper<LiveEntry>> entries = new CopyOnWriteArrayList<>();
    private final PayloadListener listener = new PayloadListener() {
        @Override
        public void onEntry(PayloadWrapper<LiveEntry> wrapper) {
            entries.add(wrapper);
        }
    };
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
        PayloadDispatcher.getInstance().addListener(listener);
    }

    @After
    public void tearDown() {
        PayloadDispatcher.getInstance().removeListener(listener);
        ImService.getInstance().forceDisconnect();
        EventBus.getDefault().unregister(this);
        server.stop();
        UserManager.getInstance().reset();
        new UserRepo().deleteAll();
        new IMSettingsRepo().deleteAll();
    }

    @Subscribe
    public void onConnect(ConnectOperation event) {
        operations.add(event);
    }

    @Subscribe
    public void onSubscribe(SubscribeOperation event) {
        operations.add(event);
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    private static <T> T await(LiveData<T> data) throws InterruptedException {
        data.observeForever(value -> { });
        waitFor(() -> data.getValue() != null);
        return data.getValue();
    }

    private long signIn(String tel) throws InterruptedException {
        Accounts.Account account = server.accounts.newAccount(tel);
        account.pwd = "secret1";
        server.accounts.create(account);
        LoginViewModel login = new LoginViewModel();
        login.pwdLogin2(Robolectric.buildActivity(ComponentActivity.class).setup().get(), tel, "secret1", null);
        assertEquals(1, await(login.getLoginState()).getResultCode());
        return account.uid;
    }

    @Test
    public void aViewerEntersARunningLiveAndTheRoomHearsIt() throws Exception {
        long anchor = signIn("+8613800000010");
        LiveViewModel vm = new LiveViewModel();
        assertTrue(await(vm.prepareLive()).getData().getPushStreamUrl().startsWith("rtmp://127.0.0.1/"));
        LiveOnConfig config = new LiveOnConfig();
        config.setTitle("late show");
        long lid = await(vm.liveOn2(config)).getData().getLiveFull().getLive().getLiveId();
        IMClient.connect(app);
        waitFor(() -> !operations.isEmpty());
        TopicSubscriber.subscribe(anchor);
        waitFor(() -> operations.size() == 2);
        assertEquals(OperationEvent.Result.SUCCESS, operations.get(1).getResult());

        long viewer = signIn("+8613800000011");
        ApiResponse<LiveEntryData> entry = await(vm.entryLive2(lid));
        assertTrue(entry.isSuccess());
        Live live = entry.getData().getLiveFull().getLive();
        assertEquals(lid, live.getLiveId());
        assertEquals(1, live.getAudienceCount());
        waitFor(() -> !entries.isEmpty());
        assertEquals(viewer, entries.get(0).getPayload().getUser().getUid());
        assertEquals(anchor, entries.get(0).getAnchorUid());

        assertTrue(await(vm.exitLive2(lid)).isSuccess());
        assertEquals(0, server.lives.byLid(lid).audience.size());
        server.lives.stop(anchor);
        assertEquals(ResultCode.F_NOT_FOUND, await(vm.entryLive2(lid)).getCode());
    }
}
