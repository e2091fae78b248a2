/*
 * Sends gifts from two accounts to one live anchor, all in country "ID", then opens RankActivity
 * and reads the daily lists of its receive and send tabs. Those lists sit two pagers deep. page()
 * finds a pager page by the tag a FragmentPagerAdapter gives it, and daily() goes through the
 * outer tab pager to the first page of the inner pager. rows() joins each row's name and count
 * text, but only for rows that exist as children of the list, which is why the test runs on a tall
 * screen.
 */
package server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static server.ServerTests.await;
import static server.ServerTests.waitFor;

import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.brirovio.dd.data.model.GiftRank;
import com.brirovio.dd.ui.rank.RankActivity;
import com.brirovio.dd.vm.GiftViewModel;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dream.like.lite.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** RankActivity's daily receive rank puts the anchor first with the diamonds received; its send rank orders the senders. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1500dp") // room for every row of the lists
public class RankScreenTest {
    private Server server;
    /**
     * Null until the test builds it, so tearDown only destroys a screen that was set up.
     */
    private ActivityController<RankActivity> rank;

    @Before
    public void setUp() throws Exception {
        server = ServerTests.start();
    }

    @After
    public void tearDown() throws Exception {
        if (rank != null) {
            rank.pause().stop().destroy();
        }
        ServerTests.tearDown(server);
    }

    /** The page a FragmentPagerAdapter made at position in the pager of this id. */
    private static Fragment page(Fragment parent, int pager, int position) {
        // FragmentPagerAdapter tags each page "android:switcher:" + pager id + ":" + position, for
        // example "android:switcher:<id>:0" for the first page.
        return parent.getChildFragmentManager().findFragmentByTag("android:switcher:" + pager + ":" + position);
    }

    /** The daily list of the receive (0) or send (1) tab. */
    private static RecyclerView daily(Fragment ranks, int tab) {
        // The outer pager picks the tab, and page 0 of the inner pager holds the daily list.
        return page(page(ranks, R.id.rank_vpr_pager, tab), R.id.sub_rank_vpr_pager, 0).getView().findViewById(R.id.rank_rv_rank);
    }

    /** Each row's name and count text. */
    private static List<String> rows(RecyclerView list) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = list.getChildAt(i).findViewById(R.id.item_rank_tv_username);
            // Children without a username view are left out, so only rank rows are joined.
            if (name != null) {
                rows.add(name.getText() + " " + ((TextView) list.getChildAt(i).findViewById(R.id.item_rank_tv_count)).getText());
            }
        }
        return rows;
    }

    private static void send(Accounts.Account from, Lives.Live live, long gift, long count) throws Exception {
        // The sender is given the anchor's country, and the signed-in account is returned for
        // that.
        ServerTests.signIn(from).country = "ID";
        assertTrue(await(new GiftViewModel().sendGift(gift, live.lid, live.anchor.uid, null, count, 1)).isSuccess());
    }

    @Test
    public void theRanksFollowTheGiftsSent() throws Exception {
        Accounts.Account anchor = ServerTests.account(server, "+8613800000171");
        anchor.country = "ID";
        Lives.Live live = server.lives.start(anchor);
        Accounts.Account a = ServerTests.account(server, "+8613800000172");
        Accounts.Account b = ServerTests.account(server, "+8613800000173");
        send(a, live, 2, 3); // 3 hearts of 10
        send(b, live, 3, 1); // a crown of 500

        rank = Robolectric.buildActivity(RankActivity.class).setup();
        Fragment ranks = rank.get().getSupportFragmentManager().findFragmentById(R.id.rank_fragment);
        String first = rank.get().getString(R.string.first);
        // The top row shows the "first" string instead of a number, so the received total is read
        // from the adapter's data: 3 × 10 + 500 = 530.
        waitFor(() -> daily(ranks, 0) != null && rows(daily(ranks, 0)).equals(List.of(anchor.name + " " + first)));
        GiftRank top = (GiftRank) ((BaseQuickAdapter<?, ?>) daily(ranks, 0).getAdapter()).getData().get(0);
        assertEquals(530, top.getCount());

        ((ViewPager) ranks.getView().findViewById(R.id.rank_vpr_pager)).setCurrentItem(1);
        // b leads with 500 and shows the "first" string; a's row shows 470, which is b's 500 less
        // a's 30.
        waitFor(() -> daily(ranks, 1) != null && rows(daily(ranks, 1)).equals(List.of(b.name + " " + first, a.name + " 470")));
    }
}
