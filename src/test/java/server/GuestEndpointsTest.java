package server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static server.ServerTests.await;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import androidx.activity.ComponentActivity;

import com.brirovio.dd.data.im.payload.PayloadType;
import com.brirovio.dd.data.im.payload.PayloadWrapper;
import com.brirovio.dd.data.im.payload.guestlive.GuestLiveBoard;
import com.brirovio.dd.data.im.payload.guestlive.GuestLiveCount;
import com.brirovio.dd.data.im.payload.guestlive.GuestLiveHello;
import com.brirovio.dd.data.model.GuestList;
import com.brirovio.dd.data.model.LiveEntryData;
import com.brirovio.dd.data.model.manager.UserManager;
import com.brirovio.dd.data.repository.IMSettingsRepo;
import com.brirovio.dd.data.repository.UserRepo;
import com.brirovio.dd.data.resource.ApiResponse;
import com.brirovio.dd.data.resource.ResultCode;
import com.brirovio.dd.dispatch.payload.IMClient;
import com.brirovio.dd.dispatch.payload.PayloadDispatcher;
import com.brirovio.dd.guestlive.listener.PayloadListener;
import com.brirovio.dd.im.topic.TopicSubscriber;
import com.brirovio.dd.vm.GuestLiveViewModel;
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

import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

/** A viewer joins the guest queue and the anchor accepts; a ticket room lets in only who paid. */
@RunWith(RobolectricTestRunner.class)
public class GuestEndpointsTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final List<ConnectOperation> connects = new CopyOnWriteArrayList<>();
    private final List<SubscribeOperation> subscribed = new CopyOnWriteArrayList<>();
    private final List<PayloadWrapper<?>> heard = new CopyOnWriteArrayList<>();
    private final PayloadListener room = new PayloadListener() {
        @Override
        public void onGuestLiveCount(PayloadWrapper<GuestLiveCount> count) {
            heard.add(count);
        }

        @Override
        public void onGuestLiveHelloAck(PayloadWrapper<GuestLiveHello> accepted) {
            heard.add(accepted);
        }

        @Override
        public void onGuestLiveBoard(PayloadWrapper<GuestLiveBoard> board) {
            heard.add(board);
        }
    };
    private Server server;
    private Accounts.Account anchor;
    private Accounts.Account viewer;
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
        viewer = account("+8613800000012");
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

    private void login(Accounts.Account account) throws InterruptedException {
        LoginViewModel login = new LoginViewModel();
        login.pwdLogin2(Robolectric.buildActivity(ComponentActivity.class).setup().get(), account.tel, "secret1", null);
        assertEquals(1, await(login.getLoginState()).getResultCode());
    }

    private static void idle(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("not heard", done.getAsBoolean());
    }

    @SuppressWarnings("unchecked")
    private <T> T last(PayloadType type) {
        for (int i = heard.size() - 1; i >= 0; i--) {
            if (heard.get(i).getPayloadType() == type) {
                return (T) heard.get(i).getPayload();
            }
        }
        return null;
    }

    @Test
    public void aViewerInTheQueueIsAcceptedAndTheRoomHearsTheBoard() throws Exception {
        login(viewer);
        IMClient.connect(app);
        idle(() -> !connects.isEmpty());
        assertEquals(OperationEvent.Result.SUCCESS, connects.get(0).getResult());
        TopicSubscriber.subscribe(anchor.uid);
        idle(() -> !subscribed.isEmpty());

        GuestLiveViewModel guests = new GuestLiveViewModel();
        ApiResponse<GuestList> joined = await(guests.joinGuest(live.lid, true));
        assertTrue(joined.isSuccess());
        assertEquals(viewer.uid, joined.getData().getWaitingUsers().get(0).getUid());
        idle(() -> last(PayloadType.LIVE_RTC_COUNT) != null);
        assertEquals(1, this.<GuestLiveCount>last(PayloadType.LIVE_RTC_COUNT).getWaitingCount());
        assertEquals(ResultCode.F_PERMISSION, await(guests.acceptGuest(live.lid, viewer.uid)).getCode());

        login(anchor);
        GuestList queue = await(guests.fetchGuests2(live.lid)).getData();
        assertEquals(viewer.uid, queue.getWaitingUsers().get(0).getUid());
        assertTrue(queue.getConnectedUsers().isEmpty());
        GuestList accepted = await(guests.acceptGuest(live.lid, viewer.uid)).getData();
        assertEquals(viewer.uid, accepted.getConnectedUsers().get(0).getUid());
        assertTrue(accepted.getWaitingUsers().isEmpty());

        idle(() -> last(PayloadType.LIVE_RTC_BOARD) != null && last(PayloadType.LIVE_RTC_ACCEPT) != null);
        GuestLiveBoard board = last(PayloadType.LIVE_RTC_BOARD);
        assertEquals(viewer.uid, board.getUsers().get(0).getUid());
        assertTrue(board.getUsers().get(0).video());
        assertEquals(viewer.uid, this.<GuestLiveHello>last(PayloadType.LIVE_RTC_ACCEPT).getUser().getUid());
        assertEquals(0, this.<GuestLiveCount>last(PayloadType.LIVE_RTC_COUNT).getWaitingCount());
    }

    @Test
    public void aTicketRoomLetsInOnlyAfterTheTicketIsPaid() throws Exception {
        live.secret = true;
        live.price = 100;
        login(viewer);
        LiveViewModel lives = new LiveViewModel();
        ApiResponse<LiveEntryData> entry = await(lives.entryLive2(live.lid));
        assertTrue(entry.getData().getLiveFull().getLive().priceOn());
        assertNull(entry.getData().getTicket());

        viewer.jewel = 50;
        assertEquals(ResultCode.F_BALANCE, await(lives.entryTicketLive2(live.lid)).getCode());
        assertEquals(0, anchor.bean);

        viewer.jewel = 1000;
        assertNotNull(await(lives.entryTicketLive2(live.lid)).getData().getTicket());
        assertEquals(900, viewer.jewel);
        assertEquals(100, anchor.bean);
        assertNotNull(await(lives.entryLive2(live.lid)).getData().getTicket());
        assertEquals(900, viewer.jewel);
    }
}
