/*
 * Follows free likes through collection, purchase and use. The viewer collects one like through
 * LiveItemsViewModel, then buys more for beans in FreeGiftDialog inside a bare FragmentActivity.
 * Each fetchUserFreeGift call then spends one like in the host's running room. The asserted counts
 * tie these steps together.
 */
package server;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static server.ServerTests.await;

import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.brirovio.dd.data.model.FreeGift;
import com.brirovio.dd.data.resource.ResultCode;
import com.brirovio.dd.ui.live.dialog.FreeGiftDialog;
import com.brirovio.dd.ui.widget.ConfirmDialog2;
import com.brirovio.dd.vm.LiveItemsViewModel;
import com.dream.like.lite.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Free likes: collected through LiveItemsViewModel, bought with beans in FreeGiftDialog, used in a running room. */
@RunWith(RobolectricTestRunner.class)
public class FreeGiftTest {
    private Server server;

    @Before
    public void setUp() throws Exception {
        server = ServerTests.start();
    }

    @After
    public void tearDown() throws Exception {
        ServerTests.tearDown(server);
    }

    @Test
    public void collectedAndBoughtLikesAreUsedUpInARoom() throws Exception {
        Accounts.Account host = ServerTests.account(server, "+8613800000141");
        // The host's live must be running for likes to be spent in that room.
        server.lives.start(host);
        Accounts.Account viewer = ServerTests.signIn(server, "+8613800000142");
        viewer.bean = 15;
        LiveItemsViewModel items = new LiveItemsViewModel();
        // Collecting puts one like in the bag.
        assertEquals(1, await(items.getFreeGift2(true)).getData().getBagCount());

        FragmentActivity room = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FreeGiftDialog shop = FreeGiftDialog.Companion.create(1, host.uid);
        shop.show(room.getSupportFragmentManager(), "free");
        // Runs the show transaction now, so the dialog's views exist for the lookup below.
        room.getSupportFragmentManager().executePendingTransactions();
        TextView beans = shop.getDialog().findViewById(R.id.tv_beans);
        ServerTests.waitFor(() -> beans.getText().toString().equals("15"));
        shop.getDialog().findViewById(R.id.tv_exchange).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The confirm dialog is a child of the shop dialog, so it is found through the shop's
        // child manager.
        ConfirmDialog2 confirm = (ConfirmDialog2) shop.getChildFragmentManager().findFragmentByTag("exchange_start_dialog");
        confirm.getDialog().findViewById(R.id.confirm_tv_ok).performClick();
        // The exchange costs 10 beans: 15 becomes 5, on the label and on the server.
        ServerTests.waitFor(() -> beans.getText().toString().equals("5"));
        assertEquals(5, viewer.bean);

        FreeGift used = null;
        // Eleven uses: the one collected plus the ten the exchange must have added.
        for (int i = 0; i < 11; i++) {
            used = await(items.fetchUserFreeGift(host.uid)).getData();
        }
        assertEquals(0, used.getBagCount());
        assertEquals(11, used.getCombo());
        // A twelfth use with an empty bag is refused.
        assertEquals(ResultCode.F_NOT_ENOUGH, await(items.fetchUserFreeGift(host.uid)).getCode());
    }
}
