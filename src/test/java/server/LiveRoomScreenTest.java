/*
 * Drives the viewer's side of a live room through real screens under Robolectric, against a local
 * server and its MQTT broker. setUp builds a fresh path into the room every time. It starts the
 * host's live, signs in the viewer and connects IM, then opens MainActivity and taps the host's
 * card on the hot tab. It builds LivePlayActivity from the intent that tap started and waits until
 * the viewer is in the audience and the room's subscription has succeeded. Tests act on the room's
 * LiveFragment, kept in a field, and check the result on screen or on the server's objects.
 * tearDown destroys the room before Main and then stops the server.
 */
package server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static server.ServerTests.await;
import static server.ServerTests.waitFor;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.brirovio.dd.data.im.payload.PayloadType;
import com.brirovio.dd.data.im.payload.PayloadWrapper;
import com.brirovio.dd.data.im.payload.live.LiveChat;
import com.brirovio.dd.data.im.payload.live.LiveGift;
import com.brirovio.dd.data.im.payload.live.LiveSendBody;
import com.brirovio.dd.data.model.User;
import com.brirovio.dd.data.model.manager.UserManager;
import com.brirovio.dd.im.topic.address.BroadcastTopic;
import com.brirovio.dd.im.topic.address.UnicastTopic;
import com.brirovio.dd.guestlive.listener.PayloadListener;
import com.brirovio.dd.payload.ScUtil;
import com.brirovio.dd.ui.MainActivity;
import com.brirovio.dd.ui.home.fragment.HomeFragment;
import com.brirovio.dd.ui.home.fragment.HotLiveFragment;
import com.brirovio.dd.ui.live.activity.LivePlayActivity;
import com.brirovio.dd.ui.live.activity.rp.RedPackActivity;
import com.brirovio.dd.ui.live.dialog.GamePanelDialog;
import com.brirovio.dd.ui.live.dialog.LiveInputDialog;
import com.brirovio.dd.ui.live.dialog.LiveMoreDialog;
import com.brirovio.dd.ui.live.dialog.rp.RedPackDialog;
import com.brirovio.dd.ui.live.adapter.pub.PubAdapter;
import com.brirovio.dd.ui.live.fragment.LiveFragment;
import com.brirovio.dd.ui.widget.giftview.gift2.GiftDialog2;
import com.brirovio.dd.ui.widget.pub.PubView;
import com.brirovio.dd.ui.PageRouter;
import com.brirovio.dd.ui.widget.rewardlayout.RewardLayout;
import com.brirovio.dd.data.http.param.WishPoolParam;
import com.brirovio.dd.data.model.WishPoolGift;
import com.brirovio.dd.vm.GiftViewModel;
import com.brirovio.dd.vm.RedPackViewModel;
import com.brirovio.im.client.event.OperationEvent;
import com.brirovio.im.client.event.operation.SubscribeOperation;
import com.brirovio.im.client.model.QoS;
import com.brirovio.im.client.model.Topic;
import com.dream.like.lite.R;
import com.flyco.tablayout.SlidingScaleTabLayout;

