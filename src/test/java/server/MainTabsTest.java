/*
 * Drives MainActivity and the splash screen under Robolectric against a test server started with
 * IM. In setUp, each test gets a host account set to India and already live; each test then signs
 * in its own user and builds the screen it needs. The tests poll with ServerTests.waitFor for
 * asynchronous loads, and use ServerTests.page to reach the fragments behind Main's and home's
 * tabs. They read the results from views, adapters, dialogs and the server's state. tearDown takes
 * Main down before the server stops.
 */
package server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static server.ServerTests.page;
import static server.ServerTests.waitFor;

import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brirovio.dd.data.model.LiveOnConfig;
import com.brirovio.dd.data.model.User;
import com.brirovio.dd.data.model.manager.UserManager;
import com.brirovio.dd.data.repository.AdRepo;
import com.brirovio.dd.storage.AppDirs;
import com.brirovio.dd.ui.MainActivity;
import com.brirovio.dd.ui.SplashActivity;
import com.brirovio.dd.ui.discover.DiscoverFragment2;
import com.brirovio.dd.ui.discover.tt.DiscoverFragment3;
import com.brirovio.dd.ui.home.fragment.CountryLiveFragment;
import com.brirovio.dd.ui.home.fragment.FollowLiveFragment;
import com.brirovio.dd.ui.home.fragment.HomeFragment;
import com.brirovio.dd.ui.home.fragment.HotLiveFragment;
import com.brirovio.dd.ui.widget.AnchorOnlineRemindView;
import com.brirovio.dd.ui.widget.ConfirmDialog;
import com.brirovio.dd.vm.LiveViewModel;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dream.like.lite.R;
import com.flyco.tablayout.SlidingScaleTabLayout;
import com.flyco.tablayout.SlidingTabLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

/** Main's tabs host the home page, the following list and both discover pages; Main reminds of each followed host who goes live; a host marked not interested leaves the country and hot pages; home's check-in and game icons open their pages, and the check-in page opens on its own once a day, whatever the year; Main prompts for notifications when they are off and wears the catalogue's skin, also after its download broke off; the start shows its splash ad. */
@RunWith(RobolectricTestRunner.class)
public class MainTabsTest {
    private Server server;
    /**
     * The one live host in every test: the following list, the country page and the hot page all
     * show it.
     */
    private Accounts.Account host;
    /**
     * Null until a test builds Main, so tearDown only closes it when it was built.
     */
    private ActivityController<MainActivity> main;

    @Before
    public void setUp() throws Exception {
        server = ServerTests.startWithIm(null);
        host = ServerTests.account(server, "+8613800000300");
        host.country = "India";
        server.lives.start(host);
    }

    @After
    public void tearDown() throws Exception {
        if (main != null) {
            // Main is paused, stopped and destroyed before the server it talks to is torn down.
            main.pause().stop().destroy();
        }
        ServerTests.tearDown(server);
    }

    /**
     * Finds the fragment of the given type among Main's fragments, takes its RecyclerView by id
     * and waits until at least one row is laid out.
     */
    private RecyclerView list(Class<? extends Fragment> type, int id) throws InterruptedException {
        RecyclerView list = page(main.get().getSupportFragmentManager(), type).getView().findViewById(id);
        waitFor(() -> list.getChildCount() > 0);
        return list;
    }

    @Test
    public void theTabsListTheFollowedHostAndDiscoverIt() throws Exception {
        // The follow is added on the server before Main is built, so Main's first load of the
        // following list already sees it.
        ServerTests.signIn(server, "+8613800000301").follows.add(host.uid);
        main = Robolectric.buildActivity(MainActivity.class).setup();
        SlidingTabLayout tabs = main.get().findViewById(R.id.sl_tab);
        assertEquals(4, tabs.getTabCount());
        assertEquals("Following", tabs.getTitleView(1).getText().toString());
        assertEquals("Discover", tabs.getTitleView(3).getText().toString());

        tabs.setCurrentTab(1);
        // Exactly one row: the single host the user follows.
        assertEquals(1, list(FollowLiveFragment.class, R.id.live_rv_anchor).getAdapter().getItemCount());
        tabs.setCurrentTab(2);
        assertTrue(list(DiscoverFragment2.class, R.id.rv_list).getAdapter().getItemCount() >= 1);
        tabs.setCurrentTab(3);
        assertTrue(list(DiscoverFragment3.class, R.id.rv_list).getAdapter().getItemCount() >= 1);
    }

