/*
 * Posts one notification through Notifier's builder into Robolectric's shadow NotificationManager,
 * then reads it back by id 5 to check its title, text, channel, tap intent and the importance of
 * that channel. It then cancels an id that was never posted and then the posted one, so only the
 * second cancel may remove anything.
 */
package com.brirovio.dd.notify;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

/** The "you are still live" notification the push screen posts in the background and cancels on return. */
@RunWith(RobolectricTestRunner.class)
public class NotifierTest {
  @Test
  public void showsOnItsChannelAndCancelsOnlyShownIds() {
    Application app = RuntimeEnvironment.getApplication();
    NotificationManager system = app.getSystemService(NotificationManager.class);
    ShadowNotificationManager manager = shadowOf(system);
    // From Android 12 on, a PendingIntent must state FLAG_IMMUTABLE or FLAG_MUTABLE, so the
    // immutable flag is set alongside FLAG_UPDATE_CURRENT.
    PendingIntent tap = PendingIntent.getActivity(app, 5, new Intent(Intent.ACTION_MAIN),
        PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    Notifier.show(new Notifier.NotificationBuilder(app)
        .setTitle("Ann is still live").setText("Tap to return").setContentIntent2(tap).setId(5));

    Notification shown = manager.getNotification(5);
    assertEquals("Ann is still live", shown.extras.getString(Notification.EXTRA_TITLE));
    assertEquals("Tap to return", shown.extras.getString(Notification.EXTRA_TEXT));
    // The channel id is expected to be the package name, and the same id is used below to look the
    // channel up and read its importance.
    assertEquals(app.getPackageName(), shown.getChannelId());
    assertEquals(tap, shown.contentIntent);
    assertEquals(NotificationManager.IMPORTANCE_DEFAULT,
        system.getNotificationChannel(app.getPackageName()).getImportance());

    // Id 6 was never posted, so the count must stay at 1: cancel2 removes only the id it is given
    // and does not clear every notification.
    Notifier.cancel2(app, 6);
    assertEquals(1, manager.size());
    Notifier.cancel2(app, 5);
    assertNull(manager.getNotification(5));
  }
}
