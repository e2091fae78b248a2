package server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import androidx.activity.ComponentActivity;

import com.brirovio.dd.data.im.payload.AnchorOpenLive;
import com.brirovio.dd.data.im.payload.PayloadWrapper;
import com.brirovio.dd.data.im.payload.chat.ChatOfficalBrocasting;
import com.brirovio.dd.data.im.payload.live.LiveOnoff;
import com.brirovio.dd.data.model.LiveOnConfig;
import com.brirovio.dd.data.model.UserRelation;
import com.brirovio.dd.data.model.manager.UserManager;
import com.brirovio.dd.data.repository.IMSettingsRepo;
import com.brirovio.dd.data.repository.UserRepo;
import com.brirovio.dd.data.resource.ApiResponse;
import com.brirovio.dd.data.resource.ResultCode;
import com.brirovio.dd.dispatch.payload.IMClient;
import com.brirovio.dd.dispatch.payload.PayloadDispatcher;
import com.brirovio.dd.guestlive.listener.PayloadListener;
import com.brirovio.dd.im.topic.TopicSubscriber;
import com.brirovio.dd.vm.LiveUserViewModel;
import com.brirovio.dd.vm.LiveViewModel;
import com.brirovio.dd.vm.LoginViewModel;
import com.brirovio.im.client.ImService;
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

import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

/**
 * A viewer connected to IM hears the followed host go live; the host kicks the viewer through
 * LiveUserViewModel: the viewer leaves the audience, hears the kick and may not come back; the
 * viewer's own kick is refused.
 */
@RunWith(RobolectricTestRunner.class)
public class RoomEndpointsTest {
    private static final String HOST = "+8613800000021";
    private static final String VIEWER = "+8613800000022";

    private final Application app = RuntimeEnvironment.getApplication();
    private final List<Object> connects = new CopyOnWriteArrayList<>();
    private final List<Object> subscribed = new CopyOnWriteArrayList<>();
    private final List<PayloadWrapper<?>> heard = new CopyOnWriteArrayList<>();
    /** What the viewer's screens hear, as PayloadDispatcher hands it out. */
    private final PayloadListener viewerScreens = new PayloadListener() {
        @Override
        public void onOnoffAlt(PayloadWrapper<LiveOnoff> kick) {
            heard.add(kick);
        }

        @Override
        public void onOfficialBroadcasting(PayloadWrapper<ChatOfficalBrocasting> broadcasting) {
            heard.add(broadcasting);
        }

        @Override
        public void onRawPayloadW(PayloadWrapper announcement) {
            heard.add(announcement);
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
        PayloadDispatcher.getInstance().addListener(viewerScreens);
    }

    @After
    public void tearDown() throws Exception {
        PayloadDispatcher.getInstance().removeListener(viewerScreens);
        ImService.getInstance().forceDisconnect();
        EventBus.getDefault().unregister(this);
        server.stop();
        UserManager.getInstance().reset();
        new UserRepo().deleteAll();
        new IMSettingsRepo().deleteAll();
        Field dispatcher = Class.forName("com.brirovio.im.mqtt.manager.MqttMessageDispatcher").getDeclaredField("instance");
        dispatcher.setAccessible(true);
        dispatcher.set(null, null);
    }

    @Subscribe
    public void onConnect(ConnectOperation event) {
        connects.add(event);
    }

    @Subscribe
    public void onSubscribe(SubscribeOperation event) {
        subscribed.add(event);
    }

    private static void idle(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private Accounts.Account account(String tel) {
        Accounts.Account account = server.accounts.newAccount(tel);
        account.pwd = "secret1";
        server.accounts.create(account);
        return account;
    }

    /** Signs the app in as the owner of tel; an IM session already open stays as it is. */
    private static void signIn(String tel) throws InterruptedException {
        LoginViewModel login = new LoginViewModel();
        login.pwdLogin2(Robolectric.buildActivity(ComponentActivity.class).setup().get(), tel, "secret1", null);
        assertEquals(1, ServerTests.await(login.getLoginState()).getResultCode());
    }

    private static boolean lists(ApiResponse<List<UserRelation>> audience, long uid) {
        return audience.getData().stream().anyMatch(entry -> entry.getUser().getUid() == uid);
    }

    @Test
    public void theHostKicksAViewerOutForGoodAndFansHearTheHostGoLive() throws Exception {
        Accounts.Account host = account(HOST);
        Accounts.Account viewer = account(VIEWER);
        Accounts.Account other = account("+8613800000023");
        viewer.follows.add(host.uid);
        signIn(VIEWER);
        IMClient.connect(app);
        idle(() -> !connects.isEmpty());
        TopicSubscriber.subscribeSelf();
        TopicSubscriber.subscribe(host.uid);
        idle(() -> subscribed.size() >= 2);

        signIn(HOST);
        LiveViewModel lives = new LiveViewModel();
        LiveOnConfig config = new LiveOnConfig();
        config.setTitle("Evening songs");
        config.setRemindFans(true);
        long lid = ServerTests.await(lives.liveOn2(config)).getData().getLiveFull().getLive().getLiveId();
        idle(() -> heard.size() >= 2);
        ChatOfficalBrocasting broadcasting = (ChatOfficalBrocasting) heard.get(0).getPayload();
        assertEquals("dreamcast://live?tid=" + host.uid, broadcasting.getJumpUrl());
        assertEquals(host.name, broadcasting.getUsername());
        assertEquals("Evening songs", ((AnchorOpenLive) heard.get(1).getPayload()).getTitle());
        heard.clear();

        signIn(VIEWER);
        assertTrue(ServerTests.await(lives.entryLive2(lid)).isSuccess());
        ApiResponse<?> notAdmin = ServerTests.await(new LiveUserViewModel().kick2(lid, other.uid));
        assertEquals(ResultCode.F_PERMISSION, notAdmin.getCode());
        assertFalse(server.lives.byLid(lid).kicked.contains(other.uid));

        signIn(HOST);
        assertTrue(lists(ServerTests.await(lives.fetchAudiences2(lid, 0, 30)), viewer.uid));
        assertTrue(ServerTests.await(new LiveUserViewModel().kick2(lid, viewer.uid)).isSuccess());
        assertFalse(lists(ServerTests.await(lives.fetchAudiences2(lid, 0, 30)), viewer.uid));
        idle(() -> !heard.isEmpty());
        assertEquals(1, heard.size());
        assertTrue(((LiveOnoff) heard.get(0).getPayload()).isOn());
        assertEquals(host.uid, heard.get(0).getAnchorUid());

        signIn(VIEWER);
        assertEquals(ResultCode.F_PERMISSION, ServerTests.await(lives.entryLive2(lid)).getCode());
        assertFalse(server.lives.byLid(lid).audience.contains(viewer.uid));
    }
}
