package server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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
import com.brirovio.dd.data.im.payload.pk.PkBoard;
import com.brirovio.dd.data.im.payload.pk.PkInvitation;
import com.brirovio.dd.data.im.payload.pk.PkResult;
import com.brirovio.dd.data.model.PkData;
import com.brirovio.dd.data.model.PkRecord;
import com.brirovio.dd.data.model.manager.UserManager;
import com.brirovio.dd.data.repository.IMSettingsRepo;
import com.brirovio.dd.data.repository.UserRepo;
import com.brirovio.dd.data.resource.ApiResponse;
import com.brirovio.dd.data.resource.ResultCode;
import com.brirovio.dd.dispatch.payload.IMClient;
import com.brirovio.dd.dispatch.payload.PayloadDispatcher;
import com.brirovio.dd.guestlive.listener.PayloadListener;
import com.brirovio.dd.im.topic.TopicSubscriber;
import com.brirovio.dd.im.topic.address.UnicastTopic;
import com.brirovio.dd.vm.GiftViewModel;
import com.brirovio.dd.vm.LoginViewModel;
import com.brirovio.dd.vm.PkViewModel;
import com.brirovio.im.client.ImService;
import com.brirovio.im.client.event.OperationEvent;
import com.brirovio.im.client.event.operation.SubscribeOperation;
import com.brirovio.im.client.event.state.ConnectOperation;
import com.brirovio.im.client.model.QoS;
import com.brirovio.im.client.model.Topic;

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
import java.util.stream.Collectors;

