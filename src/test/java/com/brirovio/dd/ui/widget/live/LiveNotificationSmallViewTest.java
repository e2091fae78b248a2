package com.brirovio.dd.ui.widget.live;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/** The room's small notification: one slides in, stays about 6 s, and slides out. */
@RunWith(RobolectricTestRunner.class)
public class LiveNotificationSmallViewTest {

    private static LiveNotificationSmallView.NotificationData notification(String text) {
        return new LiveNotificationSmallView.NotificationData("", 0, text, "", "");
    }

    private static void after(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void aNotificationShownAfterAResetStaysItsFullTime() {
        Activity room = Robolectric.buildActivity(Activity.class).setup().get();
        LiveNotificationSmallView view = new LiveNotificationSmallView(room);
        room.setContentView(view);
        view.addNotification(notification("first"));
        after(1500); // slid in

        view.reset(); // the room changed
        view.addNotification(notification("second"));
        after(6000); // the first one would have slid out by now
        assertEquals(0f, view.getTranslationX(), 0f);
        after(2000);
        assertEquals(true, view.getTranslationX() < 0);
    }
}
