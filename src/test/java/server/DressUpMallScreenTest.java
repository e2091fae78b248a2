/*
 * Checks the dress-up mall against the test server through its real screens. It signs in and waits
 * for the product list to show the server's six items in order. It then buys the first one through
 * the info, confirm and success dialogs, follows the started intent into the backpack, and equips
 * the car there. A second test recreates the mall while each dialog is open and checks that the
 * restored dialog still shows the same item. rows and names read whatever rows the RecyclerView
 * has laid out at that moment.
 */
package server;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static server.ServerTests.click;
import static server.ServerTests.inDialog;
import static server.ServerTests.waitFor;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Switch;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brirovio.dd.data.model.DressUpList;
import com.brirovio.dd.ui.me.dressup.activity.DressUpActivity;
import com.brirovio.dd.ui.me.dressup.activity.DressUpBackpackActivity;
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

/** DressUpActivity lists the server's items; one bought through its dialogs shows in the backpack, where equipping marks it in use. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1500dp") // room for every row of the lists
public class DressUpMallScreenTest {
    private Server server;
    private ActivityController<DressUpActivity> mall;
    /**
     * Both controllers are set only if a test got that far; tearDown closes the backpack before
     * the mall that opened it.
     */
    private ActivityController<DressUpBackpackActivity> backpack;

    @Before
    public void setUp() throws Exception {
        server = ServerTests.start();
    }

    @After
    public void tearDown() throws Exception {
        if (backpack != null) {
            backpack.pause().stop().destroy();
        }
        if (mall != null) {
            mall.pause().stop().destroy();
        }
        ServerTests.tearDown(server);
    }

    /** The rows that show a name, by name. */
    private static List<View> rows(RecyclerView list) {
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            if (list.getChildAt(i).findViewById(R.id.tv_name) != null) {
                rows.add(list.getChildAt(i));
            }
        }
        return rows;
    }

    private static List<String> names(RecyclerView list) {
        List<String> names = new ArrayList<>();
        rows(list).forEach(row -> names.add(((TextView) row.findViewById(R.id.tv_name)).getText().toString()));
        return names;
    }

    @Test
    public void aBoughtCarIsEquippedInTheBackpack() throws Exception {
        Accounts.Account me = ServerTests.signIn(server, "+8613800000161");
        mall = Robolectric.buildActivity(DressUpActivity.class).setup();
        RecyclerView list = mall.get().findViewById(R.id.rv_product);
        // The exact order the server lists the items in; the first row is Roadster.
        List<String> all = List.of("Roadster", "Star frame", "Cloud", "Limousine", "Gold frame", "Flame");
        // equals rather than contains, so a missing, extra or reordered row keeps the wait going.
        waitFor(() -> names(list).equals(all));

        FragmentManager fragments = mall.get().getSupportFragmentManager();
        click(rows(list).get(0));
        // The item dialog's diamond option leads to the confirm dialog, whose button makes the
        // purchase.
        click(inDialog(fragments, "info_dialog", R.id.rl_diamond));
        click(inDialog(fragments, "confirm_dialog", R.id.rl_btn));
        TextView diamonds = mall.get().findViewById(R.id.tv_diamonds);
        // 700 is what is left after paying the 300 the confirm dialog shows for Roadster. The wait
        // needs both the success dialog and the updated balance label.
        waitFor(() -> fragments.findFragmentByTag("success_dialog") != null && diamonds.getText().toString().equals("700"));
        // The server's own account record agrees with the label.
        assertEquals(700, me.jewel);

        click(inDialog(fragments, "success_dialog", R.id.rl_btn));
        // Robolectric records the start without launching it, so the backpack is built by hand
        // from the same intent.
        Intent next = shadowOf(mall.get()).getNextStartedActivity();
        assertEquals(DressUpBackpackActivity.class.getName(), next.getComponent().getClassName());
        backpack = Robolectric.buildActivity(DressUpBackpackActivity.class, next).setup();
        // The car list lives inside the backpack's first fragment rather than in the activity's
        // own layout.
        RecyclerView cars = backpack.get().getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.rv);
        waitFor(() -> names(cars).equals(List.of("Roadster")));
        Switch use = rows(cars).get(0).findViewById(R.id.switch_btn);
        // A freshly bought car is not in use.
        assertEquals(false, use.isChecked());
        click(use);
        // The switch flips itself on a click; the list reloaded from the server is what marks the car in use.
        BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) cars.getAdapter();
        // Waits on the adapter's data, which only the reload sets, rather than on the switch.
        waitFor(() -> ((DressUpList) adapter.getData().get(0)).isSelected());
        // Re-reads the row, because the reload may bind a new view.
        assertEquals(true, ((Switch) rows(cars).get(0).findViewById(R.id.switch_btn)).isChecked());
    }

    @Test
    public void theItemAndBuyDialogsShowTheSameItemAfterTheScreenIsRecreated() throws Exception {
        ServerTests.signIn(server, "+8613800000162");
        mall = Robolectric.buildActivity(DressUpActivity.class).setup();
        RecyclerView list = mall.get().findViewById(R.id.rv_product);
        waitFor(() -> names(list).contains("Roadster"));
        click(rows(list).get(0));
        // Recreating with the item dialog open; idling lets the restored fragments attach before
        // they are looked up by tag.
        mall.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        TextView name = (TextView) inDialog(mall.get().getSupportFragmentManager(), "info_dialog", R.id.tv_name);
        assertEquals("Roadster", name.getText().toString());

        click(inDialog(mall.get().getSupportFragmentManager(), "info_dialog", R.id.rl_diamond));
        mall.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        // The confirm dialog also survives recreation and still prices the same item at 300.
        TextView price = (TextView) inDialog(mall.get().getSupportFragmentManager(), "confirm_dialog", R.id.tv_diamond);
        assertEquals("300", price.getText().toString());
    }
}
