/*
 * Runs the guest-queue and ticket endpoints against a local server that each test starts fresh,
 * and drives them through the app's view models. It checks both the API replies and the IM
 * payloads that the room listener records. setUp starts the server with that listener, creates an
 * anchor and a viewer, and starts the anchor's live. Each test then switches the signed-in account
 * with ServerTests.signIn, so the server sees the right caller. Payloads arrive on another thread,
 * so the tests poll with waitFor before asserting on the newest payload of a type.
 */
package server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static server.ServerTests.await;
import static server.ServerTests.waitFor;

import com.brirovio.dd.data.im.payload.PayloadType;
import com.brirovio.dd.data.im.payload.PayloadWrapper;
import com.brirovio.dd.data.im.payload.guestlive.GuestLiveBoard;
import com.brirovio.dd.data.im.payload.guestlive.GuestLiveCount;
import com.brirovio.dd.data.im.payload.guestlive.GuestLiveHello;
import com.brirovio.dd.data.model.GuestList;
import com.brirovio.dd.data.model.LiveEntryData;
import com.brirovio.dd.data.resource.ApiResponse;
import com.brirovio.dd.data.resource.ResultCode;
import com.brirovio.dd.guestlive.listener.PayloadListener;
import com.brirovio.dd.vm.GuestLiveViewModel;
import com.brirovio.dd.vm.LiveViewModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** A viewer joins the guest queue and the anchor accepts; a ticket room lets in only who paid. */
@RunWith(RobolectricTestRunner.class)
public class GuestEndpointsTest {
    /**
     * The IM thread adds to this list while the test thread reads it; copy-on-write lets last()
     * iterate while payloads are still being appended.
     */
    private final List<PayloadWrapper<?>> heard = new CopyOnWriteArrayList<>();
    /**
     * Only these three callbacks add to heard, so last() can only find count, accept and board
     * payloads.
     */
    private final PayloadListener room = new PayloadListener() {
        @Override
        public void onGuestLiveCount(PayloadWrapper<GuestLiveCount> count) {
            heard.add(count);
        }

        @Override
        public void onGuestLiveAccept(PayloadWrapper<GuestLiveHello> accepted) {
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
        // The listener is handed to the server at start, which is why it must already exist as a
        // field initializer when setUp runs.
        server = ServerTests.startWithIm(room);
        anchor = ServerTests.account(server, "+8613800000011");
        viewer = ServerTests.account(server, "+8613800000012");
        // Starting the live gives live.lid, the id that every endpoint below takes.
        live = server.lives.start(anchor);
    }

    @After
    public void tearDown() throws Exception {
        ServerTests.tearDown(server);
    }

    /**
     * The cast is unchecked, so the caller's type argument must match the payload class of the
     * given type, for example GuestLiveCount with LIVE_RTC_COUNT.
     */
    @SuppressWarnings("unchecked")
    private <T> T last(PayloadType type) {
        // Walks backwards so the newest payload of the type wins. The count goes out as 1 and
        // later as 0, so once both are in, last(LIVE_RTC_COUNT) gives the 0. It returns null when
        // none has arrived, and waitFor polls on that.
        for (int i = heard.size() - 1; i >= 0; i--) {
            if (heard.get(i).getPayloadType() == type) {
                return (T) heard.get(i).getPayload();
            }
        }
        return null;
    }

    @Test
    public void aViewerInTheQueueIsAcceptedAndTheRoomHearsTheBoard() throws Exception {
        ServerTests.signIn(viewer);
        ServerTests.joinRoom(anchor.uid);

        GuestLiveViewModel guests = new GuestLiveViewModel();
        ApiResponse<GuestList> joined = await(guests.joinGuest(live.lid, true));
        assertTrue(joined.isSuccess());
        assertEquals(viewer.uid, joined.getData().getWaitingUsers().get(0).getUid());
        // The count payload is sent asynchronously, so the test waits for it before reading its
        // waiting count of 1.
        waitFor(() -> last(PayloadType.LIVE_RTC_COUNT) != null);
        assertEquals(1, this.<GuestLiveCount>last(PayloadType.LIVE_RTC_COUNT).getWaitingCount());
        // The viewer is still the signed-in caller here, so accepting itself is refused with
        // F_PERMISSION.
        assertEquals(ResultCode.F_PERMISSION, await(guests.acceptGuest(live.lid, viewer.uid)).getCode());

        // From here the anchor is the caller; the same view model is reused, and the signed-in
        // account decides who the server sees.
        ServerTests.signIn(anchor);
        GuestList queue = await(guests.fetchGuests2(live.lid)).getData();
        assertEquals(viewer.uid, queue.getWaitingUsers().get(0).getUid());
        assertTrue(queue.getConnectedUsers().isEmpty());
        // One accept moves the viewer from the waiting list to the connected list in the same
        // reply.
        GuestList accepted = await(guests.acceptGuest(live.lid, viewer.uid)).getData();
        assertEquals(viewer.uid, accepted.getConnectedUsers().get(0).getUid());
        assertTrue(accepted.getWaitingUsers().isEmpty());

        // The board and accept payloads may arrive in either order, so both are waited for
        // together.
        waitFor(() -> last(PayloadType.LIVE_RTC_BOARD) != null && last(PayloadType.LIVE_RTC_ACCEPT) != null);
        GuestLiveBoard board = last(PayloadType.LIVE_RTC_BOARD);
        assertEquals(viewer.uid, board.getUsers().get(0).getUid());
        assertTrue(board.getUsers().get(0).video());
        assertEquals(viewer.uid, this.<GuestLiveHello>last(PayloadType.LIVE_RTC_ACCEPT).getUser().getUid());
        // After the accept, the newest count shows the queue empty again.
        assertEquals(0, this.<GuestLiveCount>last(PayloadType.LIVE_RTC_COUNT).getWaitingCount());
    }

    @Test
    public void aTicketRoomLetsInOnlyAfterTheTicketIsPaid() throws Exception {
        // Setting the fields on the server's Live object directly turns it into a paid room at
        // 100, without any endpoint.
        live.secret = true;
        live.price = 100;
        ServerTests.signIn(viewer);
        LiveViewModel lives = new LiveViewModel();
        ApiResponse<LiveEntryData> entry = await(lives.entryLive2(live.lid));
        // Entering a priced room without paying still succeeds, but the reply carries no ticket.
        assertTrue(entry.getData().getLiveFull().getLive().priceOn());
        assertNull(entry.getData().getTicket());

        // A balance of 50 is below the price of 100, so buying fails with F_BALANCE and the
        // anchor's beans stay at 0.
        viewer.jewel = 50;
        assertEquals(ResultCode.F_BALANCE, await(lives.entryTicketLive2(live.lid)).getCode());
        assertEquals(0, anchor.bean);

        // With 1000 the purchase takes exactly the price: 1000 - 100 = 900 for the viewer, and 100
        // beans for the anchor.
        viewer.jewel = 1000;
        assertNotNull(await(lives.entryTicketLive2(live.lid)).getData().getTicket());
        assertEquals(900, viewer.jewel);
        assertEquals(100, anchor.bean);
        // Entering after paying returns the ticket and charges nothing more, so the balance stays
        // at 900.
        assertNotNull(await(lives.entryLive2(live.lid)).getData().getTicket());
        assertEquals(900, viewer.jewel);
    }
}
