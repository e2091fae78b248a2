/*
 * Sends a gift through GiftViewModel and checks where the jewels go and what the room hears. The
 * anchor's live is started on the server and the signed-in viewer joins that room over IM. The
 * anonymous PayloadListener is registered through startWithIm and collects each gift payload into
 * received. The test checks the viewer's balance, the anchor's beans and the live's diamond sum,
 * and that exactly one gift message arrives. A gift the balance cannot cover is refused, changes
 * nothing and broadcasts nothing.
 */
package server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static server.ServerTests.await;
import static server.ServerTests.waitFor;

import android.os.Looper;

import com.brirovio.dd.data.im.payload.PayloadType;
import com.brirovio.dd.data.im.payload.PayloadWrapper;
import com.brirovio.dd.data.im.payload.live.LiveGift;
import com.brirovio.dd.data.model.GiftList;
import com.brirovio.dd.data.model.GiftSend;
import com.brirovio.dd.data.resource.ApiResponse;
import com.brirovio.dd.data.resource.ResultCode;
import com.brirovio.dd.dispatch.payload.PayloadDispatcher;
import com.brirovio.dd.guestlive.listener.PayloadListener;
import com.brirovio.dd.vm.GiftViewModel;
import com.brirovio.dd.vm.UserViewModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** A gift through the app's GiftViewModel: balance to the anchor, and the room hears it over MQTT. */
@RunWith(RobolectricTestRunner.class)
public class GiftEndpointsTest {
    /**
     * Copy-on-write, because the listener adds while the test reads.
     */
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
        server = ServerTests.startWithIm(room);
    }

    @After
    public void tearDown() throws Exception {
        ServerTests.tearDown(server);
    }

    @Test
    public void aGiftMovesBalanceToTheAnchorAndReachesTheRoom() throws Exception {
        Accounts.Account anchor = ServerTests.account(server, "+8613800000003");
        Lives.Live live = server.lives.start(anchor);
        Accounts.Account viewer = ServerTests.signIn(server, "+8613800000002");
        // Joining subscribes the viewer's IM client to the anchor's room, where the gift message
        // is published.
        ServerTests.joinRoom(anchor.uid);

        GiftViewModel gifts = new GiftViewModel();
        ApiResponse<GiftList> list = await(gifts.getGifts(live.lid, 1));
        // A new viewer starts at 1000 jewels.
        assertEquals(1000, list.getData().getAccount().getJewel());
        // The second gift on page 1 is used; its gid and price drive every amount below.
        long heart = list.getData().getGifts().get(1).getGid();
        long price = list.getData().getGifts().get(1).getPrice();

        ApiResponse<GiftSend> sent = await(gifts.sendGift(heart, live.lid, anchor.uid, null, 3, 1));
        assertTrue(sent.isSuccess());
        // The balance drops by the full count times the price, e.g. 1000 − 3 × price, both in the
        // reply and when re-read from the account endpoint.
        assertEquals(1000 - 3 * price, sent.getData().getAccount().getJewel());
        assertEquals(1000 - 3 * price, await(new UserViewModel().getAccount()).getData().getJewel());
        assertEquals(3 * price, anchor.bean);
        // The anchor's beans and the live's diamond sum each gain the same 3 × price.
        assertEquals(3 * price, live.diamondSum);
        waitFor(() -> !received.isEmpty());
        assertEquals(1, received.size());
        assertEquals(PayloadType.LIVE_USER_GIFT, received.get(0).getPayloadType());
        LiveGift gift = received.get(0).getPayload();
        assertEquals(heart, gift.getGid());
        assertEquals(3, gift.getCount());
        assertEquals(viewer.uid, gift.getUser().getUid());

        long car = await(gifts.getGifts(live.lid, 2)).getData().getGifts().get(1).getGid();
        // The second gift on page 2 costs more than the remaining balance, so the server refuses
        // it.
        ApiResponse<GiftSend> refused = await(gifts.sendGift(car, live.lid, anchor.uid, null, 1, 2));
        assertEquals(ResultCode.F_BALANCE, refused.getCode());
        // Neither side's balance moved on the refusal.
        assertEquals(1000 - 3 * price, viewer.jewel);
        assertEquals(3 * price, anchor.bean);
        // Gives any stray broadcast time to arrive and be dispatched before the count is checked
        // again.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, received.size());
    }
}
