/*
 * Signs a user in and opens AboutActivity as the host screen, then hands links to
 * PageRouter.openUrl and inspects the next activity the host started, or the dialog fragment it
 * added. Host names map to screens and query parameters become extras. A webview or halfview link
 * opens the page inside the app, with user parameters appended, only when it lies under
 * UrlManager's base URL; a page on another site goes to the browser unchanged. Unknown hosts,
 * empty links and non-numeric ids start nothing. tearDown resets the user so the next test starts
 * signed out.
 */
package com.brirovio.dd.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.brirovio.dd.data.model.UserFull;
import com.brirovio.dd.data.model.manager.UrlManager;
import com.brirovio.dd.data.model.manager.UserManager;
import com.brirovio.dd.ui.bright.activity.BrightIdActivity;
import com.brirovio.dd.ui.me.dressup.activity.DressUpActivity;
import com.brirovio.dd.ui.me.dressup.activity.DressUpBackpackActivity;
import com.brirovio.dd.ui.me.info.activity.UserInfoActivity;
import com.brirovio.dd.ui.me.noble.activity.NobleActivity;
import com.brirovio.dd.ui.me.setting.activity.AboutActivity;
import com.brirovio.dd.ui.me.vip.VipActivity;
import com.brirovio.dd.ui.me.wallet.activity.BeansActivity;
import com.brirovio.dd.ui.me.wallet.activity.WalletActivity;
import com.brirovio.dd.ui.webview.WebViewActivity;
import com.brirovio.dd.ui.webview.WebViewDialog;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.net.URLEncoder;

/** dreamcast:// links that open a local screen or a page, as jump URLs from banners, IM and H5 reach them. */
@RunWith(RobolectricTestRunner.class)
public class PageRouterTest {
  private ActivityController<AboutActivity> controller;
  private AboutActivity host;

  @Before
  public void setUp() {
    UserManager.getInstance().saveUser("0123456789abcdef", new Gson().fromJson(
        "{user:{uid:7,name:'Ann B',avatar:'a.png'},detail:{},privacy:{}}", UserFull.class));
    controller = Robolectric.buildActivity(AboutActivity.class).setup();
    host = controller.get();
  }

  @After
  public void tearDown() {
    controller.close();
    UserManager.getInstance().reset();
  }

  private Intent open(String url) {
    PageRouter.openUrl(host, url);
    // Routing may post to the main thread, so the looper is drained first; getNextStartedActivity
    // also takes the intent off the queue, so each call sees only its own start.
    shadowOf(Looper.getMainLooper()).idle();
    return shadowOf(host).getNextStartedActivity();
  }

  private void assertOpens(Class<?> screen, String url) {
    Intent next = open(url);
    // The URL is passed as the assertion message, so a failure names the link that went wrong.
    assertNotNull(url, next);
    assertEquals(url, screen.getName(), next.getComponent().getClassName());
  }

  @Test
  public void screensOpenByHost() {
    assertOpens(WalletActivity.class, "dreamcast://charge");
    assertOpens(VipActivity.class, "dreamcast://vip");
    assertOpens(NobleActivity.class, "dreamcast://noble");
    assertOpens(BeansActivity.class, "dreamcast://beaninfo");
    assertOpens(BrightIdActivity.class, "dreamcast://brightid");
    assertOpens(DressUpActivity.class, "dreamcast://store");
    // The same store host with mine=true opens a different screen, the backpack.
    assertOpens(DressUpBackpackActivity.class, "dreamcast://store?mine=true");
    assertOpens(UserInfoActivity.class, "dreamcast://profile?tid=42");
  }

  @Test
  public void profileCarriesTheUid() {
    // The tid value 42 arrives parsed as a long under the extra uid; the default 0 would mean it
    // was missing.
    assertEquals(42L, open("dreamcast://profile?tid=42").getLongExtra("uid", 0));
  }

  @Test
  public void webviewGetsDecodedUrlWithUserParams() throws Exception {
    String page = UrlManager.getInstance().getBaseUrl() + "/h5/task?a=1";
    Intent web = open("dreamcast://webview?title=Tasks&url=" + URLEncoder.encode(page, "UTF-8"));
    assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
    assertEquals("Tasks", web.getStringExtra("title"));
    String url = web.getStringExtra("url");
    // The page's own query a=1 is kept, so the user parameters are joined with &; the token
    // appears as its first 8 of 16 characters, 01234567.
    assertTrue(url, url.startsWith(page + "&uid=7&index=7&token=01234567&"));
    // The space in the name is form-encoded as +, so Ann B appears as Ann+B.
    assertTrue(url, url.contains("&name=Ann+B&avatar=a.png&"));
  }

  @Test
  public void halfviewShowsTheWebDialog() throws Exception {
    open("dreamcast://halfview?url=" + URLEncoder.encode(UrlManager.getInstance().getBaseUrl() + "/h5/rule", "UTF-8"));
    assertTrue(host.getSupportFragmentManager().findFragmentByTag("webViewDialog")
        instanceof WebViewDialog);
  }

  @Test
  public void aPageOnAnotherSiteOpensInTheBrowserWithoutTheUserParams() {
    for (String route : new String[]{"webview", "halfview"}) {
      // The url parameter is percent-encoded in the link, and the browser intent must carry it
      // decoded.
      Intent browser = open("dreamcast://" + route + "?url=https%3A%2F%2Fh5.example%2Ftask%3Fa%3D1");
      assertEquals(route, Intent.ACTION_VIEW, browser.getAction());
      assertEquals(route, "https://h5.example/task?a=1", browser.getDataString());
    }
    assertEquals(null, host.getSupportFragmentManager().findFragmentByTag("webViewDialog"));
    // appendUserParams returns a URL on another site unchanged, so user details are not added to
    // it.
    assertEquals("https://h5.example/rule", PageRouter.appendUserParams("https://h5.example/rule", ""));
  }

  @Test
  public void unknownOrEmptyLinkOpensNothing() {
    assertEquals(null, open("dreamcast://nowhere"));
    // An empty string must not throw, and like an unknown host it starts nothing.
    assertEquals(null, open(""));
  }

  @Test
  public void aLinkWhoseIdIsNoNumberOpensNothing() {
    // Ids that are not numbers start nothing, for both profile and redpack links.
    assertEquals(null, open("dreamcast://profile?tid=abc"));
    assertEquals(null, open("dreamcast://redpack?redPackId=x"));
  }
}
