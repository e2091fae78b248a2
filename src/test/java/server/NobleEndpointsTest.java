/*
 * Exercises the noble and bright id endpoints through the app's view models against a local test
 * server, using ServerTests.await to block on each response. setUp registers and signs in one
 * account and keeps its uid. balance() reads that account's jewels through UserViewModel, so each
 * purchase can be checked as exactly its price deducted. One test buys a noble and checks its
 * name, value, expiry and rank, then finds title and mystery refused at that level. Another zeroes
 * the balance on the server and walks NobleActivity's open dialog through to the
 * insufficient-diamonds dialog. The third buys a premium id, sets and uses it, and checks that
 * taken ids are refused.
 */
package server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.brirovio.dd.data.model.NobleInfo;
import com.brirovio.dd.data.model.UserBase;
import com.brirovio.dd.data.resource.ApiResponse;
import com.brirovio.dd.data.resource.ResultCode;
import com.brirovio.dd.ui.me.noble.activity.NobleActivity;
import com.brirovio.dd.vm.BrightViewModel;
import com.brirovio.dd.vm.NobleViewModel;
import com.brirovio.dd.vm.UserViewModel;
import com.dream.like.lite.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** Nobles through NobleViewModel and bright ids through BrightViewModel, as NobleActivity and BrightIdActivity use them; NobleActivity offers a recharge when the balance cannot pay. */
@RunWith(RobolectricTestRunner.class)
public class NobleEndpointsTest {
    private Server server;
    /**
     * The signed-in account's uid, used to reach its server record and to test bright ids against
     * it.
     */
    private long me;

    @Before
    public void setUp() throws Exception {
        server = ServerTests.start();
        me = ServerTests.signIn(ServerTests.register(server, "+8613800000002")).uid;
    }

    @After
    public void tearDown() throws Exception {
        ServerTests.tearDown(server);
    }

    private static long balance() throws InterruptedException {
        // Reads the balance as the app sees it, through a fresh UserViewModel, instead of from the
        // server's record.
        return ServerTests.await(new UserViewModel().getAccount()).getData().getJewel();
    }

    @Test
    public void aBoughtNobleLevelShowsAndATitleNeedsAHigherOne() throws Exception {
        NobleViewModel nobles = new NobleViewModel();
        NobleInfo offer = ServerTests.await(nobles.fetchNobleInfo2()).getData();
        // Before any purchase the offer carries no name, which is how the test tells that no noble
        // is held yet.
        assertNull(offer.getName());
        long before = balance();

        assertTrue(ServerTests.await(nobles.buyNoble2()).isSuccess());
        // The balance must drop by exactly the offered price, no more and no less.
        assertEquals(before - offer.getPrice(), balance());
        NobleInfo mine = ServerTests.await(nobles.fetchNobleInfo2()).getData();
        assertEquals("noble1", mine.getName());
        assertEquals(offer.getPrice(), mine.getValue());
        // One day of slack keeps the check from being sensitive to rounding or elapsed time: with
        // 30 days the expiry need only lie more than 29 × 86400000 ms past now.
        assertTrue(mine.getExpire() > System.currentTimeMillis() + (offer.getDays() - 1) * 86400000L);
        // The only buyer on a fresh server ranks first.
        assertEquals("1", ServerTests.await(nobles.fetchRank2()).getData().getMine().rank);

        ApiResponse<Object> title = ServerTests.await(nobles.setTitle2("Lord"));
        // The first noble level is too low to set a title, so the title stays unset and no title
        // record is written.
        assertEquals(ResultCode.F_FORBIDDEN_NOBLE, title.getCode());
        assertNull(ServerTests.await(nobles.getTitle2()).getData().getTitle());
        assertTrue(ServerTests.await(nobles.fetchNobleTitleRecords()).getData().isEmpty());
        assertEquals(ResultCode.F_FORBIDDEN_NOBLE, ServerTests.await(nobles.setMystery2(true)).getCode());
    }

    @Test
    public void aNobleTheBalanceCannotPayOffersARecharge() throws Exception {
        // Written on the server's own record, so NobleActivity fetches a zero balance that cannot
        // cover the price.
        server.accounts.byUid(me).jewel = 0;
        ActivityController<NobleActivity> screen = Robolectric.buildActivity(NobleActivity.class).setup();
        // The click is repeated on every poll until the dialog with this tag exists, since an
        // early click can come before the info has loaded.
        ServerTests.waitFor(() -> {
            screen.get().findViewById(R.id.tv_open_btn).performClick(); // offered once the noble info is in
            return screen.get().getSupportFragmentManager().findFragmentByTag("open_noble_dialog") != null;
        });
        DialogFragment open = (DialogFragment) screen.get().getSupportFragmentManager().findFragmentByTag("open_noble_dialog");
        // Confirming sends the purchase, which the server refuses for lack of diamonds.
        open.getDialog().findViewById(R.id.confirm_tv_ok).performClick();
        ServerTests.waitFor(() -> screen.get().getSupportFragmentManager().findFragmentByTag("diamondInsufficientDialog") != null);
        Dialog refused = ((DialogFragment) screen.get().getSupportFragmentManager().findFragmentByTag("diamondInsufficientDialog")).getDialog();
        assertEquals("Not enough diamonds.", ((TextView) refused.findViewById(R.id.tv_content)).getText().toString());
        assertEquals("Recharge", ((TextView) refused.findViewById(R.id.diamond_insufficient_tv_recharge)).getText().toString());
        // The screen is local to this test, so it is closed here rather than in tearDown.
        screen.close();
    }

    @Test
    public void aBrightIdIsBoughtSetAndUsedAndThenTaken() throws Exception {
        BrightViewModel bright = new BrightViewModel();
        // Setting an id before buying the super id is refused as expired.
        assertEquals(ResultCode.F_EXPIRE, ServerTests.await(bright.setId("premium", 654321)).getCode());
        long before = balance();
        assertTrue(ServerTests.await(bright.buySuperId()).isSuccess());
        // The price is read from the state after buying, then checked against the drop in balance.
        long price = ServerTests.await(bright.fetchState()).getData().getSuperId().getPrice();
        assertEquals(before - price, balance());

        // The number is still free before setId claims it.
        assertFalse(ServerTests.await(bright.checkId("premium", 654321)).getData().isRegistered());
        assertTrue(ServerTests.await(bright.setId("premium", 654321)).isSuccess());
        assertTrue(ServerTests.await(bright.useType("premium")).isSuccess());
        UserBase shown = ServerTests.await(new UserViewModel().getUserInfo(me)).getData().getUserBase();
        assertEquals(654321, shown.getShortId());
        assertEquals("premium", shown.getIdType());

        assertTrue(ServerTests.await(bright.checkId("premium", 654321)).getData().isRegistered());
        // The account's own uid also counts as a registered id, so claiming it as a premium id is
        // refused as a duplicate.
        assertTrue(ServerTests.await(bright.checkId("premium", me)).getData().isRegistered());
        assertEquals(ResultCode.F_DUPLICATE, ServerTests.await(bright.setId("premium", me)).getCode());
    }
}
