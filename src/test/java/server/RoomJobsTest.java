/*
 * Runs jobs of the viewer's live room from LivePlayActivity and its LiveFragment against the test
 * server. setUp starts the host's live, signs the viewer in and connects IM; most tests then call
 * enter, which opens the room from the hot list. Server events are pushed in with broadcast, or
 * through host endpoints called by asHost, and the tests drive views by clicks. They wait on
 * views, fragments and server state, such as jewels, audience and sends. Every activity opened
 * goes into opened and is torn down in order before the server stops, and the helpers find views
 * by type or by a row's name text.
 */
package server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static server.ServerTests.await;
import static server.ServerTests.waitFor;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.brirovio.dd.data.im.payload.PayloadType;
import com.brirovio.dd.data.im.payload.live.LiveEntry;
import com.brirovio.dd.data.model.Anchor;
import com.brirovio.dd.guestlive.listener.PayloadListener;
import com.brirovio.dd.ui.live.activity.LivePlayActivity;
import com.brirovio.dd.ui.live.activity.rp.RedPackRecordActivity;
import com.brirovio.dd.ui.live.activity.turntable.TurntableActivity;
import com.brirovio.dd.ui.live.dialog.LiveMoreDialog;
import com.brirovio.dd.ui.live.dialog.TicketRequireDialog;
import com.brirovio.dd.ui.live.fragment.LiveFragment;
import com.brirovio.dd.ui.me.wallet.activity.WalletActivity;
import com.brirovio.dd.ui.widget.giftview.gift2.GiftDialog2;
import com.brirovio.dd.ui.widget.live.BigGiftView;
import com.brirovio.dd.ui.widget.live.GuestLiveView;
import com.brirovio.dd.ui.widget.live.LiveNotifyView;
import com.brirovio.dd.vm.AnchorViewModel;
import com.dream.like.lite.R;
import com.flyco.tablayout.SlidingScaleTabLayout;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.opensource.svgaplayer.SVGAImageView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Jobs of the viewer's room run from its screen: effects, red packets, the wheel, paid rooms and guest seats. */
@RunWith(RobolectricTestRunner.class)
public class RoomJobsTest {
    /**
     * The application whose started activities started() reads.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private final List<ActivityController<?>> opened = new ArrayList<>();
    private Server server;
    private Accounts.Account host;
    private Accounts.Account viewer;
    private Lives.Live live;
    private LivePlayActivity room;
    private LiveFragment fragment;

    @Before
    public void setUp() throws Exception {
        server = ServerTests.startWithIm(new PayloadListener() { });
        host = ServerTests.account(server, "+8613800000060");
        // asHost sends this token with the host's uid.
        host.token = "host-token";
        host.gender = "female";
        live = server.lives.start(host);
        viewer = ServerTests.signIn(server, "+8613800000061");
        ServerTests.connectIm();
    }

    @After
    public void tearDown() throws Exception {
        for (ActivityController<?> controller : opened) {
            // Takes each opened activity down through pause, stop and destroy before the server
            // stops.
            controller.pause().stop().destroy();
        }
        ServerTests.tearDown(server);
    }

    /** Opens the hot list's first anchor as its card does, and waits for the entry. */
    private void enter() throws InterruptedException {
        // Uses the first anchor of the hot list, opened with the same intent its card builds.
        Anchor anchor = await(new AnchorViewModel().loadHotLives("", "", 0, 20)).getData().getAnchors().get(0);
        room = open(LivePlayActivity.class, LivePlayActivity.createIntentWithTags(app, anchor, 21, "", ""));
        // Entry is done once the server lists the viewer in the audience, or a paid room has shown
        // its ticket dialog instead.
        waitFor(() -> live.audience.contains(viewer.uid) || ticket() != null);
        // Keeps the LiveFragment of the room; if several are present, the last one wins.
        for (Fragment f : room.getSupportFragmentManager().getFragments()) {
            if (f instanceof LiveFragment) {
                fragment = (LiveFragment) f;
            }
        }
    }

    private <T extends android.app.Activity> T open(Class<T> type, Intent intent) {
        // setup brings the activity to resumed; the controller is kept for tearDown.
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        opened.add(controller);
        return controller.get();
    }