    @Test
    public void homesCountryTabPicksACountryFromItsPopup() throws Exception {
        ServerTests.signIn(server, "+8613800000302");
        main = Robolectric.buildActivity(MainActivity.class).setup();
        HomeFragment home = page(main.get().getSupportFragmentManager(), HomeFragment.class);
        SlidingScaleTabLayout tabs = home.getView().findViewById(R.id.home_sl_tab);
        // The clickable tab view is the parent of the title view at index 0, the country tab.
        View country = (View) tabs.getTitleView(0).getParent();
        country.performClick();
        waitFor(() -> {
            country.performClick(); // a tap on the selected country tab opens the popup, once its countries are in
            return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null;
        });
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        RecyclerView countries = popup.getContentView().findViewById(R.id.rv);
        // Waits for at least two rows, so that row 1 exists to be picked.
        waitFor(() -> countries.getChildCount() > 1);
        // The name is read from the fragment's own country list before the click, and then
        // compared with the tab title the click sets.
        String picked = page(home.getChildFragmentManager(), CountryLiveFragment.class).getCountries2().get(1).getName();
        countries.getChildAt(1).performClick();
        assertEquals(picked, tabs.getTitleView(0).getText().toString());
    }

    @Test
    public void aHostMarkedNotInterestedLeavesTheCountryAndHotPages() throws Exception {
        ServerTests.signIn(server, "+8613800000308");
        main = Robolectric.buildActivity(MainActivity.class).setup();
        HomeFragment home = page(main.get().getSupportFragmentManager(), HomeFragment.class);
        RecyclerView hot = page(home.getChildFragmentManager(), HotLiveFragment.class).getView().findViewById(R.id.live_rv_anchor);
        // The more button only appears once the hot page shows the host's card.
        waitFor(() -> hot.findViewById(R.id.item_live_iv_more) != null);
        RecyclerView lives = page(home.getChildFragmentManager(), CountryLiveFragment.class).getView().findViewById(R.id.live_rv_anchor);
        SlidingScaleTabLayout tabs = home.getView().findViewById(R.id.home_sl_tab);
        ((View) tabs.getTitleView(0).getParent()).performClick(); // the country tab
        waitFor(() -> lives.findViewById(R.id.item_live_iv_more) != null); // the host's card
        // The more button opens a menu whose not-interested item is clicked next.
        lives.findViewById(R.id.item_live_iv_more).performClick();
        lives.findViewById(R.id.tv_not_interested).performClick();
        // The host is the only card on both pages, so each adapter's data becomes empty once the
        // host is removed.
        waitFor(() -> ((BaseQuickAdapter<?, ?>) lives.getAdapter()).getData().isEmpty());
        waitFor(() -> ((BaseQuickAdapter<?, ?>) hot.getAdapter()).getData().isEmpty());
    }

    /** Whether Main's go-live reminder shows an item with this title. */
    private boolean reminds(String title) {
        // Text matching alone could also hit other views with the same title. Each match therefore
        // counts only when one of its ancestors is an AnchorOnlineRemindView.
        ArrayList<View> found = new ArrayList<>();
        main.get().getWindow().getDecorView().findViewsWithText(found, title, View.FIND_VIEWS_WITH_TEXT);
        for (View view : found) {
            for (ViewParent p = view.getParent(); p != null; p = p.getParent()) {
                if (p instanceof AnchorOnlineRemindView) {
                    return true;
                }
            }
        }
        return false;
    }

