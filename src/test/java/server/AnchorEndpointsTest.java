/*
 * Starts the test server before each test and tears it down after, then works through the app's
 * AnchorViewModel and LiveViewModel as a registered, signed-in user. The hot list is read through
 * hot(), which asserts that each call succeeds. The test checks the list under several tags
 * before, during and after a live, and that ending a live twice fails the second time.
 */
package server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.brirovio.dd.data.model.Anchor;
import com.brirovio.dd.data.model.LiveHotData;
import com.brirovio.dd.data.model.LiveOnConfig;
import com.brirovio.dd.data.resource.ApiResponse;
import com.brirovio.dd.data.resource.ResultCode;
import com.brirovio.dd.vm.AnchorViewModel;
import com.brirovio.dd.vm.LiveViewModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** The home tabs' hot list follows the lives users start and end, through the app's view models. */
@RunWith(RobolectricTestRunner.class)
public class AnchorEndpointsTest {
    private Server server;

    @Before
    public void setUp() throws Exception {
        server = ServerTests.start();
    }

    @After
    public void tearDown() throws Exception {
        ServerTests.tearDown(server);
    }

    /**
     * Loads up to 20 entries from 0 with the given tag; an empty tag is passed as is.
     */
    private static List<Anchor> hot(String tag) throws InterruptedException {
        ApiResponse<LiveHotData> response = ServerTests.await(new AnchorViewModel().loadHotLives("", tag, 0, 20));
        assertTrue(response.isSuccess());
        return response.getData().getAnchors();
    }

    @Test
    public void theHotListHoldsALiveWhileItRuns() throws Exception {
        Accounts.Account me = ServerTests.signIn(ServerTests.register(server, "+8613800000001"));
        // No live has started yet.
        assertTrue(hot("").isEmpty());

        LiveOnConfig config = new LiveOnConfig();
        config.setTitle("evening songs");
        config.setTag("Music");
        LiveViewModel live = new LiveViewModel();
        // The live id from the start response is kept so this live can be ended later.
        long lid = ServerTests.await(live.liveOn2(config)).getData().getLiveFull().getLive().getLiveId();

        List<Anchor> anchors = hot("Hot");
        assertEquals(1, anchors.size());
        assertEquals(me.uid, anchors.get(0).getUserBase().getUid());
        assertEquals("evening songs", anchors.get(0).getLive().getTitle());
        // The live is listed under its own tag "Music" and under "Hot", but not under another tag.
        assertEquals(1, hot("Music").size());
        assertTrue(hot("Dance").isEmpty());

        assertTrue(ServerTests.await(live.liveOff2(lid)).isSuccess());
        // Once ended, the live leaves the list.
        assertTrue(hot("").isEmpty());
        // Ending it again reports F_NOT_FOUND.
        assertEquals(ResultCode.F_NOT_FOUND, ServerTests.await(live.liveOff2(lid)).getCode());
    }
}
