/*
 * Signs a user in, opens WebViewActivity on a page of another site, and takes the JsBridge
 * registered under the name JsAndroid from the WebView's shadow. Page calls are replayed on a
 * separate HandlerThread, as a WebView calls its JavaScript interface off the main thread; the
 * main looper is then drained so work the bridge hands to the UI runs before the assertions. The
 * tests cover the identity getters, jump routing, and postMessage types that finish the screen,
 * show a dialog or show a toast, plus the WebViewClient sending other sites to the browser.
 */
package com.brirovio.dd.ui.js;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.brirovio.dd.data.model.UserFull;
import com.brirovio.dd.data.model.manager.UrlManager;
import com.brirovio.dd.data.model.manager.UserManager;
import com.brirovio.dd.ui.live.dialog.DiamondInsufficientDialog;
import com.brirovio.dd.ui.me.vip.VipActivity;
import com.brirovio.dd.ui.webview.WebViewActivity;
import com.dream.like.lite.R;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** The "JsAndroid" object a WebViewActivity page calls, on the WebView's bridge thread. */
@RunWith(RobolectricTestRunner.class)
public class JsBridgeTest {
  private ActivityController<WebViewActivity> controller;
  private JsBridge bridge;
  private HandlerThread bridgeThread;

  @Before
  public void setUp() {
    UserManager.getInstance().saveUser("0123456789abcdef", new Gson().fromJson(
        "{user:{uid:7,name:'Ann'},detail:{},privacy:{}}", UserFull.class));
    Intent intent = WebViewActivity.newIntent(RuntimeEnvironment.getApplication(), "https://h5.example/");
    controller = Robolectric.buildActivity(WebViewActivity.class, intent).setup();
    ViewGroup container = controller.get().findViewById(R.id.container_fl);
    // The WebView is expected as the first child of the container.
    WebView webView = (WebView) container.getChildAt(0);
    bridge = (JsBridge) shadowOf(webView).getJavascriptInterface("JsAndroid");
    // Gives bridge calls their own looper off the main thread, so the bridge's hand-offs to the
    // main thread are exercised.
    bridgeThread = new HandlerThread("JavaBridge");
    bridgeThread.start();
  }

  @After
  public void tearDown() {
    // Quitting stops the thread's looper, so a thread started for each test does not keep running
    // after it.
    bridgeThread.quit();
    controller.close();
    UserManager.getInstance().reset();
  }

  private void fromPage(Runnable call) throws InterruptedException {
    CountDownLatch done = new CountDownLatch(1);
    // The latch makes the test thread wait until the call has returned on the bridge thread; an
    // await that times out after 5 s fails the test instead of hanging it.
    new Handler(bridgeThread.getLooper()).post(() -> {
      call.run();
      done.countDown();
    });
    assertTrue(done.await(5, TimeUnit.SECONDS));
    // Anything the bridge posted to the main thread runs only here, since the main looper is idled
    // by hand.
    shadowOf(Looper.getMainLooper()).idle();
  }

  @Test
  public void aLinkToAnotherSiteLeavesTheBridgedViewForTheBrowser() {
    WebView webView = (WebView) ((ViewGroup) controller.get().findViewById(R.id.container_fl)).getChildAt(0);
    WebViewClient client = shadowOf(webView).getWebViewClient();
    // A link under the base URL stays in the WebView (false); a link to another host is taken over
    // (true) and opened with ACTION_VIEW.
    assertFalse(client.shouldOverrideUrlLoading(webView, UrlManager.getInstance().getBaseUrl() + "/h5/task"));
    assertTrue(client.shouldOverrideUrlLoading(webView, "https://other.example/"));
    Intent browser = shadowOf(controller.get()).getNextStartedActivity();
    assertEquals(Intent.ACTION_VIEW, browser.getAction());
    assertEquals("https://other.example/", browser.getDataString());
  }

  @Test
  public void userIdentityForThePage() {
    assertEquals("7", bridge.getUid());
    assertEquals("0123456789abcdef", bridge.getToken());
    // After reset, getUid returns an empty string rather than null.
    UserManager.getInstance().reset();
    assertEquals("", bridge.getUid());
  }

  @Test
  public void jumpRoutesTheLinkOnTheMainThread() throws InterruptedException {
    fromPage(() -> bridge.jump("dreamcast://vip"));
    Intent next = shadowOf(controller.get()).getNextStartedActivity();
    assertEquals(VipActivity.class.getName(), next.getComponent().getClassName());
  }

  @Test
  public void chargeCloseFinishesWithTheResponse() throws InterruptedException {
    // The type is matched with its parentheses, chargeClose(), and the content paid must come back
    // in the result.
    fromPage(() -> bridge.postMessage("{\"type\":\"chargeClose()\",\"content\":\"paid\"}"));
    Activity activity = controller.get();
    assertTrue(activity.isFinishing());
    assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    // The message's content field returns to the caller as the parcelable extra named response.
    JsResponse response = shadowOf(activity).getResultIntent().getParcelableExtra("response");
    assertEquals("paid", response.getContent());
  }

  @Test
  public void unbalanceOffersARechargeAndTipsToast() throws InterruptedException {
    fromPage(() -> bridge.postMessage("{\"type\":\"unbalance\"}"));
    // An unbalance message adds the recharge dialog under its tag; a tips message shows its
    // content as a toast.
    assertTrue(controller.get().getSupportFragmentManager()
        .findFragmentByTag("diamondInsufficientDialog") instanceof DiamondInsufficientDialog);
    fromPage(() -> bridge.postMessage("{\"type\":\"tips\",\"content\":\"Sold out\"}"));
    assertEquals("Sold out", ShadowToast.getTextOfLatestToast());
  }
}
