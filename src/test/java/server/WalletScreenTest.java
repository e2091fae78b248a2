package server;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static server.ServerTests.waitFor;

import android.os.Looper;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.brirovio.dd.ui.me.wallet.activity.WalletActivity;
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

/** WalletActivity shows the balance and the charge methods of the account's country, and of the country picked in its dialog. */
@RunWith(RobolectricTestRunner.class)
public class WalletScreenTest {
    private Server server;
    private ActivityController<WalletActivity> wallet;

    @Before
    public void setUp() throws Exception {
        server = ServerTests.start();
    }

    @After
    public void tearDown() throws Exception {
        if (wallet != null) {
            wallet.pause().stop().destroy();
        }
        ServerTests.tearDown(server);
    }

    /** The method names the list shows, as its group views show them. */
    private static List<String> methods(ExpandableListView list) {
        ExpandableListAdapter adapter = list.getExpandableListAdapter();
        List<String> names = new ArrayList<>();
        for (int i = 0; i < adapter.getGroupCount(); i++) {
            names.add(((TextView) adapter.getGroupView(i, false, null, list).findViewById(R.id.charge_method_tv)).getText().toString());
        }
        return names;
    }

    @Test
    public void theMethodsFollowTheCountry() throws Exception {
        ServerTests.signIn(server, "+8613800000151").country = "IN";
        wallet = Robolectric.buildActivity(WalletActivity.class).setup();
        Fragment page = wallet.get().getSupportFragmentManager().findFragmentByTag("walletFragment");
        ExpandableListView list = page.getView().findViewById(R.id.charge_method_lv);
        TextView balance = page.getView().findViewById(R.id.balance_amount_tv);
        waitFor(() -> methods(list).equals(List.of("Card", "Paytm")) && balance.getText().toString().equals("1000"));

        TextView country = page.getView().findViewById(R.id.country_tv);
        waitFor(() -> country.getVisibility() == View.VISIBLE);
        shadowOf(Looper.getMainLooper()).idle();
        country.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment picker = (DialogFragment) page.getChildFragmentManager().findFragmentByTag("chargeSupportedCountryDialog");
        RecyclerView rows = picker.getDialog().findViewById(R.id.charge_supported_country_rv_country);
        waitFor(() -> rows.getChildCount() > 0);
        int i = 0;
        while (!((TextView) rows.getChildAt(i).findViewById(R.id.item_charge_selected_country_tv_country)).getText().toString().equals("United States")) {
            i++;
        }
        rows.getChildAt(i).performClick();
        waitFor(() -> methods(list).equals(List.of("Card")));
        assertEquals("United States", country.getText().toString());
    }
}
