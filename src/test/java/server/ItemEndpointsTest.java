/*
 * Exercises the gift-rank, bullet-screen and trumpet endpoints through the app's view models,
 * against a local server with a running live. The room listener catches the bullet screens the
 * server broadcasts, and the test compares them with what was sent. Balances are read from the
 * server's account objects, and senders are switched with ServerTests.signIn before each group of
 * calls.
 */
package server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.brirovio.dd.data.http.param.UseItemParam;
import com.brirovio.dd.data.im.payload.PayloadWrapper;
import com.brirovio.dd.data.model.BulletCard;
import com.brirovio.dd.data.model.BulletScreen;
import com.brirovio.dd.data.model.GiftRank;
import com.brirovio.dd.data.model.RankPeriod;
import com.brirovio.dd.data.resource.ApiResponse;
import com.brirovio.dd.data.resource.ResultCode;
import com.brirovio.dd.guestlive.listener.PayloadListener;
import com.brirovio.dd.vm.GiftViewModel;
import com.brirovio.dd.vm.LiveItemsViewModel;
import com.brirovio.dd.vm.LiveViewModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Ranks summed from the gifts sent; bullet screens and trumpets paid for, refused without means. */
@RunWith(RobolectricTestRunner.class)
public class ItemEndpointsTest {
    /**
     * Copy-on-write, because the IM thread adds while the test thread reads.
     */
    private final List<BulletScreen> bullets = new CopyOnWriteArrayList<>();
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
        server = ServerTests.startWithIm(room);
        anchor = ServerTests.account(server, "+8613800000010");
        live = server.lives.start(anchor);
    }

    @After
    public void tearDown() throws Exception {
        ServerTests.tearDown(server);
    }

    /**
     * Asserts the reply succeeded before mapping each rank to its user's uid, keeping the list's
     * order so the ranking itself is compared.
     */
    private static List<Long> uids(ApiResponse<List<GiftRank>> ranks) {
        assertTrue(ranks.isSuccess());
        return ranks.getData().stream().map(rank -> rank.getUser().getUid()).toList();
    }

    @Test
    public void theAnchorsContributorsAreRankedByTheDiamondsTheySent() throws Exception {
        GiftViewModel gifts = new GiftViewModel();
        Accounts.Account a = ServerTests.signIn(server, "+8613800000011");
        // a sends one of gift 2, worth 10 diamonds, so a's total is 10.
        assertTrue(ServerTests.await(gifts.sendGift(2, live.lid, anchor.uid, null, 1, 1)).isSuccess());
        Accounts.Account b = ServerTests.signIn(server, "+8613800000012");
        // b sends three of gift 2 (30) and then five of gift 1, reaching 35, which puts b ahead of
        // a.
        assertTrue(ServerTests.await(gifts.sendGift(2, live.lid, anchor.uid, null, 3, 1)).isSuccess());
        assertTrue(ServerTests.await(gifts.sendGift(1, live.lid, anchor.uid, null, 5, 1)).isSuccess());

        // Daily ranks for the anchor: b's 35 comes before a's 10.
        ApiResponse<List<GiftRank>> room = ServerTests.await(
                gifts.getReceivedGiftRanks(null, anchor.uid, RankPeriod.DAILY, 0, 30));
        assertEquals(List.of(b.uid, a.uid), uids(room));
        assertEquals(35, room.getData().get(0).getCount());
        assertEquals(10, room.getData().get(1).getCount());
        // As ThisRankFragment asks: (lid, pageSize, offset).
        assertEquals(List.of(b.uid, a.uid), uids(ServerTests.await(gifts.getCurrentContributionRanks(live.lid, 30, 0))));
        // With no anchor given, the weekly rank lists receivers, and the anchor is the only one.
        assertEquals(List.of(anchor.uid), uids(ServerTests.await(
                gifts.getReceivedGiftRanks(null, null, RankPeriod.WEEKLY, 0, 30))));
    }

    @Test
    public void aBulletScreenSpendsFreeThenCardsThenDiamondsAndReachesTheRoom() throws Exception {
        Accounts.Account viewer = ServerTests.signIn(server, "+8613800000013");
        ServerTests.joinRoom(anchor.uid);
        LiveViewModel lives = new LiveViewModel();
        BulletCard card = ServerTests.await(lives.getBulletCard2()).getData();
        // The day starts with one free bullet screen and two cards.
        assertEquals(1, card.getFreeCount());
        assertEquals(2, card.getCount());
        // As LiveInputDialog sends it: (livingId, anchorUid, vip, noble, text).
        for (int i = 0; i < 3; i++) {
            // Three sends use the free one and then the two cards, so none of them touches the
            // diamonds.
            assertTrue(ServerTests.await(lives.sendBulletScreen2(live.lid, anchor.uid, false, false, "hi")).isSuccess());
        }
        // One diamond short of the price, the fourth send is refused and the balance stays where
        // it was.
        viewer.jewel = card.getPrice() - 1;
        assertEquals(ResultCode.F_BALANCE,
                ServerTests.await(lives.sendBulletScreen2(live.lid, anchor.uid, false, false, "hi")).getCode());
        assertEquals(card.getPrice() - 1, viewer.jewel);
        // Only the three paid-for sends reach the room.
        ServerTests.waitFor(() -> bullets.size() == 3);
        assertEquals(3, bullets.size());
        assertEquals(viewer.uid, bullets.get(0).getUser().getUid());
        assertEquals("hi", bullets.get(0).getText());

        // A trumpet in this live aimed at the anchor, with its text in the JSON propExtra.
        UseItemParam trumpet = new UseItemParam();
        trumpet.setLid(live.lid);
        trumpet.setTid(anchor.uid);
        trumpet.setPid("TRUMP_LIVE");
        trumpet.setPropExtra("{ \"text\" : \"hello\" }");
        // At the same short balance the trumpet is refused too, and nothing is taken.
        assertEquals(ResultCode.F_BALANCE, ServerTests.await(new LiveItemsViewModel().useTrumpItem2(trumpet)).getCode());
        assertEquals(card.getPrice() - 1, viewer.jewel);
    }
}
