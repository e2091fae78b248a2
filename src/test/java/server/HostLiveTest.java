/*
 * Drives the host side of a live through real activities under Robolectric, against a local
 * server. Every test starts at goLive: it opens MainActivity, follows the live button into
 * LivePushActivity, types a title, taps start and waits past the countdown. The controllers for
 * Main, the push screen and an optional viewer play screen are kept in fields, so tearDown can
 * pause, stop and destroy whichever were built. When a test needs another account to act, it
 * switches UserManager's user to that account, acts, and switches back. waitFor polls for work
 * that finishes on the server or on background threads.
 */
package server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static server.ServerTests.waitFor;

import android.Manifest;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.brirovio.dd.data.im.payload.PayloadType;
import com.brirovio.dd.data.im.payload.PayloadWrapper;
import com.brirovio.dd.data.model.Anchor;
import com.brirovio.dd.data.model.User;
import com.brirovio.dd.data.model.manager.CameraStateLiveData;
import com.brirovio.dd.data.model.manager.UserManager;
import com.brirovio.dd.data.repository.NewFunRepo;
import com.brirovio.dd.ui.MainActivity;
import com.brirovio.dd.ui.live.activity.LivePlayActivity;
import com.brirovio.dd.ui.live.activity.LivePushActivity;
import com.brirovio.dd.ui.live.dialog.ChangeLiveRoomTypeDialog;
import com.brirovio.dd.ui.live.dialog.LiveMoreDialog;
import com.brirovio.dd.ui.live.dialog.LiveRoomTypeDialog;
import com.brirovio.dd.ui.live.activity.turntable.TurntableActivity;
import com.brirovio.dd.ui.live.adapter.pub.PubAdapter;
import com.brirovio.dd.ui.live.dialog.PkDialog;
import com.brirovio.dd.ui.live.dialog.TicketRequireDialog;
import com.brirovio.dd.ui.live.fragment.LiveFragment;
import com.brirovio.dd.ui.live.fragment.LiveSettingFragment;
import com.brirovio.dd.ui.live.fragment.livefinish.HostLiveFinishFragment;
import com.brirovio.dd.ui.widget.ConfirmDialog;
import com.brirovio.dd.ui.widget.pub.PubView;
import com.brirovio.dd.vm.AnchorViewModel;
import com.brirovio.dd.vm.GiftViewModel;
import com.brirovio.dd.vm.GuestLiveViewModel;
import com.dream.like.lite.R;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import io.agora.rtc.RtcEngine;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;
import java.util.Map;

/** The host goes live from Main's live button, sets a title and starts, reads the PK rules and leaves the app to the still-on notification; a viewer's gift reaches the room; closing ends the live and shows the summary; a ticket room asks a watching viewer to pay; a password room waits for its six digits. */
@RunWith(RobolectricTestRunner.class)
public class HostLiveTest {
    private Server server;
    /**
     * Set by goLive; it stays null if a test fails before reaching it.
     */
    private ActivityController<MainActivity> main;
    private ActivityController<LivePushActivity> push;
    /**
     * Only the ticket test builds a viewer's play screen.
     */
    private ActivityController<LivePlayActivity> play;

    @Before
    public void setUp() throws Exception {
        // The listener is null because these tests read the app's own screens rather than
        // recording payloads.
        server = ServerTests.startWithIm(null);
    }

    @After
    public void tearDown() throws Exception {
        // Play, push and main are torn down in that order, the reverse of how they were built,
        // before the server stops.
        if (play != null) {
            play.pause().stop().destroy();
        }
        if (push != null) {
            push.pause().stop().destroy();
        }
        if (main != null) {
            main.pause().stop().destroy();
        }
        ServerTests.tearDown(server);
    }

