/*
 * Builds a bare activity holding a two-column RecyclerView and binds HotLiveAdapter to it with a
 * banner header and anchor cards parsed from lenient JSON. The tests check card binding, the
 * adapter position that item-child clicks report, the page each banner click reports as the banner
 * auto-scrolls, the country row when an anchor has no user, and load-more for a short and a full
 * page. Main-looper time is advanced by hand with idle, since layout and banner paging wait on the
 * main looper.
 */
package com.brirovio.dd.ui.home.adapter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.brirovio.dd.data.model.Anchor;
import com.brirovio.dd.data.model.HotBanner;
import com.brirovio.dd.ui.home.FixCrashGridLayoutManager;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.dream.like.lite.R;
import com.google.gson.Gson;
import com.youth.banner.Banner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The hot tab's grid, as HotLiveFragment sets it up: anchor cards, the banner row and paging. */
@RunWith(RobolectricTestRunner.class)
public class HotLiveAdapterTest {
  private RecyclerView list;
  /**
   * Page positions reported by the adapter's banner listener, in click order.
   */
  private final List<Integer> clicks = new ArrayList<>();

  @Before
  public void setUp() {
    Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    list = new RecyclerView(activity);
    list.setLayoutManager(new FixCrashGridLayoutManager(activity, 2));
    activity.setContentView(list);
  }

  private static Anchor anchor(String name) {
    return new Gson().fromJson("{user:{uid:1,name:'" + name + "'},live:{title:'t',coverUrl:'c'}}", Anchor.class);
  }

  private static void idle(long ms) {
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
  }

  private HotLiveAdapter<MultiItemEntity> adapter(MultiItemEntity... items) {
    HotLiveAdapter<MultiItemEntity> adapter = new HotLiveAdapter<>(new ArrayList<>(Arrays.asList(items)));
    adapter.setBannerListener(clicks::add);
    adapter.bindToRecyclerView(list);
    return adapter;
  }

  /** Waits 1 s, drawing the list as frames do (which runs the pager's scrolling), then taps the page in view. */
  private void clickShownPage(ViewPager pager) {
    // The bitmap takes the laid-out size of the list, so the list must have been laid out before
    // this is called.
    Canvas canvas = new Canvas(Bitmap.createBitmap(list.getWidth(), list.getHeight(), Bitmap.Config.ARGB_8888));
    idle(1000);
    // Several draw passes, each followed by a zero-length idle, let the pager's scroll animation
    // step forward and run what it posts.
    for (int i = 0; i < 3; i++) {
      list.draw(canvas);
      idle(0);
    }
    for (int i = 0; i < pager.getChildCount(); i++) {
      // The page whose left edge equals the pager's scroll offset is the one in view; only that
      // page is clicked.
      if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
        pager.getChildAt(i).performClick();
      }
    }
  }

  @Test
  public void cardsShowTheirAnchorsAndReportTheirButtonsAndTheBannerPagesThroughItsImages() {
    List<Integer> dislikes = new ArrayList<>();
    adapter(new HotBanner(Arrays.asList("a.jpg", "b.jpg", "c.jpg")), anchor("Ann"), anchor("Bob"))
        .setOnItemChildClickListener((adapter, view, position) -> dislikes.add(position));
    idle(0);
    // Child 0 is the banner row, so the two cards sit at children 1 and 2.
    assertEquals("Ann", ((TextView) list.getChildAt(1).findViewById(R.id.item_live_tv_name)).getText().toString());
    assertEquals("Bob", ((TextView) list.getChildAt(2).findViewById(R.id.item_live_tv_name)).getText().toString());
    Banner banner = list.getChildAt(0).findViewById(R.id.header_banner);
    // The banner row spans the full width, across both grid columns.
    assertEquals(list.getWidth(), banner.getWidth());
    list.getChildAt(2).findViewById(R.id.item_live_tv_dislike).performClick();
    // The reported position is 2, the adapter position of Bob's card, which counts the banner row
    // before it.
    assertEquals(Arrays.asList(2), dislikes);
    ViewPager pager = (ViewPager) banner.getChildAt(0);

    clickShownPage(pager);
    // Four more clicks, each after a further second; with three images the reported pages run 1,
    // 2, then wrap to 0 and 1, after the first click's 0.
    for (int i = 0; i < 4; i++) {
      idle(1000);
      clickShownPage(pager);
    }
    assertEquals(Arrays.asList(0, 1, 2, 0, 1), clicks);
  }

  @Test
  public void aCardWhoseAnchorCameWithoutItsUserShowsNoCountry() {
    HotLiveAdapter<MultiItemEntity> adapter = adapter();
    // With country shown, an anchor that came without its user object must hide the country row.
    adapter.setShowCountry(true); // as HotLiveFragment sets it
    adapter.setNewData(new ArrayList<>(Arrays.asList(new Gson().fromJson("{live:{title:'t',coverUrl:'c'}}", Anchor.class))));
    idle(0);
    assertEquals(View.GONE, list.getChildAt(0).findViewById(R.id.country_ll).getVisibility());
  }

  @Test
  public void aShortFirstPageAsksForNoMoreAndAFullOneAsksOnceAtItsEnd() {
    int[] requests = {0};
    HotLiveAdapter<MultiItemEntity> adapter = adapter(anchor("Ann"), anchor("Bob"));
    adapter.setOnLoadMoreListener(() -> requests[0]++, list);
    // Two cards do not fill the list's height, so load-more is switched off and no request
    // follows.
    adapter.disableLoadMoreIfNotFullPage();
    idle(100);
    assertEquals(0, requests[0]);

    List<MultiItemEntity> page = new ArrayList<>();
    // Twenty cards fill the list, so scrolling to the last one must request more exactly once.
    for (int i = 0; i < 20; i++) {
      page.add(anchor("A" + i));
    }
    adapter.setNewData(page);
    adapter.disableLoadMoreIfNotFullPage();
    idle(100);
    list.scrollToPosition(adapter.getItemCount() - 1);
    idle(100);
    assertEquals(1, requests[0]);
    adapter.loadMoreEnd();
    // After loadMoreEnd the adapter's count is still the 20 cards.
    assertEquals(20, adapter.getItemCount());
  }
}