import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The room as a viewer reaches it: a hot-list anchor card tapped on Main's home page opens
 * LivePlayActivity, which enters the live and subscribes its topics; leaving takes the viewer out; a
 * red pack opened in the room shows its grabbers; the room's broadcasts land in the chat view, and the gift panel
 * sends a gift that the balance and the room both show; a bullet screen sent from the input shows in the type last picked.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveRoomScreenTest {
    /**
     * Used for colour lookups and for the payload encryption in the chat test.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private Server server;
    private Accounts.Account host;
    private Accounts.Account viewer;
    private Lives.Live live;
    private ActivityController<MainActivity> main;
    private ActivityController<LivePlayActivity> room;
    /**
     * The intent the card tap started, kept so a test can open the room again with the same entry.
     */
    private Intent entry;
    /**
     * The room's LiveFragment; if the manager holds more than one, the last one found is kept.
     */
    private LiveFragment fragment;

    @Before
    public void setUp() throws Exception {
        // An empty listener: IM runs, but these tests read the screens instead of recording
        // payloads.
        server = ServerTests.startWithIm(new PayloadListener() { });
        host = ServerTests.account(server, "+8613800000040");
        host.gender = "female";
        live = server.lives.start(host);
        viewer = ServerTests.signIn(server, "+8613800000041");
        // Setup stops at once if the IM connection fails.
        assertEquals(OperationEvent.Result.SUCCESS, ServerTests.connectIm().getResult());

        // Main's home page shows the host's card on its hot tab; a tap opens the room.
        main = Robolectric.buildActivity(MainActivity.class).setup();
        RecyclerView hot = ServerTests.page(ServerTests.page(main.get().getSupportFragmentManager(), HomeFragment.class)
                .getChildFragmentManager(), HotLiveFragment.class).getView().findViewById(R.id.live_rv_anchor);
        waitFor(() -> hot.getAdapter().getItemCount() > 0);
        // Scrolls to the end of the list, then waits for a bound row that has a cover view, which
        // card() takes as an anchor card.
        hot.scrollToPosition(hot.getAdapter().getItemCount() - 1);
        waitFor(() -> card(hot) != null);
        card(hot).performClick();
        // Main only records the started intent, so the room is built from it here.
        entry = shadowOf(main.get()).getNextStartedActivity();
        room = Robolectric.buildActivity(LivePlayActivity.class, entry).setup();
        for (Fragment f : room.get().getSupportFragmentManager().getFragments()) {
            if (f instanceof LiveFragment) {
                fragment = (LiveFragment) f;
            }
        }
        waitFor(() -> live.audience.contains(viewer.uid));
        // Main subscribes its own topic too; the room's subscription is the one with the room's topics.
        Topic[] roomTopics = {new Topic(new BroadcastTopic(host.uid), QoS.EXACTLY_ONCE),
                new Topic(new UnicastTopic(viewer.uid, host.uid), QoS.EXACTLY_ONCE)};
        waitFor(() -> ServerTests.subscribed.stream().anyMatch(op -> op.matchesTopics(roomTopics)));
        // The first matching operation is taken, and it must have succeeded.
        SubscribeOperation subscribed = ServerTests.subscribed.stream().filter(op -> op.matchesTopics(roomTopics)).findFirst().get();
        assertEquals(OperationEvent.Result.SUCCESS, subscribed.getResult());
    }

    @After
    public void tearDown() throws Exception {
        // If a test replaced the room, this destroys the second one; the test itself tore down the
        // first.
        if (room != null) {
            room.pause().stop().destroy();
        }
        if (main != null) {
            main.pause().stop().destroy();
        }
        ServerTests.tearDown(server);
    }

    /** The anchor card the list shows, if any. */
    private static View card(RecyclerView list) {
        // Returns the first laid-out child that has a cover image, or null while none is bound.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (list.getChildAt(i).findViewById(R.id.item_live_iv_cover) != null) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /** What the room's chat view holds of this type. */
    private List<PayloadWrapper<?>> shown(PayloadType type) {
        // Filters the room chat adapter's messages by type in their order, so get(0) is the oldest
        // one shown.
        PubView pub = fragment.getView().findViewById(R.id.live_rv_pub);
        List<PayloadWrapper<?>> shown = new ArrayList<>();
        for (PayloadWrapper<?> wrapper : ((PubAdapter) pub.getPub().getAdapter()).getMessages()) {
            if (wrapper.getPayloadType() == type) {
                shown.add(wrapper);
            }
        }
        return shown;
    }

    /** The gift grid of the panel's first page, once the pager has built it. */
    private static RecyclerView grid(GiftDialog2 panel) throws InterruptedException {
        // The pager builds its pages after the panel opens, so the grid is polled for and then
        // looked up again once present.
        waitFor(() -> panel.getView().findViewById(R.id.gift_vp).findViewById(R.id.gift_rv_gift) != null);
        return panel.getView().findViewById(R.id.gift_vp).findViewById(R.id.gift_rv_gift);
    }

    @Test
    public void leavingTheRoomTakesTheViewerOutOfTheAudience() throws Exception {
        // Tapping leave finishes the activity at once, but the server drops the viewer later, so
        // that part is polled.
        room.get().findViewById(R.id.live_play_iv_leave).performClick();
        assertTrue(room.get().isFinishing());
        waitFor(() -> !live.audience.contains(viewer.uid));
    }

    @Test
    public void aRedPackOpenedInTheRoomShowsWhoGrabbedIt() throws Exception {
        ShadowChoreographer.setPaused(true); // frames as the clock moves: the red pack's endless shake can't hold an idle
        // The viewer's user is saved so it can be restored after another account sends the pack.
        User me = UserManager.getInstance().getUser();
        // A third account with 10000 diamonds sends a pack of 5000, split 5 ways, in the host's
        // room.
        ServerTests.signIn(ServerTests.account(server, "+8613800000043")).jewel = 10000;
        assertTrue(await(new RedPackViewModel().sendRedPack(host.uid, "normal", 5000, 5)).isSuccess());
        // Switching back to the viewer lets the viewer see the badge and open the pack.
        UserManager.getInstance().updateUser(me);
        View pack = fragment.getView().findViewById(R.id.live_redpack_view);
        waitFor(() -> pack.getVisibility() == View.VISIBLE);
        pack.performClick();
        // The open button starts RedPackActivity, and the detail screen is built from that started
        // intent.
        ServerTests.page(fragment.getChildFragmentManager(), RedPackDialog.class).getDialog().findViewById(R.id.tv_open).performClick();
        ActivityController<RedPackActivity> detail = Robolectric.buildActivity(RedPackActivity.class,
                ServerTests.started(RedPackActivity.class)).setup();
        RecyclerView grabbers = detail.get().findViewById(R.id.rv);
        // One grabber row is expected: the viewer's.
        waitFor(() -> grabbers.getChildCount() == 1);
        detail.close();
        // The opened pack leaves the badge, and its shake stops after the round under way.
        waitFor(() -> pack.getVisibility() == View.GONE);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4500));
        // Then 80 steps of 50 ms, 4 s more, each check that the badge is still at rotation zero,
        // so a restarted shake would fail.
        for (int step = 0; step < 80; step++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            assertEquals(0f, pack.getRotation(), 0f);
        }
    }

    @Test
    public void aRedPackThatCannotBeOpenedSaysWhyAndCanBeTriedAgain() throws Exception {
        // Opens a red pack through the router with an id the server has no pack for, as a link in
        // the room would.
        PageRouter.openUrl(room.get(), "dreamcast://redpack?redPackId=999&fromUserName=Ann");
        View open = ServerTests.page(room.get().getSupportFragmentManager(), RedPackDialog.class).getDialog().findViewById(R.id.tv_open);
        open.performClick();
        waitFor(() -> "no such red envelope".equals(ShadowToast.getTextOfLatestToast()));
        // After the failure the open button is clickable again, so the viewer can retry.
        assertTrue(open.isClickable());
    }

    @Test
    public void anotherViewersChatAppearsInTheRoomsChatView() throws Exception {
        // A second viewer is put straight into the live's audience and given a token for the
        // broker login.
        Accounts.Account other = ServerTests.account(server, "+8613800000042");
        other.token = "token-b";
        live.audience.add(other.uid);
        // A plain Paho client connects with the uid as user name and the token as password.
        MqttClient b = new MqttClient(server.broker.url, "viewer-b", new MemoryPersistence());
        MqttConnectOptions options = new MqttConnectOptions();
        options.setUserName(String.valueOf(other.uid));
        options.setPassword(other.token.toCharArray());
        b.connect(options);
        // Publishes to that viewer's pub topic in the host's room: the LiveSendBody encrypted with
        // ScUtil as UTF-8 bytes, at QoS 1 and not retained.
        b.publish("dream/live/" + host.uid + "/pub/" + other.uid,
                ScUtil.encrypt(app, new LiveSendBody("hi from b").toString()).getBytes(StandardCharsets.UTF_8), 1, false);
        b.disconnect();

        // The chat reaches the room through the server's broadcast, asynchronously, so it is
        // polled.
        waitFor(() -> !shown(PayloadType.LIVE_USER_CHAT).isEmpty());
        LiveChat chat = (LiveChat) shown(PayloadType.LIVE_USER_CHAT).get(0).getPayload();
        assertEquals("hi from b", chat.getText());
        assertEquals(other.uid, chat.getUser().getUid());
    }

    @Test
    public void aGiftFromThePanelMovesTheBalanceAndTheRoomShowsIt() throws Exception {
        ShadowChoreographer.setPaused(true); // frames as the clock moves: endless animations can't carry it past the reward bar's stay
        room.get().findViewById(R.id.live_iv_gift).performClick();
        waitFor(() -> fragment.getChildFragmentManager().findFragmentByTag("giftDialog") != null);
        GiftDialog2 panel = (GiftDialog2) fragment.getChildFragmentManager().findFragmentByTag("giftDialog");
        SlidingScaleTabLayout tabs = panel.getView().findViewById(R.id.gift_sl_tab);
        // The panel loads its tabs asynchronously; it should end up with two tabs, Popular then
        // Luxury.
        waitFor(() -> tabs.getTabCount() == 2);
        assertEquals("Popular", tabs.getTitleView(0).getText().toString());
        assertEquals("Luxury", tabs.getTitleView(1).getText().toString());

        RecyclerView grid = grid(panel);
        // Both gifts are bound as children, with the heart second.
        waitFor(() -> grid.getAdapter().getItemCount() == 2 && grid.getChildCount() == 2);
        TextView balance = panel.getView().findViewById(R.id.gift_tv_diamond);
        // A new account's balance starts at 1000.
        assertEquals("1000", balance.getText().toString());
        View heart = grid.getChildAt(1);
        assertEquals("Heart", ((TextView) heart.findViewById(R.id.item_gift_tv_name)).getText().toString());
        ImageView icon = heart.findViewById(R.id.item_gift_iv_icon);
        // The icon counts as loaded once it is a bitmap whose pixel at (8, 8) equals the given
        // ARGB value.
        waitFor(() -> icon.getDrawable() instanceof BitmapDrawable // the heart's art, from the server
                && ((BitmapDrawable) icon.getDrawable()).getBitmap().getPixel(8, 8) == 0xFFD81B60);
        // One tap on the icon sends one heart.
        icon.performClick();

        // The room's broadcast brings the sender's row and reward bar, once.
        RewardLayout reward = fragment.getView().findViewById(R.id.live_rd_gift);
        waitFor(() -> reward.getChildAt(0).getVisibility() == View.VISIBLE && !shown(PayloadType.LIVE_USER_GIFT).isEmpty());
        // Exactly one gift message shows, even though both the reward bar and the chat react to
        // it.
        assertEquals(1, shown(PayloadType.LIVE_USER_GIFT).size());
        LiveGift gift = (LiveGift) shown(PayloadType.LIVE_USER_GIFT).get(0).getPayload();
        assertEquals(2, gift.getGid());
        assertEquals(viewer.uid, gift.getUser().getUid());
        // One heart moves 10 diamonds from the viewer (1000 to 990) and 10 beans to the host.
        assertEquals(990, viewer.jewel);
        assertEquals(10, host.bean);
        // The panel's balance text refreshes later than the server, so it is polled.
        waitFor(() -> "990".contentEquals(balance.getText()));
    }

    @Test
    public void theGiftFlipperTurnsToTheFirstChargeAndTheRoomStaysOpen() throws Exception {
        ViewFlipper flipper = room.get().findViewById(R.id.live_vf_gift);
        waitFor(flipper::isFlipping); // every account is before its first charge
        // Robolectric leaves the window GONE; shown, as on a device, it lets the flipper turn.
        room.get().getWindow().getDecorView().dispatchWindowVisibilityChanged(View.VISIBLE);
        View firstCharge = room.get().findViewById(R.id.live_iv_first_charge);
        // The flipper must reach the first-charge view, and the room must still be open after it
        // turns.
        waitFor(() -> flipper.getCurrentView() == firstCharge);
        assertFalse(room.get().isFinishing());
    }

    @Test
    public void aGameTappedInTheGamesPanelOpensItsPage() throws Exception {
        room.get().findViewById(R.id.live_fl_more).performClick();
        DialogFragment more = (DialogFragment) ServerTests.page(fragment.getChildFragmentManager(), LiveMoreDialog.class);
        ArrayList<View> entry = new ArrayList<>();
        // Searches the dialog's window for the visible text "Games"; the clickable item is that
        // text's parent.
        waitFor(() -> {
            more.getDialog().getWindow().getDecorView().findViewsWithText(entry, "Games", View.FIND_VIEWS_WITH_TEXT);
            return !entry.isEmpty();
        });
        ((View) entry.get(0).getParent()).performClick();
        DialogFragment panel = ServerTests.page(fragment.getChildFragmentManager(), GamePanelDialog.class);
        waitFor(() -> panel.getDialog() != null);
        RecyclerView games = panel.getDialog().findViewById(R.id.game_panel_rv_game);
        // The panel lists two games.
        waitFor(() -> games.getChildCount() == 2);
        shadowOf(Looper.getMainLooper()).idle(); // lets ButterKnife take clicks again
        games.getChildAt(0).performClick();
        waitFor(() -> room.get().getSupportFragmentManager().findFragmentByTag("webViewDialog") != null);
        // The web view dialog gets the game's address as its "url" argument; the first game's
        // address is the server's dice page with a uid query.
        String url = room.get().getSupportFragmentManager().findFragmentByTag("webViewDialog").getArguments().getString("url");
        assertTrue(url.startsWith(server.getBaseUrl() + "/h5/game/dice?uid="));
    }

    @Test
    public void aGiftAndAx199ComboBeyondTheBalanceShowTheDiamondsInsufficientDialog() throws Exception {
        // 15 diamonds cover one heart (10) but not a second; after the first send, 5 remain.
        viewer.jewel = 15;
        room.get().findViewById(R.id.live_iv_gift).performClick();
        waitFor(() -> fragment.getChildFragmentManager().findFragmentByTag("giftDialog") != null);
        GiftDialog2 panel = (GiftDialog2) fragment.getChildFragmentManager().findFragmentByTag("giftDialog");
        RecyclerView grid = grid(panel);
        waitFor(() -> grid.getChildCount() == 2);
        View heart = grid.getChildAt(1).findViewById(R.id.item_gift_iv_icon);
        heart.performClick();
        waitFor(() -> viewer.jewel == 5);
        heart.performClick();
        // The second tap opens the insufficient-diamonds dialog as a child of the panel.
        waitFor(() -> panel.getChildFragmentManager().findFragmentByTag("diamondInsufficientDialog") != null);

        // Closed, the panel leaves the heart's combo, whose x199 is beyond the balance too.
        panel.dismissAllowingStateLoss();
        waitFor(() -> !panel.isAdded());
        // The combo send view sits in the room itself, outside the panel.
        View combo = room.get().findViewById(R.id.live_play_qsv_send);
        // With x199 picked, the combo costs 199 × 10 = 1990 diamonds against 5. This time the
        // dialog opens in the activity's manager, and the balance stays at 5.
        combo.findViewById(R.id.tv_combo_199).performClick();
        combo.findViewById(R.id.combo_view).performClick();
        waitFor(() -> room.get().getSupportFragmentManager().findFragmentByTag("diamondInsufficientDialog") != null);
        assertEquals(5, viewer.jewel);
    }

    @Test
    public void theAnchorsProfileCardReportsTheAnchor() throws Exception {
        // Tapping the host's header opens the host's profile card.
        room.get().findViewById(R.id.live_ll_user).performClick();
        waitFor(() -> fragment.getChildFragmentManager().findFragmentByTag("ProfileDialog") != null);
        Fragment card = fragment.getChildFragmentManager().findFragmentByTag("ProfileDialog");
        TextView name = ((DialogFragment) card).getDialog().findViewById(R.id.profile_tv_username);
        // The name loads asynchronously, so it is polled until it matches.
        waitFor(() -> host.name.contentEquals(name.getText()));
        ((DialogFragment) card).getDialog().findViewById(R.id.profile_iv_report).performClick();
        waitFor(() -> card.getChildFragmentManager().findFragmentByTag("reportDialog") != null);
        Dialog report = ((DialogFragment) card.getChildFragmentManager().findFragmentByTag("reportDialog")).getDialog();
        // The ads reason is picked before submitting.
        report.findViewById(R.id.report_rb_ads).performClick();
        shadowOf(Looper.getMainLooper()).idle(); // the debounced clicks are let through again
        report.findViewById(R.id.report_tv_submit).performClick();
        // The server records each report, and this one names the host as userId.
        waitFor(() -> server.reports.size() == 1);
        assertEquals(host.uid, server.reports.get(0).get("userId").getAsLong());
    }

    @Test
    public void aViewerWhoEntersAfterTheHostsWishSeesIt() throws Exception {
        // The room built by setUp is torn down, so a fresh one can enter after the wish is set.
        room.pause().stop().destroy();
        ServerTests.signIn(host);
        GiftViewModel gifts = new GiftViewModel();
        // Signed in as the host, the test sets the first wish-pool gift to 3 wishes for this live.
        WishPoolGift wished = await(gifts.getWishPoolGifts(host.uid)).getData().getGifts().get(0);
        wished.setWishCount(3);
        WishPoolParam param = new WishPoolParam();
        param.setLid(live.lid);
        param.setGifts(new ArrayList<>(List.of(wished)));
        assertTrue(await(gifts.editWishPoolGifts2(param)).isSuccess());
        ServerTests.signIn(viewer);

        // The room is rebuilt from the same entry intent, and the wish view shows once its data
        // arrives.
        room = Robolectric.buildActivity(LivePlayActivity.class, entry).setup();
        View wish = room.get().findViewById(R.id.live_wish);
        waitFor(() -> wish.getVisibility() == View.VISIBLE);
    }

    /** Opens the input from the room's say icon, taps the send types in turn and sends text as a bullet screen. */
    private DialogFragment sendBullet(String text, int... types) throws Exception {
        room.get().findViewById(R.id.live_iv_say).performClick();
        DialogFragment input = (DialogFragment) ServerTests.page(fragment.getChildFragmentManager(), LiveInputDialog.class);
        waitFor(() -> input.getDialog() != null);
        // Each type view is tapped with a second of looper time after it, so the last one tapped
        // is the type in force.
        for (int type : types) {
            input.getDialog().findViewById(type).performClick();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // a user's pause between taps
        }
        ((TextView) input.getDialog().findViewById(R.id.live_send_edt_input)).setText(text);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        input.getDialog().findViewById(R.id.live_send_tv_send).performClick();

        // Done when the room's bullet view shows the sent text; the input is returned so the
        // caller can check whether it closed.
        waitFor(() -> {
            TextView bullet = fragment.getView().findViewById(R.id.bullet_screen_txt_iv);
            return bullet != null && text.contentEquals(bullet.getText());
        });
        return input;
    }

    @Test
    public void aBulletScreenSentFromTheInputReachesTheRoom() throws Exception {
        // Plain type only.
        DialogFragment input = sendBullet("hi all", R.id.live_send_bullet_screen_ll);
        waitFor(() -> !input.isAdded()); // sent: the day's free bullet screen is spent and the input closes
    }

    @Test
    public void aBulletScreenSwitchedFromVipBackToPlainGoesOutPlain() throws Exception {
        // Picking VIP and then plain must leave the bullet's name white.
        sendBullet("plain again", R.id.live_send_bullet_screen_vip_rl, R.id.live_send_bullet_screen_ll);
        TextView name = fragment.getView().findViewById(R.id.bullet_screen_name_tv);
        assertEquals(app.getColor(R.color.white), name.getCurrentTextColor()); // a VIP bullet's name is #FFD329
    }
}
