/*
 * Puts two viewers in one room. A is the app, signed in and subscribed through its own IM code. B
 * is a plain MQTT client that encrypts what it publishes and decrypts and parses what it receives,
 * just as the app's ScUtil and PayloadParser do. What A's screens receive collects in atA, and
 * what B hears on the room's broadcast topic collects in atB. setUp subscribes A and waits for
 * both subscriptions before B connects, so no broadcast is missed. The tests change the server's
 * room state, such as audience and forbidden, to check which chats get relayed.
 */
package server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static server.ServerTests.await;
import static server.ServerTests.waitFor;

import android.app.Application;


import com.brirovio.dd.data.im.payload.PayloadType;
import com.brirovio.dd.data.im.payload.PayloadWrapper;
import com.brirovio.dd.data.im.payload.chat.ChatUserLevelUp;
import com.brirovio.dd.data.im.payload.live.LiveAction;
import com.brirovio.dd.data.im.payload.live.LiveChat;
import com.brirovio.dd.data.im.payload.live.LiveEntry;
import com.brirovio.dd.data.im.payload.live.LiveSendBody;
import com.brirovio.dd.data.model.manager.UserManager;
import com.brirovio.dd.dispatch.payload.IMClient;
import com.brirovio.dd.guestlive.listener.PayloadListener;
import com.brirovio.dd.im.parser.PayloadParser;
import com.brirovio.dd.im.topic.TopicSubscriber;
import com.brirovio.dd.im.topic.address.PublicTopic;
import com.brirovio.dd.payload.ScUtil;
import com.brirovio.dd.ui.widget.pub.PubView;
import com.brirovio.dd.vm.DressViewModel;
import com.brirovio.dd.vm.GiftViewModel;
import com.brirovio.dd.vm.LiveViewModel;
import com.brirovio.dd.vm.ShopViewModel;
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

/**
 * Viewer A (the app) and viewer B (a plain MQTT client) in one room: A's chat, sent as
 * LiveInputDialog sends it, reaches B and A's own chat view; a muted or outside B is not relayed.
 * A's car in use rides into the room with A's entry, and a gift that raises A's level tells A.
 */
@RunWith(RobolectricTestRunner.class)
public class RoomChatRelayTest {
    private static final String TEL = "+8613800000031";

    /**
     * Passed to ScUtil, which encrypts and decrypts with it.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private final List<PayloadWrapper<?>> atA = new CopyOnWriteArrayList<>();
    private final List<PayloadWrapper<?>> atB = new CopyOnWriteArrayList<>();
    /** A's screens as PayloadDispatcher reaches them: LiveFragment's chat, BaseMainActivity's level-up. */
    private final PayloadListener screens = new PayloadListener() {
        @Override
        public void onUserChat(PayloadWrapper<LiveAction> chat) {
            atA.add(chat);
        }

        @Override
        public void onUserLevelUp(PayloadWrapper<ChatUserLevelUp> levelUp) {
            atA.add(levelUp);
        }
    };
    private Server server;
    private MqttClient b;
    private Accounts.Account host;
    private Accounts.Account a;
    private Accounts.Account viewerB;
    private Lives.Live live;

    @Before
    public void setUp() throws Exception {
        // Starts the server with A's screens as the listener that PayloadDispatcher hands payloads
        // to.
        server = ServerTests.startWithIm(screens);
        host = ServerTests.account(server, "+8613800000030");
        live = server.lives.start(host);
        a = ServerTests.account(server, TEL);
        // The name is checked later in the formatted chat line.
        a.name = "Alice";
        viewerB = ServerTests.account(server, "+8613800000032");
        // B's MQTT password must match this token.
        viewerB.token = "token-b";

        ServerTests.signIn(a);
        ServerTests.connectIm();
        TopicSubscriber.subscribeSelf();
        TopicSubscriber.subscribe(host.uid);
        // Waits for both subscriptions, A's own topic and the host's room, before anything is
        // sent.
        ServerTests.awaitSubscribed(2);

        b = new MqttClient(server.broker.url, "viewer-b", new MemoryPersistence());
        MqttConnectOptions options = new MqttConnectOptions();
        // The broker takes the uid as user name and the account token as password.
        options.setUserName(String.valueOf(viewerB.uid));
        options.setPassword(viewerB.token.toCharArray());
        b.connect(options);
        // B hears the room's broadcast topic and turns each message back into a PayloadWrapper.
        b.subscribe("dream/live/" + host.uid + "/bcast", 1, (topic, message) -> atB.add(PayloadParser.parse(
                new InstantMessageEvent(topic, ScUtil.decrypt(app, new String(message.getPayload(), StandardCharsets.UTF_8))))));
    }

    @After
    public void tearDown() throws Exception {
        // Disconnects B while the broker is still running.
        b.disconnect();
        ServerTests.tearDown(server);
    }

