package server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import androidx.activity.ComponentActivity;

import com.brirovio.dd.data.im.payload.PayloadType;
import com.brirovio.dd.data.im.payload.PayloadWrapper;
import com.brirovio.dd.data.im.payload.chat.ChatSendBody;
import com.brirovio.dd.data.im.payload.chat.ChatText;
import com.brirovio.dd.data.model.ChatInfo;
import com.brirovio.dd.data.model.ChatMsg;
import com.brirovio.dd.data.model.ChatUser;
import com.brirovio.dd.data.model.manager.UserManager;
import com.brirovio.dd.data.repository.ChatInfoRepo;
import com.brirovio.dd.data.repository.IMSettingsRepo;
import com.brirovio.dd.data.repository.UserRepo;
import com.brirovio.dd.dispatch.payload.IMClient;
import com.brirovio.dd.im.parser.PayloadParser;
import com.brirovio.dd.im.topic.TopicSubscriber;
import com.brirovio.dd.im.topic.message.SendTopic;
import com.brirovio.dd.payload.ScUtil;
import com.brirovio.dd.vm.ChatViewModel;
import com.brirovio.dd.vm.LoginViewModel;
import com.brirovio.im.client.ImService;
import com.brirovio.im.client.event.OperationEvent;
import com.brirovio.im.client.event.message.InstantMessageEvent;
import com.brirovio.im.client.event.operation.SubscribeOperation;
import com.brirovio.im.client.event.state.ConnectOperation;

import org.eclipse.paho.android.service.MqttService;
import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;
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
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

/** A sends B a text as the chat screen does; B's IM client gets it, and the receipt marks it sent. */
@RunWith(RobolectricTestRunner.class)
public class ChatRelayTest {
    private static final String TEL = "+8613800000004";

    private final Application app = RuntimeEnvironment.getApplication();
    private final List<ConnectOperation> connects = new CopyOnWriteArrayList<>();
    private final List<SubscribeOperation> subscribed = new CopyOnWriteArrayList<>();
    private Server server;
    private MqttClient peer;

    @Before
    public void setUp() throws Exception {
        server = new Server(0, 0);
        server.start();
        ServerTests.pointAppAt(server);
        MqttService service = Robolectric.setupService(MqttService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, MqttService.class), service.onBind(new Intent()));
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() throws Exception {
        if (peer != null) {
            peer.disconnect();
        }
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

    /** As ChatFragment sends a text: stored UPLOADING, then the body published on the send topic. */
    private long send(ChatViewModel chat, long ownUid, long peerUid, String text) {
        ChatUser receiver = new ChatUser();
        receiver.setId(peerUid);
        ChatInfo info = chat.saveSelfMessage(PayloadType.USER_TEXT, receiver, text, text, "", ChatMsg.State.UPLOADING);
        ChatSendBody body = new ChatSendBody();
        body.setBody(text);
        body.setMsgId(info.getId());
        assertNotNull(IMClient.sendText(new SendTopic(peerUid, ownUid), body.toString()));
        return info.getId();
    }

    private static int state(long ownUid, long peerUid, long time) {
        for (ChatInfo info : new ChatInfoRepo().loadChatInfos(ownUid, peerUid, 0, 10)) {
            if (info.getTime() == time) {
                return info.getState();
            }
        }
        return -1;
    }

    @Test
    public void aTextReachesThePeerAndTheReceiptMarksItSent() throws Exception {
        Accounts.Account a = server.accounts.newAccount(TEL);
        a.pwd = "secret1";
        server.accounts.create(a);
        Accounts.Account b = server.accounts.newAccount("+8613800000005");
        b.token = "token-b";
        server.accounts.create(b);
        LoginViewModel login = new LoginViewModel();
        login.pwdLogin2(Robolectric.buildActivity(ComponentActivity.class).setup().get(), TEL, "secret1", null);
        idle(() -> login.getLoginState().getValue() != null);
        assertEquals(1, login.getLoginState().getValue().getResultCode());
        IMClient.connect(app);
        idle(() -> !connects.isEmpty());
        assertEquals(OperationEvent.Result.SUCCESS, connects.get(0).getResult());
        TopicSubscriber.subscribeSelf();
        idle(() -> !subscribed.isEmpty());
        assertEquals(OperationEvent.Result.SUCCESS, subscribed.get(0).getResult());

        List<InstantMessageEvent> atB = new CopyOnWriteArrayList<>();
        peer = new MqttClient(server.broker.url, "peer-b", new MemoryPersistence());
        MqttConnectOptions options = new MqttConnectOptions();
        options.setUserName(String.valueOf(b.uid));
        options.setPassword(b.token.toCharArray());
        peer.connect(options);
        peer.subscribe("dream/chat/" + b.uid + "/recv/" + b.uid, 2, (topic, message) -> atB.add(
                new InstantMessageEvent(topic, ScUtil.ad(app, new String(message.getPayload(), StandardCharsets.UTF_8)))));

        ChatViewModel chat = new ChatViewModel();
        long sent = send(chat, a.uid, b.uid, "hello B");
        idle(() -> !atB.isEmpty() && state(a.uid, b.uid, sent) != ChatMsg.State.UPLOADING.ordinal());
        assertEquals(1, atB.size());
        PayloadWrapper<ChatText> text = PayloadParser.parse(atB.get(0));
        assertEquals(PayloadType.USER_TEXT, text.getPayloadType());
        assertEquals("hello B", text.getPayload().getText());
        assertEquals(a.uid, text.getUser().getId());
        assertEquals(ChatMsg.State.SUCCEED.ordinal(), state(a.uid, b.uid, sent));

        Thread.sleep(2);
        long lost = send(chat, a.uid, 999999, "nobody");
        idle(() -> state(a.uid, 999999, lost) != ChatMsg.State.UPLOADING.ordinal());
        assertEquals(ChatMsg.State.FAILED.ordinal(), state(a.uid, 999999, lost));
        assertEquals(1, atB.size());
    }
}
