/*
 * Plays a whole PK between two live anchors on a local test server with IM. Payloads that
 * PayloadDispatcher routes to the rooms listener are appended to heard, and heard(type) filters
 * them by payload type for polling and checks. The view model calls act for whichever account
 * ServerTests.signIn last signed in, so the test switches between A and B before each step. B
 * turns no-disturb on and subscribes to both rooms' topics, so A's invitations are refused first
 * for a host who is not live and then for B. Once B turns no-disturb off, A invites and B accepts,
 * and both rooms hear the begin. A gift from B scores 30 for A, B gives up, each room hears its
 * result, and B's PK record shows the give-up.
 */
package server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static server.ServerTests.await;
import static server.ServerTests.waitFor;

import com.brirovio.dd.data.im.payload.PayloadType;
import com.brirovio.dd.data.im.payload.PayloadWrapper;
import com.brirovio.dd.data.im.payload.pk.PkBoard;
import com.brirovio.dd.data.im.payload.pk.PkInvitation;
import com.brirovio.dd.data.im.payload.pk.PkResult;
import com.brirovio.dd.data.model.PkData;
import com.brirovio.dd.data.model.PkRecord;
import com.brirovio.dd.data.resource.ApiResponse;
import com.brirovio.dd.data.resource.ResultCode;
import com.brirovio.dd.dispatch.payload.PayloadDispatcher;
import com.brirovio.dd.guestlive.listener.PayloadListener;
import com.brirovio.dd.im.topic.TopicSubscriber;
import com.brirovio.dd.im.topic.address.UnicastTopic;
import com.brirovio.dd.vm.GiftViewModel;
import com.brirovio.dd.vm.PkViewModel;
import com.brirovio.im.client.ImService;
import com.brirovio.im.client.event.OperationEvent;
import com.brirovio.im.client.model.QoS;
import com.brirovio.im.client.model.Topic;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.stream.Collectors;

