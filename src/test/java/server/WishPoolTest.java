/*
 * Checks the wish-pool path end to end. The host signs in, starts a live on the server, takes the
 * first gift the server offers, wishes for three of it, and saves that through WishPoolEditDialog
 * on a bare FragmentActivity. A second account then sends the gift, and the viewer dialog must
 * list exactly that one wish with progress 2/3.
 */
package server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static server.ServerTests.await;

import android.app.Dialog;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.brirovio.dd.data.http.param.WishPoolParam;
import com.brirovio.dd.data.model.WishPoolGift;
import com.brirovio.dd.ui.live.dialog.WishPoolEditDialog;
import com.brirovio.dd.ui.live.dialog.WishPoolUserGiftDialog;
import com.brirovio.dd.vm.GiftViewModel;
import com.dream.like.lite.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The host saves a wish in WishPoolEditDialog; a viewer's wished gift shows as progress in WishPoolUserGiftDialog. */
@RunWith(RobolectricTestRunner.class)
public class WishPoolTest {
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
    public void aWishedGiftSentRaisesTheWishsProgress() throws Exception {
        Accounts.Account host = ServerTests.signIn(server, "+8613800000131");
        Lives.Live live = server.lives.start(host);
        GiftViewModel gifts = new GiftViewModel();
        // Uses the first gift the server lists, so the wished gift id is one the server knows.
        WishPoolGift wished = await(gifts.getWishPoolGifts(host.uid)).getData().getGifts().get(0);
        wished.setWishCount(3);
        WishPoolParam param = new WishPoolParam();
        // The gift is wrapped in a mutable ArrayList instead of the immutable List.of result.
        param.setGifts(new ArrayList<>(List.of(wished)));
        FragmentActivity screen = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        WishPoolEditDialog edit = WishPoolEditDialog.Companion.newInstanceWithParam(live.lid, host.uid, param);
        edit.show(screen.getSupportFragmentManager(), "edit");
        // executePendingTransactions makes show() take effect now, so getDialog() is not null for
        // the click.
        screen.getSupportFragmentManager().executePendingTransactions();
        edit.getDialog().findViewById(R.id.tv_confirm).performClick();
        // Waits until the dialog has been removed, giving the save time to finish before any gift
        // is sent.
        ServerTests.waitFor(() -> !edit.isAdded());

        // A second account becomes the sender, so the gift is counted for the host's wish.
        ServerTests.signIn(server, "+8613800000132");
        // The send must succeed before the panel opens, so the panel's first load already includes
        // it.
        assertTrue(await(gifts.sendGift(wished.getGid(), live.lid, host.uid, null, 2, 1)).isSuccess());
        WishPoolUserGiftDialog panel = WishPoolUserGiftDialog.Factory.newInstance(live.lid, host.uid, host.name);
        panel.show(screen.getSupportFragmentManager(), "wish");
        screen.getSupportFragmentManager().executePendingTransactions();
        Dialog dialog = panel.getDialog();
        RecyclerView rows = dialog.findViewById(R.id.rv_gift);
        ServerTests.waitFor(() -> rows.getChildCount() > 0);
        assertEquals(1, rows.getChildCount());
        // 2 sent of the 3 wished.
        assertEquals("2/3", ((TextView) rows.getChildAt(0).findViewById(R.id.tv_progress)).getText().toString());
    }
}
