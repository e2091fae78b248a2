/*
 * Checks that profile visits are recorded per visitor and counted once. A second account opens the
 * first account's profile twice. The owner then signs in, and the visitor screen must show a total
 * of one, one for today, and a single row carrying the visitor's name.
 */
package server;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brirovio.dd.ui.me.info.activity.UserInfoActivity;
import com.brirovio.dd.ui.me.visitor.VisitorActivity;
import com.dream.like.lite.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Opening a profile in UserInfoActivity records a visit, which the owner's VisitorActivity lists once. */
@RunWith(RobolectricTestRunner.class)
public class VisitorTest {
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
     * Reads a view's current text by id; the cast throws ClassCastException if the id names a view
     * that is not a TextView.
     */
    private static String text(android.app.Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void aProfileOpenedTwiceListsItsVisitorOnce() throws Exception {
        // The owner is only created, while the visitor is signed in, so both profile opens below
        // are made as the visitor.
        Accounts.Account owner = ServerTests.account(server, "+8613800000121");
        Accounts.Account visitor = ServerTests.signIn(server, "+8613800000122");
        visitor.name = "Curious Cat";
        // Two separate opens of the same profile; each waits until the owner's name has loaded
        // before the next one starts.
        for (int i = 0; i < 2; i++) {
            UserInfoActivity profile = Robolectric.buildActivity(UserInfoActivity.class,
                    UserInfoActivity.createIntent(RuntimeEnvironment.getApplication(), owner.uid)).setup().get();
            ServerTests.waitFor(() -> text(profile, R.id.tv_name_top).equals(owner.name));
        }

        // Switches the session to the owner so VisitorActivity loads the owner's visitors.
        ServerTests.signIn(owner);
        VisitorActivity visitors = Robolectric.buildActivity(VisitorActivity.class).setup().get();
        // Waiting on the total gives the list time to load; two opens by one account must still
        // count as 1.
        ServerTests.waitFor(() -> text(visitors, R.id.tv_total_visitor).equals("1"));
        assertEquals("1", text(visitors, R.id.tv_today_visitor));
        RecyclerView rows = visitors.findViewById(R.id.rv);
        // With one visitor, the single laid-out row is the whole list.
        assertEquals(1, rows.getChildCount());
        assertEquals("Curious Cat", ((TextView) rows.getChildAt(0).findViewById(R.id.tv_name)).getText().toString());
    }
}
