/*
 * Exercises the country picker inside Robolectric: setUp starts the activity, takes its
 * RecyclerView and the adapter cast to SelectCountryAdapter, then pumps the main looper until the
 * adapter holds data. The tests read row text by child view index, tap a row and check the result
 * the activity finishes with, and type a keyword that swaps the rows for the adapter's empty view
 * and back.
 */
package com.brirovio.dd.ui.login.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brirovio.dd.data.model.Country;
import com.brirovio.dd.ui.login.adapter.SelectCountryAdapter;
import com.dream.like.lite.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The country picker's rows, row taps and empty view, through SelectCountryAdapter on BaseQuickAdapter. */
@RunWith(RobolectricTestRunner.class)
public class SelectCountryActivityTest {
  private SelectCountryActivity activity;
  private RecyclerView list;
  private SelectCountryAdapter adapter;

  @Before
  public void setUp() throws Exception {
    activity = Robolectric.buildActivity(SelectCountryActivity.class).setup().get();
    list = activity.findViewById(R.id.select_country_rv_country);
    adapter = (SelectCountryAdapter) list.getAdapter();
    // The local list is loaded on a worker thread and posted to the main thread.
    for (int i = 0; i < 500 && adapter.getData().isEmpty(); i++) {
      // Each round needs both steps: the sleep lets the worker finish, and the idle runs what it
      // posted. 500 rounds of 10 ms cap the wait near 5 s, and a load that never arrives fails in
      // the tests, not here.
      Thread.sleep(10);
      shadowOf(Looper.getMainLooper()).idle();
    }
  }

  /**
   * Takes a child index among laid-out views, not an adapter position; child 0 is the first
   * country only while the list is unscrolled.
   */
  private String rowName(int child) {
    return ((TextView) list.getChildAt(child).findViewById(R.id.item_select_country_tv_full_name)).getText().toString();
  }

  @Test
  public void rowsShowCountriesAndATapReturnsThatCountry() {
    assertEquals("Afghanistan", rowName(0));
    assertEquals("+93", ((TextView) list.getChildAt(0).findViewById(R.id.item_select_country_tv_code)).getText().toString());
    assertEquals("Albania", rowName(1));

    list.getChildAt(2).performClick();

    assertTrue(activity.isFinishing());
    assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    Country country = shadowOf(activity).getResultIntent().getParcelableExtra("country");
    // Compared with whatever the third row shows, so the check does not depend on which country
    // sorts third.
    assertEquals(rowName(2), country.getFullName());
  }

  @Test
  public void aKeywordThatMatchesNothingShowsTheEmptyViewUntilCleared() {
    EditText word = activity.findViewById(R.id.select_country_edt_word);
    // A keyword matching no country; after the idle the list holds a single child, the empty view
    // itself.
    word.setText("zzz");
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals(1, list.getChildCount());
    assertSame(adapter.getEmptyView(), list.getChildAt(0));

    // Clearing the keyword brings the full list back, starting again at the first country.
    word.setText("");
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals("Afghanistan", rowName(0));
  }
}
