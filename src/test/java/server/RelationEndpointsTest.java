/*
 * Checks following through RelationViewModel against the test server. A follow must appear in the
 * follower's follow list and in the other account's fans list, and an unfollow must remove it from
 * both. A follow of an unknown uid is refused without touching the lists. The uids helper turns
 * each list answer into the users' uids, after asserting that the call succeeded.
 */
package server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.lifecycle.LiveData;

import com.brirovio.dd.data.model.LiveUser;
import com.brirovio.dd.data.resource.ApiResponse;
import com.brirovio.dd.data.resource.ResultCode;
import com.brirovio.dd.vm.RelationViewModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** Following fills the follower's follow list and the other's fans list, through RelationViewModel. */
@RunWith(RobolectricTestRunner.class)
public class RelationEndpointsTest {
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
     * Blocks until the LiveData answers, fails the test on an error code, and keeps only the uids,
     * in list order.
     */
    private static List<Long> uids(LiveData<ApiResponse<List<LiveUser>>> list) throws InterruptedException {
        ApiResponse<List<LiveUser>> response = ServerTests.await(list);
        assertTrue(response.isSuccess());
        List<Long> uids = new ArrayList<>();
        response.getData().forEach(user -> uids.add(user.getUser().getUid()));
        return uids;
    }

    @Test
    public void aFollowShowsInBothListsUntilUnfollowed() throws Exception {
        // Registers the follower and signs in as them; the anchor only exists on the server.
        long me = ServerTests.signIn(ServerTests.register(server, "+8613800000002")).uid;
        Accounts.Account anchor = ServerTests.account(server, "+8613800000003");

        RelationViewModel relation = new RelationViewModel();
        assertTrue(ServerTests.await(relation.followUser(true, anchor.uid)).isSuccess());
        assertEquals(List.of(anchor.uid), uids(relation.fetchFollows2(me, 0, 20)));
        assertEquals(List.of(me), uids(relation.fetchFans2(anchor.uid, 0, 20)));
        // The entry in the follow list also marks the relation as followed.
        assertTrue(ServerTests.await(relation.fetchFollows2(me, 0, 20)).getData().get(0).getRelation().follow());

        assertTrue(ServerTests.await(relation.followUser(false, anchor.uid)).isSuccess());
        assertTrue(uids(relation.fetchFollows2(me, 0, 20)).isEmpty());
        assertTrue(uids(relation.fetchFans2(anchor.uid, 0, 20)).isEmpty());

        // 999999999 belongs to no account, so the follow is refused with F_NOT_FOUND and nothing
        // is added.
        assertEquals(ResultCode.F_NOT_FOUND, ServerTests.await(relation.followUser(true, 999999999L)).getCode());
        assertTrue(uids(relation.fetchFollows2(me, 0, 20)).isEmpty());
    }
}
