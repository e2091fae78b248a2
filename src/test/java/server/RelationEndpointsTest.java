package server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import androidx.activity.ComponentActivity;
import androidx.lifecycle.LiveData;

import com.brirovio.dd.data.model.LiveUser;
import com.brirovio.dd.data.model.manager.UserManager;
import com.brirovio.dd.data.repository.UserRepo;
import com.brirovio.dd.data.resource.ApiResponse;
import com.brirovio.dd.data.resource.ResultCode;
import com.brirovio.dd.vm.LoginViewModel;
import com.brirovio.dd.vm.RelationViewModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** Following fills the follower's follow list and the other's fans list, through RelationViewModel. */
@RunWith(RobolectricTestRunner.class)
public class RelationEndpointsTest {
    private static final String TEL = "+8613800000002";

    private final Application app = RuntimeEnvironment.getApplication();
    private Server server;

    @Before
    public void setUp() throws Exception {
        server = new Server(0, "tcp://127.0.0.1:1883");
        server.start();
        ServerTests.pointAppAt(server);
    }

    @After
    public void tearDown() {
        server.stop();
        UserManager.getInstance().reset();
        new UserRepo().deleteAll();
    }


    private static List<Long> uids(LiveData<ApiResponse<List<LiveUser>>> list) throws InterruptedException {
        ApiResponse<List<LiveUser>> response = ServerTests.await(list);
        assertTrue(response.isSuccess());
        List<Long> uids = new ArrayList<>();
        response.getData().forEach(user -> uids.add(user.getUser().getUid()));
        return uids;
    }

    @Test
    public void aFollowShowsInBothListsUntilUnfollowed() throws Exception {
        LoginViewModel login = new LoginViewModel();
        ServerTests.await(login.sendSms(TEL, "register"));
        ServerTests.await(login.setPassword(TEL, server.accounts.smsCode(TEL), "secret1", null));
        login.pwdLogin2(Robolectric.buildActivity(ComponentActivity.class).setup().get(), TEL, "secret1", null);
        assertEquals(1, ServerTests.await(login.getLoginState()).getResultCode());
        long me = server.accounts.byTel(TEL).uid;
        Accounts.Account anchor = server.accounts.newAccount("+8613800000003");
        server.accounts.create(anchor);

        RelationViewModel relation = new RelationViewModel();
        assertTrue(ServerTests.await(relation.followUser(true, anchor.uid)).isSuccess());
        assertEquals(List.of(anchor.uid), uids(relation.fetchFollows2(me, 0, 20)));
        assertEquals(List.of(me), uids(relation.fetchFans2(anchor.uid, 0, 20)));
        assertTrue(ServerTests.await(relation.fetchFollows2(me, 0, 20)).getData().get(0).getRelation().follow());

        assertTrue(ServerTests.await(relation.followUser(false, anchor.uid)).isSuccess());
        assertTrue(uids(relation.fetchFollows2(me, 0, 20)).isEmpty());
        assertTrue(uids(relation.fetchFans2(anchor.uid, 0, 20)).isEmpty());

        assertEquals(ResultCode.F_NOT_FOUND, ServerTests.await(relation.followUser(true, 999999999L)).getCode());
        assertTrue(uids(relation.fetchFollows2(me, 0, 20)).isEmpty());
    }
}
