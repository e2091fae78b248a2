package server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import androidx.activity.ComponentActivity;

import com.brirovio.dd.data.http.param.UseItemParam;
import com.brirovio.dd.data.im.payload.PayloadWrapper;
import com.brirovio.dd.data.model.BulletCard;
import com.brirovio.dd.data.model.BulletScreen;
import com.brirovio.dd.data.model.GiftRank;
import com.brirovio.dd.data.model.RankPeriod;
import com.brirovio.dd.data.model.manager.UserManager;
import com.brirovio.dd.data.repository.IMSettingsRepo;
import com.brirovio.dd.data.repository.UserRepo;
import com.brirovio.dd.data.resource.ApiResponse;
import com.brirovio.dd.data.resource.ResultCode;
import com.brirovio.dd.dispatch.payload.IMClient;
import com.brirovio.dd.dispatch.payload.PayloadDispatcher;
import com.brirovio.dd.guestlive.listener.PayloadListener;
import com.brirovio.dd.im.topic.TopicSubscriber;
import com.brirovio.dd.vm.GiftViewModel;
import com.brirovio.dd.vm.LiveItemsViewModel;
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

/** Ranks summed from the gifts sent; bullet screens and trumpets paid for, refused without means. */
@RunWith(RobolectricTestRunner.class)
public class ItemEndpointsTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final List<BulletScreen> bullets = new CopyOnWriteArrayList<>();
    private final List<Object> imReady = new CopyOnWriteArrayList<>();
    private final PayloadListener room = new PayloadListener() {
        @Override
        public void onBulletScreen(PayloadWrapper<BulletScreen> wrapper) {
            bullets.add(wrapper.getPayload());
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
        PayloadDispatcher.getInstance().addListener(room);
        EventBus.getDefault().register(this);
        anchor = server.accounts.newAccount("+8613800000010");
        server.accounts.create(anchor);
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
        imReady.add(event);
    }

    @Subscribe
    public void onSubscribe(SubscribeOperation event) {
        imReady.add(event);
    }

    private static void idle(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** A new account signed in through the app. */
    private Accounts.Account signIn(String tel) throws Exception {
        Accounts.Account user = server.accounts.newAccount(tel);
        user.pwd = "secret1";
        server.accounts.create(user);
        LoginViewModel login = new LoginViewModel();
        login.pwdLogin2(Robolectric.buildActivity(ComponentActivity.class).setup().get(), tel, "secret1", null);
        assertEquals(1, ServerTests.await(login.getLoginState()).getResultCode());
        return user;
    }

    private static List<Long> uids(ApiResponse<List<GiftRank>> ranks) {
        assertTrue(ranks.isSuccess());
        return ranks.getData().stream().map(rank -> rank.getUser().getUid()).toList();
    }

    @Test
    public void theAnchorsContributorsAreRankedByTheDiamondsTheySent() throws Exception {
        GiftViewModel gifts = new GiftViewModel();
        Accounts.Account a = signIn("+8613800000011");
        assertTrue(ServerTests.await(gifts.sendGift(2, live.lid, anchor.uid, null, 1, 1)).isSuccess());
        Accounts.Account b = signIn("+8613800000012");
        assertTrue(ServerTests.await(gifts.sendGift(2, live.lid, anchor.uid, null, 3, 1)).isSuccess());
        assertTrue(ServerTests.await(gifts.sendGift(1, live.lid, anchor.uid, null, 5, 1)).isSuccess());

        ApiResponse<List<GiftRank>> room = ServerTests.await(
                gifts.getReceivedGiftRanks(null, anchor.uid, RankPeriod.DAILY, 0, 30));
        assertEquals(List.of(b.uid, a.uid), uids(room));
        assertEquals(35, room.getData().get(0).getCount());
        assertEquals(10, room.getData().get(1).getCount());
        // As ThisRankFragment asks: (lid, pageSize, offset).
        assertEquals(List.of(b.uid, a.uid), uids(ServerTests.await(gifts.getCurrentContributionRanks(live.lid, 30, 0))));
        assertEquals(List.of(anchor.uid), uids(ServerTests.await(
                gifts.getReceivedGiftRanks(null, null, RankPeriod.WEEKLY, 0, 30))));
    }

    @Test
    public void aBulletScreenSpendsFreeThenCardsThenDiamondsAndReachesTheRoom() throws Exception {
        Accounts.Account viewer = signIn("+8613800000013");
        IMClient.connect(app);
        idle(() -> imReady.size() == 1);
        TopicSubscriber.subscribe(anchor.uid);
        idle(() -> imReady.size() == 2);
        LiveViewModel lives = new LiveViewModel();
        BulletCard card = ServerTests.await(lives.getBulletCard2()).getData();
        assertEquals(1, card.getFreeCount());
        assertEquals(2, card.getCount());
        // As LiveInputDialog sends it: (livingId, anchorUid, vip, noble, text).
        for (int i = 0; i < 3; i++) {
            assertTrue(ServerTests.await(lives.sendBulletScreen2(live.lid, anchor.uid, false, false, "hi")).isSuccess());
        }
        viewer.jewel = card.getPrice() - 1;
        assertEquals(ResultCode.F_BALANCE,
                ServerTests.await(lives.sendBulletScreen2(live.lid, anchor.uid, false, false, "hi")).getCode());
        assertEquals(card.getPrice() - 1, viewer.jewel);
        idle(() -> bullets.size() == 3);
        assertEquals(3, bullets.size());
        assertEquals(viewer.uid, bullets.get(0).getUser().getUid());
        assertEquals("hi", bullets.get(0).getText());

        UseItemParam trumpet = new UseItemParam();
        trumpet.setLid(live.lid);
        trumpet.setTid(anchor.uid);
        trumpet.setPid("TRUMP_LIVE");
        trumpet.setPropExtra("{ \"text\" : \"hello\" }");
        assertEquals(ResultCode.F_BALANCE, ServerTests.await(new LiveItemsViewModel().useTrumpItem2(trumpet)).getCode());
        assertEquals(card.getPrice() - 1, viewer.jewel);
    }
}
