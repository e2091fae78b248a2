/*
 * Drives WalletActivity the way a user reaches it from MainActivity's drawer, against a server
 * started through startWithIm. walletFromMain builds Main, taps the drawer's wallet entry and
 * builds the activity Main started, then returns its wallet fragment. The tests wait on that
 * fragment's views: the charge methods follow the account's country and the country picked in the
 * dialog, and the banner starts WebViewActivity at the server's recharge page. Tapping a Google
 * Play product records a CREATEED purchase and leaves the balance alone. tearDown destroys the
 * wallet, then Main, then the server.
 */
package server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static server.ServerTests.waitFor;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.brirovio.dd.data.model.BillingPurchase;
import com.brirovio.dd.data.model.ChargeMethod;
import com.brirovio.dd.data.repository.BillingPurchaseRepo;
import com.brirovio.dd.ui.MainActivity;
import com.brirovio.dd.ui.me.wallet.activity.WalletActivity;
import com.brirovio.dd.ui.webview.WebViewActivity;
import com.dream.like.lite.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/** WalletActivity shows the balance and the charge methods of the account's country, and of the country picked in its dialog; its banner opens its page; a Google Play product tapped ends unpaid. */
@RunWith(RobolectricTestRunner.class)
public class WalletScreenTest {
    private Server server;
    /**
     * Kept as fields so tearDown can destroy whatever a test built.
     */
    private ActivityController<MainActivity> main;
    private ActivityController<WalletActivity> wallet;

    @Before
    public void setUp() throws Exception {
        server = ServerTests.startWithIm(null);
    }

    @After
    public void tearDown() throws Exception {
        if (wallet != null) {
            wallet.pause().stop().destroy();
        }
        if (main != null) {
            main.pause().stop().destroy();
        }
        ServerTests.tearDown(server);
    }

    /** The method names the list shows, as its group views show them; not the Google Play group, which Main's billing setup adds. */
    private static List<String> methods(ExpandableListView list) {
        ExpandableListAdapter adapter = list.getExpandableListAdapter();
        List<String> names = new ArrayList<>();
        // Each group view is built fresh by the adapter with no view to reuse, so its text is what
        // the adapter binds now, whether or not that row is on screen.
        for (int i = 0; i < adapter.getGroupCount(); i++) {
            if (!((ChargeMethod) adapter.getGroup(i)).isGpChannel()) names.add(((TextView) adapter.getGroupView(i, false, null, list).findViewById(R.id.charge_method_tv)).getText().toString());
        }
        return names;
    }

    /** The list's row at flatPosition, scrolled to and laid out. */
    private static View row(ExpandableListView list, int flatPosition) throws InterruptedException {
        // The selection takes effect only after layout, so the test waits until the row falls
        // within the visible range.
        list.setSelection(flatPosition);
        waitFor(() -> list.getFirstVisiblePosition() <= flatPosition && flatPosition <= list.getLastVisiblePosition());
        // Child indexes count from the first visible row. For example, flat position 3 with first
        // visible 1 is child 2.
        return list.getChildAt(flatPosition - list.getFirstVisiblePosition());
    }

    @Test
    public void theMethodsFollowTheCountry() throws Exception {
        // The country is set on the server account before Main starts, so the first load uses IN.
        ServerTests.signIn(server, "+8613800000151").country = "IN";
        Fragment page = walletFromMain();
        ExpandableListView list = page.getView().findViewById(R.id.charge_method_lv);
        TextView balance = page.getView().findViewById(R.id.balance_amount_tv);
        // Both must load: IN lists Card and Paytm, and the balance shows 1000.
        waitFor(() -> methods(list).equals(List.of("Card", "Paytm")) && balance.getText().toString().equals("1000"));

        TextView country = page.getView().findViewById(R.id.country_tv);
        waitFor(() -> country.getVisibility() == View.VISIBLE);
        assertEquals("Country", country.getText().toString()); // the tap target's word before a pick
        // Idles the looper so pending layout and posted work finish before the tap.
        shadowOf(Looper.getMainLooper()).idle();
        country.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The picker is a child fragment of the wallet page, found by its tag.
        DialogFragment picker = (DialogFragment) page.getChildFragmentManager().findFragmentByTag("chargeSupportedCountryDialog");
        RecyclerView rows = picker.getDialog().findViewById(R.id.charge_supported_country_rv_country);
        waitFor(() -> rows.getChildCount() > 0);
        // Scans the bound rows for United States; if no row has that name, getChildAt returns null
        // and the loop throws a NullPointerException.
        int i = 0;
        while (!((TextView) rows.getChildAt(i).findViewById(R.id.item_charge_selected_country_tv_country)).getText().toString().equals("United States")) {
            i++;
        }
        rows.getChildAt(i).performClick();
        // After the pick, only Card remains for the United States.
        waitFor(() -> methods(list).equals(List.of("Card")));
        assertEquals("United States", country.getText().toString());
    }

