/*
 * Exercises the profile editor end to end against the test server. open builds each screen and
 * records its controller so tearDown can destroy them newest first. click asserts which activity a
 * button starts and returns that intent. edit opens the name-and-bio editor from a row, types,
 * presses done and feeds the result back to UserInfoEditActivity, since Robolectric does not
 * deliver results itself. The tests check the server's account record, UserManager's cached user
 * and a freshly opened profile, then drag the first cover onto the third and expect the server's
 * cover list to swap them.
 */
package server;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static server.ServerTests.waitFor;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.TextView;

import com.brirovio.dd.data.model.manager.UserManager;
import com.brirovio.dd.ui.me.info.activity.EditNameBioActivity;
import com.brirovio.dd.ui.me.info.activity.UserInfoActivity;
import com.brirovio.dd.ui.me.info.activity.UserInfoEditActivity;
import com.brirovio.dd.ui.widget.sortlayout.SortLayout;
import com.dream.like.lite.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/** One's own profile opens UserInfoEditActivity; a name and a bio typed in EditNameBioActivity reach the server and the profile, and a dragged cover swaps places with the one it is dropped on. */
@RunWith(RobolectricTestRunner.class)
public class EditProfileTest {
    /**
     * Destroyed in reverse order of opening, so screens close before the ones that opened them.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();
    private Server server;

    @Before
    public void setUp() throws Exception {
        server = ServerTests.start();
    }

    @After
    public void tearDown() throws Exception {
        for (int i = opened.size() - 1; i >= 0; i--) {
            opened.get(i).pause().stop().destroy();
        }
        ServerTests.tearDown(server);
    }

    private <T extends Activity> T open(Class<T> type, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
        opened.add(c);
        return c.get();
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** Clicks id on from, which must start what; ButterKnife takes one click per looper turn. */
    private static Intent click(Activity from, int id, Class<?> what) {
        shadowOf(Looper.getMainLooper()).idle();
        from.findViewById(id).performClick();
        // getNextStartedActivity consumes the recorded intent, so each click sees only what it
        // started.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(what.getName(), next.getComponent().getClassName());
        return next;
    }

    /** Types content into the editor that click opened and hands its result back to the profile editor. */
    private void edit(UserInfoEditActivity editor, int row, String content) {
        Intent request = click(editor, row, EditNameBioActivity.class);
        // The field editor is opened with the very intent the row started.
        EditNameBioActivity field = open(EditNameBioActivity.class, request);
        ((EditText) field.findViewById(R.id.content_et)).setText(content);
        shadowOf(Looper.getMainLooper()).idle();
        field.findViewById(R.id.done_tv).performClick();
        // The result goes to the editor under the same request intent, as onActivityResult would
        // deliver it.
        shadowOf(editor).receiveResult(request, Activity.RESULT_OK, shadowOf(field).getResultIntent());
    }

    @Test
    public void aNewNameAndBioReachTheServerAndTheProfile() throws Exception {
        Accounts.Account me = ServerTests.signIn(server, "+8613800000141");
        Intent mine = UserInfoActivity.createIntent(RuntimeEnvironment.getApplication(), me.uid);
        UserInfoActivity profile = open(UserInfoActivity.class, mine);
        // The profile counts as loaded once the top name matches the server and the bio label
        // carries its full-width-colon prefix.
        waitFor(() -> text(profile, R.id.tv_name_top).equals(me.name) && text(profile, R.id.bio_tv).startsWith("Bio：")); // loaded

        UserInfoEditActivity editor = open(UserInfoEditActivity.class, click(profile, R.id.more_img, UserInfoEditActivity.class));
        edit(editor, R.id.name_ll, "Nova");
        waitFor(() -> "Nova".equals(me.name));
        waitFor(() -> "Nova".equals(UserManager.getInstance().getUser().getName())); // the name's answer is handled before the bio goes out
        // The bio is typed with surrounding spaces; both the server record and the cached user are
        // expected to hold it without them.
        edit(editor, R.id.bio_ll, " Sings at night ");
        waitFor(() -> "Sings at night".equals(me.bio));
        waitFor(() -> "Sings at night".equals(UserManager.getInstance().getUser().getBio()));
        // The editor's name row shows the new name too.
        assertEquals("Nova", text(editor, R.id.name_tv));
        assertEquals("Nova", UserManager.getInstance().getUser().getName());

        // A fresh profile screen, so its labels come from a new load.
        UserInfoActivity again = open(UserInfoActivity.class, mine);
        waitFor(() -> text(again, R.id.tv_name_top).equals("Nova"));
        waitFor(() -> text(again, R.id.bio_tv).equals("Bio：Sings at night")); // bound once the profile loads
    }

    @Test
    public void aCoverDraggedOntoAnotherSwapsPlacesWithIt() throws Exception {
        Accounts.Account me = ServerTests.signIn(server, "+8613800000142");
        // Three cover URLs served by the test server itself.
        String a = server.getBaseUrl() + "/res/gift/rose.png", b = server.getBaseUrl() + "/res/gift/heart.png",
                c = server.getBaseUrl() + "/res/gift/crown.png";
        // Set on the server's account before the profile loads, so the editor shows these three in
        // this order.
        me.covers = new ArrayList<>(List.of(a, b, c));
        UserInfoActivity profile = open(UserInfoActivity.class, UserInfoActivity.createIntent(RuntimeEnvironment.getApplication(), me.uid));
        waitFor(() -> text(profile, R.id.bio_tv).startsWith("Bio：")); // loaded: the cached name shows before
        UserInfoEditActivity editor = open(UserInfoEditActivity.class, click(profile, R.id.more_img, UserInfoEditActivity.class));

        SortLayout covers = editor.findViewById(R.id.sortlayout);
        // The layout is taken as three cells to a row. For a 900-pixel width, cell is 300 and the
        // drop lands at (750, 150), the middle of the third cell in the first row.
        float cell = covers.getWidth() / 3f;
        // The long click picks up the first cover; the move and the release carry it onto the
        // third.
        covers.getChildAt(0).performLongClick();
        covers.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 2.5f * cell, cell / 2, 0));
        covers.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 2.5f * cell, cell / 2, 0));
        // Dropping a on c swaps just those two, so [a, b, c] becomes [c, b, a] and b stays put.
        waitFor(() -> me.covers.equals(List.of(c, b, a)));
    }
}
