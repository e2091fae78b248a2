/*
 * Drives red packets and the lucky wheel through the app's view models against the test server,
 * and collects in heard what the room's payload listener receives over IM. setUp starts the server
 * with that listener, creates the anchor and starts its live, so each test begins with an open
 * room. Each test signs in as the acting account before calling a view model, and then checks both
 * the answer and the server-side account fields. tearDown stops the server after every test.
 */
package server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.brirovio.dd.data.im.payload.PayloadWrapper;
import com.brirovio.dd.data.im.payload.live.LiveRedPackNotify;
import com.brirovio.dd.data.im.payload.live.LiveRoulette;
import com.brirovio.dd.data.model.RedPackDetail;
import com.brirovio.dd.data.model.RedPackList;
import com.brirovio.dd.data.model.Turntable;
import com.brirovio.dd.guestlive.listener.PayloadListener;
import com.brirovio.dd.vm.RedPackViewModel;
import com.brirovio.dd.vm.TurntableViewModel;
import com.brirovio.dd.vm.UserViewModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Red packets and the wheel through the app's view models, and what the room hears of them. */
@RunWith(RobolectricTestRunner.class)
public class RedPackEndpointsTest {
    /**
     * Copy-on-write, so the test thread can poll and read it while IM callbacks append to it.
     */
    private final List<Object> heard = new CopyOnWriteArrayList<>();
    /**
     * Only these three payload kinds are recorded, in arrival order; the tests cast by position.
     */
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
        server = ServerTests.startWithIm(room);
        anchor = ServerTests.account(server, "+8613800000011");
        live = server.lives.start(anchor);
    }

    @After
    public void tearDown() throws Exception {
        ServerTests.tearDown(server);
    }

    @Test
    public void aRedPackIsSharedOnceEachAmongGrabbers() throws Exception {
        Accounts.Account sender = ServerTests.account(server, "+8613800000012");
        // Set directly on the server's account, so the sender can afford the 5000-jewel packet.
        sender.jewel = 10000;
        Accounts.Account grabber = ServerTests.account(server, "+8613800000013");
        // The grabber enters the room before the packet is sent, then the app signs in as the
        // sender.
        ServerTests.signIn(grabber);
        ServerTests.joinRoom(anchor.uid);

        ServerTests.signIn(sender);
        RedPackViewModel packs = new RedPackViewModel();
        assertEquals(10000, ServerTests.await(packs.fetchRedPackPrice()).getData().balance);
        // 5000 jewels split into 5 shares; the balance drops from 10000 to 5000, as the next line
        // checks.
        assertTrue(ServerTests.await(packs.sendRedPack(anchor.uid, "normal", 5000, 5)).isSuccess());
        assertEquals(5000, sender.jewel);
        // Two payloads are expected: the room's packet list first, then the sender's notice.
        ServerTests.waitFor(() -> heard.size() == 2);
        long id = ((RedPackList) heard.get(0)).redPackId;
        assertEquals(sender.name, ((LiveRedPackNotify) heard.get(1)).name);

        // Back as the grabber, who must still see the packet listed before opening it.
        ServerTests.signIn(grabber);
        assertEquals(id, ServerTests.await(packs.fetchRedPackInfo(anchor.uid)).getData().redPackList.get(0).redPackId);
        long share = ServerTests.await(packs.openRedPack(id)).getData().amount;
        // The other 4 shares need at least 1 jewel each, so one share is at most 5000 - 4 = 4996.
        assertTrue(share >= 1 && share <= 5000 - 4);
        // The grabber starts with 1000 jewels, so the app's account shows 1000 plus the share.
        assertEquals(1000 + share, ServerTests.await(new UserViewModel().getAccount()).getData().getJewel());
        // A second grab gets nothing: the app shows "already opened" for a negative amount.
        assertEquals(-1, ServerTests.await(packs.openRedPack(id)).getData().amount);
        // The refused second grab leaves the server-side balance unchanged.
        assertEquals(1000 + share, grabber.jewel);
        // Once opened by this grabber, the packet no longer appears in the room's list.
        assertTrue(ServerTests.await(packs.fetchRedPackInfo(anchor.uid)).getData().redPackList.isEmpty());
        RedPackDetail detail = ServerTests.await(packs.getRedPackDetail(id)).getData();
        // One of the five shares is taken, and the record lists this grabber's amount.
        assertEquals(1, detail.sentCount);
        assertEquals(5, detail.totalCount);
        assertEquals(share, detail.list.get(0).amount);
        assertEquals(share, ServerTests.await(packs.fetchReceivedRecords(0, 30)).getData().get(0).amount);
    }

    @Test
    public void aRollSpendsThePriceAndWinsASetPrize() throws Exception {
        // The anchor sets up the wheel: a validity check, then 3 prizes at 300 jewels a roll, then
        // the start.
        ServerTests.signIn(anchor);
        TurntableViewModel wheel = new TurntableViewModel();
        assertTrue(ServerTests.await(wheel.checkValid(anchor.uid, true)).getData().valid);
        List<String> prizes = List.of("Hug", "Song", "Dance");
        assertEquals(prizes, ServerTests.await(wheel.setTurntable(new Turntable("Lucky", 300, prizes))).getData().options);
        assertTrue(ServerTests.await(wheel.start()).isSuccess());

        // Creates the roller and signs in as them; the roller rolls from inside the anchor's room.
        Accounts.Account roller = ServerTests.signIn(server, "+8613800000014");
        ServerTests.joinRoom(anchor.uid);
        Turntable rolled = ServerTests.await(wheel.roll(anchor.uid)).getData();
        // The roll costs the 300-jewel price: 1000 - 300 = 700, and the anchor gains 300 beans.
        assertEquals(700, roller.jewel);
        assertEquals(300, anchor.bean);
        assertTrue(prizes.contains(rolled.lastResult));
        assertEquals(roller.name, rolled.lastUserName);
        ServerTests.waitFor(() -> !heard.isEmpty());
        LiveRoulette roulette = (LiveRoulette) heard.get(0);
        // The broadcast carries the options and an index, which must point to the same prize the
        // roll answered.
        assertEquals(rolled.lastResult, roulette.options.get(roulette.index));
        assertEquals(roller.uid, roulette.user.getUid());
    }
}