    /** The wallet page, reached from Main's drawer. */
    private Fragment walletFromMain() throws InterruptedException {
        main = Robolectric.buildActivity(MainActivity.class).setup();
        waitFor(() -> !ServerTests.connects.isEmpty());
        // The avatar opens the drawer; after idling, the wallet entry inside me_container is
        // tapped.
        main.get().findViewById(R.id.iv_avatar).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        main.get().findViewById(R.id.me_container).findViewById(R.id.wallet_ll).performClick();
        // Robolectric records the Intent Main started but does not launch it, so the test builds
        // WalletActivity from that Intent itself.
        wallet = Robolectric.buildActivity(WalletActivity.class, shadowOf(main.get()).getNextStartedActivity()).setup();
        // The page is the fragment tagged walletFragment; this is null if the activity had not
        // added it by the end of setup.
        return wallet.get().getSupportFragmentManager().findFragmentByTag("walletFragment");
    }

    @Test
    public void theBannerOpensItsPage() throws Exception {
        ServerTests.signIn(server, "+8613800000153");
        Fragment page = walletFromMain();
        // The banner's first child holds the pages, which fill in later, hence the wait.
        ViewGroup pager = (ViewGroup) ((ViewGroup) page.getView().findViewById(R.id.banner)).getChildAt(0);
        waitFor(() -> pager.getChildCount() > 0);
        pager.getChildAt(0).performClick();
        Intent web = ServerTests.started(WebViewActivity.class);
        // Only the prefix up to the uid query is checked, since the uid depends on the account.
        assertTrue(web.getStringExtra("url").startsWith(server.getBaseUrl() + "/h5/recharge?uid="));
    }

    @Test
    public void aGooglePlayProductTappedEndsUnpaid() throws Exception {
        Accounts.Account me = ServerTests.signIn(server, "+8613800000152");
        Fragment page = walletFromMain();
        ExpandableListView list = page.getView().findViewById(R.id.charge_method_lv);
        ExpandableListAdapter groups = list.getExpandableListAdapter();
        // Three groups with the Play group last, at index 2; methods() leaves that group out in
        // the other test.
        waitFor(() -> groups.getGroupCount() == 3 && ((ChargeMethod) groups.getGroup(2)).isGpChannel());
        // Clicking group 2 expands it, so its one child, holding the product list, sits at flat
        // position 3.
        list.performItemClick(row(list, 2), 2, 2);
        RecyclerView products = row(list, 3).findViewById(R.id.sub_rv);
        // Both products must bind before their texts are read.
        waitFor(() -> products.getChildCount() == 2);
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < 2; i++) {
            shown.add(((TextView) products.getChildAt(i).findViewById(R.id.sku_details_tv_amount)).getText().toString());
        }
        // containsAll accepts either order; the first shown is the one tapped below and compared
        // to the record's sku.
        assertTrue(shown.containsAll(List.of("diamond_100", "diamond_550")));

        products.getChildAt(0).performClick();
        BillingPurchaseRepo records = new BillingPurchaseRepo();
        // The local record appears once the flow starts; idling then lets the remaining
        // main-thread work finish before the checks.
        waitFor(() -> records.loadAll(me.uid, BillingPurchase.Status.values()).size() == 1);
        shadowOf(Looper.getMainLooper()).idle();
        BillingPurchase record = records.loadAll(me.uid, BillingPurchase.Status.values()).get(0);
        assertEquals(shown.get(0), record.getSku());
        // With no purchase handed in, the record stays CREATEED, and neither the server balance
        // nor the shown one moves from 1000.
        assertEquals(BillingPurchase.Status.CREATEED, record.getStatus());
        assertEquals(1000, me.jewel);
        assertEquals("1000", ((TextView) page.getView().findViewById(R.id.balance_amount_tv)).getText().toString());
    }
}
