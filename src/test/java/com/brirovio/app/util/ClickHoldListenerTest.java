/*
 * Drives ClickHoldListener on a plain View with synthetic touches, counting clicks through the
 * view's OnClickListener. touch sends a single-pointer event at the given x and a fixed y of 50,
 * and hold advances the paused main looper so delayed repeats run.
 */
package com.brirovio.app.util;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/** The hold-to-repeat that the room's quick-send combo button sends gifts with: each click is one gift. */
@RunWith(RobolectricTestRunner.class)
public class ClickHoldListenerTest {
  private final View button = new View(RuntimeEnvironment.getApplication());
  private int clicks;

  @Before
  public void setUp() {
    new FrameLayout(RuntimeEnvironment.getApplication()).addView(button); // a long press asks the parent for a menu
    button.layout(0, 0, 100, 100);
    button.setOnClickListener(v -> clicks++);
    button.setOnTouchListener(new ClickHoldListener(200));
  }

  private void touch(int action, float x) {
    // Down and event times use the current uptime, which follows the clock that hold advances.
    long now = SystemClock.uptimeMillis();
    button.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, 50, 0));
  }

  private void hold(long millis) {
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
  }

  @Test
  public void aNewPressRightAfterARepeatEndsWaitsForItsOwnLongPress() {
    touch(MotionEvent.ACTION_DOWN, 50);
    hold(900); // repeating every 200 ms
    touch(MotionEvent.ACTION_UP, 50);
    // Records the count at release so only clicks from the second press are measured.
    int released = clicks;
    touch(MotionEvent.ACTION_DOWN, 50);
    // Holding 400 ms adds no click, so a fresh press must not resume the repeat that just ended.
    hold(400);
    assertEquals(released, clicks);
  }

  @Test
  public void aFingerHeldOutsideTheButtonClicksNothing() {
    touch(MotionEvent.ACTION_DOWN, 50);
    // x = 150 lies outside the 100-pixel width laid out in setUp.
    touch(MotionEvent.ACTION_MOVE, 150);
    hold(1000);
    assertEquals(0, clicks);
  }
}