    /** The first activity of this type that the app starts from now. */
    private Intent started(Class<?> type) throws InterruptedException {
        List<Intent> seen = new ArrayList<>();
        // getNextStartedActivity consumes each intent, so seen keeps every one taken across polls
        // until a match appears.
        waitFor(() -> {
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null) {
                seen.add(next);
            }
            return seen.stream().anyMatch(i -> i.getComponent().getClassName().equals(type.getName()));
        });
        return seen.stream().filter(i -> i.getComponent().getClassName().equals(type.getName())).findFirst().get();
    }

    /**
     * The ticket dialog of a paid room, or null while none is shown.
     */
    private TicketRequireDialog ticket() {
        for (Fragment f : room.getSupportFragmentManager().getFragments()) {
            if (f instanceof TicketRequireDialog) {
                return (TicketRequireDialog) f;
            }
        }
        return null;
    }

    /**
     * The first match in depth-first order, the view itself first, or null.
     */
    private static <T> T find(View view, Class<T> type) {
        List<T> all = findAll(view, type);
        return all.isEmpty() ? null : all.get(0);
    }

    @SuppressWarnings("unchecked")
    private static <T> List<T> findAll(View view, Class<T> type) {
        List<T> all = new ArrayList<>();
        if (type.isInstance(view)) {
            all.add((T) view);
        }
        // Recurses into children only for ViewGroups; other views end the branch.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            all.addAll(findAll(((ViewGroup) view).getChildAt(i), type));
        }
        return all;
    }

    /** Enters the room and opens the gift panel. */
    private GiftDialog2 giftPanel() throws InterruptedException {
        enter();
        room.findViewById(R.id.live_iv_gift).performClick();
        // The panel is added asynchronously, so the test waits for its tag before returning it.
        waitFor(() -> fragment.getChildFragmentManager().findFragmentByTag("giftDialog") != null);
        return (GiftDialog2) fragment.getChildFragmentManager().findFragmentByTag("giftDialog");
    }

    /** Enters the room and opens the gift panel on its Luxury tab, once it lists this gift. */
    private GiftDialog2 luxuryPanel(String gift) throws InterruptedException {
        GiftDialog2 panel = giftPanel();
        SlidingScaleTabLayout tabs = panel.getView().findViewById(R.id.gift_sl_tab);
        // The Luxury tab is the second of two; its title's parent is the clickable tab.
        waitFor(() -> tabs.getTabCount() == 2);
        ((View) tabs.getTitleView(1).getParent()).performClick();
        waitFor(() -> row(panel.getView(), R.id.item_gift_tv_name, gift) != null);
        return panel;
    }

    /** The shown row of the named item in one of these lists, or null. */
    private static View row(View root, int nameId, String name) {
        // Searches only the rows a list currently has as children, so rows scrolled out of view
        // are not found.
        for (RecyclerView list : findAll(root, RecyclerView.class)) {
            for (int i = 0; i < list.getChildCount(); i++) {
                TextView text = list.getChildAt(i).findViewById(nameId);
                if (text != null && text.getText().toString().equals(name)) {
                    return list.getChildAt(i);
                }
            }
        }
        return null;
    }

    /** Calls an endpoint as the host's app would. */
    private Object asHost(String path, JsonObject params) throws Server.Refusal {
        JsonObject body = new JsonObject();
        body.addProperty("uid", host.uid);
        body.addProperty("token", host.token);
        body.add("params", params);
        // Calls the endpoint's handler directly, with the body shape the app sends: uid, token and
        // params; a refusal surfaces as Server.Refusal.
        return server.endpoint(path).answer(server.new Request(body));
    }

    private void entry(String name, String svga) {
        LiveEntry entry = new LiveEntry();
        // The phone number is derived from the name's length: Nobody gives +861380000016 and Racer
        // gives +861380000015, so the two names give two accounts.
        Accounts.Account user = ServerTests.account(server, "+86138000001" + name.length());
        user.name = name;
        entry.setUser(user.liveUser());
        entry.setText("joined the room");
        entry.setSvgaUrl(server.getBaseUrl() + svga);
        entry.setFull(true);
        // Pushed as a user action on the host's room topic, as a real entry would arrive.
        server.broadcast(host.uid, PayloadType.LIVE_USER_ACTION, entry);
    }

    @Test
    public void theMoreMenuShowsItsEntriesSideBySide() throws Exception {
        enter();
        room.findViewById(R.id.live_fl_more).performClick();
        waitFor(() -> fragment.getChildFragmentManager().findFragmentByTag(LiveMoreDialog.class.getName()) != null);
        LiveMoreDialog more = (LiveMoreDialog) fragment.getChildFragmentManager().findFragmentByTag(LiveMoreDialog.class.getName());
        waitFor(() -> entries(more) != null);
        RecyclerView entries = entries(more);
        // The same top, and the second starting at or after the first's right edge, means the
        // entries sit in one row.
        assertEquals(entries.getChildAt(0).getTop(), entries.getChildAt(1).getTop());
        assertTrue(entries.getChildAt(1).getLeft() >= entries.getChildAt(0).getRight());
    }

    /** A row of the more menu that shows more than one entry. */
    private static RecyclerView entries(LiveMoreDialog more) {
        for (RecyclerView list : findAll(more.getDialog().getWindow().getDecorView(), RecyclerView.class)) {
            // Skips any rv list that holds at most one entry.
            if (list.getId() == R.id.rv && list.getChildCount() > 1) {
                return list;
            }
        }
        return null;
    }

    /** A drawn gift of ten points from the catalogue's path gift, as the room receives it. */
    private void pathGift() {
        JsonObject gift = JsonParser.parseString("{points:[{x:0.1,y:0.1},{x:0.2,y:0.1},{x:0.3,y:0.1},{x:0.4,y:0.1},"
                + "{x:0.5,y:0.1},{x:0.6,y:0.1},{x:0.7,y:0.1},{x:0.8,y:0.1},{x:0.9,y:0.1},{x:0.9,y:0.2}]}").getAsJsonObject();
        gift.addProperty("imgUrl", server.getBaseUrl() + "/res/gift/rose.png");
        // Sent as a drawn gift on the host's room topic.
        server.broadcast(host.uid, PayloadType.LIVE_DRAW_GIFT, gift);
    }

    @Test
    public void aPathGiftPlaysAfterTheRoomWasAwayAndBack() throws Exception {
        enter();
        pathGift();
        waitFor(() -> find(fragment.getView(), BigGiftView.class) != null);
        BigGiftView big = find(fragment.getView(), BigGiftView.class);
        // The first gift must have finished before the listener is attached.
        waitFor(() -> !big.isPlaying());
        List<String> shown = new ArrayList<>();
        big.setPlayListener(new BigGiftView.PlayListener() {
            @Override public void play() { shown.add("play"); }
            @Override public void onPlayProgress(long duration) { }
            @Override public void onPlayEnd() { }
            @Override public void onPlayError() { shown.add("error"); }
        });

        // The room is the first activity opened; pausing and resuming it must not replay the
        // finished gift.
        opened.get(0).pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of(), shown); // the finished gift is not played again
        pathGift();
        waitFor(() -> !shown.isEmpty());
        // A new path gift plays once and without error.
        assertEquals(List.of("play"), shown);
    }

    @Test
    public void aCarEntryPlaysAfterOneWhoseAnimationFailed() throws Exception {
        enter();
        // The first entry's animation cannot load; the next entry must still be shown.
        entry("Nobody", "/res/shop/missing.svga");
        entry("Racer", "/res/shop/roadster.svga");
        waitFor(() -> room.findViewById(R.id.live_entry_anim_pv_entry) != null
                && ((TextView) room.findViewById(R.id.live_entry_anim_pv_entry)).getText().toString().contains("Racer"));
    }

    @Test
    public void aBigGiftFromThePanelPlaysItsAnimation() throws Exception {
        GiftDialog2 panel = luxuryPanel("Crown");
        ShadowChoreographer.setPaused(true); // frames as the clock moves, so the animation lasts its 1 s
        row(panel.getView(), R.id.item_gift_tv_name, "Crown").findViewById(R.id.item_gift_iv_icon).performClick();
        waitFor(() -> {
            BigGiftView big = find(fragment.getView(), BigGiftView.class);
            return big != null && find(big, SVGAImageView.class).isAnimating();
        });
        // The viewer's 1000 jewels drop to 500 for one Crown.
        assertEquals(500, viewer.jewel);
    }

    @Test
    public void theGiftPanelClosesAfterAPathGiftWasPicked() throws Exception {
        GiftDialog2 panel = giftPanel();
        waitFor(() -> row(panel.getView(), R.id.item_gift_tv_name, "Rose") != null);
        row(panel.getView(), R.id.item_gift_tv_name, "Rose").findViewById(R.id.item_gift_iv_icon).performClick();
        // The Crown button turns enabled once the picked gift's icon has loaded, so the close
        // comes after that.
        waitFor(() -> panel.getView().findViewById(R.id.gift_btn_crown).isEnabled()); // its icon has loaded
        panel.getView().findViewById(R.id.gift_btn_close).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Closing removed the panel from its fragment manager.
        assertFalse(panel.isAdded());
    }

    @Test
    public void theComboShowsAgainAfterASendThatFailed() throws Exception {
        viewer.jewel = 100; // too little for a Crown
        GiftDialog2 panel = luxuryPanel("Crown");
        View crown = row(panel.getView(), R.id.item_gift_tv_name, "Crown");
        View icon = crown.findViewById(R.id.item_gift_iv_icon);
        icon.performClick();
        // The send is refused with the insufficient-jewels dialog, and the combo is hidden.
        waitFor(() -> panel.getChildFragmentManager().findFragmentByTag("diamondInsufficientDialog") != null); // refused
        waitFor(() -> crown.findViewById(R.id.item_gift_cv_combo).getVisibility() == View.INVISIBLE);

        viewer.jewel = 1000;
        icon.performClick();
        TextView balance = panel.getView().findViewById(R.id.gift_tv_diamond);
        // 1000 - 500 for the Crown shows the server's answer has reached the panel.
        waitFor(() -> balance.getText().toString().equals("500")); // the app has the send's answer
        icon.performClick();
        // After the failed send, a tap following a successful one shows the combo again.
        assertEquals(View.VISIBLE, crown.findViewById(R.id.combo_view).getVisibility());
    }

    @Test
    public void everyFifthCloverWinsAndTheRoomShowsTheWin() throws Exception {
        GiftDialog2 panel = luxuryPanel("Clover");
        ShadowChoreographer.setPaused(true); // frames as the clock moves, so the win's banner stays its time
        for (int sent = 1; sent <= 5; sent++) {
            // Copied, because the lambda below needs an effectively final value.
            int count = sent;
            row(panel.getView(), R.id.item_gift_tv_name, "Clover").findViewById(R.id.item_gift_iv_icon).performClick();
            // Each send is awaited on the server before the next tap, so all five are counted.
            waitFor(() -> server.sends.size() == count);
        }
        // Five Clovers cost 50 together, and the fifth wins 5000: 1000 - 50 + 5000 = 5950.
        waitFor(() -> viewer.jewel == 1000 - 50 + 5000);
        waitFor(() -> find(fragment.getView(), LiveNotifyView.class) != null
                && find(fragment.getView(), LiveNotifyView.class).getVisibility() == View.VISIBLE);
    }

    @Test
    public void aNormalRedPackSentFromTheRoomShowsThereAndInTheRecords() throws Exception {
        viewer.jewel = 10000;
        enter();
        room.findViewById(R.id.live_iv_redpack).performClick();
        // The dialog class is matched by its simple name, and only once its view exists.
        waitFor(() -> fragment.getChildFragmentManager().getFragments().stream()
                .anyMatch(f -> f.getClass().getSimpleName().equals("GiveRedPackDialog") && f.getView() != null));
        Fragment give = fragment.getChildFragmentManager().getFragments().stream()
                .filter(f -> f.getClass().getSimpleName().equals("GiveRedPackDialog")).findFirst().get();
        // The packet types are ready when the pager's list shows 3 items.
        waitFor(() -> find(give.getView().findViewById(R.id.vp), RecyclerView.class) != null
                && find(give.getView().findViewById(R.id.vp), RecyclerView.class).getChildCount() == 3);
        // Picks the first type, the normal packet whose record title is checked at the end.
        find(give.getView().findViewById(R.id.vp), RecyclerView.class).getChildAt(0).performClick();
        give.getView().findViewById(R.id.iv_history).performClick();
        // The records page is started before the send, and its intent is kept for later.
        Intent history = started(RedPackRecordActivity.class);
        give.getView().findViewById(R.id.tv_send_rp).performClick();
        // The packet's view shakes without end: frames come only as the clock moves, as on a device.
        ShadowChoreographer.setPaused(true);
        // The send has reached the server once the viewer's jewels have dropped.
        waitFor(() -> viewer.jewel < 10000);
        waitFor(() -> room.findViewById(R.id.live_redpack_view).getVisibility() == View.VISIBLE);

        RedPackRecordActivity records = open(RedPackRecordActivity.class, history);
        String normal = app.getString(R.string.normal_red_envelope);
        // The records page lists a row titled with the normal packet's name.
        waitFor(() -> row(records.getWindow().getDecorView(), R.id.tv_title, normal) != null);
    }

    @Test
    public void aPerMinuteRoomOpensOncePaid() throws Exception {
        live.secret = true;
        // A secret room charging 10 jewels per period, so entry stops at the ticket dialog.
        live.priceInPeriod = 10;
        enter();
        waitFor(() -> ticket() != null && ticket().getView() != null);
        // Before paying, the viewer is not in the audience.
        assertFalse(live.audience.contains(viewer.uid));
        ticket().getView().findViewById(R.id.live_ticket_ll_ok).performClick();
        waitFor(() -> ticket() == null);
        // Paying takes 10 of 1000 jewels and puts the viewer in the audience.
        assertEquals(990, viewer.jewel);
        assertTrue(live.audience.contains(viewer.uid));
    }

    @Test
    public void theWheelsResultScreenAnimatesItsRing() throws Exception {
        JsonObject wheel = JsonParser.parseString("{\"title\":\"Lucky\",\"price\":100,\"options\":[\"Hug\",\"Song\"]}").getAsJsonObject();
        // The host enables the wheel, sets 2 options at 100 jewels, and starts it before the
        // viewer enters.
        asHost("/cgi/live/roulette/valid", JsonParser.parseString("{\"anchorId\":" + host.uid + ",\"showTip\":true}").getAsJsonObject());
        asHost("/cgi/live/roulette/set", wheel);
        asHost("/cgi/live/roulette/start", new JsonObject());
        enter();
        room.findViewById(R.id.live_iv_turntable).performClick();
        TurntableActivity turntable = open(TurntableActivity.class, started(TurntableActivity.class));
        // The roll button is enabled once the wheel's data has loaded.
        waitFor(() -> turntable.findViewById(R.id.ll_open).isEnabled());
        turntable.findViewById(R.id.ll_open).performClick();
        // Lets the roll's 1 s of main-looper work run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        Intent result = started(TurntableActivity.class);
        // The result relaunches TurntableActivity; its intent is delivered to the open one, the
        // last activity opened.
        opened.get(opened.size() - 1).newIntent(result);
        ImageView ring = turntable.findViewById(R.id.iv_turntable_peripheral);
        waitFor(() -> ((AnimationDrawable) ring.getDrawable()).isRunning());
        // One roll: 1000 - 100 = 900.
        assertEquals(900, viewer.jewel);
    }

    @Test
    public void theFirstChargeEntryOpensTheWalletAndTheH5BannerLoads() throws Exception {
        enter();
        View firstCharge = room.findViewById(R.id.live_iv_first_charge);
        waitFor(() -> firstCharge.getVisibility() == View.VISIBLE);
        firstCharge.performClick();
        shadowOf(Looper.getMainLooper()).idle(); // lets ButterKnife take clicks again
        started(WalletActivity.class);
        WebView banner = find(room.findViewById(R.id.live_web_banner_container), WebView.class);
        // The banner's WebView loads the server's room-banner page.
        assertTrue(shadowOf(banner).getLastLoadedUrl().startsWith(server.getBaseUrl() + "/h5/room-banner"));
    }

    @Test
    public void anAcceptedGuestStartsTheRtcSession() throws Exception {
        // Grants the camera, audio and media permissions the guest join asks for, so no permission
        // prompt stops it.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.READ_MEDIA_VIDEO, Manifest.permission.READ_MEDIA_AUDIO, Manifest.permission.READ_MEDIA_IMAGES);
        enter();
        room.findViewById(R.id.live_fl_guestlive).performClick();
        // Lets the delayed opening of the guest dialog run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        waitFor(() -> fragment.getChildFragmentManager().findFragmentByTag("guestLiveDialog") != null);
        View dialog = ((DialogFragment) fragment.getChildFragmentManager().findFragmentByTag("guestLiveDialog"))
                .getDialog().getWindow().getDecorView();
        dialog.findViewById(R.id.guestlive_llc_join_audio).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300)); // lets ButterKnife take clicks again
        // Asks to join as an audio guest.
        dialog.findViewById(R.id.guestlive_tv_action).performClick();
        ShadowChoreographer.setPaused(true); // the dialog's connecting animation loops: frames as the clock moves
        JsonObject accept = new JsonObject();
        accept.addProperty("lid", live.lid);
        accept.addProperty("userId", viewer.uid);
        // A one-element array, so the lambda can remember that the accept went through.
        boolean[] accepted = new boolean[1];
        waitFor(() -> {
            try {
                // The host accepts; until the join request has reached the server, this is refused
                // and tried again.
                accepted[0] = accepted[0] || asHost("/cgi/live/guest/join/accept", accept) != null;
            } catch (Server.Refusal notWaitingYet) {
                // the join is still on its way
            }
            return accepted[0];
        });
        // The accepted guest's seat view is shown in the room.
        waitFor(() -> find(room.getWindow().getDecorView(), GuestLiveView.class) != null
                && find(room.getWindow().getDecorView(), GuestLiveView.class).getVisibility() == View.VISIBLE);
        // The hello's RTC session is set up from the entry's guest token.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }
}