    private static void goLive(Accounts.Account anchor, String title) throws Exception {
        // Main's user is saved first, then the anchor signs in to go live, and the saved user is
        // put back afterwards.
        User me = UserManager.getInstance().getUser();
        ServerTests.signIn(anchor);
        LiveOnConfig config = new LiveOnConfig();
        config.setTitle(title);
        // remindFans asks the server to notify followers, and that notice is what Main's reminder
        // shows.
        config.setRemindFans(true);
        assertTrue(ServerTests.await(new LiveViewModel().liveOn2(config)).isSuccess());
        UserManager.getInstance().updateUser(me);
    }

    @Test
    public void aFollowedHostGoingLiveIsShownAlsoAfterTheEarlierRemindersRanOut() throws Exception {
        Accounts.Account first = ServerTests.account(server, "+8613800000310");
        Accounts.Account second = ServerTests.account(server, "+8613800000311");
        Accounts.Account third = ServerTests.account(server, "+8613800000312");
        Accounts.Account me = ServerTests.signIn(server, "+8613800000309");
        // The user follows all three accounts before Main is built.
        me.follows.addAll(List.of(first.uid, second.uid, third.uid));
        main = Robolectric.buildActivity(MainActivity.class).setup();
        // Waits for one IM subscription before anyone goes live, so the go-live notices sent next
        // have a subscriber.
        ServerTests.awaitSubscribed(1);
        goLive(first, "Morning show");
        goLive(second, "Noon show"); // queued behind the first
        waitFor(() -> reminds("Noon show"));
        waitFor(() -> !reminds("Noon show")); // the idle timer slid both out
        goLive(third, "Evening show");
        waitFor(() -> reminds("Evening show"));

        // Closing it brings back none of the reminders that the idle timer took away.
        ArrayList<View> found = new ArrayList<>();
        // The close button sits in the same parent as the reminder's title view.
        main.get().getWindow().getDecorView().findViewsWithText(found, "Evening show", View.FIND_VIEWS_WITH_TEXT);
        ((View) found.get(0).getParent()).findViewById(R.id.iv_close).performClick();
        waitFor(() -> !reminds("Evening show"));
        // After the last reminder closes, the earlier one that the idle timer removed stays gone.
        assertFalse(reminds("Noon show"));
    }

    @Test
    public void mainPromptsForNotificationsWhenTheyAreOff() throws Exception {
        // Notifications are turned off through the shadow before Main is built, so Main's check
        // finds them disabled.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class)).setNotificationsEnabled(false);
        ServerTests.signIn(server, "+8613800000303");
        main = Robolectric.buildActivity(MainActivity.class).setup();
        // The prompt is a ConfirmDialog added under the tag confirmDialog.
        waitFor(() -> main.get().getSupportFragmentManager().findFragmentByTag("confirmDialog") instanceof ConfirmDialog);
    }

    /** The url of the web page dialog open on Main, once one is. */
    private String webPage() throws InterruptedException {
        FragmentManager pages = main.get().getSupportFragmentManager();
        waitFor(() -> pages.findFragmentByTag("webViewDialog") != null);
        DialogFragment page = (DialogFragment) pages.findFragmentByTag("webViewDialog");
        // The page is dismissed so that the next call waits for a newly opened page, not this one.
        // Its arguments can still be read after the dismiss.
        page.dismissAllowingStateLoss();
        shadowOf(Looper.getMainLooper()).idle(); // lets ButterKnife take clicks again
        return page.getArguments().getString("url");
    }