    /**
     * Looks only at the push activity's top-level fragments and returns the first instance of the
     * type, or null. Dialogs are children of other fragments, so they are found through their
     * parent's child manager instead.
     */
    private <T extends Fragment> T fragment(Class<T> type) {
        for (Fragment f : push.get().getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        return null;
    }

    /**
     * Every tap in these tests goes through here, so each one starts from an idle main looper.
     */
    private static void click(View view) {
        shadowOf(Looper.getMainLooper()).idle(); // lets ButterKnife take clicks again
        view.performClick();
    }

    @Test
    public void theHostGoesLiveTakesAGiftAndEndsTheLive() throws Exception {
        // The viewer is only created here; the host is the one signed in, so goLive runs as the
        // host.
        Accounts.Account viewer = ServerTests.account(server, "+8613800000151");
        Accounts.Account host = ServerTests.signIn(server, "+8613800000150");
        Lives.Live live = goLive(host, "morning show");

        // The PK entry's rule icon shows the rules.
        LiveFragment room = fragment(LiveFragment.class);
        // The PK dialog and then its rule dialog are added asynchronously, so each is waited for
        // by tag before its view is used.
        click(room.getView().findViewById(R.id.live_fl_pk));
        waitFor(() -> room.getChildFragmentManager().findFragmentByTag(PkDialog.class.getName()) != null);
        DialogFragment pk = (DialogFragment) room.getChildFragmentManager().findFragmentByTag(PkDialog.class.getName());
        click(pk.getView().findViewById(R.id.pk_iv_rule));
        waitFor(() -> pk.getChildFragmentManager().findFragmentByTag("pk_rule") != null);
        ViewGroup rules = (ViewGroup) pk.getChildFragmentManager().findFragmentByTag("pk_rule").getView();
        // The rule text is the third child (index 2) of the rule dialog's root view.
        assertEquals(push.get().getString(R.string.pk_rule_content), ((TextView) rules.getChildAt(2)).getText().toString());
        // Dismissed without state checks, so the next steps run with no dialog on top.
        pk.dismissAllowingStateLoss();

        // Leaving the app during the live posts the still-on notification, which reopens this screen.
        Application app = RuntimeEnvironment.getApplication();
        // A process record for this package with IMPORTANCE_CACHED makes the shadow
        // ActivityManager report the app as in the background when userLeaving is called.
        RunningAppProcessInfo background = new RunningAppProcessInfo(app.getPackageName(), 1, null);
        background.importance = RunningAppProcessInfo.IMPORTANCE_CACHED;
        shadowOf(app.getSystemService(ActivityManager.class)).setProcesses(List.of(background));
        push.userLeaving();
        // The first posted notification is taken; its content intent must point back at
        // LivePushActivity.
        Notification still = shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications().get(0);
        assertEquals(LivePushActivity.class.getName(), shadowOf(still.contentIntent).getSavedIntent().getComponent().getClassName());

        // A viewer sends 3 hearts (10 diamonds each); the room, which takes only the signed-in
        // anchor's payloads, hears it on the main looper once the host is back.
        User hostUser = UserManager.getInstance().getUser();
        ServerTests.signIn(viewer);
        // The reply is not awaited; the balance loop below tells when the server has charged the
        // viewer.
        new GiftViewModel().sendGift(2, live.lid, host.uid, null, 3, 1).observeForever(sent -> { });
        // Polls until the viewer's balance leaves 1000, which means the server has taken the 30
        // diamonds.
        while (viewer.jewel == 1000) {
            Thread.sleep(10);
        }
        UserManager.getInstance().updateUser(hostUser);
        PubView pub = fragment(LiveFragment.class).getView().findViewById(R.id.live_rv_pub);
        // Exactly one gift row is expected, because a single send of three hearts shows as one
        // message.
        waitFor(() -> gifts(pub) == 1);

        // Closing asks for confirmation first; that dialog is found by the tag
        // "quitConfirmDialog".
        click(push.get().findViewById(R.id.live_push_iv_live_off));
        waitFor(() -> push.get().getSupportFragmentManager().findFragmentByTag("quitConfirmDialog") != null);
        ConfirmDialog quit = (ConfirmDialog) push.get().getSupportFragmentManager().findFragmentByTag("quitConfirmDialog");
        click(quit.getDialog().findViewById(R.id.confirm_tv_ok));
        waitFor(() -> fragment(HostLiveFinishFragment.class) != null);
        // Once confirmed, the server has no running live for the host and has stamped a stop time
        // on the Live object.
        assertNull(server.lives.of(host.uid));
        assertTrue(live.stopTime > 0);
        View finish = fragment(HostLiveFinishFragment.class).getView();
        // The profit is 3 hearts × 10 diamonds = 30. The viewer, the only sender, is the MVP with
        // the same 30.
        assertEquals("30", text(finish, R.id.live_finish_tv_profit));
        // The MVP name loads after the profit, so it is polled.
        waitFor(() -> text(finish, R.id.live_finish_tv_mvp_name).equals(viewer.name));
        assertEquals("30", text(finish, R.id.live_finish_tv_mvp_bean));
    }

    /** Opens the room's more menu and finds the entry of this name. */
    private View moreItem(String name) throws InterruptedException {
        LiveFragment room = fragment(LiveFragment.class);
        click(room.getView().findViewById(R.id.live_fl_more));
        waitFor(() -> room.getChildFragmentManager().findFragmentByTag(LiveMoreDialog.class.getName()) != null);
        RecyclerView more = ((DialogFragment) room.getChildFragmentManager()
                .findFragmentByTag(LiveMoreDialog.class.getName())).getDialog().findViewById(R.id.rv_more);
        // The sections bind after the dialog shows, so the test waits for at least one of them.
        waitFor(() -> more.getChildCount() > 0);
        // The menu is a list of sections, each with its own inner list. Both levels are searched
        // by tv_name text, and only children already laid out are seen. The first match is
        // returned; with no match the test fails with an AssertionError naming the entry.
        for (int i = 0; i < more.getChildCount(); i++) {
            RecyclerView section = more.getChildAt(i).findViewById(R.id.rv);
            for (int j = 0; j < section.getChildCount(); j++) {
                if (name.equals(text(section.getChildAt(j), R.id.tv_name))) {
                    return section.getChildAt(j);
                }
            }
        }
        throw new AssertionError(name + " is not in the more menu");
    }

    @Test
    public void theHostsMoreMenuOpensAndItsWheelStartsTheTurntable() throws Exception {
        goLive(ServerTests.signIn(server, "+8613800000152"), "wheel");
        click(moreItem("Wheel"));
        // The wheel entry starts TurntableActivity; the test checks the started intent instead of
        // building the activity.
        assertEquals(TurntableActivity.class.getName(), shadowOf(push.get()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theHostSetsTheWheelAndNoSpinnerStaysUp() throws Exception {
        goLive(ServerTests.signIn(server, "+8613800000157"), "wheel setting");
        click(moreItem("Wheel"));
        // The intent that the push screen tried to start is used to build the wheel activity
        // inside this test.
        ActivityController<TurntableActivity> wheel =
                Robolectric.buildActivity(TurntableActivity.class, shadowOf(push.get()).getNextStartedActivity()).setup();
        String unset = wheel.get().getString(R.string.finish_option_to_enable);
        waitFor(() -> ((TextView) wheel.get().findViewById(R.id.tv_open_content)).getText().toString().equals(unset)); // the wheel's setting is in
        click(wheel.get().findViewById(R.id.tv_turntable_setting));
        // The setting dialog is added by a posted transaction, so the looper is drained before the
        // dialog is looked up by tag.
        shadowOf(Looper.getMainLooper()).idle();
        View setting = wheel.get().getSupportFragmentManager().findFragmentByTag("Turntable_setting_dialog").getView();
        ((EditText) setting.findViewById(R.id.edt_title)).setText("Party");
        ViewGroup rows = setting.findViewById(R.id.ll_content_container);
        for (int i = 0; i < 3; i++) { // the fourth row is the blank placeholder
            ((EditText) rows.getChildAt(i).findViewById(R.id.edt)).setText("Prize " + i);
        }
        ((EditText) setting.findViewById(R.id.edt_diamond)).setText("1000");
        // Saving closes the dialog, which the next line checks by its tag being gone.
        click(setting.findViewById(R.id.tv_btn));
        waitFor(() -> wheel.get().getSupportFragmentManager().findFragmentByTag("Turntable_setting_dialog") == null); // saved
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(wheel.get().getSupportFragmentManager().findFragmentByTag("BaseActivity")); // the loading dialog
        // The wheel was built in this test rather than in a field, so it is torn down here.
        wheel.pause().stop().destroy();
    }

    @Test
    public void theMoreMenusMirrorMirrorsTheCamera() throws Exception {
        goLive(ServerTests.signIn(server, "+8613800000156"), "mirror");
        // The entry is found by the localised R.string.mirror text rather than a fixed name.
        click(moreItem(push.get().getString(R.string.mirror)));
        // CameraStateLiveData is a single shared instance; the test waits until it holds a state
        // with mirroring on.
        waitFor(() -> CameraStateLiveData.Companion.getInstance().getValue() != null
                && CameraStateLiveData.Companion.getInstance().getValue().getCameraMirror());
    }

    /** Opens the room's type picker, taps this type and gives the setting dialog it opens. */
    private DialogFragment roomTypeSetting(int type) throws InterruptedException {
        // The nesting runs two levels deep: the type picker is a child of LiveFragment, and the
        // setting dialog is a child of the picker, so each lookup uses the matching child manager.
        LiveFragment room = fragment(LiveFragment.class);
        click(room.getView().findViewById(R.id.live_iv_room_type));
        waitFor(() -> room.getChildFragmentManager().findFragmentByTag(LiveRoomTypeDialog.class.getName()) != null);
        DialogFragment types = (DialogFragment) room.getChildFragmentManager().findFragmentByTag(LiveRoomTypeDialog.class.getName());
        click(types.getDialog().findViewById(type));
        waitFor(() -> types.getChildFragmentManager().findFragmentByTag(ChangeLiveRoomTypeDialog.class.getName()) != null);
        return (DialogFragment) types.getChildFragmentManager().findFragmentByTag(ChangeLiveRoomTypeDialog.class.getName());
    }

    @Test
    public void theHostMakesTheRoomATicketRoomAtTheFirstPriceAndAViewerIsAskedToPay() throws Exception {
        Accounts.Account viewer = ServerTests.account(server, "+8613800000157");
        Lives.Live live = goLive(ServerTests.signIn(server, "+8613800000155"), "tickets");
        // Both users are kept so the test can switch the app between host and viewer without
        // signing in again.
        User hostUser = UserManager.getInstance().getUser();
        ServerTests.signIn(viewer);
        User viewerUser = UserManager.getInstance().getUser();
        // The host's live is the first hot anchor, and the viewer's play screen is opened on it,
        // just as a tapped card would open it.
        Anchor anchor = ServerTests.await(new AnchorViewModel().loadHotLives("", "", 0, 20)).getData().getAnchors().get(0);
        play = Robolectric.buildActivity(LivePlayActivity.class,
                LivePlayActivity.createIntentWithTags(RuntimeEnvironment.getApplication(), anchor, 21, "", "")).setup();
        // The viewer counts as in the room once the server lists them in the live's audience.
        waitFor(() -> live.audience.contains(viewer.uid));
        UserManager.getInstance().updateUser(hostUser);

        DialogFragment change = roomTypeSetting(R.id.tv_type_ticket);
        RecyclerView prices = change.getDialog().findViewById(R.id.rv_ticket);
        // The dialog offers four prices. None is tapped, so the first stays chosen, and the server
        // records it as price 10.
        assertEquals(4, prices.getAdapter().getItemCount());
        click(change.getDialog().findViewById(R.id.tv_btn));
        waitFor(() -> change.getChildFragmentManager().findFragmentByTag("confirm_dialog") != null);
        click(((DialogFragment) change.getChildFragmentManager().findFragmentByTag("confirm_dialog")).getDialog().findViewById(R.id.confirm_tv_ok));
        // Bounded at 2000 steps of 10 ms, about 20 s; if the live never turns secret, the price
        // assertion below reports the failure.
        for (int step = 0; !live.secret && step < 2000; step++) {
            Thread.sleep(10); // the looper waits, so the viewer's room hears the change once the viewer is back
        }
        assertEquals(10, live.price);

        // The viewer's room moves to the new live, which asks the viewer to pay before joining.
        UserManager.getInstance().updateUser(viewerUser);
        // The play screen shows TicketRequireDialog as a top-level fragment of its own manager.
        waitFor(() -> play.get().getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof TicketRequireDialog));
        // The viewer stays out of the audience until they pay.
        assertFalse(live.audience.contains(viewer.uid));
        // The push screen follows the host's live id, which is the one the server holds for the
        // ticket room.
        waitFor(() -> push.get().getLiveId() == live.lid);
    }

    @Test
    public void aPasswordRoomWaitsForItsSixDigitsBeforeItCanBeConfirmed() throws Exception {
        goLive(ServerTests.signIn(server, "+8613800000159"), "password");
        // With no digits typed, the password dialog's confirm button stays disabled.
        assertFalse(roomTypeSetting(R.id.tv_type_password).getDialog().findViewById(R.id.tv_btn).isEnabled());
    }

    @Test
    public void aGuestTheHostAcceptsStartsTheRtcEngine() throws Exception {
        Accounts.Account guest = ServerTests.account(server, "+8613800000154");
        Accounts.Account host = ServerTests.signIn(server, "+8613800000153");
        Lives.Live live = goLive(host, "guests");
        User hostUser = UserManager.getInstance().getUser();
        ServerTests.signIn(guest);
        // The guest joins the queue through the API as itself; the host is then restored, so the
        // room's dialog loads the queue as the host.
        ServerTests.await(new GuestLiveViewModel().joinGuest(live.lid, true));
        UserManager.getInstance().updateUser(hostUser);

        LiveFragment room = fragment(LiveFragment.class);
        click(room.getView().findViewById(R.id.live_fl_guestlive));
        waitFor(() -> room.getChildFragmentManager().findFragmentByTag("guestLiveDialog") != null);
        RecyclerView waiting = ((DialogFragment) room.getChildFragmentManager().findFragmentByTag("guestLiveDialog"))
                .getDialog().findViewById(R.id.guestlive_rv_waiting);
        // Waits for the single waiting row to bind with its accept button before tapping it.
        waitFor(() -> waiting.getChildCount() == 1 && waiting.getChildAt(0).findViewById(R.id.item_guestlive_waiting_iv_accept) != null);
        click(waiting.getChildAt(0).findViewById(R.id.item_guestlive_waiting_iv_accept));

        // The accepted guest says hello from its own phone; the host's room takes the guest on RTC.
        waitFor(() -> room.getChildFragmentManager().findFragmentByTag("guestLiveDialog") == null);
        // The accept alone does not create the RTC engine; that waits for the guest's hello.
        assertFalse(rtcStarted());
        // The hello carries uid and token in its body, so the account's token is set to the value
        // that is sent.
        guest.token = "guest-phone";
        JsonObject hello = new JsonObject();
        hello.addProperty("uid", guest.uid);
        hello.addProperty("token", guest.token);
        // params holds the live id as the JSON object {"lid": ...}.
        hello.add("params", new Gson().toJsonTree(Map.of("lid", live.lid)));
        // The server's endpoint handler answers the hello directly, as if it came from the guest's
        // phone, without going through the app.
        server.endpoint("/cgi/live/guest/helo").answer(server.new Request(hello));
        waitFor(HostLiveTest::rtcStarted);
    }

    /** Whether the RTC engine stand-in was created. */
    private static boolean rtcStarted() {
        try {
            // Reads the static field "instance" by reflection, so the check creates nothing. Any
            // reflective failure, such as a missing field, fails the test.
            Field instance = RtcEngine.class.getDeclaredField("instance");
            instance.setAccessible(true);
            return instance.get(null) != null;
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Main's live button opens LivePushActivity, where the host starts a live with this title, past the countdown. */
    private Lives.Live goLive(Accounts.Account host, String title) throws Exception {
        // The host went live before from this phone: the server keeps the cover, the app the tag.
        server.lives.start(host).cover = server.getBaseUrl() + "/file/cover.jpg";
        // Stopped at once, so the live that the UI starts below is the host's only running one.
        server.lives.stop(host.uid);
        new NewFunRepo().setAnchorLiveTag("Music");
        ServerTests.connectIm();
        // Granted before Main is built, so the app finds these permissions already held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO, Manifest.permission.BLUETOOTH_CONNECT,
                Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_AUDIO,
                Manifest.permission.READ_MEDIA_VIDEO);

        main = Robolectric.buildActivity(MainActivity.class).setup();
        click(main.get().findViewById(R.id.iv_live));
        // The click starts the next activity after async work, so the intent is peeked (left in
        // place) until it appears and then taken.
        waitFor(() -> shadowOf(main.get()).peekNextStartedActivity() != null);
        Intent next = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(LivePushActivity.class.getName(), next.getComponent().getClassName());
        push = Robolectric.buildActivity(LivePushActivity.class, next).setup();

        LiveSettingFragment setting = fragment(LiveSettingFragment.class);
        View start = setting.getView().findViewById(R.id.live_setting_tv_start_live);
        // The start button is polled until enabled, so the tap never lands on a disabled button.
        waitFor(start::isEnabled);
        ((TextView) setting.getView().findViewById(R.id.live_setting_edt_live_title)).setText(title);
        click(start);
        // The live appears on the server once start succeeds, and its title must be the one typed.
        waitFor(() -> server.lives.of(host.uid) != null);
        Lives.Live live = server.lives.of(host.uid);
        assertEquals(title, live.title);
        waitFor(() -> fragment(LiveFragment.class) != null);
        // Four seconds of looper time is one more than the three counts, so the countdown has
        // hidden by the assertion.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4)); // the 3, 2, 1 countdown
        assertEquals(View.INVISIBLE, push.get().findViewById(R.id.live_push_tv_countdown).getVisibility());
        return live;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Counts only the gift messages in the room's chat adapter; messages of any other type are
     * skipped.
     */
    private static int gifts(PubView pub) {
        int n = 0;
        for (PayloadWrapper<?> wrapper : ((PubAdapter) pub.getPub().getAdapter()).getMessages()) {
            if (wrapper.getPayloadType() == PayloadType.LIVE_USER_GIFT) {
                n++;
            }
        }
        return n;
    }
}
