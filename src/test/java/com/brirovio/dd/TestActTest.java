/*
 * Opens TestAct under Robolectric, finds its buttons by their visible text, and checks each
 * button's effect: the recycler view's item count after an add, and TurntableActivity as the next
 * intent in the shadow's queue of started activities.
 */
package com.brirovio.dd;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.brirovio.dd.ui.live.activity.turntable.TurntableActivity;
import com.dream.like.lite.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

/** TestAct's buttons run their handlers: a diff update fills the wish gift list, and the turntable opens. */
@RunWith(RobolectricTestRunner.class)
public class TestActTest {
    /**
     * findViewsWithText matches any view whose text contains the word, ignoring case; get(0)
     * throws when nothing matches, which fails the test.
     */
    private static View button(TestAct screen, String word) {
        ArrayList<View> found = new ArrayList<>();
        screen.getWindow().getDecorView().findViewsWithText(found, word, View.FIND_VIEWS_WITH_TEXT);
        return found.get(0);
    }

    @Test
    public void itsButtonsRunTheirHandlers() {
        TestAct screen = Robolectric.buildActivity(TestAct.class).setup().get();
        button(screen, "Add item 1").performClick();
        assertEquals(3, ((RecyclerView) screen.findViewById(R.id.rv)).getAdapter().getItemCount());
        button(screen, "Turntable").performClick();
        assertEquals(TurntableActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }
}
