/*
 * Opens UserInfoActivity for other accounts against a local server. open() builds the activity
 * from createIntent and waits until the top name matches the account's name, which shows the
 * profile has loaded. One test keeps a first profile paused and stopped behind a second, follows
 * from the second, and destroys it. It then resumes the first and checks that its follow button is
 * still visible, so a follow made on one profile does not change another. The other test gives an
 * account the unknown noble level "noble9", valid for a day, and only checks that its profile
 * still loads.
 */
package server;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static server.ServerTests.waitFor;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.brirovio.dd.ui.me.info.activity.UserInfoActivity;
import com.dream.like.lite.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Another user's profile in UserInfoActivity: its follow button and its header. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {
    private Server server;

    @Before
    public void setUp() throws Exception {
        server = ServerTests.start();
    }

    @After
    public void tearDown() throws Exception {
        ServerTests.tearDown(server);
    }

    private static ActivityController<UserInfoActivity> open(Accounts.Account user) throws InterruptedException {
        ActivityController<UserInfoActivity> profile = Robolectric.buildActivity(UserInfoActivity.class,
                UserInfoActivity.createIntent(RuntimeEnvironment.getApplication(), user.uid)).setup();
        // Blocks until the fetched name is shown, so callers get a profile with its data in.
        waitFor(() -> ((TextView) profile.get().findViewById(R.id.tv_name_top)).getText().toString().equals(user.name));
        return profile;
    }

    @Test
    public void followingSomeoneElseLeavesTheProfileBehindUnfollowed() throws Exception {
        Accounts.Account first = ServerTests.account(server, "+8613800000181");
        Accounts.Account second = ServerTests.account(server, "+8613800000182");
        // The viewer is a third account, so neither profile is its own.
        ServerTests.signIn(server, "+8613800000183");
        ActivityController<UserInfoActivity> behind = open(first);
        // The first profile stays alive but stopped, as an activity left behind another would be.
        behind.pause().stop();

        ActivityController<UserInfoActivity> front = open(second);
        View follow = front.get().findViewById(R.id.follow_tv);
        shadowOf(Looper.getMainLooper()).idle(); // lets ButterKnife take clicks again
        follow.performClick();
        // The follow button hides once the follow succeeds.
        waitFor(() -> follow.getVisibility() == View.GONE);
        front.pause().stop().destroy();

        behind.start().resume();
        // Runs any work posted by the resume before the button is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, behind.get().findViewById(R.id.follow_tv).getVisibility());
    }

    @Test
    public void aNobleLevelTheAppDoesNotKnowStillOpensTheProfile() throws Exception {
        Accounts.Account noble = ServerTests.account(server, "+8613800000184");
        noble.nobleLevel = "noble9";
        // 86_400_000 ms is one day, so the noble level has not expired when the profile loads.
        noble.nobleExpire = System.currentTimeMillis() + 86_400_000L;
        ServerTests.signIn(server, "+8613800000185");
        // The test passes only if open sees the name appear despite the unknown level.
        open(noble);
    }
}
