/*
 * Runs going live, entering, kicking and re-entering through LiveViewModel and LiveUserViewModel,
 * with the app signed in as whichever account acts. The viewer's IM connection stays subscribed to
 * its own topic and to the host's topic. viewerScreens records what PayloadDispatcher hands out,
 * so the test can check the go-live announcements and then, after clearing, the kick. Permissions
 * and membership are checked both in the answers and in the server's live state.
 */
package server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.brirovio.dd.data.im.payload.AnchorOpenLive;
import com.brirovio.dd.data.im.payload.PayloadWrapper;
import com.brirovio.dd.data.im.payload.chat.ChatOfficalBrocasting;
import com.brirovio.dd.data.im.payload.live.LiveOnoff;
import com.brirovio.dd.data.model.LiveOnConfig;
import com.brirovio.dd.data.model.UserRelation;
import com.brirovio.dd.data.resource.ApiResponse;
import com.brirovio.dd.data.resource.ResultCode;
import com.brirovio.dd.dispatch.payload.PayloadDispatcher;
import com.brirovio.dd.guestlive.listener.PayloadListener;
import com.brirovio.dd.im.topic.TopicSubscriber;
import com.brirovio.dd.vm.LiveUserViewModel;
import com.brirovio.dd.vm.LiveViewModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A viewer connected to IM hears the followed host go live; the host kicks the viewer through
 * LiveUserViewModel: the viewer leaves the audience, hears the kick and may not come back; the
 * viewer's own kick is refused.
 */
@RunWith(RobolectricTestRunner.class)
public class RoomEndpointsTest {
    /**
     * Copy-on-write, because IM callbacks add to it while the test thread polls it.
     */
    private final List<PayloadWrapper<?>> heard = new CopyOnWriteArrayList<>();
    /** What the viewer's screens hear, as PayloadDispatcher hands it out. */
    private final PayloadListener viewerScreens = new PayloadListener() {
        @Override
        public void onKick(PayloadWrapper<LiveOnoff> kick) {
            heard.add(kick);
        }

        @Override
        public void onOfficialBroadcasting(PayloadWrapper<ChatOfficalBrocasting> broadcasting) {
            heard.add(broadcasting);
        }

        @Override
        public void onAnchorOpenLive(PayloadWrapper announcement) {
            heard.add(announcement);
        }
    };
    private Server server;

    @Before
    public void setUp() throws Exception {
        server = ServerTests.startWithIm(viewerScreens);
    }

    @After
    public void tearDown() throws Exception {
        ServerTests.tearDown(server);
    }

    /**
     * True if any entry of the audience answer belongs to this uid.
     */
    private static boolean lists(ApiResponse<List<UserRelation>> audience, long uid) {
        return audience.getData().stream().anyMatch(entry -> entry.getUser().getUid() == uid);
    }

    @Test
    public void theHostKicksAViewerOutForGoodAndFansHearTheHostGoLive() throws Exception {
        Accounts.Account host = ServerTests.account(server, "+8613800000021");
        Accounts.Account viewer = ServerTests.account(server, "+8613800000022");
        Accounts.Account other = ServerTests.account(server, "+8613800000023");
        // Set directly on the server, so the viewer counts as the host's fan when the live starts.
        viewer.follows.add(host.uid);
        ServerTests.signIn(viewer);
        ServerTests.connectIm();
        TopicSubscriber.subscribeSelf();
        TopicSubscriber.subscribe(host.uid);
        // Both subscriptions must be in place before the host goes live, or the announcements
        // could be missed.
        ServerTests.awaitSubscribed(2);

        ServerTests.signIn(host);
        LiveViewModel lives = new LiveViewModel();
        LiveOnConfig config = new LiveOnConfig();
        config.setTitle("Evening songs");
        // remindFans makes the server announce the live to followers.
        config.setRemindFans(true);
        long lid = ServerTests.await(lives.liveOn2(config)).getData().getLiveFull().getLive().getLiveId();
        // Two announcements arrive: the official broadcast first, then the open-live notice.
        ServerTests.waitFor(() -> heard.size() >= 2);
        ChatOfficalBrocasting broadcasting = (ChatOfficalBrocasting) heard.get(0).getPayload();
        assertEquals("dreamcast://live?tid=" + host.uid, broadcasting.getJumpUrl());
        assertEquals(host.name, broadcasting.getUsername());
        assertEquals("Evening songs", ((AnchorOpenLive) heard.get(1).getPayload()).getTitle());
        // Cleared, so the kick check below sees only what follows.
        heard.clear();

        ServerTests.signIn(viewer);
        assertTrue(ServerTests.await(lives.entryLive2(lid)).isSuccess());
        // The viewer is no admin of this live, so kicking another account is refused with
        // F_PERMISSION.
        ApiResponse<?> notAdmin = ServerTests.await(new LiveUserViewModel().kick2(lid, other.uid));
        assertEquals(ResultCode.F_PERMISSION, notAdmin.getCode());
        // The refusal leaves the server's kicked set unchanged.
        assertFalse(server.lives.byLid(lid).kicked.contains(other.uid));

        ServerTests.signIn(host);
        assertTrue(lists(ServerTests.await(lives.fetchAudiences2(lid, 0, 30)), viewer.uid));
        assertTrue(ServerTests.await(new LiveUserViewModel().kick2(lid, viewer.uid)).isSuccess());
        assertFalse(lists(ServerTests.await(lives.fetchAudiences2(lid, 0, 30)), viewer.uid));
        ServerTests.waitFor(() -> !heard.isEmpty());
        // Only the kick reaches the viewer; the LiveOnoff carries isOn true and the host's uid.
        assertEquals(1, heard.size());
        assertTrue(((LiveOnoff) heard.get(0).getPayload()).isOn());
        assertEquals(host.uid, heard.get(0).getAnchorUid());

        ServerTests.signIn(viewer);
        // A kicked viewer's re-entry is refused, and the server keeps them out of the audience.
        assertEquals(ResultCode.F_PERMISSION, ServerTests.await(lives.entryLive2(lid)).getCode());
        assertFalse(server.lives.byLid(lid).audience.contains(viewer.uid));
    }
}
