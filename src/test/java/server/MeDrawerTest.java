/*
 * Drives MainActivity against a local test server and checks that the drawer and the level screen
 * show what the server holds. The test first sets follows, fans, jewels and beans directly on the
 * server's account objects. It then opens the drawer by tapping the avatar and waits until the
 * drawer's text views show those values. Next it taps the level entry, checks that the started
 * intent targets MyLevelActivity, and builds that activity from the same intent. setUp starts the
 * server with IM and no payload listener, and tearDown destroys whichever activities were built,
 * level first, before shutting the server down.
 */
package server;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static server.ServerTests.waitFor;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.brirovio.dd.ui.MainActivity;
import com.brirovio.dd.ui.me.level.MyLevelActivity;
import com.dream.like.lite.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** Main's drawer holds MeFragment, which shows the account's balance, beans and relation counts; its level entry opens the level. */
@RunWith(RobolectricTestRunner.class)
public class MeDrawerTest {
    /**
     * Set by setUp and passed back to ServerTests.tearDown so the server stops after each test.
     */
    private Server server;
    /**
     * main and level stay null until the test builds them, so tearDown's null checks skip any
     * screen that was never set up.
     */
    private ActivityController<MainActivity> main;
    private ActivityController<MyLevelActivity> level;

    @Before
    public void setUp() throws Exception {
        server = ServerTests.startWithIm(null);
    }

    @After
    public void tearDown() throws Exception {
        if (level != null) {
            level.pause().stop().destroy();
        }
        if (main != null) {
            main.pause().stop().destroy();
        }
        ServerTests.tearDown(server);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void theDrawerShowsTheAccountFromTheServer() throws Exception {
        // Only this account is signed in; a and b exist on the server just to be followed and to
        // follow.
        Accounts.Account me = ServerTests.signIn(server, "+8613800000131");
        Accounts.Account a = ServerTests.account(server, "+8613800000132");
        Accounts.Account b = ServerTests.account(server, "+8613800000133");
        // me follows a, while a and b both follow me, which is why the drawer must show 1 follow
        // and 2 fans.
        me.follows.add(a.uid);
        a.follows.add(me.uid);
        b.follows.add(me.uid);
        // Set straight on the server's account, so the drawer can only show 750 and 30 if it
        // fetched them.
        me.jewel = 750;
        me.bean = 30;
        // The level check at the end expects level 2 once this record is in place.
        server.userData.moved(me, a, "gift", "Rose x1", 600);

        main = Robolectric.buildActivity(MainActivity.class).setup();
        // Main connects IM; once the session is up, tearDown closes it rather than a later fetch opening one.
        waitFor(() -> !ServerTests.connects.isEmpty());
        View drawer = main.get().findViewById(R.id.me_container);
        main.get().findViewById(R.id.iv_avatar).performClick();
        // Balance and fans are waited on together because the screen may fill them at different
        // times; the beans and follow asserts run only after both have arrived.
        waitFor(() -> text(drawer, R.id.balance_tv).equals("750") && text(drawer, R.id.fans_count_tv).equals("2"));
        assertEquals("30", text(drawer, R.id.beans_tv));
        assertEquals("1", text(drawer, R.id.follow_count_tv));

        shadowOf(Looper.getMainLooper()).idle(); // lets ButterKnife take clicks again
        drawer.findViewById(R.id.ll_level).performClick();
        // Robolectric records the intent instead of launching the activity, so the test builds
        // MyLevelActivity itself from that intent.
        Intent next = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(MyLevelActivity.class.getName(), next.getComponent().getClassName());
        level = Robolectric.buildActivity(MyLevelActivity.class, next).setup();
        // The expected text is formatted through the app's own level_format string, so the check
        // does not depend on its wording.
        String two = level.get().getString(R.string.level_format, 2);
        waitFor(() -> text(level.get().getWindow().getDecorView(), R.id.my_level_tv_level).equals(two));
    }
}
