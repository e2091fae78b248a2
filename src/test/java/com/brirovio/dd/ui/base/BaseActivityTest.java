/*
 * Opens a screen that extends BaseActivity and checks that its density makes 375 dp equal the
 * system screen's width in pixels, and that DimenUtils.dp2px converts with that same density,
 * rounding to the nearest pixel.
 */
package com.brirovio.dd.ui.base;

import static org.junit.Assert.assertEquals;

import android.content.res.Resources;

import com.brirovio.app.util.DimenUtils;
import com.brirovio.dd.ui.login.activity.SelectCountryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The AutoSize density the screens rest on: 375 dp fill the screen's width. */
@RunWith(RobolectricTestRunner.class)
public class BaseActivityTest {
  @Test
  public void aScreenIs375DpWide() {
    int width = Resources.getSystem().getDisplayMetrics().widthPixels;
    BaseActivity activity = Robolectric.buildActivity(SelectCountryActivity.class).setup().get();
    assertEquals(width / 375f, activity.getResources().getDisplayMetrics().density, 1e-4);
    assertEquals(width, DimenUtils.dp2px(375));
    // For a width of 1080 px the density is 2.88, so 20 dp is 57.6 px, rounded to 58.
    assertEquals(Math.round(20 * width / 375f), DimenUtils.dp2px(20));
  }
}
