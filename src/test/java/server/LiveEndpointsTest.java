/*
 * Walks a live through its life on a local server with a single LiveViewModel. The anchor prepares
 * and goes live, a second account enters and leaves, and after the server stops the live a new
 * entry is refused. The listener records the entry payloads the server sends to the room; they
 * arrive on another thread, so the test waits for them.
 */
package server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static server.ServerTests.await;
import static server.ServerTests.waitFor;

import com.brirovio.dd.data.im.payload.PayloadWrapper;
import com.brirovio.dd.data.im.payload.live.LiveEntry;
import com.brirovio.dd.data.model.Live;
import com.brirovio.dd.data.model.LiveEntryData;
import com.brirovio.dd.data.model.LiveOnConfig;
import com.brirovio.dd.data.resource.ApiResponse;
import com.brirovio.dd.data.resource.ResultCode;
import com.brirovio.dd.guestlive.listener.PayloadListener;
import com.brirovio.dd.vm.LiveViewModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** A viewer enters and leaves a running live through LiveViewModel; the anchor's IM client sees the entry. */
@RunWith(RobolectricTestRunner.class)
public class LiveEndpointsTest {
    private final List<PayloadWrapper<LiveEntry>> entries = new CopyOnWriteArrayList<>();
    private final PayloadListener listener = new PayloadListener() {
        @Override
        public void onEntry(PayloadWrapper<LiveEntry> wrapper) {
            entries.add(wrapper);
        }
    };
    private Server server;

    @Before
    public void setUp() throws Exception {
        server = ServerTests.startWithIm(listener);
    }

    @After
    public void tearDown() throws Exception {
        ServerTests.tearDown(server);
    }

    @Test
    public void aViewerEntersARunningLiveAndTheRoomHearsIt() throws Exception {
        long anchor = ServerTests.signIn(server, "+8613800000010").uid;
        LiveViewModel vm = new LiveViewModel();
        // The push URL points at the local address, which shows that prepareLive's reply came from
        // this server.
        assertTrue(await(vm.prepareLive()).getData().getPushStreamUrl().startsWith("rtmp://127.0.0.1/"));
        LiveOnConfig config = new LiveOnConfig();
        config.setTitle("late show");
        // liveOn2 returns the new live's id, which every later call uses.
        long lid = await(vm.liveOn2(config)).getData().getLiveFull().getLive().getLiveId();
        ServerTests.joinRoom(anchor);

        // Signing in the viewer switches the caller; the same view model then makes its calls as
        // the viewer.
        long viewer = ServerTests.signIn(server, "+8613800000011").uid;
        ApiResponse<LiveEntryData> entry = await(vm.entryLive2(lid));
        assertTrue(entry.isSuccess());
        Live live = entry.getData().getLiveFull().getLive();
        assertEquals(lid, live.getLiveId());
        // The viewer is the only audience member, so the count is 1.
        assertEquals(1, live.getAudienceCount());
        waitFor(() -> !entries.isEmpty());
        assertEquals(viewer, entries.get(0).getPayload().getUser().getUid());
        assertEquals(anchor, entries.get(0).getAnchorUid());

        assertTrue(await(vm.exitLive2(lid)).isSuccess());
        // Leaving empties the server-side audience.
        assertEquals(0, server.lives.byLid(lid).audience.size());
        server.lives.stop(anchor);
        // Once the live is stopped, the server no longer knows the lid and answers F_NOT_FOUND.
        assertEquals(ResultCode.F_NOT_FOUND, await(vm.entryLive2(lid)).getCode());
    }
}
