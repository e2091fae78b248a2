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

import com.brirovio.dd.data.im.payload.PayloadType;
import com.brirovio.dd.data.im.payload.PayloadWrapper;
import com.brirovio.dd.data.im.payload.live.LiveGift;
import com.brirovio.dd.data.model.GiftList;
import com.brirovio.dd.data.model.GiftSend;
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
import com.brirovio.dd.vm.LoginViewModel;
import com.brirovio.dd.vm.UserViewModel;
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

import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** A gift through the app's GiftViewModel: balance to the anchor, and the room hears it over MQTT. */
@RunWith(RobolectricTestRunner.class)
public class GiftEndpointsTest {
    private static final String TEL = "+8613800000002";

    private final Application app = RuntimeEnvironment.getApplication();
    private final List<ConnectOperation> connects = new CopyOnWriteArrayList<>();
    private final List<SubscribeOperation> subscribed = new CopyOnWriteArrayList<>();
    private final List<PayloadWrapper<LiveGift>> received = new CopyOnWriteArrayList<>();
    /** The room's gifts as MainApplication decodes them and PayloadDispatcher hands them out. */
    private final PayloadListener room = new PayloadListener() {
        @Override
        public void onGift(PayloadWrapper<LiveGift> gift) {
            received.add(gift);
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
        PayloadDispatcher.getInstance().addListener(room);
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
        // The dispatcher keeps the first connect's filters for good; later tests bring their own.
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

    private static void idle(int times, java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < times && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static <T> T await(LiveData<T> data) throws InterruptedException {
        data.observeForever(value -> { });
        idle(500, () -> data.getValue() != null);
        assertNotNull("no answer", data.getValue());
        return data.getValue();
    }

    @Test
    public void aGiftMovesBalanceToTheAnchorAndReachesTheRoom() throws Exception {
        Accounts.Account anchor = server.accounts.newAccount("+8613800000003");
        server.accounts.create(anchor);
        Lives.Live live = server.lives.start(anchor);
        Accounts.Account viewer = server.accounts.newAccount(TEL);
        viewer.pwd = "secret1";
        server.accounts.create(viewer);
        LoginViewModel login = new LoginViewModel();
        login.pwdLogin2(Robolectric.buildActivity(ComponentActivity.class).setup().get(), TEL, "secret1", null);
        assertEquals(1, await(login.getLoginState()).getResultCode());
        IMClient.connect(app);
        idle(2000, () -> !connects.isEmpty());
        assertEquals(OperationEvent.Result.SUCCESS, connects.get(0).getResult());
        TopicSubscriber.subscribe(anchor.uid);
        idle(500, () -> !subscribed.isEmpty());
        assertEquals(OperationEvent.Result.SUCCESS, subscribed.get(0).getResult());

        GiftViewModel gifts = new GiftViewModel();
        ApiResponse<GiftList> list = await(gifts.getGifts(live.lid, 1));
        assertEquals(1000, list.getData().getAccount().getJewel());
        long heart = list.getData().getGifts().get(1).getGid();
        long price = list.getData().getGifts().get(1).getPrice();

        ApiResponse<GiftSend> sent = await(gifts.sendGift(heart, live.lid, anchor.uid, null, 3, 1));
        assertTrue(sent.isSuccess());
        assertEquals(1000 - 3 * price, sent.getData().getAccount().getJewel());
        assertEquals(1000 - 3 * price, await(new UserViewModel().getAccount()).getData().getJewel());
        assertEquals(3 * price, anchor.bean);
        assertEquals(3 * price, live.diamondSum);
        idle(500, () -> !received.isEmpty());
        assertEquals(1, received.size());
        assertEquals(PayloadType.LIVE_USER_GIFT, received.get(0).getPayloadType());
        LiveGift gift = received.get(0).getPayload();
        assertEquals(heart, gift.getGid());
        assertEquals(3, gift.getCount());
        assertEquals(viewer.uid, gift.getUser().getUid());

        long car = await(gifts.getGifts(live.lid, 2)).getData().getGifts().get(1).getGid();
        ApiResponse<GiftSend> refused = await(gifts.sendGift(car, live.lid, anchor.uid, null, 1, 2));
        assertEquals(ResultCode.F_BALANCE, refused.getCode());
        assertEquals(1000 - 3 * price, viewer.jewel);
        assertEquals(3 * price, anchor.bean);
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, received.size());
    }
}
