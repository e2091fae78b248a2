/*
 * Drives a one-to-one chat text the way the app sends it and checks both ends of the relay. A is
 * signed in through the app's IM client and subscribed to its own topics. B is a bare Paho MQTT
 * client listening on B's receive topic, and it decrypts each payload with ScUtil. send stores the
 * message as UPLOADING and then publishes it, and state reads the row back from ChatInfoRepo. The
 * test expects B to get exactly one text and A's row to become SUCCEED. A second send, to a uid no
 * account was made for, must end FAILED without reaching B.
 */
package server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static server.ServerTests.waitFor;

import android.app.Application;

import com.brirovio.dd.data.im.payload.PayloadType;
import com.brirovio.dd.data.im.payload.PayloadWrapper;
import com.brirovio.dd.data.im.payload.chat.ChatSendBody;
import com.brirovio.dd.data.im.payload.chat.ChatText;
import com.brirovio.dd.data.model.ChatInfo;
import com.brirovio.dd.data.model.ChatMsg;
import com.brirovio.dd.data.model.ChatUser;
import com.brirovio.dd.data.repository.ChatInfoRepo;
import com.brirovio.dd.dispatch.payload.IMClient;
import com.brirovio.dd.im.parser.PayloadParser;
import com.brirovio.dd.im.topic.TopicSubscriber;
import com.brirovio.dd.im.topic.message.SendTopic;
import com.brirovio.dd.payload.ScUtil;
import com.brirovio.dd.vm.ChatViewModel;
import com.brirovio.im.client.event.OperationEvent;
import com.brirovio.im.client.event.message.InstantMessageEvent;

import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** A sends B a text as the chat screen does; B's IM client gets it, and the receipt marks it sent. */
@RunWith(RobolectricTestRunner.class)
public class ChatRelayTest {
    /**
     * Needed by ScUtil.decrypt when B's messages arrive.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private Server server;
    /**
     * Set only once the test connects B, which is why tearDown checks it for null before
     * disconnecting.
     */
    private MqttClient peer;

    @Before
    public void setUp() throws Exception {
        // No payload listener is passed, because B's messages are read straight off the peer
        // client.
        server = ServerTests.startWithIm(null);
    }

    @After
    public void tearDown() throws Exception {
        if (peer != null) {
            peer.disconnect();
        }
        ServerTests.tearDown(server);
    }

    /** As ChatFragment sends a text: stored UPLOADING, then the body published on the send topic. */
    private long send(ChatViewModel chat, long ownUid, long peerUid, String text) {
        ChatUser receiver = new ChatUser();
        receiver.setId(peerUid);
        // The row is stored before anything is published, so the receipt has a row to move off
        // UPLOADING.
        ChatInfo info = chat.saveSelfMessage(PayloadType.USER_TEXT, receiver, text, text, "", ChatMsg.State.UPLOADING);
        ChatSendBody body = new ChatSendBody();
        body.setBody(text);
        // The stored row's id goes into the body, and that id is the value state later matches the
        // row by.
        body.setMsgId(info.getId());
        // The topic takes the receiver first and the sender second; a null return from sendText
        // fails the test at once.
        assertNotNull(IMClient.sendText(new SendTopic(peerUid, ownUid), body.toString()));
        return info.getId();
    }

    /**
     * Scans only the first ten rows of the A–peer conversation from offset 0 and returns the state
     * ordinal of the row whose time equals the given value. It returns -1 when no row matches, and
     * since that differs from UPLOADING's ordinal, a waitFor on it ends and the following
     * assertion fails.
     */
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
        Accounts.Account a = ServerTests.signIn(server, "+8613800000004");
        Accounts.Account b = ServerTests.account(server, "+8613800000005");
        // B never signs in through the app; this token is only the MQTT password B's client
        // connects with below.
        b.token = "token-b";
        assertEquals(OperationEvent.Result.SUCCESS, ServerTests.connectIm().getResult());
        TopicSubscriber.subscribeSelf();
        // Waits for one subscription result, from the subscribeSelf call above.
        assertEquals(OperationEvent.Result.SUCCESS, ServerTests.awaitSubscribed(1).get(0).getResult());

        // Paho's callback thread adds to the list while the test thread polls it.
        List<InstantMessageEvent> atB = new CopyOnWriteArrayList<>();
        peer = new MqttClient(server.broker.url, "peer-b", new MemoryPersistence());
        MqttConnectOptions options = new MqttConnectOptions();
        options.setUserName(String.valueOf(b.uid));
        options.setPassword(b.token.toCharArray());
        peer.connect(options);
        // QoS 2 on B's own receive topic; each payload is decoded as UTF-8, decrypted and wrapped
        // as the event PayloadParser reads.
        peer.subscribe("dream/chat/" + b.uid + "/recv/" + b.uid, 2, (topic, message) -> atB.add(
                new InstantMessageEvent(topic, ScUtil.decrypt(app, new String(message.getPayload(), StandardCharsets.UTF_8)))));

        ChatViewModel chat = new ChatViewModel();
        long sent = send(chat, a.uid, b.uid, "hello B");
        // Waits for both the delivery to B and the receipt that moves A's row off UPLOADING.
        waitFor(() -> !atB.isEmpty() && state(a.uid, b.uid, sent) != ChatMsg.State.UPLOADING.ordinal());
        assertEquals(1, atB.size());
        // Parsing the event gives the payload type, the text and the sending user checked below.
        PayloadWrapper<ChatText> text = PayloadParser.parse(atB.get(0));
        assertEquals(PayloadType.USER_TEXT, text.getPayloadType());
        assertEquals("hello B", text.getPayload().getText());
        assertEquals(a.uid, text.getUser().getId());
        assertEquals(ChatMsg.State.SUCCEED.ordinal(), state(a.uid, b.uid, sent));

        // state finds rows by time, so the pause keeps the second message's time from equalling
        // the first's.
        Thread.sleep(2);
        long lost = send(chat, a.uid, 999999, "nobody");
        waitFor(() -> state(a.uid, 999999, lost) != ChatMsg.State.UPLOADING.ordinal());
        assertEquals(ChatMsg.State.FAILED.ordinal(), state(a.uid, 999999, lost));
        // Still one message: the failed send never reached B.
        assertEquals(1, atB.size());
    }
}
