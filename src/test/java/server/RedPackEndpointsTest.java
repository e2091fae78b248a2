package server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import androidx.activity.ComponentActivity;

import com.brirovio.dd.data.im.payload.PayloadWrapper;
import com.brirovio.dd.data.im.payload.live.LiveRedPackNotify;
import com.brirovio.dd.data.im.payload.live.LiveRoulette;
import com.brirovio.dd.data.model.RedPackDetail;
import com.brirovio.dd.data.model.RedPackList;
import com.brirovio.dd.data.model.Turntable;
import com.brirovio.dd.data.model.manager.UserManager;
import com.brirovio.dd.data.repository.IMSettingsRepo;
import com.brirovio.dd.data.repository.UserRepo;
import com.brirovio.dd.dispatch.payload.IMClient;
import com.brirovio.dd.dispatch.payload.PayloadDispatcher;
import com.brirovio.dd.guestlive.listener.PayloadListener;
import com.brirovio.dd.im.topic.TopicSubscriber;
import com.brirovio.dd.vm.LoginViewModel;
import com.brirovio.dd.vm.RedPackViewModel;
import com.brirovio.dd.vm.TurntableViewModel;
import com.brirovio.dd.vm.UserViewModel;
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

/** Red packets and the wheel through the app's view models, and what the room hears of them. */
@RunWith(RobolectricTestRunner.class)
public class RedPackEndpointsTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final List<ConnectOperation> connects = new CopyOnWriteArrayList<>();
    private final List<SubscribeOperation> subscribed = new CopyOnWriteArrayList<>();
    private final List<Object> heard = new CopyOnWriteArrayList<>();
    private final PayloadListener room = new PayloadListener() {
        @Override
        public void onRedPackList(PayloadWrapper<RedPackList> wrapper) {
            heard.add(wrapper.getPayload());
        }

        @Override
        public void onRedPackNotify(PayloadWrapper<LiveRedPackNotify> wrapper) {
            heard.add(wrapper.getPayload());
        }

        @Override
        public void onRoulette(PayloadWrapper<LiveRoulette> wrapper) {
            heard.add(wrapper.getPayload());
        }
    };
    private Server server;
    private Accounts.Account anchor;
    private Lives.Live live;

    @Before
    public void setUp() throws Exception {
        server = new Server(0, 0);
        server.start();
        ServerTests.pointAppAt(server);
        MqttService service = Robolectric.setupService(MqttService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, MqttService.class), service.onBind(new Intent()));
        EventBus.getDefault().register(this);
        PayloadDispatcher.getInstance().addListener(room);
        anchor = account("+8613800000011");
        live = server.lives.start(anchor);
    }

    @After
    public void tearDown() throws Exception {
        PayloadDispatcher.getInstance().removeListener(room);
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

    private Accounts.Account account(String tel) {
        Accounts.Account account = server.accounts.newAccount(tel);
        account.pwd = "secret1";
        server.accounts.create(account);
        return account;
    }

    private void signIn(Accounts.Account account) throws InterruptedException {
        LoginViewModel login = new LoginViewModel();
        login.pwdLogin2(Robolectric.buildActivity(ComponentActivity.class).setup().get(), account.tel, "secret1", null);
        assertEquals(1, ServerTests.await(login.getLoginState()).getResultCode());
    }

    /** Connects the signed-in user's IM and joins the anchor's room. */
    private void joinRoom() throws InterruptedException {
        IMClient.connect(app);
        idle(() -> !connects.isEmpty());
        TopicSubscriber.subscribe(anchor.uid);
        idle(() -> !subscribed.isEmpty());
    }

    private static void idle(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("nothing came", done.getAsBoolean());
    }

    @Test
    public void aRedPackIsSharedOnceEachAmongGrabbers() throws Exception {
        Accounts.Account sender = account("+8613800000012");
        sender.jewel = 10000;
        Accounts.Account grabber = account("+8613800000013");
        signIn(grabber);
        joinRoom();

        signIn(sender);
        RedPackViewModel packs = new RedPackViewModel();
        assertEquals(10000, ServerTests.await(packs.fetchRedPackPrice()).getData().balance);
        assertTrue(ServerTests.await(packs.sendRedPack(anchor.uid, "normal", 5000, 5)).isSuccess());
        assertEquals(5000, sender.jewel);
        idle(() -> heard.size() == 2);
        long id = ((RedPackList) heard.get(0)).redPackId;
        assertEquals(sender.name, ((LiveRedPackNotify) heard.get(1)).name);

        signIn(grabber);
        assertEquals(id, ServerTests.await(packs.fetchRedPackInfo(anchor.uid)).getData().redPackList.get(0).redPackId);
        long share = ServerTests.await(packs.openRedPack(id)).getData().amount;
        assertTrue(share >= 1 && share <= 5000 - 4);
        assertEquals(1000 + share, ServerTests.await(new UserViewModel().getAccount()).getData().getJewel());
        // A second grab gets nothing: the app shows "already opened" for a negative amount.
        assertEquals(-1, ServerTests.await(packs.openRedPack(id)).getData().amount);
        assertEquals(1000 + share, grabber.jewel);
        assertTrue(ServerTests.await(packs.fetchRedPackInfo(anchor.uid)).getData().redPackList.isEmpty());
        RedPackDetail detail = ServerTests.await(packs.getRedPackDetail(id)).getData();
        assertEquals(1, detail.sentCount);
        assertEquals(5, detail.totalCount);
        assertEquals(share, detail.list.get(0).amount);
        assertEquals(share, ServerTests.await(packs.fetchReceivedRecords(0, 30)).getData().get(0).amount);
    }

    @Test
    public void aRollSpendsThePriceAndWinsASetPrize() throws Exception {
        signIn(anchor);
        TurntableViewModel wheel = new TurntableViewModel();
        assertTrue(ServerTests.await(wheel.checkValid(anchor.uid, true)).getData().valid);
        List<String> prizes = List.of("Hug", "Song", "Dance");
        assertEquals(prizes, ServerTests.await(wheel.setTurntable(new Turntable("Lucky", 300, prizes))).getData().options);
        assertTrue(ServerTests.await(wheel.start()).isSuccess());

        Accounts.Account roller = account("+8613800000014");
        signIn(roller);
        joinRoom();
        Turntable rolled = ServerTests.await(wheel.roll(anchor.uid)).getData();
        assertEquals(700, roller.jewel);
        assertEquals(300, anchor.bean);
        assertTrue(prizes.contains(rolled.lastResult));
        assertEquals(roller.name, rolled.lastUserName);
        idle(() -> !heard.isEmpty());
        LiveRoulette roulette = (LiveRoulette) heard.get(0);
        assertEquals(rolled.lastResult, roulette.options.get(roulette.index));
        assertEquals(roller.uid, roulette.user.getUid());
    }
}
