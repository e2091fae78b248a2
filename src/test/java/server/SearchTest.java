/*
 * Starts a server with its own broker and signs one account in, then creates two named accounts
 * beside it. It opens Main, taps the home search icon and builds SearchActivity from the intent
 * that tap started. A short id and a name fragment are each typed into that one screen, and the
 * rows are read back. An unmatched keyword must bring up the "No results" text.
 */
package server;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brirovio.dd.ui.MainActivity;
import com.brirovio.dd.ui.home.activity.SearchActivity;
import com.dream.like.lite.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;

/** Typing in SearchActivity, opened from Main's home page, finds accounts by short id and by a part of the name, and says so when none matches. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {
    private Server server;
    private ActivityController<MainActivity> main;

    @Before
    public void setUp() throws Exception {
        // null adds no room listener to PayloadDispatcher.
        server = ServerTests.startWithIm(null);
    }

    @After
    public void tearDown() throws Exception {
        // main is assigned only inside the test, and is destroyed here before the server stops.
        main.pause().stop().destroy();
        ServerTests.tearDown(server);
    }

    /** The result list, once the keyword is typed and its debounce has passed. */
    private static RecyclerView type(SearchActivity screen, String keyword) {
        ((EditText) screen.findViewById(R.id.search_edt_keyword)).setText(keyword);
        // Advances the main looper's clock without real sleeping, so a search posted with a delay
        // runs; this must outlast the debounce.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        return screen.findViewById(R.id.search_rv_search);
    }

    private static String[] search(SearchActivity screen, String keyword) throws InterruptedException {
        RecyclerView rows = type(screen, keyword);
        // A first row without the username view is not a result (the empty state is such a row),
        // so waiting only for any child is not enough.
        ServerTests.waitFor(() -> rows.getChildCount() > 0
                && rows.getChildAt(0).findViewById(R.id.item_search_tv_username) != null);
        // Only rows attached as children are read, so results beyond the laid-out ones are not
        // counted.
        String[] names = new String[rows.getChildCount()];
        for (int i = 0; i < names.length; i++) {
            names[i] = ((TextView) rows.getChildAt(i).findViewById(R.id.item_search_tv_username)).getText().toString();
        }
        return names;
    }

    @Test
    public void aShortIdOrAPartOfTheNameFindsTheAccount() throws Exception {
        ServerTests.signIn(server, "+8613800000101");
        Accounts.Account singer = ServerTests.account(server, "+8613800000102");
        // account() returns the object the server stores, so renaming it here changes what
        // searches return.
        singer.name = "Luna Singer";
        ServerTests.account(server, "+8613800000103").name = "Dancer";
        main = Robolectric.buildActivity(MainActivity.class).setup();
        main.get().findViewById(R.id.home_iv_search).performClick();
        // The click only records the started intent under Robolectric, so the activity is built
        // from that intent by hand.
        SearchActivity screen = Robolectric.buildActivity(SearchActivity.class, shadowOf(main.get()).getNextStartedActivity()).setup().get();

        assertEquals("Luna Singer", search(screen, String.valueOf(singer.shortId))[0]);
        // The lowercase keyword must find "Singer", so matching has to ignore case; exactly one
        // row also shows "Dancer" is left out.
        String[] found = search(screen, "sing");
        assertEquals(1, found.length);
        assertEquals("Luna Singer", found[0]);

        RecyclerView rows = type(screen, "nobody here");
        ArrayList<View> empty = new ArrayList<>();
        ServerTests.waitFor(() -> {
            // findViewsWithText appends, matching text that contains the phrase regardless of
            // case, and is retried on each wait step.
            rows.findViewsWithText(empty, "No results", View.FIND_VIEWS_WITH_TEXT);
            return !empty.isEmpty();
        });
    }
}