/** A invites B through PkViewModel, B accepts, both rooms hear the PK; refused invitations show their message. */
@RunWith(RobolectricTestRunner.class)
public class PkEndpointsTest {
    /**
     * A CopyOnWriteArrayList, so IM delivery can append while the test thread streams over it.
     */
    private final List<PayloadWrapper<?>> heard = new CopyOnWriteArrayList<>();
    /** Every PK payload, as PayloadDispatcher routes it to the app's listeners. */
    private final PayloadListener rooms = new PayloadListener() {
        @Override
        public void onPkInvited(PayloadWrapper<PkInvitation> w) {
            heard.add(w);
        }

        @Override
        public void onPkInvitationAccept(PayloadWrapper<PkInvitation> w) {
            heard.add(w);
        }

        @Override
        public void onPkBegin(PayloadWrapper<PkBoard> w) {
            heard.add(w);
        }

        @Override
        public void onPkBoard(PayloadWrapper<PkBoard> w) {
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
        server = ServerTests.startWithIm(rooms);
    }

    @After
    public void tearDown() throws Exception {
        ServerTests.tearDown(server);
    }

    /**
     * The cast is unchecked; each caller picks a T that matches the payload class of the type it
     * filters.
     */
    @SuppressWarnings("unchecked")
    private <T> List<PayloadWrapper<T>> heard(PayloadType type) {
        return heard.stream().filter(w -> w.getPayloadType() == type).map(w -> (PayloadWrapper<T>) w).collect(Collectors.toList());
    }

    @Test
    public void anAcceptedInvitationStartsThePkInBothRooms() throws Exception {
        Accounts.Account a = ServerTests.account(server, "+8613800000011");
        Accounts.Account b = ServerTests.account(server, "+8613800000012");
        Accounts.Account c = ServerTests.account(server, "+8613800000013");
        Lives.Live liveA = server.lives.start(a);
        Lives.Live liveB = server.lives.start(b);
        PkViewModel pk = new PkViewModel();

        // B, live with no-disturb on, listens as its LivePushActivity does, and to A's unicast topic.
        ServerTests.signIn(b);
        // Passing "on" turns no-disturb on, and the response reports it as on.
        assertTrue(await(pk.fetchPkSetup("on")).getData().isOnoff());
        assertEquals(OperationEvent.Result.SUCCESS, ServerTests.connectIm().getResult());
        // B's room topic, A's room topic and A's unicast topic make three subscriptions, and
        // awaitSubscribed(3) holds the test until all of them are in, so no later payload is
        // missed.
        TopicSubscriber.subscribe(b.uid);
        TopicSubscriber.subscribe(a.uid);
        ImService.getInstance().subscribe(new Topic[] {new Topic(new UnicastTopic(a.uid, a.uid), QoS.EXACTLY_ONCE)});
        ServerTests.awaitSubscribed(3);

        ServerTests.signIn(a);
        // c has an account but no live, so the invitation is refused as not found and its message
        // is shown.
        ApiResponse<PkData> refused = await(pk.invitePk(liveA.lid, c.uid));
        assertEquals(ResultCode.F_NOT_FOUND, refused.getCode());
        assertEquals("this host is not live", refused.getLocalizedMessage());
        // B is live but still has no-disturb on, so this invitation is refused as forbidden.
        refused = await(pk.invitePk(liveA.lid, b.uid));
        assertEquals(ResultCode.F_FORBIDDEN, refused.getCode());
        assertEquals("this host does not take PK invitations now", refused.getLocalizedMessage());

        ServerTests.signIn(b);
        assertFalse(await(pk.fetchPkSetup("off")).getData().isOnoff());
        ServerTests.signIn(a);
        // A pending invitation comes back in the WAIT state and names B as the opponent.
        ApiResponse<PkData> invited = await(pk.invitePk(liveA.lid, b.uid));
        assertEquals(PkData.State.WAIT, invited.getData().getState());
        assertEquals(b.uid, invited.getData().getOpponentGrade().getUser().getUid());
        // The invited payload is addressed to B, the invitee, and names A as the inviter.
        waitFor(() -> !heard(PayloadType.LIVE_PK_INVITED).isEmpty());
        PayloadWrapper<PkInvitation> invitation = this.<PkInvitation>heard(PayloadType.LIVE_PK_INVITED).get(0);
        assertEquals(b.uid, invitation.getAnchorUid());
        assertEquals(a.uid, invitation.getPayload().getUser().getId());

        ServerTests.signIn(b);
        // B accepts from its own live, naming A as the inviter; the PK starts on an RTC channel
        // whose name begins with "pk-".
        ApiResponse<PkData> accepted = await(pk.acceptInvitation2(liveB.lid, a.uid));
        assertEquals(PkData.State.PROCESS, accepted.getData().getState());
        assertTrue(accepted.getData().getRtcConfig().getChannel().startsWith("pk-"));
        // Two begin payloads are expected, one for each room, together with the accept payload
        // addressed to A.
        waitFor(() -> heard(PayloadType.LIVE_PK_BEGIN).size() == 2 && !heard(PayloadType.LIVE_PK_INVITE_ACCEPT).isEmpty());
        assertEquals(a.uid, heard(PayloadType.LIVE_PK_INVITE_ACCEPT).get(0).getAnchorUid());
        assertEquals(2, heard(PayloadType.LIVE_PK_BEGIN).size());
        for (PayloadWrapper<PkBoard> begin : this.<PkBoard>heard(PayloadType.LIVE_PK_BEGIN)) {
            // Each room's board names its own anchor as self and the other anchor as opponent.
            assertEquals(begin.getAnchorUid(), begin.getPayload().getSelf().getId());
            assertEquals(begin.getAnchorUid() == a.uid ? b.uid : a.uid, begin.getPayload().getOpponent().getId());
            // A PK that has just begun still has a countdown above 290.
            assertTrue(begin.getPayload().getCountdown() > 290);
        }

        // B's gift to A's room scores for A on both boards; B gives up, and each room hears its result.
        assertTrue(await(new GiftViewModel().sendGift(2, liveA.lid, a.uid, null, 3, 1)).isSuccess());
        waitFor(() -> heard(PayloadType.LIVE_PK_BOARD).size() == 2);
        assertEquals(2, heard(PayloadType.LIVE_PK_BOARD).size());
        for (PayloadWrapper<PkBoard> board : this.<PkBoard>heard(PayloadType.LIVE_PK_BOARD)) {
            PkBoard payload = board.getPayload();
            // A's 30 shows as self on A's board and as opponent on B's board.
            assertEquals(30, (board.getAnchorUid() == a.uid ? payload.getSelf() : payload.getOpponent()).getScore());
        }
        // B gives up from its own live, which ends the PK for both rooms.
        assertTrue(await(pk.giveUpPk2(liveB.lid)).isSuccess());
        waitFor(() -> heard(PayloadType.LIVE_PK_WIN).size() == 2);
        assertEquals(2, heard(PayloadType.LIVE_PK_WIN).size());
        for (PayloadWrapper<PkResult> result : this.<PkResult>heard(PayloadType.LIVE_PK_WIN)) {
            // A wins in A's room and B loses in B's room.
            assertEquals(result.getAnchorUid() == a.uid ? PkResult.Result.WIN : PkResult.Result.LOSE, result.getPayload().getResult());
        }
        // The newest record on B's live names A as the opponent, marks the give-up as B's own and
        // keeps A's score of 30.
        PkRecord record = await(pk.fetchPkRecords2(liveB.lid, 0, 20)).getData().get(0);
        assertEquals(a.uid, record.getOpponent().getUid());
        assertTrue(record.isSelfGiveup());
        assertEquals(30, record.getOpponentScore());
    }
}