    @Test
    public void homesCheckInAndGameIconsOpenTheirPages() throws Exception {
        ServerTests.signIn(server, "+8613800000306");
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup(); // fetches the app confs
        // Main is built from the intent the splash started for it, as ServerTests.started returns
        // it.
        main = Robolectric.buildActivity(MainActivity.class, ServerTests.started(MainActivity.class)).setup();
        // The splash is closed only once Main is up.
        splash.close();
        // The day's first Main opens the check-in page on its own; the icon opens it again.
        assertTrue(webPage().startsWith(server.getBaseUrl() + "/h5/task/checkin?uid="));
        main.get().findViewById(R.id.home_iv_checkin).performClick();
        assertTrue(webPage().startsWith(server.getBaseUrl() + "/h5/task/checkin?uid="));
        View game = main.get().findViewById(R.id.home_iv_game);
        // The game icon is hidden at first and shows only later, so the test waits before tapping
        // it.
        waitFor(() -> game.getVisibility() == View.VISIBLE);
        game.performClick();
        assertTrue(webPage().startsWith(server.getBaseUrl() + "/h5/game?uid="));
    }

    @Test
    public void theCheckInPageOpensAgainOnTheSameDayOfAnEarlierYear() throws Exception {
        // The last-shown time is set to today's day of the year, four years back. The page must
        // still open, because the year differs.
        Calendar shown = Calendar.getInstance();
        int day = shown.get(Calendar.DAY_OF_YEAR);
        shown.add(Calendar.YEAR, -4); // a leap year when this one is, so the day of the year is today's date
        shown.set(Calendar.DAY_OF_YEAR, day);
        // commit writes the preference synchronously, so the time is stored before Main reads it.
        RuntimeEnvironment.getApplication().getSharedPreferences("checkin", Context.MODE_PRIVATE).edit()
                .putLong("show_checkin_dialog_time", shown.getTimeInMillis()).commit();
        ServerTests.signIn(server, "+8613800000307");
        main = Robolectric.buildActivity(MainActivity.class).setup();
        assertTrue(webPage().startsWith(server.getBaseUrl() + "/h5/task/checkin?uid="));
    }

    @Test
    public void mainWearsTheCataloguesSkin() throws Exception {
        ServerTests.signIn(server, "+8613800000304");
        main = Robolectric.buildActivity(MainActivity.class).setup();
        ImageView skin = main.get().findViewById(R.id.iv_skin_bg);
        // Main's skin background has no drawable until the skin is loaded, so the test waits for
        // one.
        waitFor(() -> skin.getDrawable() != null); // homeBg.png from the unzipped skin
    }

    @Test
    public void aSkinWhoseDownloadBrokeOffIsFetchedWhole() throws Exception {
        ServerTests.signIn(server, "+8613800000309");
        // An earlier download stopped after 10 bytes; the server answers the resume with the whole file.
        byte[] zip = Files.readAllBytes(Paths.get("stubs/server/res/skin/default.zip"));
        Files.write(Paths.get(AppDirs.getSkinCachePath(), "temp_default.zip"), Arrays.copyOf(zip, 10));
        main = Robolectric.buildActivity(MainActivity.class).setup();
        ImageView skin = main.get().findViewById(R.id.iv_skin_bg);
        // The background shows only if the whole file was fetched despite the partial temp file.
        waitFor(() -> skin.getDrawable() != null);
    }

    @Test
    public void theStartShowsTheSplashAdOnceItsImageIsFetched() throws Exception {
        ServerTests.signIn(server, "+8613800000305");
        // With no ad cached, the first splash only fetches the ad list and the image, and is
        // closed at once.
        Robolectric.buildActivity(SplashActivity.class).setup().close(); // no ad yet: fetches the list and its image
        waitFor(() -> new AdRepo().getCachedSplashAd() != null);
        // The second splash finds the cached ad and shows it, and the skip label starts at 3
        // seconds.
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        ImageView ad = splash.get().findViewById(R.id.iv_ad);
        waitFor(() -> ad.getVisibility() == View.VISIBLE && ad.getDrawable() != null);
        assertEquals("Skip(3s)", ((TextView) splash.get().findViewById(R.id.tv_skip_ad)).getText().toString());
        splash.close();
    }
}