/** A invites B through PkViewModel, B accepts, both rooms hear the PK; refused invitations show their message. */
@RunWith(RobolectricTestRunner.class)
public class PkEndpointsTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final List<ConnectOperation> connects = new CopyOnWriteArrayList<>();
    private final List<SubscribeOperation> subscribed = new CopyOnWriteArrayList<>();
    private final List<PayloadWrapper<?>> heard = new CopyOnWriteArrayList<>();
    /** Every PK payload, as PayloadDispatcher routes it to the app's listeners. */
    private final PayloadListener rooms = new PayloadListener() {
        @Override
        public void onPkInvitationAlt(PayloadWrapper<PkInvitation> w) {
            heard.add(w);
        }

        @Override
        public void onPkInvitationAccept(PayloadWrapper<PkInvitation> w) {
            heard.add(w);
        }

        @Override
        public void onPkBoard(PayloadWrapper<PkBoard> w) {
            heard.add(w);
        }

        @Override
        public void onPkBoardAlt(PayloadWrapper<PkBoard> w) {
            heard.add(w);
        }

        @Override
        public void onPkResult(PayloadWrapper<PkResult> w) {
            heard.add(w);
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
        PayloadDispatcher.getInstance().addListener(rooms);
    }

    @After
    public void tearDown() throws Exception {
        PayloadDispatcher.getInstance().removeListener(rooms);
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
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private Accounts.Account anchor(String tel) {
        Accounts.Account account = server.accounts.newAccount(tel);
        account.pwd = "secret1";
        server.accounts.create(account);
        return account;
    }

    private void login(Accounts.Account account) throws Exception {
        LoginViewModel login = new LoginViewModel();
        login.pwdLogin2(Robolectric.buildActivity(ComponentActivity.class).setup().get(), account.tel, "secret1", null);
        assertEquals(1, await(login.getLoginState()).getResultCode());
    }

    @SuppressWarnings("unchecked")
    private <T> List<PayloadWrapper<T>> heard(PayloadType type) {
        return heard.stream().filter(w -> w.getPayloadType() == type).map(w -> (PayloadWrapper<T>) w).collect(Collectors.toList());
    }

    @Test
    public void anAcceptedInvitationStartsThePkInBothRooms() throws Exception {
        Accounts.Account a = anchor("+8613800000011");
        Accounts.Account b = anchor("+8613800000012");
        Accounts.Account c = anchor("+8613800000013");
        Lives.Live liveA = server.lives.start(a);
        Lives.Live liveB = server.lives.start(b);
        PkViewModel pk = new PkViewModel();

        // B, live with no-disturb on, listens as its LivePushActivity does, and to A's unicast topic.
        login(b);
        assertTrue(await(pk.fetchPkSetup("on")).getData().isOnoff());
        IMClient.connect(app);
        idle(() -> !connects.isEmpty());
        assertEquals(OperationEvent.Result.SUCCESS, connects.get(0).getResult());
        TopicSubscriber.subscribe(b.uid);
        TopicSubscriber.subscribe(a.uid);
        ImService.getInstance().subscribe(new Topic[] {new Topic(new UnicastTopic(a.uid, a.uid), QoS.EXACTLY_ONCE)});
        idle(() -> subscribed.size() >= 3);

        login(a);
        ApiResponse<PkData> refused = await(pk.invitePk(liveA.lid, c.uid));
        assertEquals(ResultCode.F_NOT_FOUND, refused.getCode());
        assertEquals("this host is not live", refused.getLocalizedMessage());
        refused = await(pk.invitePk(liveA.lid, b.uid));
        assertEquals(ResultCode.F_FORBIDDEN, refused.getCode());
        assertEquals("this host does not take PK invitations now", refused.getLocalizedMessage());

        login(b);
        assertFalse(await(pk.fetchPkSetup("off")).getData().isOnoff());
        login(a);
        ApiResponse<PkData> invited = await(pk.invitePk(liveA.lid, b.uid));
        assertEquals(PkData.State.WAIT, invited.getData().getState());
        assertEquals(b.uid, invited.getData().getOpponentGrade().getUser().getUid());
        idle(() -> !heard(PayloadType.LIVE_PK_INVITED).isEmpty());
        PayloadWrapper<PkInvitation> invitation = this.<PkInvitation>heard(PayloadType.LIVE_PK_INVITED).get(0);
        assertEquals(b.uid, invitation.getAnchorUid());
        assertEquals(a.uid, invitation.getPayload().getUser().getId());

        login(b);
        ApiResponse<PkData> accepted = await(pk.acceptInvitation2(liveB.lid, a.uid));
        assertEquals(PkData.State.PROCESS, accepted.getData().getState());
        assertTrue(accepted.getData().getRtcConfig().getChannel().startsWith("pk-"));
        idle(() -> heard(PayloadType.LIVE_PK_BEGIN).size() == 2 && !heard(PayloadType.LIVE_PK_INVITE_ACCEPT).isEmpty());
        assertEquals(a.uid, heard(PayloadType.LIVE_PK_INVITE_ACCEPT).get(0).getAnchorUid());
        assertEquals(2, heard(PayloadType.LIVE_PK_BEGIN).size());
        for (PayloadWrapper<PkBoard> begin : this.<PkBoard>heard(PayloadType.LIVE_PK_BEGIN)) {
            assertEquals(begin.getAnchorUid(), begin.getPayload().getSelf().getId());
            assertEquals(begin.getAnchorUid() == a.uid ? b.uid : a.uid, begin.getPayload().getOpponent().getId());
            assertTrue(begin.getPayload().getCountdown() > 290);
        }

        // B's gift to A's room scores for A on both boards; B gives up, and each room hears its result.
        assertTrue(await(new GiftViewModel().sendGift(2, liveA.lid, a.uid, null, 3, 1)).isSuccess());
        idle(() -> heard(PayloadType.LIVE_PK_BOARD).size() == 2);
        assertEquals(2, heard(PayloadType.LIVE_PK_BOARD).size());
        for (PayloadWrapper<PkBoard> board : this.<PkBoard>heard(PayloadType.LIVE_PK_BOARD)) {
            PkBoard payload = board.getPayload();
            assertEquals(30, (board.getAnchorUid() == a.uid ? payload.getSelf() : payload.getOpponent()).getScore());
        }
        assertTrue(await(pk.giveUpPk2(liveB.lid)).isSuccess());
        idle(() -> heard(PayloadType.LIVE_PK_WIN).size() == 2);
        assertEquals(2, heard(PayloadType.LIVE_PK_WIN).size());
        for (PayloadWrapper<PkResult> result : this.<PkResult>heard(PayloadType.LIVE_PK_WIN)) {
            assertEquals(result.getAnchorUid() == a.uid ? PkResult.Result.WIN : PkResult.Result.LOSE, result.getPayload().getResult());
        }
        PkRecord record = await(pk.fetchPkRecords2(liveB.lid, 0, 20)).getData().get(0);
        assertEquals(a.uid, record.getOpponent().getUid());
        assertTrue(record.isSelfGiveup());
        assertEquals(30, record.getOpponentScore());
    }
}
