/*
 * Drives VipActivity against the local test server: a signed-in account with enough jewels taps
 * buy and confirms in the confirm dialog. It then gets a success dialog naming the level. The test
 * checks that the server-side balance dropped and that the success dialog survives an activity
 * recreation with the same text. setUp starts a fresh server before each test, and tearDown
 * destroys any built activity before tearing the server down.
 */
package server;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static server.ServerTests.click;
import static server.ServerTests.inDialog;
import static server.ServerTests.waitFor;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;


import com.brirovio.dd.ui.me.vip.VipActivity;
import com.dream.like.lite.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Buying VIP from VipActivity, as the app opens it. */
@RunWith(RobolectricTestRunner.class)
public class VipScreenTest {
    private Server server;
    /**
     * Kept as a field so tearDown can dispose of the activity even when an assertion fails midway;
     * it stays null if a test never builds it.
     */
    private ActivityController<VipActivity> vip;

    @Before
    public void setUp() throws Exception {
        server = ServerTests.start();
    }

    @After
    public void tearDown() throws Exception {
        // The activity is paused, stopped and destroyed before the server is torn down.
        if (vip != null) vip.pause().stop().destroy();
        ServerTests.tearDown(server);
    }

    @Test
    public void theBoughtLevelStillShowsAfterTheScreenIsRecreated() throws Exception {
        Accounts.Account me = ServerTests.signIn(server, "+8613800000171");
        // The purchase should leave 5000 - 3000 = 2000, the balance asserted below.
        me.jewel = 5000; // vip1 costs 3000
        vip = Robolectric.buildActivity(VipActivity.class, VipActivity.createIntent(RuntimeEnvironment.getApplication())).setup();
        View buy = vip.get().findViewById(R.id.tv_buy);
        waitFor(buy::isEnabled);
        click(buy);
        click(inDialog(vip.get().getSupportFragmentManager(), "confirmDialog", R.id.confirm_tv_ok));
        waitFor(() -> vip.get().getSupportFragmentManager().findFragmentByTag("BuyVipSuccessfulDialog") != null);
        String tip = ((TextView) inDialog(vip.get().getSupportFragmentManager(), "BuyVipSuccessfulDialog", R.id.vip_tip_tv)).getText().toString();
        // The expected tip is built from the same format string and level name resources the
        // screen uses, so the check does not depend on translated wording.
        assertEquals(String.format(vip.get().getString(R.string.open_vip_successful), vip.get().getString(R.string.vip1)), tip);
        // me is the server's own account object, so its jewel field shows the deduction directly.
        assertEquals(2000, me.jewel);

        // recreate destroys and rebuilds the activity; idling the main looper lets the restored
        // fragments attach before the dialog is looked up again.
        vip.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        TextView recreated = (TextView) inDialog(vip.get().getSupportFragmentManager(), "BuyVipSuccessfulDialog", R.id.vip_tip_tv);
        // The restored dialog must carry the same text, so the bought level is not lost across
        // recreation.
        assertEquals(tip, recreated.getText().toString());
    }
}