    /** What B heard of this type. */
    private List<PayloadWrapper<?>> heardByB(PayloadType type) {
        // Filters a snapshot, so callbacks adding to atB meanwhile do not disturb the result.
        List<PayloadWrapper<?>> heard = new CopyOnWriteArrayList<>(atB);
        heard.removeIf(wrapper -> wrapper.getPayloadType() != type);
        return heard;
    }

    /** As LiveInputDialog.sendChatMessage sends it. */
    private void sayAsA(String text) {
        // A public topic from A's uid to the host, as the app addresses room chat.
        IMClient.sendText(new PublicTopic(UserManager.getInstance().getUser().getUid(), host.uid), new LiveSendBody(text).toString());
    }

    private void sayAsB(String text) throws Exception {
        // B publishes on its own pub topic in the room, encrypted, at QoS 1 and not retained.
        b.publish("dream/live/" + host.uid + "/pub/" + viewerB.uid,
                ScUtil.encrypt(app, new LiveSendBody(text).toString()).getBytes(StandardCharsets.UTF_8), 1, false);
    }

    @Test
    public void aViewersChatReachesTheRoomAndAMutedOrOutsideOneIsNotRelayed() throws Exception {
        // Only A enters the room; B is not yet in the audience.
        assertTrue(await(new LiveViewModel().entryLive2(live.lid)).isSuccess());
        // Sent before A's chat. The exact count of two asserted later shows that it was never
        // relayed.
        sayAsB("not in the room yet");
        sayAsA("hello room");
        waitFor(() -> heardByB(PayloadType.LIVE_USER_CHAT).size() >= 1 && atA.size() >= 1);
        PayloadWrapper<?> heard = heardByB(PayloadType.LIVE_USER_CHAT).get(0);
        assertEquals(host.uid, heard.getAnchorUid());
        LiveChat chat = (LiveAction) heard.getPayload();
        assertEquals("hello room", chat.getText());
        assertEquals(a.uid, chat.getUser().getUid());
        // formatChat fills the chat's HTML with the sender's name and the text.
        PubView.formatChat(chat);
        assertTrue(chat.getHtml(), chat.getHtml().contains("Alice:") && chat.getHtml().contains("hello room"));
        assertEquals("hello room", ((LiveAction) atA.get(0).getPayload()).getText());

        // B is now in the audience but also muted, so its chat must still not be relayed.
        live.audience.add(viewerB.uid);
        live.forbidden.add(viewerB.uid);
        sayAsB("muted");
        sayAsA("after");
        waitFor(() -> heardByB(PayloadType.LIVE_USER_CHAT).size() >= 2 && atA.size() >= 2);
        List<PayloadWrapper<?>> chats = heardByB(PayloadType.LIVE_USER_CHAT);
        // Exactly A's two chats; neither of B's chats came through.
        assertEquals(2, chats.size());
        assertEquals("after", ((LiveChat) chats.get(1).getPayload()).getText());
        // A's chat view got the same two chats and nothing from B.
        assertEquals(2, atA.size());
        assertEquals("after", ((LiveChat) atA.get(1).getPayload()).getText());
    }

    @Test
    public void aCarInUseRidesInWithTheEntryAndAGiftThatRaisesTheLevelTellsTheUser() throws Exception {
        // Buys the car with id 101 for jewels and puts it in use before entering the room.
        assertTrue(await(new DressViewModel().buyDress(101, 1, "JEWEL")).isSuccess());
        assertTrue(await(new ShopViewModel().useCar2(101, true)).isSuccess());
        assertTrue(await(new LiveViewModel().entryLive2(live.lid)).isSuccess());
        waitFor(() -> !heardByB(PayloadType.LIVE_USER_ACTION).isEmpty());
        LiveEntry entry = (LiveEntry) heardByB(PayloadType.LIVE_USER_ACTION).get(0).getPayload();
        assertEquals(a.uid, entry.getUser().getUid());
        PubView.formatEntry(entry);
        assertTrue(entry.getHtml(), entry.getHtml().contains("joined the room"));
        // The entry carries the car's animation, which for car 101 is roadster.svga under the
        // server's resources.
        assertEquals(server.getBaseUrl() + "/res/shop/roadster.svga", entry.getSvgaUrl());
        assertTrue(entry.isFull());

        GiftViewModel gifts = new GiftViewModel();
        // Takes the second gift of the live's list, named heart here, by its gid.
        long heart = await(gifts.getGifts(live.lid, 1)).getData().getGifts().get(1).getGid();
        assertTrue(await(gifts.sendGift(heart, live.lid, host.uid, null, 10, 1)).isSuccess());
        waitFor(() -> !atA.isEmpty());
        // The gift lifts A to level 1, and A's level-up listener hears it.
        assertEquals(PayloadType.USER_LEVEL_UP, atA.get(0).getPayloadType());
        assertEquals(1, ((ChatUserLevelUp) atA.get(0).getPayload()).getLevel());
    }
}
